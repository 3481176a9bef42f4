package me.ele.warlock.o2olifecircle.inters;

/**
 * 美味频道直播卡片可见性回调接口
 */
public interface ITabLiveCallback {
    /**
     * 正在开播卡片是否完全展示了
     */
    boolean isLiveItemVisible();
}
