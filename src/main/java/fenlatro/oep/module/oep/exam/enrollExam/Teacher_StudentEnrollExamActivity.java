/*
 * Lets a teacher view a student's exams and enroll or unenroll the student in them. onCreate reads
 * the teacher ID from stored user settings and the student and head-teacher IDs from the intent
 * extras. isHeadTeacher decides whether the enroll buttons work and whether queries are narrowed
 * to the teacher's own exams. TaskGetExam loads semester dates and then queries current-semester
 * and earlier-semester exams. It builds a sectioned list of ApplyType rows in ExamList and fills
 * the bookkeeping lists that the button checks read. A button press validates limits against those
 * lists and runs TaskSetExam, which sends one enroll or remove request for the pressed row and
 * updates that row and the lists on success.
 */
package fenlatro.oep.module.oep.exam.enrollExam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CommonConvertor;
import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.Interface.OnRecyclerItemClickListener;
import fenlatro.oep.R;
import fenlatro.oep.adapter.Student_ApplyExamAdapter;
import fenlatro.oep.bll.EduRegisterForExamBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.component.SuperToolbar;
import fenlatro.oep.entity.ApplyType;
import fenlatro.oep.entity.EduExamResults;
import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.entity.SchoolYearMonthInfo;
import fenlatro.oep.entity.SchoolYearMonthItemInfo;
import fenlatro.oep.entity.TeacherDetailsVirtual;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.module.base.BaseSwipeBackActivity;
import fenlatro.oep.module.info.ExamInfoActivity;
import fenlatro.oep.utils.SharedPreferencesHelper;

/**
 * Hosts the list screen; the activity result is set to RESULT_OF_CHANGE as soon as the head
 * teacher presses an enroll or remove button, before the request has finished.
 */
public class Teacher_StudentEnrollExamActivity extends BaseSwipeBackActivity {
    //region Variables
    private String TAG = "t_s_ApplyExamActivity";

    @ViewInject(R.id.toolbar)
    private SuperToolbar toolbar;

    @ViewInject(R.id.text)
    private TextView text;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;

    @ViewInject(R.id.top_imageview)
    private ImageView toTopBtn;

    private SwipeRefreshLayout.OnRefreshListener listener;

    private Student_ApplyExamAdapter adapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Backing list handed to the adapter by reference in BinderListData, so every clear and addAll
     * on it is what the adapter draws; assigning a new list here would detach it from the adapter.
     */
    private ArrayList<ApplyType> ExamList = new ArrayList<>();

    /**
     * Reset to 1 on every refresh and not advanced anywhere in this class, so each load takes the
     * first-page branches of TaskGetExam.onPostExecute.
     */
    private int iPageIndex = 1;
    private int iPageSize = 1000;
    private boolean theEnd = false; // 是否到了最后一页

    /**
     * Set by GetDate and cleared at the end of TaskGetExam.onPostExecute; both the refresh
     * listener and butClick refuse to act while it is true.
     */
    private boolean isLoading = false; // 标志位,异步加载数据中,防止重复加载
    /**
     * Set by SetExam and cleared at the end of TaskSetExam.onPostExecute, so only one enroll or
     * remove request runs at a time.
     */
    private boolean isLoading_btn = false; // 标志位,异步加载数据中,防止重复加载

    private int positionStart = 0;


	private Intent intent;

    /**
     * Both semesters are filled on the background thread by TaskGetExam, and their school
     * date-times become the date bounds of every exam query.
     */
    private SchoolYearMonthItemInfo Lastsemester;   //上学期
    private SchoolYearMonthItemInfo Currentsemester;    //本学期


    private StdSystemBLL Systembll = new StdSystemBLL();
    private EduRegisterForExamBLL bll_EduRegisterForExam = new EduRegisterForExamBLL();
    /**
     * Task references are kept so that GetDate and SetExam start a new task only when the previous
     * one is null or FINISHED.
     */
    private TaskSetExam taskSetExam;
    private TaskGetExam taskGetExam;

