package fenlatro.oep.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.StdTeachersVirtual;
import fenlatro.oep.utils.CommonHelper;

/**
 * 教师团队适配器
 */

public class DocTeacherTeamAdapter extends BaseQuickAdapter<StdTeachersVirtual, BaseViewHolder> {

    private Context Context;

    public DocTeacherTeamAdapter(List<StdTeachersVirtual> data, Context context) {
        super(R.layout.item_teacherteam, data);
        Context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StdTeachersVirtual item) {
        helper.setText(R.id.tvTeacherName, item.getTeacherName());
        // The image is loaded only when a file is set, and the default user logo is passed along
        // with it. Without a file the default logo replaces what a reused row showed.
        if (item.getImageFile() != null) {
            CommonHelper.loadUserCircleImage(Context, item.getImageFile(), R.drawable.ic_default_user_logo, (ImageView) helper.getView(R.id.ivImage));
        } else {
            helper.setImageResource(R.id.ivImage, R.drawable.ic_default_user_logo);
        }
    }
}
