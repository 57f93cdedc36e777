/*
 * Lists travel expense detail rows showing start address, end address and amount. When built
 * editable, it shows a delete icon and registers the row's child views for child clicks, so the
 * host handles editing and deleting through the quick adapter's child click callback.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenlatro.oep.R;
import fenlatro.oep.entity.OACase_MM_TravelExpenses_DetailsVirtual;

/**
 * 差旅费用明细；可编辑时各项可点（编辑）并显示删除
 */
public class TravelExpensesDetailsAdapter extends BaseQuickAdapter<OACase_MM_TravelExpenses_DetailsVirtual, BaseViewHolder> {
    /**
     * Fixed at construction. It decides both whether the delete icon is visible and whether any
     * child click listeners are registered.
     */
    private final boolean editable;

    public TravelExpensesDetailsAdapter(boolean editable) {
        super(R.layout.item_travel_expenses_details);
        this.editable = editable;
    }

    @Override
    protected void convert(BaseViewHolder helper, OACase_MM_TravelExpenses_DetailsVirtual item) {
        // A null amount shows as empty text instead of the word null. Example: setGone with
        // editable true leaves ivDelete visible; with false it is gone.
        helper.setText(R.id.etBeginAddress, item.getBeginAddress())
                .setText(R.id.etEndAddress, item.getEndAddress())
                .setText(R.id.etExpenseAmount, item.getExpenseAmount() == null ? "" : String.valueOf(item.getExpenseAmount()))
                .setGone(R.id.ivDelete, editable);
        // Non-editable rows register no child clicks, so taps on their fields reach no child click
        // handler.
        if (editable) {
            helper.addOnClickListener(R.id.ivDelete)
                    .addOnClickListener(R.id.etExpenseAmount)
                    .addOnClickListener(R.id.etBeginAddress)
                    .addOnClickListener(R.id.etEndAddress)
                    .addOnClickListener(R.id.contentView);
        }
    }
}
