/*
 * Shows the info panel next to a live class: the course name or names, the live time range, the
 * teacher, and a sign-in box whose job depends on the logged-in user type. For students, a
 * background task fetches their own sign-in log for the schedule, and the box lets them sign in
 * while the stream is live or while the teacher's test resource plays; a sign-in that succeeds
 * posts LiveSignEvent. For teachers, a grid of two expandable groups (signed and unsigned
 * students) is reloaded by pull-to-refresh and by a Handler loop every 30 seconds while live. On
 * the class day, before the live starts, teachers also get a push-test button that posts
 * LivePlayEvent. onCreateView must run before onStart, because the views and mUserType it sets are
 * read by every later step, and the LiveStatusEvent and LivePlayEvent handlers re-run the same
 * per-role paths that onStart takes.
 */
package fenlatro.oep.module.oep.live.fragment.videoInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CommonConvertor;
import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.AliveSignAdapter;
import fenlatro.oep.bll.EduStudentLearnToSignInLogsBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.EduStudentLearnToSignInLogs;
import fenlatro.oep.entity.EduStudentLearnToSignInLogsVirtual;
import fenlatro.oep.entity.ExpParent.ExpParentStudentLearnToSign;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.eventbus.LivePlayEvent;
import fenlatro.oep.eventbus.LiveSignEvent;
import fenlatro.oep.eventbus.LiveStatusEvent;
import fenlatro.oep.module.info.StudentInfoActivity;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;
import fenlatro.oep.module.oep.live.fragment.AliveBaseFragment;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * The play state, the playing-teacher-resource flag, setSign and the AddTask/ExecutePendingTask
 * task queue all come from AliveBaseFragment; this class only reads and sets them.
 */
public class VideoInfoFragment extends AliveBaseFragment {
    /**
     * These view fields stay null until x.view().inject runs in onCreateView, so no method below
     * may run before the view is created.
     */
    @ViewInject(R.id.sign_view)
    private LinearLayout mllSign;
    @ViewInject(R.id.sign)
    private TextView mTvSign;
    @ViewInject(R.id.sign_time)
    private TextView mTvSignTime;
    @ViewInject(R.id.course)
    private TextView mTvCourseName;
    @ViewInject(R.id.course_time)
    private TextView mTvCourseTime;
    @ViewInject(R.id.teacher)
    private TextView mTvTeacherName;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mView;
    private String TAG = "VideoInfoFragment";

    /**
     * Both IDs stay 0 unless the user type matches; StudentID is sent with the student's log fetch
     * and with the sign-in record.
     */
    private int TeacherID = 0;
    private int StudentID = 0;
    /**
     * Read once in onCreateView and compared against UserType values to choose the student or
     * teacher path in onStart, in refresh and in both event handlers.
     */
    private Integer mUserType;
    /**
     * Stays null until a sign-in task stores the server time; setTeacherTestLiveButton falls back
     * to the device clock while it is null.
     */
    private Date mServerTime = null;
    private View errorView;

    /**
     * Remember which groups the teacher opened, so a reload in onPostExecute reopens the same
     * ones; Exist is the header at position 0 and NotExist the header at position 1.
     */
    private Boolean NotExist_Expanded = false;
    private Boolean Exist_Expanded = false;
    private EduStudentLearnToSignInLogsBLL mSignInLogsBLL = new EduStudentLearnToSignInLogsBLL();
    private StdSystemBLL mSystemBLL = new StdSystemBLL();
    private AliveSignAdapter mAdapter;
    private View notDataView;

    /**
     * The two group headers are built once in initView and reused on every reload; only their
     * children are cleared and replaced.
     */
    private ExpParentStudentLearnToSign ParentExistsLearnToSign;
    private ExpParentStudentLearnToSign ParentNotExistsLearnToSign;

    private EduCurriculumScheduleVirtual mSchedule = null;
    private Integer mPlayType; //播放类型 3:推流
    /**
     * Set only when the arguments carry a list; setScheduleInfo then joins the list's course names
     * instead of using the single schedule's name.
     */
    private ArrayList<EduCurriculumScheduleVirtual> mlsSameCourse = null;
    private Boolean  hasSameCourse=false;
    /**
     * Holds the teacher polling loop; it is replaced on each setTimer call and set to null when
     * the loop ends on a non-live state.
     */
    private Handler mHandler = null;

