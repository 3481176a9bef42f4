package me.ele.warlock.o2olifecircle.inters;

/**
 * 页面加载完成通知接口
 */
public interface IPageLoadListener {
    /**
     * 页面开始显示
     */
    void onCommitLog();
}
