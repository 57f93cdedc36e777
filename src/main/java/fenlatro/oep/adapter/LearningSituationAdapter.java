/*
 * Plain RecyclerView adapter that lists courses with name and credit and passes row clicks and
 * long clicks to an optional listener set after construction. The data list is held by reference,
 * so callers change it and then notify the adapter.
 */
package fenlatro.oep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduCoursePropertyVirtual;
import fenlatro.oep.utils.CommonHelper;

/**
 * 学习情况：课程列表（课程名称、学分）
 */
public class LearningSituationAdapter extends RecyclerView.Adapter<LearningSituationAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<EduCoursePropertyVirtual> mData;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public LearningSituationAdapter(Context context, ArrayList<EduCoursePropertyVirtual> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_learning_situation, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        EduCoursePropertyVirtual item = mData.get(position);
        holder.tvCourseName.setText(CommonHelper.getVal(item.getCourseName(), ""));
        holder.tvCredit.setText(String.format("学分：%s", CommonHelper.getVal(item.getCredit(), 0.0)));
        // Listeners are reattached on every bind and read getAdapterPosition at click time, not
        // the bound position, so rows that moved after binding still report their current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // gets clicks.
                if (mListener != null) mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) mListener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so the same touch does not also fire the
                // click listener.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Finds the two text views once per inflated row, so each bind only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCourseName;
        final TextView tvCredit;

        ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvCredit = itemView.findViewById(R.id.tvCredit);
        }
    }
}
