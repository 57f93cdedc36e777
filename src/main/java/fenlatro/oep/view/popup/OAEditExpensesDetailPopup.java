/*
 * Bottom popup that edits one travel-expense detail row held by a TravelExpensesDetailsAdapter.
 * The call order is setContext, apply, then show. apply inflates the form, fills it from the
 * adapter row when editing, and wires both buttons. On confirm the amount must parse as a number.
 * An edited row object is then changed in place and the adapter redrawn; for an add, a new row is
 * built with the case and user ids and appended through addData.
 */
package fenlatro.oep.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import fenlatro.oep.R;
import fenlatro.oep.adapter.TravelExpensesDetailsAdapter;
import fenlatro.oep.entity.OACase_MM_TravelExpenses_DetailsVirtual;

/**
 * 编辑差旅费用明细的底部弹窗：position 为 -1 时新增一条，否则修改该行
 */
public class OAEditExpensesDetailPopup {
    /**
     * -1 means add; any other value is an index into the adapter, read in apply.
     */
    private final int mPosition;
    private final TravelExpensesDetailsAdapter mAdapter;
    private final int mOACaseID;
    private final int mUserID;
    private Context mContext;
    private PopupWindow mPopupWindow;

    public OAEditExpensesDetailPopup(int position, TravelExpensesDetailsAdapter adapter, int OACaseID, int userID) {
        mPosition = position;
        mAdapter = adapter;
        mOACaseID = OACaseID;
        mUserID = userID;
    }

    public OAEditExpensesDetailPopup setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * 按已设置的 Context 生成弹窗，修改时填入该行的内容
     */
    public OAEditExpensesDetailPopup apply() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_oa_edit_expenses_detail, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        final EditText etBegin = view.findViewById(R.id.etBeginAddress);
        final EditText etEnd = view.findViewById(R.id.etEndAddress);
        final EditText etAmount = view.findViewById(R.id.etExpenseAmount);
        final OACase_MM_TravelExpenses_DetailsVirtual item = mPosition == -1 ? null : mAdapter.getItem(mPosition);
        if (item != null) {
            etBegin.setText(item.getBeginAddress());
            etEnd.setText(item.getEndAddress());
            // A null amount shows an empty field instead of the text "null".
            etAmount.setText(item.getExpenseAmount() == null ? "" : String.valueOf(item.getExpenseAmount()));
        }
        view.findViewById(R.id.positive).setOnClickListener(v -> {
            Double amount;
            try {
                // Text that is not a number, such as "12a", throws here; the popup then stays open
                // with a prompt, while "12.5" gives 12.5.
                amount = Double.valueOf(etAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // When editing, this is the adapter's own object, and nothing is written to it before
            // the amount has parsed.
            OACase_MM_TravelExpenses_DetailsVirtual detail = item != null ? item : new OACase_MM_TravelExpenses_DetailsVirtual();
            detail.setBeginAddress(etBegin.getText().toString().trim());
            detail.setEndAddress(etEnd.getText().toString().trim());
            detail.setExpenseAmount(amount);
            // Case and creator ids are set only on new rows; existing rows keep theirs.
            if (item == null) {
                detail.setCaseID(mOACaseID);
                detail.setCreatedBy(mUserID);
                mAdapter.addData(detail);
            } else {
                // The row object was already changed in place, so only a redraw is needed.
                mAdapter.notifyDataSetChanged();
            }
            mPopupWindow.dismiss();
        });
        view.findViewById(R.id.negative).setOnClickListener(v -> mPopupWindow.dismiss());
        return this;
    }

    public void show() {
        // apply must have run, and the Context must be an Activity.
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
