/*
 * Shows a course Q&A thread in which type 0 rows are questions and type 1 rows are answers, both
 * backed by EduQAVirtual. Content and time are filled in for every row before the switch adds the
 * parts that belong to each type. Question rows carry like and reply buttons whose clicks go to
 * the adapter's child-click listener, and mCanReplay decides whether reply is offered.
 */
package fenlatro.oep.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import fenlatro.android.commonutilities.utilities.CommonConvertor;
import fenlatro.oep.R;
import fenlatro.oep.entity.EduQAVirtual;
import fenlatro.oep.utils.CommonHelper;

/**
 * 课程问答
 */

public class CourseQAAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "Te_EnrollExamAdapter";

    private Boolean mCanReplay = false;
    private Context Context;

    public CourseQAAdapter(List<MultiItemEntity> data, Boolean canReplay, Context context) {
        super(data);
        mCanReplay = canReplay;
        Context = context;
        addItemType(0, R.layout.item_discuss_parent);
        addItemType(1, R.layout.item_discuss_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multiItem) {
        // The view type is stored as the row's tag, so code that holds only the view can tell
        // questions from answers.
        helper.itemView.setTag(helper.getItemViewType());
        EduQAVirtual item = (EduQAVirtual) multiItem;
        String contentText = item.getContentText();
        String createTime = CommonConvertor.DateTimeToString(item.getCreatedTime());
        helper.setText(R.id.tvContent, contentText)
                .setText(R.id.tvTime, createTime);

        switch (helper.getItemViewType()) {
            case 0:
                String questionerName = item.getCreatedByName();
                Integer likesCount = item.getLikedCount();
                // The divider is hidden on the first row. The target-teacher line is visible only
                // for a non-null, non-empty name, though its text is set either way.
                helper.setVisible(R.id.view_line, helper.getAdapterPosition() != 0)
                        .setText(R.id.tvQuestioner, questionerName)
                        .setText(R.id.tvLikedCount, likesCount.toString())
                        .setVisible(R.id.tvCondition, item.getTargetTeacherName() == null || item.getTargetTeacherName().toString().isEmpty() ? false : true)
                        .setText(R.id.tvCondition, "向" + item.getTargetTeacherName() + "老师提问")
                        .setImageResource(R.id.imgLikes, item.getLikedOfSpecialUser() ? R.drawable.likes : R.drawable.unlikes)
                        .addOnClickListener(R.id.imgLikes)
                        .addOnClickListener(R.id.imgReply);
                // When replies are not allowed, the reply button is set to GONE rather than merely
                // hidden, so it takes up no space.
                helper.getView(R.id.imgReply).setVisibility(mCanReplay ? View.VISIBLE : View.GONE);
                CommonHelper.loadUserCircleImage(Context, item.getCreatedByImageFile(), R.drawable.ic_default_user_logo, (ImageView) helper.getView(R.id.img_user));

                break;

            case 1:
                String answerName = item.getCreatedByName();
                helper.setText(R.id.tvAnswerer, answerName);
                break;
            default:
                break;
        }
    }
}
