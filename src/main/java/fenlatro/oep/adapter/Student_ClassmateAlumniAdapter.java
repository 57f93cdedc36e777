/*
 * Lists classmates with avatar, name and mobile number, and shows a letter header above the first
 * row of each initial. The section of a row is the char code of its initial, taken from the
 * upper-cased first letter of the name spelling, or '#' for anything else. getPositionForSection
 * scans the list for the first row with that initial. Only that first row shows a header, so every
 * group gets one only when rows are grouped by initial.
 */
package fenlatro.oep.adapter;

import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.StdStudentsVirtual;
import fenlatro.oep.utils.CommonHelper;

public class Student_ClassmateAlumniAdapter extends BaseQuickAdapter<StdStudentsVirtual, BaseViewHolder> implements SectionIndexer {

    public Student_ClassmateAlumniAdapter(ArrayList<StdStudentsVirtual> mList){
        super(R.layout.item_classmatealumni,mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, StdStudentsVirtual item) {
        // E.g. with spellings "an", "bo", "bi", position 2 is in section 'B', whose first row is
        // 1, so its header is hidden.
        int i = helper.getLayoutPosition();
        int sectionForPosition = this.getSectionForPosition(i);
        int index = getPositionForSection(sectionForPosition);
        // show the letter header only on the first item of each section
        if(i == index){
           // Shown or hidden on every bind because recycled holders keep their previous
           // visibility.
           helper.setGone(R.id.Rl_Subject,true);
        }else{
            helper.setGone(R.id.Rl_Subject,false);
        }
        helper.setText(R.id.catalog,String.valueOf(getStandingInitialChar(item.getStudentNameSpell())));
        helper.setText(R.id.title,CommonHelper.getVal(item.getStudentName(), ""));
        helper.setText(R.id.tvMobilePhone,CommonHelper.getVal(item.getMobile(),""));
        CommonHelper.loadUserCircleImage(mContext,item.getImageFile(),R.drawable.ic_default_user_logo,
                (ImageView) helper.getView(R.id.avatar));

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top, run once per bound row. Returns -1 when no row has that
        // initial.
        for (int i = 0; i < getItemCount(); i++) {
            StdStudentsVirtual item = getItem(i);
            if(item!=null && getStandingInitialChar(item.getStudentNameSpell()) == sectionIndex){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A missing item gives -1, which matches no real initial.
        StdStudentsVirtual item = getItem(position);
        if(item!=null)
            return getStandingInitialChar(item.getStudentNameSpell());
        return -1;
    }

    /**
     * "zhang" gives 'Z'. A null, empty or blank spelling, or one starting with a digit or other
     * non-letter, gives '#'.
     */
    public char getStandingInitialChar(String text){
        String stand;
        if(text==null || text.trim().isEmpty()) {
            stand="";
        }
        else {
            stand=text.trim().substring(0,1).toUpperCase();
        }
        // Only ASCII A–Z count as letters; digits, symbols and other scripts fall into '#'.
        if(stand.matches("[A-Z]"))
            return stand.charAt(0);
        else
            return '#';
    }
}
