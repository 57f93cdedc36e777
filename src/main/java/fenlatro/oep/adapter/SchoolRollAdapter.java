/*
 * RecyclerView adapter over one student's class list that binds class and head teacher names per
 * row and reports row clicks through OnRecyclerItemClickListener.onItemClick; this adapter never
 * calls the interface's button callbacks.
 */
package fenlatro.oep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fenlatro.oep.Interface.OnRecyclerItemClickListener;
import fenlatro.oep.R;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.entity.StudentDetailsVirtual;

/**
 * 学籍信息：学生所在的班级，一个班级一行（行号即 getEduClasses() 的下标），点击一行查看班主任
 */
public class SchoolRollAdapter extends RecyclerView.Adapter<SchoolRollAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Binding and counting both read mStudent.getEduClasses() each time, so changes to that list
     * show after a notify call.
     */
    private StudentDetailsVirtual mStudent;
    private OnRecyclerItemClickListener mItemClickListener;

    public SchoolRollAdapter(Context context, StudentDetailsVirtual studentDetails) {
        this.mContext = context;
        this.mStudent = studentDetails;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_school_roll, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Null names show the nothing string resource; other names are trimmed, so a name made
        // only of spaces shows empty.
        EduClassesVirtual eduClass = mStudent.getEduClasses().get(position);
        // 班级名称
        if (eduClass.getClassName() != null)
            holder.tvClassName.setText(eduClass.getClassName().trim());
        else
            holder.tvClassName.setText(R.string.nothing);
        // 班主任
        if (eduClass.getHeadteacherName() != null)
            holder.tvHeadteacherName.setText(eduClass.getHeadteacherName().trim());
        else
            holder.tvHeadteacherName.setText(R.string.nothing);

        // A new listener per bind reads getAdapterPosition at click time, so the callback gets the
        // current index even after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read on each click, so a listener set after binding still
                // gets clicks.
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A missing student or class list gives zero rows, so binding never reaches a null list.
        if (mStudent == null || mStudent.getEduClasses() == null)
            return 0;
        return mStudent.getEduClasses().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvClassName;
        TextView tvHeadteacherName;

        ViewHolder(View itemView) {
            super(itemView);
            tvClassName = (TextView) itemView.findViewById(R.id.tvClassName);
            tvHeadteacherName = (TextView) itemView.findViewById(R.id.tvHeadteacherName);
        }
    }
}
