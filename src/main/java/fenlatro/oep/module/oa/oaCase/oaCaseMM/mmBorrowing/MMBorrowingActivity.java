package fenlatro.oep.module.oa.oaCase.oaCaseMM.mmBorrowing;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 借款事务（Bundle：OACaseID 0 为新建、OAWorkflowID、StartNodeID）（待实现）
 */
public class MMBorrowingActivity extends BaseActivity {
}
