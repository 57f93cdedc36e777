/*
 * Pairs the previous and the current term of the school year, each held as a
 * SchoolYearMonthItemInfo that is readable through a getter.
 */
package fenlatro.oep.entity;

/**
 * 学年学期：上学期与本学期
 */
public class SchoolYearMonthInfo {
    private SchoolYearMonthItemInfo Previous; //上学期
    private SchoolYearMonthItemInfo Current; //本学期

    public SchoolYearMonthItemInfo getPrevious() {
        return Previous;
    }

    public SchoolYearMonthItemInfo getCurrent() {
        return Current;
    }
}
