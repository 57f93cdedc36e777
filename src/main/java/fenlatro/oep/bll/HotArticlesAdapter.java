package fenlatro.oep.bll;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduArticlesCounterVirtual;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.DateUtils;

/**
 * Binds EduArticlesCounterVirtual rows into item_hot_articles, with the description reduced to
 * plain text.
 */
public class HotArticlesAdapter extends BaseQuickAdapter<EduArticlesCounterVirtual, BaseViewHolder> {
    public HotArticlesAdapter(ArrayList<EduArticlesCounterVirtual> data) {
        super(R.layout.item_hot_articles, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EduArticlesCounterVirtual item) {
        // A null name or creation time blanks that view, so a recycled row keeps no earlier text.
        if (item.getArticleName() != null)
            helper.setText(R.id.tv_articleName, item.getArticleName());
        else
            helper.setText(R.id.tv_articleName, "");


        if (item.getCreatedTime() != null) {
            // The date is shown as a four-digit year, then month and day, joined by hyphens.
            helper.setText(R.id.tv_createdTime, DateUtils.dateToString(item.getCreatedTime(), "yyyy-MM-dd"));
        } else {
            helper.setText(R.id.tv_createdTime, "");
        }
        CommonHelper.loadUserImage(mContext, item.getArticleImageFile(), R.drawable.course, (ImageView) helper.getView(R.id.iv_imageFile));

        String strHtml = CommonHelper.getVal(item.getArticleDescription(), "");
        // Script and style blocks are removed before the generic tag pass, which strips only the
        // tags and would leave their inner code as visible text. A null description is taken as
        // empty, so tv_description is cleared.
        try{
            // 定义script的正则表达式
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>";
            // 定义style的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>";
            Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            Matcher m_script = p_script.matcher(strHtml);
            strHtml = m_script.replaceAll("");//过滤script标签

            Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            Matcher m_style = p_style.matcher(strHtml);
            strHtml = m_style.replaceAll("");//过滤style标签

            String regEx_html = "<[^>]+>";
            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(strHtml); //过滤html标签

            helper.setText(R.id.tv_description, m_html.replaceAll(""));
        }catch (Exception e){
        }
    }
}
