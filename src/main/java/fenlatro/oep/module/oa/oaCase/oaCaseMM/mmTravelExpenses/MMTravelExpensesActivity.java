/*
 * Travel-expense form: every input except the row is hidden, and the row summarises the detail
 * list and opens MMTravelExpensesDetailsActivity, whose result replaces mlsDetail. check only
 * requires at least one detail. save creates the case, then writes the returned case ID into each
 * detail and saves the details through the same BLL instance.
 */
package fenlatro.oep.module.oa.oaCase.oaCaseMM.mmTravelExpenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.text.DecimalFormat;
import java.util.ArrayList;

import fenlatro.oep.bll.OACase_MM_TravelExpensesBLL;
import fenlatro.oep.entity.OACase_MM_TravelExpenses;
import fenlatro.oep.entity.OACase_MM_TravelExpenses_DetailsVirtual;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.MMCaseFormActivity;

/**
 * 差旅费事务（Bundle：OACaseID 0 为新建、OAWorkflowID、StartNodeID）：费用明细
 */
public class MMTravelExpensesActivity extends MMCaseFormActivity {

    private static final int REQUEST_CODE_DETAILS = 102;
    /**
     * Never null; a returned list is copied in rather than kept.
     */
    private ArrayList<OACase_MM_TravelExpenses_DetailsVirtual> mlsDetail = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("差旅费");
        hide(etAmount, etContent, mSpinner);
        showDetails();
        // Passes the current details with editable true, plus the case ID and user ID; the answer
        // comes back under the details activity's KEY_RESULT_TRAVEL_EXPENSES_DETAIL.
        llRow.setOnClickListener(v -> {
            Intent intent = new Intent(this, MMTravelExpensesDetailsActivity.class);
            intent.putExtra("TravelExpensesDetailsList", mlsDetail);
            intent.putExtra("editable", true);
            intent.putExtra("OACaseID", mOACaseID);
            intent.putExtra("UserID", mUserID);
            startActivityForResult(intent, REQUEST_CODE_DETAILS);
        });
    }

    private void showDetails() {
        double total = 0;
        for (OACase_MM_TravelExpenses_DetailsVirtual detail : mlsDetail) {
            // Null amounts are skipped; for example, 120.5, 30 and null give "费用明细：3条，合计150.5元".
            // The pattern "0.##" prints 100.0 as "100" and rounds to two decimals.
            if (detail.getExpenseAmount() != null) total += detail.getExpenseAmount();
        }
        tvRow.setText("费用明细：" + mlsDetail.size() + "条，合计" + new DecimalFormat("0.##").format(total) + "元");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAILS && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra(MMTravelExpensesDetailsActivity.KEY_RESULT_TRAVEL_EXPENSES_DETAIL) != null) {
            mlsDetail = new ArrayList<>((ArrayList<OACase_MM_TravelExpenses_DetailsVirtual>)
                    data.getSerializableExtra(MMTravelExpensesDetailsActivity.KEY_RESULT_TRAVEL_EXPENSES_DETAIL));
            showDetails();
        }
    }

    @Override
    protected String check() {
        return mlsDetail.isEmpty() ? "请添加费用明细" : null;
    }

    @Override
    protected Boolean save() {
        OACase_MM_TravelExpenses entity = new OACase_MM_TravelExpenses();
        entity.setWorkflowID(mWorkflowID);
        entity.setNodeID(mStartNodeID);
        entity.setCreatedBy(mUserID);
        entity.setFollowupUser(mUserID);
        ArrayList<OACase_MM_TravelExpenses> lsEntity = new ArrayList<>();
        lsEntity.add(entity);
        OACase_MM_TravelExpensesBLL bll = new OACase_MM_TravelExpensesBLL();
        HttpResponseMessage<Boolean, Integer> result = bll.SettingOACase_MM_TravelExpenses(lsEntity);
        // A null response returns null and an unsuccessful one returns false, before any detail is
        // written; details are saved only once ExtraContent supplies the case ID.
        if (result == null || !Boolean.TRUE.equals(result.getSuccess())) return result == null ? null : false;
        for (OACase_MM_TravelExpenses_DetailsVirtual detail : mlsDetail) detail.setCaseID(result.getExtraContent());
        return bll.SettingOACase_MM_TravelExpenses_Details(mlsDetail);
    }
}
