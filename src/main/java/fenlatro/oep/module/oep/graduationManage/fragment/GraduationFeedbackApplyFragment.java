package fenlatro.oep.module.oep.graduationManage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.entity.EduGraduationFeedback;
import fenlatro.oep.entity.EduGraduationVirtual;
import fenlatro.oep.entity.StdStudentsVirtual;
import fenlatro.oep.module.oep.graduationManage.BaseGraduationApplyFragment;

/**
 * 毕业证问题申请：填写联系电话和问题内容后提交，联系电话同时更新到学生信息
 */
public class GraduationFeedbackApplyFragment extends BaseGraduationApplyFragment {

    public static GraduationFeedbackApplyFragment newInstance(int graduationParameterID, EduGraduationVirtual graduationVirtual) {
        GraduationFeedbackApplyFragment fragment = new GraduationFeedbackApplyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GRADUATION_PARAMETER_ID, graduationParameterID);
        args.putSerializable(ARG_EDU_GRADUTION, graduationVirtual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_graduation_feedback_apply, container, false);
        initCommonView(rootView);
        StdStudentsVirtual student = getAty() == null ? null : getAty().getStudent();
        setApplyUI(student == null ? null : student.getMobile(), "", null);
        return rootView;
    }

    @Override
    public void onSubmitClicked(View view, final String mobile, final String Remark) {
        if (TextUtils.isEmpty(Remark)) {
            showToast("请填写问题内容");
            return;
        }
        if (mTaskSettingApply != null && mTaskSettingApply.getStatus() != CustomAsyncTask.Status.FINISHED) return;
        mTaskSettingApply = new CustomAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                if (!IsNetWorkConnected()) return null;
                syncUpdateStudentMobile(mobile);
                EduGraduationFeedback feedback = new EduGraduationFeedback();
                feedback.setStudentID(getStudentID());
                feedback.setGraduationParameterID(mGraduationParameterID);
                feedback.setMobile(mobile);
                feedback.setContent(Remark);
                return getEduGraduationBLL().AddStudentGraduationFeedback(feedback);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (o != null && (Boolean) o) {
                    showToast("提交成功");
                    popBackStackImmediate();
                } else {
                    showToast("提交失败");
                }
            }
        };
        AddTask(mTaskSettingApply);
        ExecutePendingTask();
    }

    @Override
    public String getTitle() {
        return "毕业证问题申请";
    }
}
