package me.ele.warlock.o2ohome.invoke;

import java.util.Map;

/**
 * 与口碑主tab的交互接口
 */
public interface ILorrezoCallback {
    /**
     * 首页需要触发刷新
     */
    public void needRefreshPage();

    /**
     * 营销位是否可见
     */
    public boolean isMarketingVisible();

    /**
     * 口碑tab是否可见（底部不遮挡）
     *
     * @return true可见
     */
    public boolean isLorrezoTabVisible();

    /**
     * 口碑tab是否可见（顶部不遮挡）
     */
    public boolean isLorrezoTabTop();

    /**
     * 口碑tab是否有文案
     *
     * @return true有文案
     */
    public boolean isTabHasContent();

    /**
     * 口碑tab的蓝点控制
     */
    public Map<String, String> getTabBadgeSpm();
}