    /**
     * The arguments are read back in onStart rather than here, and lsCourse may be null, which
     * leaves hasSameCourse false.
     */
    public static Fragment newInstance(EduCurriculumScheduleVirtual item,int playType,ArrayList<EduCurriculumScheduleVirtual> lsCourse){
        Fragment fragment = new VideoInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("schedule",item);
        bundle.putSerializable("lsSameCourse",lsCourse);
        bundle.putInt("playType",playType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_alive_schedule_info_and_sign, container, false);
        // Injection must come after inflating, because the two lines below use mRecyclerView's
        // parent as the parent for the inflated extra views.
        x.view().inject(this,mView);
        notDataView = inflater.inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        errorView = inflater.inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);

        mUserType = PreferencesUtils.getUserType();
        // initView, called next, makes the refresh layout visible again, so for students it is
        // hidden once more in onStart.
        if (mUserType==UserType.Student.value()) {
            StudentID = CommonHelper.getStudnetID();
            mSwipeRefreshLayout.setVisibility(View.GONE);
       } else if (mUserType==UserType.Teacher.value()){
            TeacherID = CommonHelper.getTeacherID();
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        initView();
        // Registered here and unregistered in onDestroyView, so a recreated view registers anew.
        EventBus.getDefault().register(this);
        return  mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts, so the arguments are read again and the
        // per-role fetches restart on every return to the screen.
        if (isAdded())
        {
            Bundle   bundle = getArguments();
            if (bundle.getSerializable("schedule") != null)
            {
                mSchedule = (EduCurriculumScheduleVirtual) bundle.getSerializable("schedule");
                mPlayType = bundle.getInt("playType");
                 if(bundle.getSerializable("lsSameCourse") !=null) {
                    mlsSameCourse = (ArrayList<EduCurriculumScheduleVirtual>) bundle.getSerializable("lsSameCourse");
                    hasSameCourse=true;
                 }
                if(mUserType==UserType.Student.value())
                {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mllSign.setVisibility(View.VISIBLE);
                    getStudentSignInLogs();
                }
                else  if(mUserType==UserType.Teacher.value())
                {
                    // The button check runs first; setTimer then schedules the first list fetch
                    // after 100 ms.
                    setTeacherTestLiveButton();
                    setTimer();
                }
                // Runs after the role branch for both roles; mSchedule is known to be non-null
                // here.
                setScheduleInfo();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and clearing the handler keep events and the polling loop from touching
        // views after they are destroyed.
        EventBus.getDefault().unregister(this);
        // Removing all callbacks stops a pending 30-second poll even if the loop is still live.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化基本部分
     */
    private void initView(){
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // Headers are item type 0 at level 0; the flag marks the group, and the description is the
        // header's label.
        ParentExistsLearnToSign =new ExpParentStudentLearnToSign();
        ParentExistsLearnToSign.setItemType(0);
        ParentExistsLearnToSign.setLevel(0);
        ParentExistsLearnToSign.setExistsLearnToSign(true);
        ParentExistsLearnToSign.setItemDescription("已签到学生");
        ParentNotExistsLearnToSign=new ExpParentStudentLearnToSign();
        ParentNotExistsLearnToSign.setItemType(0);
        ParentNotExistsLearnToSign.setLevel(0);
        ParentNotExistsLearnToSign.setExistsLearnToSign(false);
        ParentNotExistsLearnToSign.setItemDescription("未签到学生");

        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the course text, and for teachers the student list, whose task
                // stops the spinner; with no schedule yet the spinner is stopped at once.
                mSwipeRefreshLayout.setRefreshing(true);
                if(mSchedule !=null)
                {
                    setScheduleInfo();
                    if(mUserType==UserType.Teacher.value())
                         GetStudentLearnToSignList();
                }
                else
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Starts with no data; the teacher list task fills it through setNewData.
        mAdapter = new AliveSignAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // The grid has 4 columns. Headers (0) and message rows (6) take all 4 spans, and each
        // student (5) takes 1, so students show 4 per row.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 1 also spans the full row; any other type, or an empty data list, gets a
                // span of 0.
                if(mAdapter.getData().size()>0 )
                {
                    switch (mAdapter.getData().get(position).getItemType()) {
                        case 0:
                            return manager.getSpanCount();
                        case 5:
                            return 1;
                        case 1:
                            return manager.getSpanCount();
                        case 6:
                            return manager.getSpanCount();
                        default:
                            return 0;
                    }
                }
                else
                    return 0;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are ignored until onStart has read a schedule; the cast below needs the
                // clicked view's tag to be an Integer.
                if(mSchedule !=null)
                {
                    // The view tag tells the two row kinds apart: 0 is a group header, 5 is a
                    // student cell. The signed group's header is always at position 0, so any
                    // other header position is the unsigned group.
                    int tagobject = (int) view.getTag();
                    switch (tagobject){
                        case 0:
                            // The flag is updated before expanding or collapsing, so the next
                            // 30-second reload restores what the teacher last chose.
                            if (((ExpParentStudentLearnToSign) mAdapter.getData().get(position)).isExpanded()) {
                                if(position==0)
                                    Exist_Expanded =false;
                                else
                                    NotExist_Expanded =false;
                                mAdapter.collapse(position);
                            } else
                            {
                                if(position==0)
                                    Exist_Expanded =true;
                                else
                                    NotExist_Expanded =true;
                                mAdapter.expand(position);
                            }
                            break;
                        case 5:
                            // Opens the student's info screen with their ID and ACTIVITY_TYPE 2; a
                            // row with no student ID does nothing.
                            EduStudentLearnToSignInLogsVirtual judge= (EduStudentLearnToSignInLogsVirtual)mAdapter.getData().get(position);
                            if(judge!=null && judge.getStudentID()!=null) {
                                Intent intentStudent = new Intent(getActivity(), StudentInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("StudentID", judge.getStudentID());
                                bundle.putInt("ACTIVITY_TYPE", 2);
                                intentStudent.putExtras(bundle);
                                startActivity(intentStudent);
                            }
                            break;

                    }
                }
            }
        });
    }

    /**
     * 老师测试直播按钮的显示
     */
    private void setTeacherTestLiveButton(){
        Calendar mCalendarSch = Calendar.getInstance();
        // Only the year, month and day are compared, so a class at any hour on the same calendar
        // day as mServerTime (or the device time) matches.
        mCalendarSch.setTime(mSchedule.getSchoolDate());
        if (mServerTime == null)mServerTime = new Date();
        Calendar  mCalendarTode  = Calendar.getInstance();
        mCalendarTode.setTime(mServerTime);
        //判断日期  此课程老师ID为登录用户的老师ID,当天可以测试 ,直播未开始
        if (mSchedule.getTeacherID()==PreferencesUtils.getTeacherID()
                && mCalendarTode.get(Calendar.YEAR)==mCalendarSch.get(Calendar.YEAR)
                && mCalendarTode.get(Calendar.MONTH)==mCalendarSch.get(Calendar.MONTH)
                && mCalendarTode.get(Calendar.DAY_OF_MONTH)==mCalendarSch.get(Calendar.DAY_OF_MONTH)
                && mPlayType==AliveTabActivity_ijk.PLAY_TYPE_PUSH && getPlayState()==1) {
            mTvSign.setText("推流\n测试");
            mTvSignTime.setVisibility(View.GONE);
            mllSign.setVisibility(View.VISIBLE);
            mllSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is null, so this fragment's own LivePlayEvent handler ignores the
                    // post and only other subscribers act on it.
                    EventBus.getDefault().post(new LivePlayEvent(null));
                }
            });
        }
        else {
            // If any check fails, the box is hidden, so a teacher never sees it as a sign-in
            // control.
            mllSign.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新课程信息
     */
    private void setScheduleInfo(){
        //课程名称
        String mCourseName="";
        if(hasSameCourse)
        {
            // Names are joined with "|" and duplicates skipped, e.g. A, B, A gives "A|B".
            // Duplicates are detected by whole-name match on the joined text.
            StringBuffer  mStringBuffer=new StringBuffer();
            // Null course names are skipped; a list with no usable names gives empty text.
            for (EduCurriculumScheduleVirtual item:mlsSameCourse)
            {
                if(item.getCourseName()!=null && !(("|"+mStringBuffer+"|").contains("|"+item.getCourseName()+"|")))
                {
                    // The separator goes only between names, so the first name has none in front.
                    if(!mStringBuffer.toString().isEmpty())mStringBuffer.append("|");
                    mStringBuffer.append(item.getCourseName());
                }
            }
            mCourseName=mStringBuffer.toString();
        }
        else {
            // Without a same-course list, the single schedule's name is used, or empty text when
            // it has none.
            if(mSchedule!=null && mSchedule.getCourseName()!=null)
               mCourseName=mSchedule.getCourseName();

        }
        mTvCourseName.setText(mCourseName);
        //直播时间段
        if(mSchedule.getSchoolDate()!=null && mSchedule.getClassStart()!=null && mSchedule.getClassEnd()!=null)
        {
            // Shown only when the date, start and end are all set, as the date (yyyy-MM-dd) then
            // HH:mm~HH:mm; otherwise the old text stays.
            StringBuffer mSbString = new StringBuffer()
                    .append("直播时间:")
                    .append(CommonConvertor.DateTimeToString(mSchedule.getSchoolDate(),"yyyy-MM-dd"))
                    .append("  ")
                    .append(CommonConvertor.DateTimeToString(mSchedule.getClassStart(),"HH:mm"))
                    .append("~")
                    .append(CommonConvertor.DateTimeToString(mSchedule.getClassEnd(),"HH:mm"));
            mTvCourseTime.setText(mSbString);
        }
        //老师名称
        String namestr=mSchedule.getTeacherName()!=null ? ("讲师: "+mSchedule.getTeacherName()) : "";
        // Becomes empty text when the schedule has no teacher name.
        mTvTeacherName.setText(namestr );
    }

    /**
     * 签到按钮设置
     */
    private void setSignButton(EduStudentLearnToSignInLogsVirtual model){
        // A null model means no sign-in log was found for this student and schedule, including
        // when the fetch returned nothing.
        if (model==null)//未签到
        {
            setSign(false);
            mTvSign.setText("未签到");
            mTvSignTime.setVisibility(View.GONE);
            // Playing the teacher's resource takes precedence over the play state: signing is
            // allowed even before the live starts.
            if (isPlayingTeacherResources())//正在播放老师的测试资源
            {
                // getResources needs an attached activity, so the background is skipped while
                // detached, but the click listener is still set.
                if (isAdded()) {
                    mllSign.setBackground(getResources().getDrawable(R.drawable.frame_alive_sign_blue));
                }
                mllSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingStudentSignInLogs();
                    }
                });
            }
            else
            {
                // State 2 is the only state that enables sign-in; 1 and 3 show a gray box with a
                // toast. A null state shows a retry toast, and any other value leaves the previous
                // background and listener.
                Integer playState=getPlayState();
                if(playState!=null) {
                    switch (playState) {
                        case 1:
                            if (isAdded()) {
                                mllSign.setBackground(getResources().getDrawable(R.drawable.frame_alive_sign_gray));
                            }
                            mllSign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(getActivity(), "签到失败,请在直播开始后再进行签到", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case 2:
                            if (isAdded()) {
                                mllSign.setBackground(getResources().getDrawable(R.drawable.frame_alive_sign_blue));
                            }
                            mllSign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SettingStudentSignInLogs();
                                }
                            });
                            break;
                        case 3:
                            if (isAdded()) {
                                mllSign.setBackground(getResources().getDrawable(R.drawable.frame_alive_sign_gray));
                            }
                            mllSign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(getActivity(), "签到失败,直播已结束", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                    }
                }
                else
                    mllSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), "签到失败,请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
            }
        }
        else//已签到
        {
          // An existing log shows the signed state with the log's updated time.
          studentIsSign(model);
        }
        // Ends a pull-to-refresh in both branches, since this is the end of the student fetch.
        if(mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 显示已签到
     */
    private  void  studentIsSign(EduStudentLearnToSignInLogs model)
    {
        // Removing the listener keeps a signed student from signing again from this box.
        setSign(true);
        mTvSign.setText("已签到");
        mllSign.setOnClickListener(null);
        mTvSignTime.setText(CommonConvertor.DateTimeToString(model.getUpdatedTime()));
        mTvSignTime.setVisibility(View.VISIBLE);
        if (isAdded()) {
            mllSign.setBackground(getResources().getDrawable(R.drawable.frame_alive_sign_gray));
        }
        // Posted both when an existing log loads and after a new sign-in, so subscribers see it on
        // every student reload that finds a log.
        EventBus.getDefault().post(new LiveSignEvent(true));
    }

    /**
     * 老师学生共用更改状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LiveStatusEvent event){
        Log.i("event", TAG + "Event----LiveStatusEvent");

        // Ignored until onStart has read a schedule; otherwise the new play state and type are
        // stored and the role's path runs again.
        if(mSchedule !=null)
        {
            setPlayState(event.getPlayState());
            mPlayType=event.getPlayType();
            if(mUserType==UserType.Student.value())
            {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mllSign.setVisibility(View.VISIBLE);
                getStudentSignInLogs();
            }
            else  if(mUserType==UserType.Teacher.value())
            {
                setTeacherTestLiveButton();
                // For teachers, setTimer cancels any running loop, so a state change restarts
                // polling with a fresh 100 ms start.
                setTimer();
            }
        }
    }

    /**
     * 老师学生共用 播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LivePlayEvent event){
        Log.i("event", TAG + "Event----LivePlayEvent");

        // A non-null URL marks the teacher's resource as playing; for students the reload then
        // passes through setSignButton's first branch and allows signing.
        if(event.getUrl()!=null) {
            setPlayingTeacherResources(true);
            //老师签到功能屏蔽
            if(mUserType==UserType.Student.value())
            {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mllSign.setVisibility(View.VISIBLE);
                getStudentSignInLogs();
            }
        }
    }

    /**
     * 老师计时器
     */
    private void setTimer(){
            // Runs on the handler created here, in place of any earlier loop. The first fetch runs
            // after 100 ms, then every 30 s while the play state is 2 (live). Any other state ends
            // the loop and drops the handler.
            if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
            // The Handler binds to the current thread's Looper, which is the main thread, since
            // callers are onStart and MAIN-mode event handlers.
            mHandler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The fetch runs before the state check, so one last fetch happens after the
                    // live ends. For example, if the state turns to 3 between ticks, the next tick
                    // fetches, sees 3, and drops the handler.
                    GetStudentLearnToSignList();
                    Integer playState=getPlayState();
                    if(playState==2) {
                        Log.i(TAG, "获取签到列表");
                        mHandler.postDelayed(this, 30 * 1000);
                    }
                    else
                        mHandler = null;
                }
            };
            mHandler.postDelayed(runnable, 100);
    }

    private void GetStudentLearnToSignList(){
        // The spinner is shown only while the list is empty, so periodic reloads of a filled list
        // do not flash it.
        if(mAdapter==null || mAdapter.getData().size()==0) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // A new task starts only when none exists or the last one finished; a call while one runs
        // is dropped, not queued.
        if (taskGetStudentLearnToSign == null || taskGetStudentLearnToSign.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetStudentLearnToSign = new TaskGetStudentLearnToSign();
            AddTask(taskGetStudentLearnToSign);
            ExecutePendingTask();
        }
    }

    private TaskGetStudentLearnToSign taskGetStudentLearnToSign;
    private class  TaskGetStudentLearnToSign extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            Date mDate = mSystemBLL.GetServerTime();
            if(mDate==null)
                mDate=new Date();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(mDate);

            // Both lists are queried by the schedule's SysID as text; onPostExecute treats a null
            // result as a failed fetch.
            ArrayList<EduStudentLearnToSignInLogsVirtual> lsExistsLearnToSign = mSignInLogsBLL.GetExistsStudentLearnToSignInLogsOfStudentAllListWhere(mSchedule.getSysID()+"");
            ArrayList<EduStudentLearnToSignInLogsVirtual> lsNotExistsLearnToSign = mSignInLogsBLL.GetNotExistsStudentLearnToSignInLogsOfStudentAllListWhere(mSchedule.getSysID()+"");

            Map<String , Object> mList = new HashMap<>();
            mList.put("lsExistsLearnToSign",lsExistsLearnToSign);
            mList.put("lsNotExistsLearnToSign",lsNotExistsLearnToSign);
            return mList;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Map<String , Object> mList = (Map<String, Object>) o;
            ArrayList<EduStudentLearnToSignInLogsVirtual>  lsExistsLearnToSign =  (ArrayList<EduStudentLearnToSignInLogsVirtual>)mList.get("lsExistsLearnToSign");
            ArrayList<EduStudentLearnToSignInLogsVirtual>  lsNotExistsLearnToSign =  (ArrayList<EduStudentLearnToSignInLogsVirtual>)mList.get("lsNotExistsLearnToSign");
            // A null list means the fetch failed and shows the error row. An empty list shows the
            // "no students" row. Both are type 6, so they span a full grid row.
            EduStudentLearnToSignInLogsVirtual errorModel = new EduStudentLearnToSignInLogsVirtual();
            errorModel.setItemType(6);
            errorModel.setItemDescription("获取数据错误,点击刷新");
            EduStudentLearnToSignInLogsVirtual notDataModel = new EduStudentLearnToSignInLogsVirtual();
            notDataModel.setItemType(6);
            notDataModel.setItemDescription("没有学生~");

            ArrayList<MultiItemEntity> res = new ArrayList<>();

            // Children are cleared first so the reused headers do not keep the last load's rows;
            // addSubItem below then appends to the empty header.
            ParentExistsLearnToSign.setSubItems(null);
            ParentNotExistsLearnToSign.setSubItems(null);

            if (lsExistsLearnToSign != null && lsExistsLearnToSign.size() > 0) {
                // The header shows the count, and each child becomes a type 5 grid cell tagged
                // with its group.
                ParentExistsLearnToSign.setStudentNum(lsExistsLearnToSign.size());
                for(EduStudentLearnToSignInLogsVirtual item:lsExistsLearnToSign)
                {
                    item.setItemType(5);
                    item.setExistsLearnToSign(true);
                }
                ParentExistsLearnToSign.setSubItems(lsExistsLearnToSign);
                res.add(ParentExistsLearnToSign);
            }
            else if (lsExistsLearnToSign == null) {
                ParentExistsLearnToSign.setStudentNum(0);
                ParentExistsLearnToSign.addSubItem(errorModel);
                res.add(ParentExistsLearnToSign);
            }
            else if (lsExistsLearnToSign.size() == 0) {
                ParentExistsLearnToSign.setStudentNum(0);
                ParentExistsLearnToSign.addSubItem(notDataModel);
                res.add(ParentExistsLearnToSign);
            }
            if (lsNotExistsLearnToSign != null && lsNotExistsLearnToSign.size() > 0) {
                ParentNotExistsLearnToSign.setStudentNum(lsNotExistsLearnToSign.size());
                for(EduStudentLearnToSignInLogsVirtual item:lsNotExistsLearnToSign)
                {
                    item.setItemType(5);
                    item.setExistsLearnToSign(false);
                }
                ParentNotExistsLearnToSign.setSubItems(lsNotExistsLearnToSign);
                res.add(ParentNotExistsLearnToSign);
            }
            else if (lsNotExistsLearnToSign == null) {
                ParentNotExistsLearnToSign.setStudentNum(0);
                ParentNotExistsLearnToSign.addSubItem(errorModel);
                res.add(ParentNotExistsLearnToSign);
            }
            else if (lsNotExistsLearnToSign.size() == 0) {
                ParentNotExistsLearnToSign.setStudentNum(0);
                ParentNotExistsLearnToSign.addSubItem(notDataModel);
                res.add(ParentNotExistsLearnToSign);
            }
            // Each list falls into exactly one branch, so both headers are added, signed at 0 and
            // unsigned at 1, matching the click handler's position rule.
            if (res.size()>0) {
                mAdapter.setNewData(res);
                // Group 1 is handled before group 0, because expanding 0 first would move the
                // unsigned header. For example, with 3 signed students it would move to position
                // 4, and expand(1) would hit a student row.
                if(NotExist_Expanded) {
                    // The header is set to the opposite state first so that the following expand
                    // or collapse call changes it and inserts or removes its rows.
                    ParentNotExistsLearnToSign.setExpanded(false);
                    mAdapter.expand(1);//设置扩展
                }
                else {
                    ParentNotExistsLearnToSign.setExpanded(true);
                    mAdapter.collapse(1);//设置收缩
                }
                if(Exist_Expanded){
                    ParentExistsLearnToSign.setExpanded(false);
                    mAdapter.expand(0);//设置扩展
                }
                else{
                    ParentExistsLearnToSign.setExpanded(true);
                    mAdapter.collapse(0);//设置收缩
                }
            } else {
                mAdapter.setEmptyView(notDataView);
            }
            // Ends either spinner: the one shown for an empty list or the one from
            // pull-to-refresh.
            if(mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
        }
    }




    private TaskStudentLearnToSignInLogs taskStudentLearnToSignInLogs;
    /**
     * 获取学生签到信息
     */
    private  void  getStudentSignInLogs()
    {
        // Same single-instance guard as the teacher list: a request while a fetch runs is dropped.
        if (taskStudentLearnToSignInLogs == null || taskStudentLearnToSignInLogs.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskStudentLearnToSignInLogs = new TaskStudentLearnToSignInLogs();
            AddTask(taskStudentLearnToSignInLogs);
            ExecutePendingTask();
        }
    }

    private class  TaskStudentLearnToSignInLogs extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Fetches this student's log for the schedule; the result, possibly null, goes
            // straight to setSignButton.
            return mSignInLogsBLL.GetStudentLearnToSignInLogsDetail(StudentID+"",mSchedule.getSysID()+"");
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            EduStudentLearnToSignInLogsVirtual model = (EduStudentLearnToSignInLogsVirtual) o;
            setSignButton(model);
        }
    }

    private TaskSettingStudentLearnToSignInLogs taskSettingStudentLearnToSignInLogs;
    /**
     * 设置学生签到
     */
    private  void  SettingStudentSignInLogs()
    {
        // Dropping repeat taps while a sign-in runs keeps one tap from sending the record twice.
        if (taskSettingStudentLearnToSignInLogs == null || taskSettingStudentLearnToSignInLogs.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskSettingStudentLearnToSignInLogs = new TaskSettingStudentLearnToSignInLogs();
            AddTask(taskSettingStudentLearnToSignInLogs);
            ExecutePendingTask();
        }
    }

    private class  TaskSettingStudentLearnToSignInLogs extends CustomAsyncTask {
        /**
         * Kept on the task so onPostExecute can show the record it sent, including its time.
         */
        EduStudentLearnToSignInLogs mEduStudentLearnToSignInLogs;
        @Override
        protected Object doInBackground(Object[] params) {
            // Stores the server time in the shared field that setTeacherTestLiveButton also reads;
            // if it is null, the record carries null times.
            mServerTime = mSystemBLL.GetServerTime();
            ArrayList<EduStudentLearnToSignInLogs> mList = new ArrayList<>();
            mEduStudentLearnToSignInLogs = new EduStudentLearnToSignInLogs();
            mEduStudentLearnToSignInLogs.setStudentID(StudentID);
            mEduStudentLearnToSignInLogs.setCurriculumScheduleID(mSchedule.getSysID());
            mEduStudentLearnToSignInLogs.setCreatedTime(mServerTime);
            mEduStudentLearnToSignInLogs.setUpdatedTime(mServerTime);
            mList.add(mEduStudentLearnToSignInLogs);
            return mSignInLogsBLL.SettingStudentLearnToSignInLogs(mList);
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Boolean isSuccess = (Boolean) o;
            // Only a non-null true result shows the signed state; a false or null result shows a
            // retry toast and leaves the box as it was.
            if (isSuccess != null && isSuccess) {
                studentIsSign(mEduStudentLearnToSignInLogs);
            } else {
                Toast.makeText(getActivity(),"签到失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
