/*
 * Describes one filter group: a display name, the query field it sets, and its options. Each
 * option carries a display name, the value to put in that field, and whether it is picked. Only
 * the Checked flag can change after the data is loaded.
 */
package fenlatro.oep.entity;

import java.util.ArrayList;

/**
 * 筛选条件：一组选项，Value 是查询条件的字段名，选中项的 Value 是该字段的值
 */
public class FilterItemInfo {
    private String Name; //显示名称
    private String Value; //条件字段名
    private ArrayList<FilterOptionInfo> Filters; //选项

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    public ArrayList<FilterOptionInfo> getFilters() {
        return Filters;
    }

    /**
     * 筛选条件的一个选项
     */
    public static class FilterOptionInfo {
        private String Name; //显示名称
        private String Value; //条件值
        private boolean Checked; //是否选中

        public String getName() {
            return Name;
        }

        public String getValue() {
            return Value;
        }

        public boolean isChecked() {
            return Checked;
        }

        public void setChecked(boolean checked) {
            Checked = checked;
        }
    }
}
