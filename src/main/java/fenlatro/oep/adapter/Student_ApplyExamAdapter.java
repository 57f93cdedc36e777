/*
 * Binds a list of ApplyType rows to a RecyclerView and picks a layout from each row's getType(): 3
 * is a header with two texts, 2 is a separator with nothing bound, and any other value gets the
 * exam layout. Only type 0 rows are filled in. They show the exam name and an apply button whose
 * text and background come from the exam's isApplyExam and getPlayback flags. Row clicks and
 * button clicks both go to the one listener set by setItemClickListener.
 */
package fenlatro.oep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import fenlatro.oep.Interface.OnRecyclerItemClickListener;
import fenlatro.oep.R;
import fenlatro.oep.entity.ApplyType;
import fenlatro.oep.entity.EduStudentExamsVirtual;

/**
 * 报考列表：类型 0 为考试（右边为报考按钮），2 为分隔，3 为标题。
 * 点一行调用 onItemClick；点报考按钮调用 butClick，传入整行的 View（含 tvApply、apply_layout）
 */
public class Student_ApplyExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, so the adapter sees later changes to the caller's list.
     */
    private final ArrayList<ApplyType> mList;
    private final Context mContext;
    /**
     * Optional. Each click handler reads this field when the click happens, so a listener set
     * after binding still receives clicks, and a null listener makes clicks do nothing.
     */
    private OnRecyclerItemClickListener mItemClickListener;

    public Student_ApplyExamAdapter(ArrayList<ApplyType> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is used directly as the RecyclerView view type, so onCreateViewHolder
        // receives the same value.
        return mList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: viewType 3 inflates the head layout and 2 the separator; 0, or any other value,
        // inflates the exam item layout.
        int layout = viewType == 3 ? R.layout.item_apply_exam_head : viewType == 2 ? R.layout.item_apply_exam_separator : R.layout.item_apply_exam;
        // An anonymous ViewHolder is enough here because views are looked up by id on each bind
        // rather than stored in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApplyType item = mList.get(position);
        View view = holder.itemView;
        if (item.getType() == 3) {
            ((TextView) view.findViewById(R.id.head_tv)).setText(item.getHead_tv());
            ((TextView) view.findViewById(R.id.head_tvleft)).setText(item.getHead_tvleft());
        } else if (item.getType() == 0) {
            EduStudentExamsVirtual exam = item.getExam();
            ((TextView) view.findViewById(R.id.tv_exam_name)).setText(exam.getExamName());
            TextView tvApply = (TextView) view.findViewById(R.id.tvApply);
            View applyLayout = view.findViewById(R.id.apply_layout);
            // An exam already applied for gets the gray background and the applied text. Otherwise
            // getPlayback picks between the two other texts, and the button is blue.
            if (exam.isApplyExam()) {
                tvApply.setText(R.string.applyExam_yibao);
                applyLayout.setBackgroundResource(R.drawable.btn_applycourse_gray);
            } else {
                tvApply.setText(exam.getPlayback() ? R.string.applyExam_bubao : R.string.applyExam_baokao);
                applyLayout.setBackgroundResource(R.drawable.btn_applycourse_blue);
            }
            // The position is read with getAdapterPosition at click time, so it stays correct
            // after rows move. Setting the listeners again on each bind replaces those left on a
            // recycled view by an earlier row.
            view.setOnClickListener(v -> {
                if (mItemClickListener != null) mItemClickListener.onItemClick(view, holder.getAdapterPosition());
            });
            // butClick receives the whole row view, not applyLayout, so the receiver can find both
            // tvApply and apply_layout inside it.
            applyLayout.setOnClickListener(v -> {
                if (mItemClickListener != null) mItemClickListener.butClick(view, holder.getAdapterPosition());
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
