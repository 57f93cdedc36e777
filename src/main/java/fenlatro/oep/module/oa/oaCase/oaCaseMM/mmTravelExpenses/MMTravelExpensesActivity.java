package fenlatro.oep.module.oa.oaCase.oaCaseMM.mmTravelExpenses;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 差旅费事务（Bundle：OACaseID 0 为新建、OAWorkflowID、StartNodeID）（待实现）
 */
public class MMTravelExpensesActivity extends BaseActivity {
}
