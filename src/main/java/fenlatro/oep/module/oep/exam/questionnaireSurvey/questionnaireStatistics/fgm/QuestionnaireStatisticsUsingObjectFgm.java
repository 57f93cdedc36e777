/*
 * Shows a teacher's statistics for one questionnaire, listed by the classes or courses it was sent
 * to. onCreate reads the paper settings from the arguments, and initView uses them to fill the
 * header. onRefresh then starts a background task. That task fetches the server time and the
 * using-object list, and onPostExecute wraps the rows as ExpChild items and hands them to the
 * adapter. The fragment keeps the settings, the server time, the page index and the running task
 * in fields. Those fields are shared between the UI thread and the task. Tapping a row or the
 * header opens the details fragment.
 */
package fenlatro.oep.module.oep.exam.questionnaireSurvey.questionnaireStatistics.fgm;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.QuestionnaireStatisticsMultiAdapter;
import fenlatro.oep.bll.ExQuestionPaperSettingsBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.ExQuestionPaperSettingUsingObjectsVirtual;
import fenlatro.oep.entity.ExTeacherQuestionPaperSettingsVirtual;
import fenlatro.oep.entity.ExpParent.ExpChild;
import fenlatro.oep.entity.enums.UsingObjectTypeKeyItem;
import fenlatro.oep.module.oep.exam.questionnaireSurvey.BaseCommonQuestionnaireFgm;
import fenlatro.oep.module.oep.exam.questionnaireSurvey.CommonQuestionnaireAty;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.ExamUtil;
import fenlatro.oep.utils.NotNullValueMap;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * A list screen that acts as its own refresh, item-click, load-more and click listener.
 */
