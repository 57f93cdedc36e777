/*
 * Lists a student's feedback applications for one graduation parameter in a paged, pull-to-refresh
 * RecyclerView. Above the list is a header with certificate details taken from the arguments and
 * the student status taken from the host activity. onCreateView, onRefresh, onHiddenChanged and
 * onLoadMoreRequested all go through getList. They share mPageIndex as the next page to fetch and
 * reset it to 1 whenever the whole list must be reloaded. Tapping a row hands its SysID to the
 * activity, which shows the detail fragment.
 */
package fenlatro.oep.module.oep.graduationManage.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.GraduationFeedbackAdapter;
import fenlatro.oep.entity.EduGraduationFeedbackVirtual;
import fenlatro.oep.entity.EduGraduationVirtual;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.entity.StdStudentsVirtual;
import fenlatro.oep.module.oep.graduationManage.BaseGraduationFragment;
import fenlatro.oep.module.oep.graduationManage.GraduationManageActivity;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.NotNullValueMap;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 毕业证问题申请列表Fragment
 */
public class GraduationFeedbackListFragment extends BaseGraduationFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * 毕业证参数的id
     */
    private static final String ARG_GRADUATION_PARAMETER_ID = "arg_graduation_parameter_id";
    /**
     * 毕业证实体
     */
    private static final String ARG_EDU_GRADUATION_VIRTUAL = "arg_edu_graduationVirtual";
    /**
     * The header TextViews are injected in initView and filled there once, from the activity's
     * student and from mGraduation.
     */
    @ViewInject(R.id.tvStudentStatus)
    private TextView tvStudentStatus;
    @ViewInject(R.id.tvGraduationCode)
    private TextView tvGraduationCode;
    @ViewInject(R.id.tvGraduateDate)
    private TextView tvGraduateDate;
    @ViewInject(R.id.tvLssueCertDate)
    private TextView tvLssueCertDate;
    @ViewInject(R.id.tvStudyMode)
    private TextView tvStudyMode;
    @ViewInject(R.id.tvLengthOfSchooling)
    private TextView tvLengthOfSchooling;
    @ViewInject(R.id.recFeedback)
    private RecyclerView mRecFeedback;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 适配器
     */
    private GraduationFeedbackAdapter mAdapter;
    /**
     * 获取数据的任务
     */
    private CustomAsyncTask taskGetList = null;
    /**
     * 缺省视图
     */
    private View errorView, notDataView;
    /**
     * One-based index of the next page to request. It advances only after a full page arrives and
     * is reset to 1 on refresh or when the fragment is shown again.
     */
    private int mPageIndex = 1;
    /**
     * A page with fewer rows than this is treated as the last page.
     */
    private int mPageSize = 30;
    /**
     * 毕业证参数id
     */
    private int mGraduationParameterID;
    /**
     * 毕业证实体
     */
    private EduGraduationVirtual mGraduation = null;

    /**
     * 通过毕业证参数id和毕业证实体创建一个实例
     */
    public static GraduationFeedbackListFragment newInstance(int graduationParameterID, EduGraduationVirtual graduationVirtual) {
        GraduationFeedbackListFragment fragment = new GraduationFeedbackListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GRADUATION_PARAMETER_ID, graduationParameterID);
        // putSerializable requires the entity to be Serializable; onCreate casts it back to
        // EduGraduationVirtual.
        args.putSerializable(ARG_EDU_GRADUATION_VIRTUAL, graduationVirtual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the id stays 0 and mGraduation stays null, so the certificate
            // header rows keep their layout text.
            mGraduationParameterID = getArguments().getInt(ARG_GRADUATION_PARAMETER_ID, 0);
            mGraduation = (EduGraduationVirtual) getArguments().getSerializable(ARG_EDU_GRADUATION_VIRTUAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_graduation_feedback_list,
                container, false);
        initView(rootView);

        getList();
        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initView(View rootView) {
        x.view().inject(this, rootView);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated against the RecyclerView's parent with attachToRoot false, so they get layout
        // params without being added. mRecFeedback must already be injected, and the adapter shows
        // these views later through setEmptyView.
        notDataView = inflater.inflate(R.layout.empty_view, (ViewGroup) mRecFeedback.getParent(), false);
        errorView = inflater.inflate(R.layout.error_view, (ViewGroup) mRecFeedback.getParent(), false);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // 初始化adapter和列表控件
        mAdapter = new GraduationFeedbackAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        // Registers this fragment as the adapter's load-more listener for mRecFeedback, which
        // leads to onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecFeedback);
        mRecFeedback.setLayoutManager(manager);
        mRecFeedback.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        showAddFeedBackApplyIc(true);

        // Activity 获取学生信息
        GraduationManageActivity aty = getAty();
        if (null != aty) {
            StdStudentsVirtual student = aty.getStudent();
            if (null != student) {
                // %S upper-cases the formatted argument, so any Latin letters in these header
                // values appear in capitals.
                tvStudentStatus.setText(String.format("学生状态：%S", CommonHelper.getVal(student.getStudentStatusName(), "未知")));
            }
        }
        if (null != mGraduation) {
            tvGraduationCode.setText(String.format("毕业证编码：%S",
                    CommonHelper.getVal(mGraduation.getCertCode(), "")));
            tvGraduateDate.setText(String.format("毕业日期：%S",
                    CommonHelper.getVal(CommonHelper.date2Str(mGraduation.getGraduationDate(), "yyyy-MM-dd"), "")));
            tvLssueCertDate.setText(String.format("发证日期：%S",
                    CommonHelper.getVal(CommonHelper.date2Str(mGraduation.getLssueCertDate(), "yyyy-MM-dd"), "")));
            tvStudyMode.setText(String.format("学习形式：%S",
                    CommonHelper.getVal(mGraduation.getLearningForm(), "")));
            tvLengthOfSchooling.setText(String.format("学制：%S",
                    CommonHelper.getVal(mGraduation.getLengthOfSchooling(), "")));
        }
    }

    /**
     * 获取学生毕业证问题申请记录
     */
    private void getList() {
        // A new request starts only when no task exists or the last one has finished, so a
        // load-more that arrives mid-fetch is dropped. A reload from page 1 cancels the running
        // fetch instead, so a later page's rows cannot replace the list.
        if (null != taskGetList && mPageIndex == 1) taskGetList.cancel(true);
        // A cancelled task counts as finished here, so a page-1 reload replaces it at once with a
        // new task.
        if (null == taskGetList || taskGetList.isCancelled() || taskGetList.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetList = new CustomAsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    if (IsNetWorkConnected()) {
                        // The filter is this student's id (from the activity or from preferences)
                        // plus the graduation parameter id from the arguments.
                        NotNullValueMap condition = new NotNullValueMap();
                        condition.put("StudentID", getStudentID());
                        condition.put("GraduationParameterID", mGraduationParameterID);
                        // mPageIndex is read when the task runs, not when it is created.
                        return getEduGraduationBLL()
                                .GetStudentGraduationFeedbackPageListWhere(
                                        condition, mPageIndex, mPageSize);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    PagingInfo info = (PagingInfo) result;
                    if (null != info) {
                        ArrayList<EduGraduationFeedbackVirtual> data = (ArrayList<EduGraduationFeedbackVirtual>) info.getContent();
                        if (null == data || data.size() == 0) {
                            // On page 1, an empty non-null list shows notDataView and null content
                            // shows errorView. The old rows are cleared in both cases so stale
                            // entries do not remain.
                            if (mPageIndex == 1) {
                                mAdapter.setEmptyView(data != null ? notDataView : errorView);
                                mAdapter.getData().clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // On a later page, an empty list ends loading, while null content
                                // marks the load as failed. In both cases mPageIndex is unchanged,
                                // so a retry asks for the same page.
                                if (null != data) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreFail();
                                }
                            }
                        } else {
                            // A page-1 result replaces the rows; later pages append to them.
                            if (mPageIndex == 1) {
                                mAdapter.getData().clear();
                            }
                            mAdapter.addData(data);
                            // Example with mPageSize 30: page 1 returns 30 rows, so loading
                            // completes and mPageIndex becomes 2. Page 2 then returns 12 rows, so
                            // loadMoreEnd(false) is called and mPageIndex stays 2. The argument is
                            // true only when the first page itself was short.
                            if (data.size() < mPageSize) {
                                mAdapter.loadMoreEnd(mPageIndex == 1);
                            } else {
                                mAdapter.loadMoreComplete();
                                mPageIndex++;
                            }
                        }
                    } else {
                        // A null result (no connection, or the request yielded null) does not
                        // clear the rows already shown; on page 1 it only sets the error view.
                        if (mPageIndex == 1) {
                            mAdapter.setEmptyView(errorView);
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }

                    // The refresh indicator is stopped on every path.
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            };
            AddTask(taskGetList);
            ExecutePendingTask();
        }
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);

        // Resetting the page before getList makes getList cancel any running fetch and replace the
        // list from page 1.
        mPageIndex = 1;
        getList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it reloads from page 1 and passes true to
        // showAddFeedBackApplyIc; when hidden it passes false.
        if (!hidden) {
            mPageIndex = 1;
            getList();
            showAddFeedBackApplyIc(true);
        } else {
            showAddFeedBackApplyIc(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // mPageIndex is not reset, so this asks for the page after the last full one.
        getList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EduGraduationFeedbackVirtual item = mAdapter.getItem(position);
        // Rows that have no SysID are ignored.
        if (null != item && null != item.getSysID()) {
            showGraduationFeedBackDetailFragment(item.getSysID());
        }
    }

    @Override
    public int getStudentID() {
        // With a host activity, the student id comes from GraduationManageActivity; otherwise it
        // is read through PreferencesUtils.
        if (getAty() != null)
            return ((GraduationManageActivity) mActivity).getStudentID();
        else
            return PreferencesUtils.getStudentID();
    }

    private void showGraduationFeedBackDetailFragment(Integer sysID) {
        // Does nothing when getAty returns null.
        if (null != getAty()) {
            getAty().showGraduationFeedBackDetailFragment(sysID);
        }
    }

    @Override
    public String getTitle() {
        return "毕业证问题处理申请";
    }

}
