/*
 * Base for graduation screens hosted in GraduationManageActivity. It pushes getTitle() to the host
 * toolbar when the fragment is created and each time it becomes visible again. It applies a custom
 * enter/exit animation pair when one has been set. Student ID, the graduation BLL, the toolbar
 * icon and back navigation all go through the host when it is present. The student ID falls back
 * to PreferencesUtils and the BLL to a new instance otherwise.
 */
package fenlatro.oep.module.oep.graduationManage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import fenlatro.oep.bll.EduGraduationBLL;
import fenlatro.oep.module.base.BaseFragment;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 毕业审核父类
 */
public abstract class BaseGraduationFragment extends BaseFragment {

    private EduGraduationBLL mEduGraduationBLL = null;
    /**
     * Null means the fragment keeps the default transitions.
     */
    private Pair<Integer, Integer> mAnimation = null; // 自定义界面跳转动画效果

    protected Pair<Integer, Integer> getAnimation() {
        return mAnimation;
    }

    /**
     * 设置进入、退出动画
     */
    public void setAnimation(int enterAnim, int exitAnim) {
        mAnimation = new Pair<>(enterAnim, exitAnim);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null leaves the transition to the framework default.
        if (mAnimation == null || mAnimation.first == null || mAnimation.second == null)
            return null;
        // The first resource in the pair is used when entering and the second when leaving.
        if (enter)
            return AnimationUtils.loadAnimation(getActivity(), mAnimation.first);
        else return AnimationUtils.loadAnimation(getActivity(), mAnimation.second);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTitle runs in onCreate, before any views exist, so overrides must not depend on
        // views.
        setToolbarTitle(getTitle());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the title when a hidden fragment is shown again, because sibling fragments
        // set their own titles.
        if (!hidden)
            setToolbarTitle(getTitle());
    }

    public abstract String getTitle();

    /**
     * Without a host activity, the ID cached in PreferencesUtils is used instead.
     */
    public int getStudentID() {
        if (getAty() != null)
            return ((GraduationManageActivity) mActivity).getStudentID();
        else return PreferencesUtils.getStudentID();
    }

    @Override
    public GraduationManageActivity getAty() {
        // Prefers mActivity and otherwise casts getActivity().
        if (mActivity instanceof GraduationManageActivity)
            return (GraduationManageActivity) mActivity;
        else return (GraduationManageActivity) getActivity();
    }

    public void showAddFeedBackApplyIc(boolean show) {
        if (getAty() != null) getAty().showAddFeedBackApplyIc(show);
    }

    public void setToolbarTitle(String title) {
        if (getAty() != null) {
            getAty().setToolbarTitle(title);
        }
    }

    /**
     * Reuses the host's BLL so that screens share one instance, and creates its own only when the
     * host provides none.
     */
    public EduGraduationBLL getEduGraduationBLL() {
        if (mEduGraduationBLL == null) {
            if (mActivity instanceof GraduationManageActivity) {
                mEduGraduationBLL = ((GraduationManageActivity) mActivity).getEduGraduationBLL();
            }
            if (mEduGraduationBLL == null) {
                mEduGraduationBLL = new EduGraduationBLL();
            }
        }
        return mEduGraduationBLL;
    }

    /**
     * 关闭当前界面
     */
    public void popBackStackImmediate() {
        if (getAty() != null)
            getAty().popBackStackImmediate();
    }

}