    /**
     * pos, apply_btn and apply_layout are captured in butClick and read later by TaskSetExam, both
     * in the background and in onPostExecute, so they must still describe the pressed row when the
     * request returns.
     */
    private int pos = -1;
    private TextView apply_btn;
    private RelativeLayout apply_layout;
    /**
     * tag takes one of these two values before SetExam runs and selects the remove or the enroll
     * call; -1 means no button has been pressed yet.
     */
    private int tag_remove = 1; //取消
    private int tag_setting = 0;    //报考
    private int tag = -1;

    /**
     * The four lists are cleared in GetDate before each load; an exam counts as finished only when
     * getProcessExamPercent equals 100, and a null value counts as not finished.
     */
    private ArrayList<EduStudentExamsVirtual> enrolledNhpExam = new ArrayList<>();  //已报考未完成考试,含本学期和以前学期考试
    private ArrayList<EduStudentExamsVirtual> enrolledHpExam = new ArrayList<>();  //已报考已完成考试
    private ArrayList<EduStudentExamsVirtual> allCurNhpExam = new ArrayList<>();    //未报考未完成考试，含本学期和以前学期
    private ArrayList<EduStudentExamsVirtual> allBuNhpExam = new ArrayList<>(); //补报名考试(本学期以前，所有未报考未完成)

    /**
     * Checked against enrolledNhpExam for an unenrolled, unfinished exam, and against
     * allCurNhpExam for make-up rows; it also picks the extra header text on the make-up section.
     */
    private int MAXNUM = 6; //最多报考未完成考试6门

    //endregion
    private boolean isHeadTeacher = false;//记录是否为该学生班主任，如果不是则不能帮该学生报考
    /**
     * Stays 0 if the extras lack the key or the bundle is null, because the exception is caught in
     * onCreate.
     */
    private int StudentID = 0;//学生ID，该值由上一个activity传过来
    /**
     * Falls back to 0 when any link in the stored settings chain is null.
     */
    private int TeacherID = 0;//当前操作教师ID
    /**
     * 返回结果码
     */
    public static final int RESULT_OF_CHANGE = 1;

