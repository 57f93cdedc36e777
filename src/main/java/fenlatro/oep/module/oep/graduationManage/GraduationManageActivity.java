package fenlatro.oep.module.oep.graduationManage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.EduGraduationBLL;
import fenlatro.oep.bll.EduMajoringRuleBLL;
import fenlatro.oep.bll.StdStudentsBLL;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.entity.EduGraduationVirtual;
import fenlatro.oep.entity.EduMajoringRuleVirtual;
import fenlatro.oep.entity.StdStudentsVirtual;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.oep.graduationManage.fragment.GraduationFeedBackDetailFragment;
import fenlatro.oep.module.oep.graduationManage.fragment.GraduationFeedbackApplyFragment;
import fenlatro.oep.module.oep.graduationManage.fragment.GraduationFeedbackListFragment;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 毕业审核：学生的毕业证问题处理申请（列表、详情、新申请），各页为本界面中的 Fragment，
 * 打开新页时隐藏当前页并放入返回栈
 */
public class GraduationManageActivity extends BaseActivity {
    private static final int MENU_ADD_FEEDBACK_APPLY = 1;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    private final EduGraduationBLL mEduGraduationBLL = new EduGraduationBLL();
    private StdStudentsVirtual mStudent;
    private EduMajoringRuleVirtual mEduMajoringRule;
    private EduClassesVirtual mStudentClass;
    private EduGraduationVirtual mGraduation;
    private boolean mShowAddFeedBackApplyIc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graduation_manage);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mStudent = PreferencesUtils.getStudent();

        AddTask(new TaskGetGraduation());
        ExecutePendingTask();
    }

    /**
     * 学生（含所在班级）、专业规则和毕业信息，然后显示毕业证问题申请列表
     */
    private class TaskGetGraduation extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            if (!IsNetWorkConnected()) return null;
            String studentId = getStudentID() + "";
            StudentDetailsVirtual detail = new StdStudentsBLL().GetStudentDetail(studentId);
            if (detail != null) {
                if (detail.getStdStudents() != null) mStudent = detail.getStdStudents();
                ArrayList<EduClassesVirtual> classes = detail.getEduClasses();
                if (classes != null && !classes.isEmpty()) mStudentClass = classes.get(0);
            }
            mEduMajoringRule = new EduMajoringRuleBLL().GetStudentMajoringRuleDetail(studentId);
            return mEduGraduationBLL.GetStudentGraduationDetail(studentId);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            RemoveTask(this);
            mGraduation = (EduGraduationVirtual) o;
            if (mGraduation == null) {
                showToast("获取毕业信息失败");
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContent, GraduationFeedbackListFragment.newInstance(
                            mGraduation.getGraduationParameterID() == null ? 0 : mGraduation.getGraduationParameterID(), mGraduation))
                    .commit();
        }
    }

    public EduGraduationBLL getEduGraduationBLL() {
        return mEduGraduationBLL;
    }

    public int getStudentID() {
        return PreferencesUtils.getStudentID();
    }

    public StdStudentsVirtual getStudent() {
        return mStudent;
    }

    public EduMajoringRuleVirtual getEduMajoringRule() {
        return mEduMajoringRule;
    }

    public EduClassesVirtual getStudentClass() {
        return mStudentClass;
    }

    public void setToolbarTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 标题栏的“新申请”按钮是否显示
     */
    public void showAddFeedBackApplyIc(boolean show) {
        mShowAddFeedBackApplyIc = show;
        invalidateOptionsMenu();
    }

    public void showGraduationFeedBackDetailFragment(Integer graduationFeedbackID) {
        showFragment(GraduationFeedBackDetailFragment.newInstance(graduationFeedbackID));
    }

    public void showGraduationFeedbackApplyFragment() {
        showFragment(GraduationFeedbackApplyFragment.newInstance(
                mGraduation.getGraduationParameterID() == null ? 0 : mGraduation.getGraduationParameterID(), mGraduation));
    }

    /**
     * 隐藏当前页，显示新页；返回时回到当前页
     */
    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment shown : manager.getFragments()) {
            if (!shown.isHidden()) transaction.hide(shown);
        }
        transaction.add(R.id.flContent, fragment).addToBackStack(null).commit();
    }

    /**
     * 关闭当前页，没有上一页时关闭界面
     */
    public void popBackStackImmediate() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add = menu.add(Menu.NONE, MENU_ADD_FEEDBACK_APPLY, Menu.NONE, "新申请");
        add.setIcon(R.drawable.ic_add_feedback_apply);
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        add.setVisible(mShowAddFeedBackApplyIc);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD_FEEDBACK_APPLY) {
            showGraduationFeedbackApplyFragment();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            popBackStackImmediate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
