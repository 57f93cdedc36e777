package fenlatro.oep.module.oep.exam.questionnaireSurvey;

import android.os.Bundle;
import android.text.TextUtils;

import fenlatro.oep.module.base.BaseFragment;

/**
 * 问卷调查各页的父类，页面由 CommonQuestionnaireAty 承载
 */
public abstract class BaseCommonQuestionnaireFgm extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(getTitle())) setToolbarTitle(getTitle());
    }

    public abstract String getTitle();

    public void setToolbarTitle(String title) {
        if (mActivity instanceof CommonQuestionnaireAty) {
            ((CommonQuestionnaireAty) mActivity).setToolbarTitle(title);
        }
    }
}
