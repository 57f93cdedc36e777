/*
 * Calls for the readers of one circulation case: a list by CaseID, plus save and remove calls that
 * both send entity lists under Entities and return a Boolean.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.OACase_MM_FileCirculation_Reader;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 文件传阅对象
 */
public class OACase_MM_FileCirculation_ReaderBLL {

    /**
     * 事务的传阅对象（含姓名、部门）
     */
    public ArrayList<OACase_MM_FileCirculation_ReaderVirtual> GetOACase_MM_FileCirculation_ReaderAllListWhere(String caseId) {
        // Only the case id is sent. The list type is captured by an anonymous token.
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<OACase_MM_FileCirculation_ReaderVirtual>>() {
        }.getType(), "GetOACase_MM_FileCirculation_ReaderAllListWhere", "CaseID", caseId);
    }

    /**
     * 保存传阅对象（SysID 为空的新增，其余按 SysID 更新给出的字段）
     */
    public Boolean SettingOACase_MM_FileCirculation_Reader(ArrayList<OACase_MM_FileCirculation_Reader> entities) {
        return WebServiceHelper.Invoke(Boolean.class, "SettingOACase_MM_FileCirculation_Reader", "Entities", entities);
    }

    /**
     * 删除传阅对象（按 SysID）
     */
    public Boolean RemoveOACase_MM_FileCirculation_Reader(ArrayList<OACase_MM_FileCirculation_Reader> entities) {
        // Same shape as the save call; only the service method name makes it a removal.
        return WebServiceHelper.Invoke(Boolean.class, "RemoveOACase_MM_FileCirculation_Reader", "Entities", entities);
    }
}
