/*
 * Base for main-screen hint steps that ShowHintUtil runs in sequence. Each subclass's show must
 * end by calling util.runNext, and runNextIfEmpty does that for lists with nothing to show.
 */
package fenlatro.oep.module.other.mainHint;

import android.widget.Toast;

import java.util.List;

/**
 * 主界面提示请求的基类，由ShowHintUtil按加入顺序逐个执行
 */
public abstract class BaseHint {
    /**
     * 手动请求且无可提示内容时的提示文字，为空则不提示
     */
    protected String noDataText;

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    /**
     * 执行提示。结束时（提示框关闭或无内容可提示）须调用 util.runNext()，下一个请求才会执行
     */
    public abstract void show(ShowHintUtil util);

    /**
     * 无可提示内容（list为null表示获取失败）时：只在手动点击时提示，然后执行下一个请求
     *
     * @return 是否无内容
     */
    protected boolean runNextIfEmpty(ShowHintUtil util, List<?> list) {
        if (list != null && list.size() > 0) return false;
        if (util.isManual()) {
            // A null list means failure and always gets the fixed failure message; an empty list
            // gets noDataText, and a null noDataText shows nothing.
            String message = list == null ? "获取数据失败，请重试" : noDataText;
            if (message != null) Toast.makeText(util.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        util.runNext();
        return true;
    }
}
