/*
 * Lets the user pick email recipients from a list fetched from the server and hands the checked
 * ones back to the activity that started it. onCreate sets up the toolbar and refresh layout, then
 * queues TaskGetTeachermateAlumni and starts it through the BaseActivity task calls. The task
 * loads one page of StdUsersVirtual records in the background and, in onPostExecute, binds them to
 * a Teacher_MateAlumniAdapter that holds each row's check flag. Tapping the condition text reads
 * those flags back from the adapter, sets RESULT_OK with the checked users or RESULT_CANCELED, and
 * finishes.
 */
package fenlatro.oep.module.oa.oaEmail;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.Teacher_MateAlumniAdapter;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.view.SideBar;

/**
 * 说明：教师、同门、校友调用类
 */

public class SendEmailObjectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_title)
    TextView mTvTitle;
    @ViewInject(R.id.toolbar)
    Toolbar mToolbar;
    @ViewInject(R.id.img_condition)
    ImageView mFitTeacher;
    @ViewInject(R.id.tv_condition)
    TextView mTvCondition;
    @ViewInject(R.id.et_search)
    EditText mEtSearch;
    @ViewInject(R.id.recycler)
    RecyclerView mRecycler;
    @ViewInject(R.id.tv_character)
    TextView mTvCharacter;
    @ViewInject(R.id.side_bar)
    SideBar mSideBar;

    /**
     * Replaced by onPostExecute with the server page content, or with null when the task returns
     * no PagingInfo.
     */
    private ArrayList<StdUsersVirtual> lsUsers = new ArrayList<StdUsersVirtual>();
    /**
     * Created only once a non-empty list arrives and stays null otherwise, which is why the
     * condition click handler checks it before reading data.
     */
    private Teacher_MateAlumniAdapter mTeacherAdapter;
    private TaskGetTeachermateAlumni taskGetTeachermateAlumni;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mate_alumni);
        // Fills every @ViewInject field above, so it must run after setContentView and before any
        // of those views is touched.
        x.view().inject(this);

        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Tints the support library back arrow black with SRC_ATOP, which keeps the arrow's shape
        // and replaces its colour, then installs it as the up indicator.
        Drawable upArrow = ContextCompat
                .getDrawable(this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(this.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        ab.setHomeAsUpIndicator(upArrow);

        mFitTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mTvCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects only the rows whose check flag is set, in adapter order. Before the list
                // loads, or when it came back empty, there is no adapter and nothing is checked.
                List<StdUsersVirtual> datas = mTeacherAdapter != null ? mTeacherAdapter.getData() : new ArrayList<StdUsersVirtual>();
                List<StdUsersVirtual> emailObject = new ArrayList<>();
                for(StdUsersVirtual user:datas){
                    if(user.isCheck()){
                        emailObject.add(user);
                    }
                }
                Intent intent = new Intent();
                // The caller gets the list under the key "StdUsersVirtual" only when at least one
                // row is checked.
                if(emailObject.size() > 0){
                    Bundle mBundle = new Bundle();
                    // The cast is needed because putSerializable takes a Serializable, and
                    // emailObject is an ArrayList, which implements it.
                    mBundle.putSerializable("StdUsersVirtual", (Serializable) emailObject);
                    intent.putExtras(mBundle);
                    setResult(RESULT_OK,intent);
                }else{
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });

        // Makes visible the condition text whose click returns the chosen users.
        mTvCondition.setVisibility(View.VISIBLE);

        //请求教师、同门、校友列表
        taskGetTeachermateAlumni = new TaskGetTeachermateAlumni();
        // The task is queued first and then started, so the list request begins as the screen
        // opens.
        AddTask(taskGetTeachermateAlumni);
        ExecutePendingTask();

    }

    @Override
    public void onRefresh() {


    }

    private class TaskGetTeachermateAlumni extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Sends an empty filter map with page 1 and size 1000, so all recipients come in one
            // page, as in BaseSendActivity.
            return new StdUserBLL().GetTeacherManageEmailUserPageListWhere(new HashMap<String, String>(), 1, 1000);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null result leaves TeacherList null, and the line below then sets lsUsers to null,
            // which is handled by the else branch.
            PagingInfo TeacherList = (PagingInfo) o;
            lsUsers = TeacherList != null ? (ArrayList<StdUsersVirtual>) TeacherList.getContent() : null;
            if (lsUsers != null) {
                // An empty list binds no adapter, so the recycler stays blank and mTeacherAdapter
                // stays null.
                if (lsUsers.size() != 0) {
                    // Shows the number of rows received as a short toast.
                    Toast.makeText(SendEmailObjectActivity.this,""+lsUsers.size(),Toast.LENGTH_SHORT).show();
                    // The adapter gets the same list object as lsUsers, so check flags set in the
                    // list are what the condition click reads back.
                    mTeacherAdapter = new Teacher_MateAlumniAdapter(SendEmailObjectActivity.this, lsUsers);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(SendEmailObjectActivity.this);
                    mRecycler.setLayoutManager(layoutManager);
                    mRecycler.setAdapter(mTeacherAdapter);
                }
            } else {
                Toast.makeText(SendEmailObjectActivity.this, "is null", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