public class QuestionnaireStatisticsUsingObjectFgm extends
        BaseCommonQuestionnaireFgm implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    /**
     * The argument key under which newInstance callers must store the serialized paper settings.
     */
    public static final String ARG_PARAM1 = "ExTeacherQuestionPaperSettingsVirtual";

    private QuestionnaireStatisticsMultiAdapter mAdapter = null;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;

    /**
     * Both views are inflated once and swapped in as the adapter's empty view, depending on
     * whether the load returned an empty list or nothing at all.
     */
    private View notDataView;
    private View errorView;

    private int mUserID;
    private int mTeacherID;

    @ViewInject(R.id.tvExamName)
    private TextView tvExamName;
    //提交人数
    @ViewInject(R.id.tvSubmitCount)
    private TextView tvSubmitCount;
    //未提交人数
    @ViewInject(R.id.tvUnSubmitCount)
    private TextView tvUnSubmitCount;
    //发送对象
    @ViewInject(R.id.tvSendObject)
    private TextView tvSendObject;

    //调查对象信息
    @ViewInject(R.id.rlUsingObject)
    private RelativeLayout rlUsingObject;

    //调查信息
    private ExTeacherQuestionPaperSettingsVirtual mPaperSettings = null;

    /**
     * The index restarts at 1 on every refresh and goes up only after a full page of 20 rows
     * arrives.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    private ExQuestionPaperSettingsBLL mExQuestionPaperSettingsBLL = new ExQuestionPaperSettingsBLL();
    private StdSystemBLL mSystemBLL = new StdSystemBLL();

    /**
     * Held so that a second refresh or load-more can see a task still running and skip starting
     * another one.
     */
    private CustomAsyncTask mTaskGetClassList = null;

    /**
     * Null until the background task fetches it; getServerTime falls back to the device clock.
     */
    private Date mServerTime = null;

    public QuestionnaireStatisticsUsingObjectFgm() {

    }

    /**
     * The arguments are passed through unchanged, so they must carry ARG_PARAM1 for the screen to
     * show any data.
     */
    public static QuestionnaireStatisticsUsingObjectFgm newInstance(Bundle args) {
        QuestionnaireStatisticsUsingObjectFgm fragment = new QuestionnaireStatisticsUsingObjectFgm();
        //如果没有参数的话，不需要
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments or the key are missing, mPaperSettings stays null, and the header and
        // the list then stay empty.
        if (getArguments() != null) {
            mPaperSettings = (ExTeacherQuestionPaperSettingsVirtual) getArguments().getSerializable(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_questionnaire_statistics_using_object, container, false);
        // initView must run before onRefresh, because onRefresh uses the injected
        // mSwipeRefreshLayout.
        initView(view);
        onRefresh();
        return view;
    }


    private void initView(View view) {
        // Fills every @ViewInject field, so the lines below can touch the views only after this
        // call.
        x.view().inject(this, view);

        LayoutInflater inflater = getLayoutInflater();
        // The empty and error views are inflated against the list's parent but left unattached, so
        // the adapter can host them later.
        notDataView = inflater.inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        errorView = inflater.inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);

        //必须实现
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAdapter = new QuestionnaireStatisticsMultiAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        rlUsingObject.setOnClickListener(this);

        // With no settings, the header keeps its layout defaults and getClassList stops the
        // spinner without loading.
        if (mPaperSettings != null) {
            //调查信息存在才初始化界面
            String usingName = !TextUtils.isEmpty(mPaperSettings.getUsingObjectTypeName()) ?
                    "-" + mPaperSettings.getUsingObjectTypeName() : "";
            setToolbarTitle("问卷调查" + usingName);
            //设置调查时间
            String time = ExamUtil.getExamTimeStr("调查时间：", mPaperSettings.getExamStartTime(), mPaperSettings.getExamEndTime());
            tvTime.setText(time);
            //一定要加判断，因为可能为null。
            int userCount = CommonHelper.getVal(mPaperSettings.getUserCount(), 0);
            // Null counts become 0, so 40 users with 25 commits shows 25 submitted and 15
            // unsubmitted.
            int commitCount = CommonHelper.getVal(mPaperSettings.getCommitUserCount(), 0);
            //提交人数
            tvSubmitCount.setText(String.format("提交人数：%s", commitCount));
            //未提交人数
            tvUnSubmitCount.setText(String.format("未提交人数：%s", userCount - commitCount));
            //发送对象
            tvSendObject.setText(String.format("发送对象：%s", CommonHelper.getVal(mPaperSettings.getUsingObjectTypeName(), "")));

        }

    }

    private void getClassList() {
        if (mPaperSettings == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        //保证线程唯一
        if (mTaskGetClassList != null && mTaskGetClassList.getStatus() != CustomAsyncTask.Status.FINISHED)
            return;

        mTaskGetClassList = new CustomAsyncTask<Object, Void, ArrayList<ExQuestionPaperSettingUsingObjectsVirtual>>() {
            @Override
            protected ArrayList<ExQuestionPaperSettingUsingObjectsVirtual> doInBackground(Object... args) {
                // Without a network the task returns null, which the UI shows as the error view on
                // page 1 or a load-more failure later.
                if (IsNetWorkConnected()) {
                    // The server time is fetched before the list, and a null time aborts the load.
                    setServerTime(mSystemBLL.GetServerTime());

                    if (null == mServerTime)
                        return null;

                    NotNullValueMap values = new NotNullValueMap();
                    // Sends the questionnaire's SysID, or 0 if it has none, together with the
                    // using-object type key, or "0" if it has none.
                    values.put("QuestionPaperSettingID", CommonHelper.getVal(mPaperSettings.getSysID(), 0));
                    values.put("UsingObjectTypeKeyItem", CommonHelper.getVal(mPaperSettings.getUsingObjectTypeKeyItem(), "0"));
                    return mExQuestionPaperSettingsBLL.GetTeacherQuestionPaperSettingUsingObjectsAllListWhere(values);
                }

                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<ExQuestionPaperSettingUsingObjectsVirtual> result) {
                super.onPostExecute(result);
                // Runs before the result check, so the exam name is redrawn even when the load
                // fails.
                updateView();
                if (result == null || result.size() == 0 || mServerTime == null) {
                    if (mPageIndex == 1) {
                        // A non-null but empty list means there are no rows, while null means the
                        // network, the server time or the request failed.
                        mAdapter.setEmptyView(result != null ? notDataView : errorView);
                        //界面加载：
                        mAdapter.getData().clear();
                        //刷新页面：
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (result != null)
                            mAdapter.loadMoreEnd();
                        else
                            mAdapter.loadMoreFail();
                    }

                } else {
                    // A first-page load replaces the old rows, while a later page appends to them.
                    if (mPageIndex == 1) {
                        mAdapter.getData().clear();
                    }
                    //转ExpChild
                    ArrayList<ExpChild<ExQuestionPaperSettingUsingObjectsVirtual>> listForChild = createList(result);
                    // createList returns null for an unknown or empty type key, and an empty list
                    // is added instead so addData always gets a list.
                    if (listForChild == null) {
                        listForChild = new ArrayList<>();
                    }
                    mAdapter.addData(listForChild);

                    // With a page size of 20, 7 rows end loading, and the flag hides the end
                    // footer only on the first page. Exactly 20 rows mark the page complete and
                    // move the index to 2.
                    if (result.size() < mPageSize)
                        mAdapter.loadMoreEnd(mPageIndex == 1);
                    else {
                        mAdapter.loadMoreComplete();
                        mPageIndex++;
                    }
                }

                // Runs on every path, so each started load also stops the refresh spinner.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };

        AddTask(mTaskGetClassList);
        ExecutePendingTask();
    }

    //转ExpChild，按使用对象类型决定层级（班级 2，课程 3）
    private ArrayList<ExpChild<ExQuestionPaperSettingUsingObjectsVirtual>> createList(ArrayList<ExQuestionPaperSettingUsingObjectsVirtual> list) {
        // The type key is compared against the two enum values, and only the class and course
        // types produce rows.
        if (mPaperSettings != null && !TextUtils.isEmpty(mPaperSettings.getUsingObjectTypeKeyItem()) && list != null) {
            if (UsingObjectTypeKeyItem.DesignatedClass.value().equals(mPaperSettings.getUsingObjectTypeKeyItem())) {
                return ExpChild.createList(list, QuestionnaireStatisticsMultiAdapter.TYPE_CLASS);
            } else if (UsingObjectTypeKeyItem.DesignatedCourse.value().equals(mPaperSettings.getUsingObjectTypeKeyItem())) {
                return ExpChild.createList(list, QuestionnaireStatisticsMultiAdapter.TYPE_COURSE);
            }
        }

        return null;
    }

    //获取服务器时间后更新试卷名称
    private void updateView() {
        if (mPaperSettings != null) {
            // The name is styled from the exam's start and end times, measured against the server
            // time.
            SpannableString name = ExamUtil.getExamName(mContext,
                    mPaperSettings.getExamName(),
                    mPaperSettings.getExamStartTime(),
                    mPaperSettings.getExamEndTime(),
                    getServerTime());
            tvExamName.setText(name);
        }
    }


    private Date getServerTime() {
        // Once filled with the device time, this value is kept and reused by later calls.
        if (null == mServerTime)
            mServerTime = new Date();
        return mServerTime;
    }

    public void setServerTime(Date serverTime) {
        mServerTime = serverTime;
    }


    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Resetting to page 1 makes onPostExecute clear the old rows before adding new ones.
        mPageIndex = 1;
        getClassList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Keeps the current page index and goes through the same single-task guard as a refresh.
        getClassList();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every item the adapter holds comes from createList, so the cast matches what addData was
        // given.
        ExpChild<ExQuestionPaperSettingUsingObjectsVirtual> item =
                (ExpChild<ExQuestionPaperSettingUsingObjectsVirtual>) mAdapter.getItem(position);
        if (item != null && item.getEntity() != null) {
            ExQuestionPaperSettingUsingObjectsVirtual entity = item.getEntity();
            Bundle args = new Bundle();
            // Each ID is put only when it is not null, so the details screen must handle missing
            // keys.
            if (entity.getSysID() != null)
                args.putInt("QuestionPaperSettingUsingObjectID", entity.getSysID());
            if (entity.getQuestionPaperSettingID() != null)
                args.putInt("QuestionPaperSettingID", entity.getQuestionPaperSettingID());
            if (entity.getUserCount() != null)
                args.putInt("UserCount", entity.getUserCount());
            CommonQuestionnaireAty.startAty(getAty(),
                    QuestionnaireStatisticsQuestionPaperSettingsDetailsFgm.class, args);
        }
    }

    @Override
    public void onClick(View v) {
        // Header taps send the whole questionnaire's using-object ID and its SysID, instead of one
        // row's values.
        if (v.getId() == R.id.rlUsingObject) {
            if (mPaperSettings == null)
                return;
            Bundle args = new Bundle();
            if (mPaperSettings.getQuestionPaperSettingUsingObjectID() != null)
                args.putInt("QuestionPaperSettingUsingObjectID", mPaperSettings.getQuestionPaperSettingUsingObjectID());
            if (mPaperSettings.getSysID() != null)
                args.putInt("QuestionPaperSettingID", mPaperSettings.getSysID());
            if (mPaperSettings.getUserCount() != null)
                args.putInt("UserCount", mPaperSettings.getUserCount());
            CommonQuestionnaireAty.startAty(getAty(),
                    QuestionnaireStatisticsQuestionPaperSettingsDetailsFgm.class, args);
        }
    }

    private int getTeacherID() {
        // Values of zero or less count as not yet loaded, so preferences are read again until a
        // positive ID is stored.
        if (mTeacherID <= 0) {
            mTeacherID = PreferencesUtils.getTeacherID();
        }
        return mTeacherID;
    }

    private int getUserID() {
        // Uses the same lazy caching as getTeacherID, this time for the user ID.
        if (mUserID <= 0) {
            mUserID = PreferencesUtils.getUserID();
        }
        return mUserID;
    }
}
