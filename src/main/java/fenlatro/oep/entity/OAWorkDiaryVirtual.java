package fenlatro.oep.entity;

/**
 * 工作日志
 */
public class OAWorkDiaryVirtual {
}
