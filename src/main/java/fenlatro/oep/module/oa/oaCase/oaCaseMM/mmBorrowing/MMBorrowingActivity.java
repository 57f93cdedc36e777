/*
 * Borrowing form: it reuses the amount and content inputs and hides the spinner and row. check
 * validates the inputs into mEntity, and save then sends mEntity as a one-element list.
 */
package fenlatro.oep.module.oa.oaCase.oaCaseMM.mmBorrowing;

import android.os.Bundle;

import java.util.ArrayList;

import fenlatro.oep.bll.OACase_MM_BorrowingBLL;
import fenlatro.oep.entity.OACase_MM_Borrowing;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.MMCaseFormActivity;

/**
 * 借款事务（Bundle：OACaseID 0 为新建、OAWorkflowID、StartNodeID）：借款金额和事由
 */
public class MMBorrowingActivity extends MMCaseFormActivity {

    private final OACase_MM_Borrowing mEntity = new OACase_MM_Borrowing();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("借款");
        etAmount.setHint("借款金额");
        etContent.setHint("借款事由");
        hide(mSpinner, llRow);
    }

    @Override
    protected String check() {
        String content = etContent.getText().toString().trim();
        if (content.isEmpty()) return "请输入借款事由";
        // Runs only after the reason check passes; an empty or non-numeric amount such as "" or
        // "12a" throws NumberFormatException and returns the prompt, while "12.5" stores 12.5.
        try {
            mEntity.setAmount(Double.parseDouble(etAmount.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return "请输入正确的借款金额";
        }
        mEntity.setContent(content);
        mEntity.setWorkflowID(mWorkflowID);
        mEntity.setNodeID(mStartNodeID);
        mEntity.setCreatedBy(mUserID);
        mEntity.setFollowupUser(mUserID);
        return null;
    }

    @Override
    protected Boolean save() {
        ArrayList<OACase_MM_Borrowing> lsEntity = new ArrayList<>();
        lsEntity.add(mEntity);
        return new OACase_MM_BorrowingBLL().SettingOACase_MM_Borrowing(lsEntity);
    }
}
