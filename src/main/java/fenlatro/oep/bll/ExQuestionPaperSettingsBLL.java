/*
 * Queries the usage objects of a questionnaire. A NotNullValueMap filter is sent under Where, and
 * an anonymous JSONTypeToken captures the list type.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.ExQuestionPaperSettingUsingObjectsVirtual;
import fenlatro.oep.utils.NotNullValueMap;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 问卷设置
 */
public class ExQuestionPaperSettingsBLL {

    /**
     * 问卷的使用对象及其提交人数，按 where 中的字段（QuestionPaperSettingID、UsingObjectTypeKeyItem）筛选
     */
    public ArrayList<ExQuestionPaperSettingUsingObjectsVirtual> GetTeacherQuestionPaperSettingUsingObjectsAllListWhere(NotNullValueMap where) {
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<ExQuestionPaperSettingUsingObjectsVirtual>>() {
        }.getType(), "GetTeacherQuestionPaperSettingUsingObjectsAllListWhere", "Where", where);
    }
}
