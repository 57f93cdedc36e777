/*
 * Shows the list of travel expense detail rows and, when the caller sets "editable", lets the user
 * add, edit and delete rows. getIntentData reads the rows and the mode, and initView binds them to
 * TravelExpensesDetailsAdapter and sets up the click handlers. Edits go through
 * OAEditExpensesDetailPopup, which is handed the adapter itself. finish returns the adapter's
 * current data to the caller.
 */
package fenlatro.oep.module.oa.oaCase.oaCaseMM.mmTravelExpenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.adapter.TravelExpensesDetailsAdapter;
import fenlatro.oep.entity.OACase_MM_TravelExpenses_DetailsVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.view.popup.OAEditExpensesDetailPopup;

/**
 * <pre>
 *     desc  : 出差明细列表 增删改查
 * </pre>
 */

public class MMTravelExpensesDetailsActivity extends BaseActivity {

    /**
     * Extra key under which finish returns the edited rows.
     */
    public static final String KEY_RESULT_TRAVEL_EXPENSES_DETAIL = "key_result_travel_expenses_details";

    @ViewInject(R.id.toolbar)
    public Toolbar toolbar;

    @ViewInject(R.id.tvCommit)
    public TextView tvCondition;

    @ViewInject(R.id.tv_title)
    public TextView tvTitle;

    @ViewInject(R.id.recycler)
    private RecyclerView recycler;

    private ArrayList<OACase_MM_TravelExpenses_DetailsVirtual> mAmountBillDetails;
    private View mEmptyView;

    //判断此处 是 编辑还是查看模式
    private boolean mEditable;

    private TravelExpensesDetailsAdapter mAdapter;
    private int mOACaseID;
    private int mUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_travel_expenses_details);
        getIntentData();
        initView();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // May be null when the extra is absent; initView only adds the rows when the list is
            // non-null and non-empty.
            mAmountBillDetails = (ArrayList<OACase_MM_TravelExpenses_DetailsVirtual>) intent.getSerializableExtra("TravelExpensesDetailsList");
            //编辑模式
            mEditable = intent.getBooleanExtra("editable", false);
            if (mEditable) {
                // The case and user IDs are read only in edit mode because only the add popup uses
                // them; otherwise they stay 0.
                mOACaseID = intent.getIntExtra("OACaseID", 0);
                mUserID = intent.getIntExtra("UserID", 0);
            }
        }
    }

    private void initView() {
        x.view().inject(this);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(null);
            tvTitle.setText("费用明细列表");
        }

        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recycler.getParent(), false);

        // The edit flag goes to the adapter so it can render rows as editable or read-only.
        mAdapter = new TravelExpensesDetailsAdapter(mEditable);

        recycler.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        // Turning off motion event splitting stops one multi-finger gesture from reaching two rows
        // at once, so two popups or deletes cannot start together.
        recycler.setMotionEventSplittingEnabled(false);

        // Set before any data is added, so the empty view appears when no rows were passed in.
        mAdapter.setEmptyView(mEmptyView);


        if (mAmountBillDetails != null && mAmountBillDetails.size() > 0) {
            mAdapter.addData(mAmountBillDetails);
        }

        if (mEditable) {
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.ivDelete:
                        // Removes the row straight from the adapter, whose data is what finish
                        // returns.
                        mAdapter.remove(position);
                        break;
                    case R.id.etExpenseAmount:
                    case R.id.etBeginAddress:
                    case R.id.etEndAddress:
                    case R.id.contentView:
                        showEditDialog(position);
                        break;
                }
            });

            tvCondition.setVisibility(View.VISIBLE);
            tvCondition.setText("添加");
            tvCondition.setOnClickListener(view -> showAddDialog());

        }
    }

    @Override
    public void finish() {
        // The result is set only in edit mode and only with at least one row. If every row is
        // deleted, no RESULT_OK is set, so the caller never receives an empty list.
        if (mEditable) {
            if (mAdapter.getItemCount() > 0) {
                Intent intent = new Intent();
                // The cast requires the adapter's data list to be Serializable for it to go into
                // the intent.
                intent.putExtra(KEY_RESULT_TRAVEL_EXPENSES_DETAIL, (Serializable) mAdapter.getData());
                setResult(Activity.RESULT_OK, intent);
            }
        }

        super.finish();
    }

    /**
     * 编辑明细
     *
     * @param position position
     */
    private void showEditDialog(int position) {
        // Passes the row's index for editing, with 0 for the case and user IDs.
        new OAEditExpensesDetailPopup(
                position,
                mAdapter,
                0,
                0).setContext(this).apply().show();
    }

    /**
     * 新增明细
     */
    private void showAddDialog() {
        // Passes -1 instead of a row index, together with the case and user IDs read in
        // getIntentData.
        new OAEditExpensesDetailPopup(
                -1,
                mAdapter,
                mOACaseID,
                mUserID).setContext(this).apply().show();
    }
}
