package me.ele.warlock.o2okb.invoke;

import java.util.Map;

/**
 * Callbacks for the Lorrezo tab host. needRefreshPage is the only one that asks the host to act;
 * the others are queries.
 */
public interface ILorrezoCallback {

    /**
     * 是否正在展示口碑Tab
     */
    public boolean isLorrezoTabVisible();

    /**
     * 原生Tab是否有远程请求回来的内容
     */
    public boolean isTabHasContent();

    /**
     * 需要刷新页面
     */
    public void needRefreshPage();

    /**
     * 是否要多行展示原生Tab控件
     */
    public boolean isLorrezoTabTop();

    /**
     * 获取原生Tab控件的spm
     */
    public Map<String, String> getTabBadgeSpm();

    /**
     * 是否展示营销弹窗
     */
    public boolean isMarketingVisible();
}
