/*
 * Shows the details of one graduation-certificate feedback application. newInstance stores the
 * application id in the arguments, and onCreate reads it back. onCreateView inflates the layout,
 * binds the views and starts a background fetch of the details. When the fetch finishes it either
 * fills in the time, status and content views or shows a failure toast.
 */
package fenlatro.oep.module.oep.graduationManage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.entity.EduGraduationFeedbackVirtual;
import fenlatro.oep.module.oep.graduationManage.BaseGraduationFragment;
import fenlatro.oep.utils.CommonHelper;

/**
 * 毕业证问题申请详情Fragment
 */
public class GraduationFeedBackDetailFragment extends BaseGraduationFragment {
    /**
     * 毕业证问题申请的id
     */
    public static final String ARG_GRADUATION_FEEDBACK_ID = "arg_graduation_feedback_id";
    /**
     * These view fields are filled by x.view().inject in initView, so they stay null until
     * onCreateView has run; updateUI depends on that.
     */
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    /**
     * 获取毕业证问题申请详情的任务
     */
    private CustomAsyncTask mTaskGraduationApplyDetail = null;
    /**
     * Stays 0 when no arguments were supplied, and that 0 is still passed to the detail request.
     */
    private int mGraduationFeedbackID;

    /**
     * 通过毕业证问题申请的id创建一个实例
     */
    public static GraduationFeedBackDetailFragment newInstance(int graduationFeedbackID) {
        // Passing the id through Bundle arguments rather than a constructor lets the framework
        // recreate the fragment with the same id.
        GraduationFeedBackDetailFragment fragment = new GraduationFeedBackDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GRADUATION_FEEDBACK_ID, graduationFeedbackID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGraduationFeedbackID = getArguments().getInt(ARG_GRADUATION_FEEDBACK_ID, 0);
        }

        // Passes false to showAddFeedBackApplyIc, while the list fragment passes true whenever it
        // is visible.
        showAddFeedBackApplyIc(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_graduation_feedback_detail,
                container, false);
        // Views must be injected before the fetch starts, because onPostExecute writes straight
        // into the injected TextViews.
        initView(rootView);

        getStudentGraduationApplyDetail();
        return rootView;
    }

    /**
     * 获取毕业证问题申请详情
     */
    private void getStudentGraduationApplyDetail() {
        // A new task is built only when none exists or the previous one has finished, so a second
        // call while a fetch is pending or running does nothing.
        if (null == mTaskGraduationApplyDetail || mTaskGraduationApplyDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
            mTaskGraduationApplyDetail = new CustomAsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Without a connection the task returns null, which onPostExecute handles like
                    // a failed request by showing the toast.
                    if (IsNetWorkConnected()) {
                        return getEduGraduationBLL()
                                .GetStudentGraduationFeedbackDetail(mGraduationFeedbackID);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    // Assumes the BLL call yields an EduGraduationFeedbackVirtual or null;
                    // onPostExecute runs on the main thread, so it may update views.
                    EduGraduationFeedbackVirtual virtual = (EduGraduationFeedbackVirtual) result;
                    if (null != virtual) {
                        updateUI(virtual);
                    } else {
                        showToast("获取数据失败");
                    }
                }
            };
            AddTask(mTaskGraduationApplyDetail);
            ExecutePendingTask();
        }
    }

    /**
     * 根据返回的毕业证问题申请详情更新UI
     */
    private void updateUI(EduGraduationFeedbackVirtual feedbackVirtual) {
        if (null == feedbackVirtual)
            return;
        // The apply date is formatted as yyyy-MM-dd HH:mm:ss, and getVal is given "" as the
        // fallback.
        tvTime.setText(CommonHelper.getVal(CommonHelper.date2Str(feedbackVirtual.getApplyDate(),
                "yyyy-MM-dd HH:mm:ss"), ""));
        // The null check comes before the switch, which unboxes the Integer; a null key hides the
        // status row with GONE so it takes no space.
        if (null != feedbackVirtual.getApproveStatusKeyItem()) {
            tvStatus.setText(CommonHelper
                    .getVal(feedbackVirtual.getApproveStatusName(), ""));
            tvStatus.setVisibility(View.VISIBLE);
            // Key 1 turns the text orange and key 2 turns it colorPrimary; any other value keeps
            // the colour the view already has.
            switch (feedbackVirtual.getApproveStatusKeyItem()) {
                case 1:
                    tvStatus.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 2:
                    tvStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
            }
        } else {
            tvStatus.setVisibility(View.GONE);
        }

        tvContent.setText(CommonHelper.getVal(feedbackVirtual.getContent(), ""));
    }


    /**
     * 初始化布局
     */
    public void initView(View rootView) {
        // Binds every @ViewInject field of this fragment to the matching view inside rootView.
        x.view().inject(this, rootView);
    }


    @Override
    public String getTitle() {
        return "毕业证问题申请详情";
    }
}
