package fenlatro.oep.module.other.mainHint;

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
}