    //region Activity Events

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.student_activity_applyexam);

        // Fills the @ViewInject fields, so it must run after setContentView and before initView
        // touches any view.
        x.view().inject(this);
        // Deserializes the saved user settings into UserSettingInfo<TeacherDetailsVirtual>; each
        // getter in the chain is null-checked before the teacher's SysID is read.
        UserSettingInfo<TeacherDetailsVirtual> uzInfo=(UserSettingInfo<TeacherDetailsVirtual>) SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<TeacherDetailsVirtual>>(){}.getType());
        if(uzInfo!=null&&uzInfo.getUserInfo()!=null&&uzInfo.getUserInfo().getStdTeachers()!=null&&uzInfo.getUserInfo().getStdTeachers().getSysID()!=null)
        {
            TeacherID=uzInfo.getUserInfo().getStdTeachers().getSysID();
        } else{
            TeacherID=0;
        }
        // If there are no extras, bundle is null and getInt throws; the catch leaves StudentID at
        // 0 and isHeadTeacher false.
        Bundle bundle = this.getIntent().getExtras();
        try {
            StudentID = bundle.getInt("StudentID");
            int queryTeacherId=0;
            queryTeacherId = bundle.getInt("HeadTeacherID");
            // Only the head teacher gets working enroll buttons and unfiltered queries; every
            // other teacher sees queries narrowed by InstructionTeacherID.
            if(TeacherID==queryTeacherId)isHeadTeacher = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView binds the adapter and posts the first refresh, and twoclick then adds the
        // toolbar double-tap scroll.
        initView();
        twoclick();
    }



    //endregion

    //region Normal Function

    /**
     * 初始化控件
     */
    private void initView() {

        //region Toolbar Setting
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true); //标题栏显示返回键
        actionBar.setDisplayHomeAsUpEnabled(true);//显示返回键
        // The action bar title is cleared so only tv_title shows the screen title.
        actionBar.setTitle(null);//隐藏标题栏
        tv_title.setText(R.string.applyat_title);
        //endregion

        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);

        // Ignores a pull while a load is in progress; otherwise it restarts from page 1 and clears
        // theEnd.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (isLoading==false && ExamList != null) {
                    iPageIndex = 1;
                    GetDate();
                    theEnd = false;
                }
            }
        };

        swipeRefreshLayout.setOnRefreshListener(listener);

        recyclerview.setLayoutManager(mLayoutManager);
        // Item changes do not resize the RecyclerView itself, which lets notifications skip a full
        // relayout.
        recyclerview.setHasFixedSize(true);

        //region 添加滑动监听
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Estimates the scrolled distance as firstItem * itemHeight - top, which assumes
                // rows of equal height; for example, first visible position 10, height 120 and top
                // -40 give 1240, which is over 1000, so the back-to-top button is shown.
                super.onScrolled(recyclerView, dx, dy);
                super.onScrolled(recyclerView, dx, dy);
                // 第一个可见的item
                int firstItem = mLayoutManager.findFirstVisibleItemPosition();
                View topView = mLayoutManager.findViewByPosition(firstItem);
                int itemHeight = 0;
                int top = 0;
                // When the list is empty, findViewByPosition returns null and getHeight throws;
                // the exception is only logged and the button keeps its previous visibility.
                try {
                    itemHeight = topView.getHeight();
                    top = topView.getTop();
                    // 计算当前项的总高度
                    int items = firstItem * itemHeight - top;
                    if (items > 1000) {
                        toTopBtn.setVisibility(View.VISIBLE);
                    } else {
                        toTopBtn.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Logger.getInstance().e(e);
                }
            }
        });
        //endregion
        BinderListData();

        // Posted so it runs after layout; setRefreshing(true) only shows the spinner, so onRefresh
        // is called directly to start the first load, and BinderListData must already have set the
        // adapter that onPostExecute updates.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                listener.onRefresh();
            }
        });

        // Scrolls smoothly back to position 0; the toolbar double tap in twoclick does the same.
        toTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview.smoothScrollToPosition(0);
            }
        });

    }



    /**
     * isLoading is raised even when a previous task is still running, and that task's
     * onPostExecute then clears it; the four lists are emptied first because TaskGetExam only
     * appends to them.
     */
    private void GetDate(){
        isLoading=true;
        if (taskGetExam == null || taskGetExam.getStatus() == CustomAsyncTask.Status.FINISHED) {
            allCurNhpExam.clear();
            allBuNhpExam.clear();
            enrolledNhpExam.clear();
            enrolledHpExam.clear();
            taskGetExam = new TaskGetExam();
            AddTask(taskGetExam);
            ExecutePendingTask();
        }
    }

    private void BinderListData(){
        // The adapter shares ExamList, so later notify calls refresh it without rebinding.
        adapter=new Student_ApplyExamAdapter(ExamList,getBaseContext());
        recyclerview.setAdapter(adapter);
        adapter.setItemClickListener(new OnRecyclerItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // A row tap opens ExamInfoActivity for that exam and student and is not gated on
                // isHeadTeacher.
                EduStudentExamsVirtual info=ExamList.get(position).getExam();
                intent=new Intent(Teacher_StudentEnrollExamActivity.this, ExamInfoActivity.class);
                Bundle bundle= new Bundle();
                bundle.putInt("ExamID", info.getSysID());
                bundle.putInt("StudentID", StudentID);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void butClick(View view, int position) {
                // Decision order: a non-head teacher gets a toast; a pending request or refresh
                // blocks; an enrolled row becomes a remove; an unenrolled, unfinished exam is
                // refused once enrolledNhpExam holds MAXNUM; make-up rows then get extra checks;
                // every other case calls SetExam.
                if(isHeadTeacher){
                    if(isLoading_btn || isLoading){	//上一次报考/取消或刷新未完成，不改动其考试位置和按钮
                        Toast.makeText(Teacher_StudentEnrollExamActivity.this,getResources().getString(R.string.applyExam_loading),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Marks a possible change for the caller even if the request later fails.
                    setResult(RESULT_OF_CHANGE);
                    pos = position;
                    apply_btn = (TextView) view.findViewById(R.id.tvApply);
                    apply_layout = (RelativeLayout) view.findViewById(R.id.apply_layout);
                    EduStudentExamsVirtual info=ExamList.get(position).getExam();
                    // getExam is read from the pressed row, so header and separator rows, which
                    // have no exam set, are not expected to call butClick.
                    if(info.isApplyExam()){				//点击的是已报考
                        tag = tag_remove;
                    }else{								//点击的是未报考
                        tag = tag_setting;
                        if(info.getProcessExamPercent()==null || !info.getProcessExamPercent().equals(100)){	//未完成考试
                            if(enrolledNhpExam.size() >= MAXNUM){
                                Toast.makeText(Teacher_StudentEnrollExamActivity.this, getBaseContext().getString(R.string.applyat_toast1)+MAXNUM+getBaseContext().getString(R.string.applyat_toast2), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    //点击的是补报名考试
                    if(info.getPlayback() && !info.isApplyExam()){
                        //已完成考试，报名考试
                        if(info.getProcessExamPercent() != null && info.getProcessExamPercent().equals(100)){
                            // A finished make-up exam is enrolled without any count check.
                            SetExam();
                        }else{//未完成考试
                            // An unfinished make-up exam is refused while the current semester
                            // already has MAXNUM or more unfinished exams, whether enrolled or
                            // not.
                            if(allCurNhpExam.size() >= MAXNUM){
                                Toast.makeText(Teacher_StudentEnrollExamActivity.this, getBaseContext().getString(R.string.applyat_toast3), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // An unfinished make-up exam is allowed only when every
                            // current-semester unfinished exam is already enrolled and the count
                            // is still under MAXNUM; for example, 2 current exams both enrolled
                            // plus 2 earlier ones gives 4, so it proceeds, while an unenrolled
                            // current exam gives the applyat_toast4 message.
                            if(enrolledNhpExam.containsAll(allCurNhpExam) && enrolledNhpExam.size() < MAXNUM){
                                SetExam();
                            }else if(!enrolledNhpExam.containsAll(allCurNhpExam)){
                                Toast.makeText(Teacher_StudentEnrollExamActivity.this, getBaseContext().getString(R.string.applyat_toast4), Toast.LENGTH_SHORT).show();
                            }else if(enrolledNhpExam.size() >= MAXNUM){
                                Toast.makeText(Teacher_StudentEnrollExamActivity.this, getBaseContext().getString(R.string.applyat_toast1)+MAXNUM+getBaseContext().getString(R.string.applyat_toast2), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }else{//点击的是本学期考试
                        // Covers current-semester rows and make-up rows that are already enrolled,
                        // for which tag is tag_remove.
                        SetExam();//todo 判断点击的考试是否为一门非正学期考试
                    }
                }else{
                    // Shown to any teacher whose ID did not match the HeadTeacherID extra.
                    Toast.makeText(Teacher_StudentEnrollExamActivity.this,"只有该学生的班主任\n" +
                            "才可帮学生报考噢",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void butClick(HashMap<String, Object> maps, View view, int position) {
            }
        });
    }

    /**
     * Sends the request only when no button request is pending and the last task has finished;
     * otherwise it shows the loading toast.
     */
    private void SetExam(){
        if(isLoading_btn==false && (taskSetExam == null || taskSetExam.getStatus() == CustomAsyncTask.Status.FINISHED)){
            isLoading_btn=true;
            taskSetExam = new TaskSetExam();
            AddTask(taskSetExam);
            ExecutePendingTask();
        }else{
            Toast.makeText(this,getResources().getString(R.string.applyExam_loading),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one EduExamResults for the pressed exam with StudentID as both creator and student
     * and apply set to false, then calls remove or setting according to tag; with no network it
     * returns null.
     */
    private class TaskSetExam extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            Object object=null;
            if(IsNetWorkConnected()){

                EduStudentExamsVirtual info=ExamList.get(pos).getExam();

                EduExamResults eduExamResults=new EduExamResults();
                eduExamResults.setExamID(info.getSysID());
                eduExamResults.setCreatedBy(StudentID);
                eduExamResults.setStudentID(StudentID);
                eduExamResults.setApply(false);

                ArrayList<EduExamResults> list = new ArrayList<>();
                list.add(eduExamResults);

                if(tag == tag_remove){
                    object = bll_EduRegisterForExam.RemoveStudentExamResults(list);	//取消报考
                }else if(tag == tag_setting){
                    object = bll_EduRegisterForExam.SettingStudentExamResults(list);	//报考
                }
            }
            return object;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null result, from no network or an unknown tag, fails Boolean.TRUE.equals and so
            // shows the error toast for the chosen action.
            Boolean objectToBoolean = (Boolean)result;//接收返回信息
            EduStudentExamsVirtual info=ExamList.get(pos).getExam();

            if(tag == tag_remove){
                if(Boolean.TRUE.equals(objectToBoolean)){//取消报名成功
                    // On success the exam object shared with ExamList, the visible button and the
                    // enrolled lists are all updated, so later butClick limit checks see the
                    // change without a reload.
                    info.setApply(false);
                    if(info.getPlayback()){//补报名考试
                        // Make-up rows, marked by setPlayback in TaskGetExam, get the make-up
                        // label instead of the normal enroll label.
                        apply_btn.setText(getBaseContext().getString(R.string.applyExam_bubao));
                    }else{
                        apply_btn.setText(getBaseContext().getString(R.string.applyExam_baokao));//将"已报考"修改为"报考"
                    }
                    apply_layout.setBackgroundResource(R.drawable.btn_applycourse_blue);//将背景修改为蓝色
                    apply_layout.setPadding(2, 2, 2, 2);//设置偏移量为2
                    if(info.getProcessExamPercent() != null && info.getProcessExamPercent().equals(100)){
                        enrolledHpExam.remove(info);
                    }else{
                        enrolledNhpExam.remove(info);
                    }
                }else{
                    Toast.makeText(Teacher_StudentEnrollExamActivity.this,getResources().getString(R.string.applyExam_Toast_reomve_error),Toast.LENGTH_SHORT).show();//提示取消报名失败
                }
            }else if(tag == tag_setting){
                if(Boolean.TRUE.equals(objectToBoolean)){//报名成功
                    info.setApply(true);
                    apply_layout.setBackgroundResource(R.drawable.btn_applycourse_gray);//将背景修改为灰色
                    apply_btn.setText(getBaseContext().getString(R.string.applyExam_yibao));//将"报考"改为"已报考"
                    apply_layout.setPadding(2, 2, 2, 2);//设置偏移量为2
                    if(info.getProcessExamPercent() != null && info.getProcessExamPercent().equals(100)){
                        enrolledHpExam.add(info);
                    }else{
                        enrolledNhpExam.add(info);
                    }
                }else{
                    Toast.makeText(Teacher_StudentEnrollExamActivity.this,getResources().getString(R.string.applyExam_Toast_setting_error),Toast.LENGTH_SHORT).show();//提示报名失败
                }
            }
            // Cleared on every path, including failures, so the next button press is accepted.
            isLoading_btn=false;
        }
    }

    /**
     * Double-tapping the toolbar scrolls the list back to the top.
     */
    private void twoclick() {
        toolbar.setOnTwoTapListener(new SuperToolbar.OnTwoTapListener() {
            @Override
            public void onTwoTap() {
                recyclerview.smoothScrollToPosition(0);
            }
        });
    }
    //endregion

    //region Threads
    private class TaskGetExam extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Returns null when there is no network or no semester info, which sends onPostExecute
            // to its error branch; otherwise it returns the current-semester section followed by
            // the make-up section.
            Object object = null;
            if (IsNetWorkConnected()) {

                ArrayList<ApplyType> examlist = new ArrayList<>();

                SchoolYearMonthInfo Semester = Systembll.GetSchoolYearMonth();
                if(Semester!=null){
                    Lastsemester = Semester.getPrevious();//上学期
                    Currentsemester = Semester.getCurrent();//本学期

                    ArrayList<ApplyType> CurrentTypelist = new ArrayList<>();//本学期的考试列表
                    ArrayList<ApplyType> AllList = new ArrayList<>();//本学期的标题项

                    ApplyType applyType;

                    /** step 1 Get Current List **/
                    //步骤1 ： 获取1.当前学期的未考试的但是已报名考试的考试，2.当前学期的未考试的但是没报名考试的考试。

                    HashMap<String, Object> unAppliExam = new HashMap<String, Object>();
                    // Current-semester unenrolled query: the current semester's date is the
                    // kickoff and exam date bound, the previous semester's date excludes older
                    // expired data, and the current date excludes exams enrolled this semester.
                    unAppliExam.put("StudentID", StudentID);
                    unAppliExam.put("ActualKickoffDateTime", CommonConvertor.DateTimeToString(Currentsemester.getSchoolDateTime()));
                    unAppliExam.put("ExcludeActualKickoffDateTimeInFinishedEnd",CommonConvertor.DateTimeToString(Lastsemester.getSchoolDateTime()));       //排除以前学期过期数据
                    unAppliExam.put("ExcludeActualKickoffDateTimeInEnroll",CommonConvertor.DateTimeToString(Currentsemester.getSchoolDateTime()));      //排除本学期报名过数据
                    unAppliExam.put("ExamDateTime", CommonConvertor.DateTimeToString(Currentsemester.getSchoolDateTime()));
                    // A non-head teacher only sees exams where that teacher is the instruction
                    // teacher.
                    if(!isHeadTeacher){
                        unAppliExam.put("InstructionTeacherID", TeacherID);      //查询学生对应授课老师
                    }

                    ArrayList<EduStudentExamsVirtual>  unapplylist = bll_EduRegisterForExam.GetStudentUnEnrollExamAllListWhere(unAppliExam);

                    HashMap<String, Object> applyexam = new HashMap<String, Object>();
                    applyexam.put("StudentID", StudentID);
                    applyexam.put("ActualKickoffDateTime", CommonConvertor.DateTimeToString(Currentsemester.getSchoolDateTime()));
                    applyexam.put("ActualKickoffDateTimeInUnEnroll",CommonConvertor.DateTimeToString(Currentsemester.getSchoolDateTime()));
                    if(!isHeadTeacher){
                        applyexam.put("InstructionTeacherID", TeacherID);      //查询学生对应授课老师
                    }
                    // Current-semester enrolled query, bounded by the current semester's date for
                    // both kickoff and the unenrolled cut-off.
                    ArrayList<EduStudentExamsVirtual> applylist = bll_EduRegisterForExam.GetStudentEnrollExamAllListWhere(applyexam);

                    // If either query returns null, the whole current-semester section is skipped
                    // and allCurNhpExam stays empty, which relaxes the make-up checks in butClick.
                    if(applylist!=null && unapplylist!=null ) {
                        if(applylist.size()> 0 || unapplylist.size()>0 ) {
                            ArrayList<EduStudentExamsVirtual> uuplist = new ArrayList<>();
                            uuplist.addAll(applylist);
                            uuplist.addAll(unapplylist);
                            if(uuplist.size()>0){
                                // allCurNhpExam collects unfinished exams from both current lists,
                                // enrolled or not; butClick and the make-up header compare its
                                // size with MAXNUM.
                                for(EduStudentExamsVirtual ex:uuplist){
                                    if(ex.getProcessExamPercent() == null || !ex.getProcessExamPercent().equals(100)){//未完成考试
                                        allCurNhpExam.add(ex);//当前学期未完成考试
                                    }
                                }
                            }

                            // A type 3 row is a section header carrying only text and no exam.
                            applyType = new ApplyType();
                            applyType.setType(3);
                            applyType.setHead_tv(getBaseContext().getString(R.string.applyat_item_cur));
                            AllList.add(applyType);
                        }
                        if(applylist.size()> 0){//1.当前学期的未考试的但是已报名考试的考试

                            // Enrolled rows are flagged with setApply(true) so the adapter and
                            // butClick treat them as enrolled; unenrolled exams keep the flag they
                            // arrived with.
                            for (EduStudentExamsVirtual exam : applylist) {
                                exam.setApply(true);
                                applyType = new ApplyType();
                                applyType.setExam(exam);
                                applyType.setType(0);// 0 为正常考试
                                CurrentTypelist.add(applyType);
                            }
                        }
                        if (unapplylist.size() > 0) {//2.当前学期的未考试的但是没报名考试的考试。
                            for (EduStudentExamsVirtual exam2 : unapplylist) {
                                applyType = new ApplyType();
                                applyType.setExam(exam2);
                                applyType.setType(0);// 0 为正常考试
                                CurrentTypelist.add(applyType);
                            }
                        }
                    }

                    // Only exam rows are sorted; the header stays in AllList so it always comes
                    // first.
                    Collections.sort(CurrentTypelist, COMPARATOR);//对当前学期考试排序
                    examlist.addAll(AllList);
                    examlist.addAll(CurrentTypelist);

                    /** step 2 显示已报未考试 **/
                    //步骤2：显示已报名的考试列表,含当前学期和历史学期的补考

                    ArrayList<ApplyType> BuTypelist = new ArrayList<>();//补考的考试列表
                    ArrayList<ApplyType> AllBuList= new ArrayList<>();
                    // Step 2 asks for all of the student's enrolled exams up to the current
                    // semester, including earlier semesters, and splits them into the finished and
                    // unfinished enrolled lists.
                    HashMap<String, Object> Yibao = new HashMap<String, Object>();
                    Yibao.put("StudentID", StudentID);
                    Yibao.put("ActualKickoffDateTime", CommonConvertor.DateTimeToString(Currentsemester.getSchoolDateTime()));
                    if(!isHeadTeacher){
                        Yibao.put("InstructionTeacherID", TeacherID);     //查询学生对应授课老师
                    }
                    ArrayList<EduStudentExamsVirtual> yibao = bll_EduRegisterForExam.GetStudentEnrollExamAllListWhere(Yibao);
                    if(yibao != null && yibao.size()>0){
                        for(EduStudentExamsVirtual ex:yibao){
                            ex.setApply(true);
                            if(ex.getProcessExamPercent() != null && ex.getProcessExamPercent().equals(100)){//已经参加过考试
                                enrolledHpExam.add(ex);//已报考已完成考试
                            }else{
                                enrolledNhpExam.add(ex);//已报考未完成考试
                            }
                        }
                    }
                    // removeAll drops the exams that equal the current-semester enrolled ones, so
                    // only earlier-semester enrolled exams remain; for example, 5 enrolled with 3
                    // in this semester leaves 2 make-up rows.
                    if(yibao != null && yibao.size()>0 && applylist != null && applylist.size() > 0){
                        yibao.removeAll(applylist);								//移除本学期已报考考试，剩下以前学期已报考的补报名考试
                    }

                    /** step 3 显示补考**/
                    //步骤3：显示补考报名考试列表

                    HashMap<String, Object> unappliBuExam = new HashMap<String, Object>();          //本学期以前补报名考试未报名
                    // Step 3 asks for unenrolled exams whose kickoff falls up to the previous
                    // semester's date, with the same exclusions as the current-semester query.
                    unappliBuExam.put("StudentID", StudentID);
                    unappliBuExam.put("ActualKickoffDateTimeEnd",CommonConvertor.DateTimeToString(Lastsemester.getSchoolDateTime()));       //本学期以前历史补考
                    unappliBuExam.put("ActualKickoffDateTimeInUnEnroll",CommonConvertor.DateTimeToString(Currentsemester.getSchoolDateTime()));

                    unappliBuExam.put("ExcludeActualKickoffDateTimeInFinishedEnd",CommonConvertor.DateTimeToString(Lastsemester.getSchoolDateTime()));       //排除以前学期过期数据
                    unappliBuExam.put("ExcludeActualKickoffDateTimeInEnroll",CommonConvertor.DateTimeToString(Currentsemester.getSchoolDateTime())); //排除本学期报名过的数据

                    unappliBuExam.put("ExamDateTime", CommonConvertor.DateTimeToString(Currentsemester.getSchoolDateTime()));
                    if(!isHeadTeacher){
                        unappliBuExam.put("InstructionTeacherID", TeacherID);     //查询学生对应授课老师
                    }
                    ArrayList<EduStudentExamsVirtual> unappliBuExamlist = bll_EduRegisterForExam.GetStudentUnEnrollExamAllListWhere(unappliBuExam);

                    //补报名考试列表
                    if((yibao != null && yibao.size()>0) || (unappliBuExamlist != null && unappliBuExamlist.size()>0)){//补报名考试
                        // A type 2 separator row goes between the sections only when the current
                        // section has exams.
                        if((applylist != null && applylist.size() > 0) || (unapplylist != null && unapplylist.size() > 0)){//与本学期考试之间的分隔
                            applyType = new ApplyType();
                            applyType.setType(2);
                            AllBuList.add(applyType);
                        }

                        applyType = new ApplyType();
                        applyType.setType(3);
                        // The make-up header warns about the limit when the current semester
                        // already holds MAXNUM unfinished exams, the same condition that blocks
                        // unfinished make-up rows in butClick.
                        if(allCurNhpExam.size() >= MAXNUM){
                            applyType.setHead_tvleft(getBaseContext().getString(R.string.applyat_bu_head_right_tv1)+MAXNUM+getBaseContext().getString(R.string.applyat_bu_head_right_tv2));
                        }
                        applyType.setHead_tv(getBaseContext().getString(R.string.applyat_item_Supply));
                        AllBuList.add(applyType);
                    }
                    // setPlayback(true) marks make-up rows; butClick routes them through the extra
                    // checks, and TaskSetExam gives them the make-up label after a removal.
                    if(yibao != null && yibao.size()>0){
                        for (EduStudentExamsVirtual ax:yibao){
                            ax.setPlayback(true);
                            applyType = new ApplyType();
                            applyType.setExam(ax);
                            applyType.setType(0);

                            BuTypelist.add(applyType);
                        }
                    }
                    if(unappliBuExamlist != null && unappliBuExamlist.size()>0){
                        for (EduStudentExamsVirtual ax:unappliBuExamlist){
                            ax.setPlayback(true);
                            applyType = new ApplyType();
                            applyType.setExam(ax);
                            applyType.setType(0);

                            BuTypelist.add(applyType);
                        }
                    }
                    // Make-up rows are sorted on their own, below their header.
                    Collections.sort(BuTypelist, COMPARATOR);//对历史补考排序

                    // Final order: current header, current exams, optional separator, make-up
                    // header, make-up exams.
                    examlist.addAll(AllBuList);
                    examlist.addAll(BuTypelist);
                    object = examlist;
                }
            }
            return object;
        }


        @Override
        protected void onPostExecute(Object result) {
            // On null, the first page shows data_error and a new TaskGetExam is added with
            // AddTask; on every path the spinner stops and isLoading is cleared at the end.
            super.onPostExecute(result);
            ArrayList<ApplyType> AllList = (ArrayList<ApplyType>) result;
            // region 如果返回数据不为空,绑定数据
            if (AllList != null) {
                // The message view is hidden first and shown again only for an empty result.
                text.setVisibility(View.GONE);
                if (AllList.size() == 0 && iPageIndex == 1) {

                    ExamList.clear();
                    //通知adapter更新数据
                    adapter.notifyDataSetChanged();
                    // 首次请求返回空的页面
                    text.setVisibility(View.VISIBLE);
                    text.setText(getResources().getString(R.string.data_empty));
                } else {
                    //判断是否是第一页
                    if (iPageIndex == 1) {
                        // Each load replaces the list; removal is announced before the new rows
                        // are appended.
                        if (ExamList != null){ ExamList.clear();}
                        //判断是否刷新
                        if (adapter != null && adapter.getItemCount() != 0) {
                            //notifyItemRangeRemoved自身有优化机制,并不是每一条数据移除都会重绘具有移除动画
                            adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
                        }
                    }
                    //开始位置

                    positionStart = ExamList.size();

                    // positionStart is taken just before the append, so it is 0 after the clear.
                    ExamList.addAll(AllList);

                    //通知adapter更新数据
                    adapter.notifyItemRangeChanged(positionStart, iPageSize);

                    //没有下一页
                    theEnd = true;
                    // The full data-set notification redraws every row after the range
                    // notifications, and theEnd is set because all rows arrive in one load.
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (iPageIndex == 1) {
                    //第一页的时候请求错误
                    text.setVisibility(View.VISIBLE);
                    text.setText(getBaseContext().getString(R.string.data_error));
                }
                AddTask(new TaskGetExam());
            }
            // endregion
            //设置刷新状态为完成
            swipeRefreshLayout.setRefreshing(false);
            //设置加载状态为完成
            isLoading = false;
        }
    }

    /**
     * Delegates to ApplyType.compareTo, so the order of exam rows inside each section is defined
     * by ApplyType.
     */
    private final Comparator<ApplyType> COMPARATOR = new Comparator<ApplyType>() {
        @Override
        public int compare(ApplyType lhs, ApplyType rhs) {
            return lhs.compareTo(rhs);
        }
    };  //对显示的考试排序



    //endregion
}
