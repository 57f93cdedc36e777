package fenlatro.oep.module.oep.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.eventbus.LivePlayEvent;
import fenlatro.oep.eventbus.LiveStatusEvent;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.oep.live.fragment.videoInfo.VideoInfoFragment;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 直播课堂：上方为播放区，下方为直播信息页（VideoInfoFragment）。
 * ScheduleID 为 0 时（主界面的直播入口）取用户当天的直播课。
 * 播放状态按服务器时间与上下课时间算出（1 未开始，2 直播中，3 已结束），到上课、下课时刻更新并通知各页；
 * 任课老师本人为推流（播放类型 3），其他人为观看（播放类型 1）。
 */
public class AliveTabActivity_ijk extends BaseActivity {
    public static final int PLAY_TYPE_WATCH = 1;
    public static final int PLAY_TYPE_PUSH = 3;

    /**
     * 以下三项由各页（AliveBaseFragment）共用
     */
    public Integer playState;
    public Boolean isPlayingTeacherResources = false;
    public boolean isSign;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tvPlayStatus)
    private TextView tvPlayStatus;

    private int mScheduleID;
    private int mCourseID;
    private EduCurriculumScheduleVirtual mSchedule;
    private int mPlayType = PLAY_TYPE_WATCH;
    /**
     * 服务器时间与本机开机时长之差，用来推算当前的服务器时间
     */
    private long mServerTimeOffset;
    private final Handler mHandler = new Handler();

    public static void intentTo(Context context, int scheduleId, int courseId, String title) {
        Intent intent = new Intent(context, AliveTabActivity_ijk.class);
        intent.putExtra("ScheduleID", scheduleId);
        intent.putExtra("CourseID", courseId);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alive_tab_ijk);
        x.view().inject(this);
        String title = getIntent().getStringExtra("Title");
        setSupportActionBar(toolbar);
        setTitle(TextUtils.isEmpty(title) ? "直播" : title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        EventBus.getDefault().register(this);

        mScheduleID = getIntent().getIntExtra("ScheduleID", 0);
        mCourseID = getIntent().getIntExtra("CourseID", 0);
        tvPlayStatus.setText("正在获取直播信息");
        AddTask(new TaskGetSchedule());
        ExecutePendingTask();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class TaskGetSchedule extends CustomAsyncTask {
        private Date serverTime;

        @Override
        protected Object doInBackground(Object[] params) {
            if (!IsNetWorkConnected()) return null;
            serverTime = new StdSystemBLL().GetServerTime();
            if (serverTime == null) return null;
            if (mScheduleID > 0) return new EduCurriculumScheduleBLL().GetCurriculumScheduleDetail(mScheduleID + "");
            return getDayLessons(serverTime);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            RemoveTask(this);
            if (o instanceof ArrayList) {
                o = getLiveLesson((ArrayList<EduCurriculumScheduleVirtual>) o, serverTime);
                if (o == null) {
                    tvPlayStatus.setText("暂无直播课程");
                    return;
                }
            }
            mSchedule = (EduCurriculumScheduleVirtual) o;
            if (mSchedule == null || mSchedule.getClassStart() == null || mSchedule.getClassEnd() == null) {
                tvPlayStatus.setText("获取直播信息失败");
                return;
            }
            mServerTimeOffset = serverTime.getTime() - SystemClock.elapsedRealtime();
            mPlayType = mSchedule.getTeacherID() != null && mSchedule.getTeacherID() == PreferencesUtils.getTeacherID()
                    ? PLAY_TYPE_PUSH : PLAY_TYPE_WATCH;
            updatePlayState();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContent, VideoInfoFragment.newInstance(mSchedule, mPlayType, null))
                    .commit();
        }
    }

    /**
     * 用户在服务器当天的课（与主界面同一取法，起止均为当天 0 点），失败为 null
     */
    private ArrayList<EduCurriculumScheduleVirtual> getDayLessons(Date serverTime) {
        Calendar day = Calendar.getInstance();
        day.setTime(serverTime);
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        EduCurriculumScheduleBLL bll = new EduCurriculumScheduleBLL();
        if (PreferencesUtils.getUserType() == UserType.Teacher.value()) {
            HashMap<String, Object> mapWhere = new HashMap<>();
            mapWhere.put("InstructionTeacherID", PreferencesUtils.getTeacherID());
            return bll.GetTeacherCurriculumScheduleAllListWhere(mapWhere, PreferencesUtils.getTeacherID() + "", day.getTime(), day.getTime(), OnlineCourse);
        }
        return bll.GetStudentCurriculumScheduleAllListWhere(PreferencesUtils.getStudentID() + "", day.getTime(), day.getTime(), OnlineCourse);
    }

    /**
     * 直播课（LocationID <= 0，有 CourseID 时只取该课程的）中第一节未下课的，都已下课时为最后一节，没有时为 null
     */
    private EduCurriculumScheduleVirtual getLiveLesson(ArrayList<EduCurriculumScheduleVirtual> lessons, Date serverTime) {
        EduCurriculumScheduleVirtual live = null;
        for (EduCurriculumScheduleVirtual lesson : lessons) {
            if (lesson.getLocationID() == null || lesson.getLocationID() > 0) continue;
            if (mCourseID > 0 && (lesson.getCourseID() == null || lesson.getCourseID() != mCourseID)) continue;
            live = lesson;
            if (lesson.getClassEnd() != null && lesson.getClassEnd().after(serverTime)) break;
        }
        return live;
    }

    private long now() {
        return SystemClock.elapsedRealtime() + mServerTimeOffset;
    }

    /**
     * 按当前服务器时间设置播放状态，并在下一次状态变化（上课、下课）时再次更新
     */
    private void updatePlayState() {
        long now = now();
        long start = mSchedule.getClassStart().getTime();
        long end = mSchedule.getClassEnd().getTime();
        playState = now < start ? 1 : (now <= end ? 2 : 3);
        if (playState == 1) {
            tvPlayStatus.setText("直播未开始");
        } else if (playState == 2) {
            tvPlayStatus.setText(mPlayType == PLAY_TYPE_PUSH ? "正在推流" : "直播中");
        } else {
            tvPlayStatus.setText("直播已结束");
        }
        if (playState != 3) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePlayState();
                    EventBus.getDefault().post(new LiveStatusEvent(playState, mPlayType));
                }
            }, (playState == 1 ? start : end + 1) - now);
        }
    }

    /**
     * 老师的推流测试（地址为 null）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LivePlayEvent event) {
        if (event.getUrl() == null) {
            tvPlayStatus.setText("推流测试中");
        }
    }
}
