/*
 * Supermarket container built on the base fragment rather than the single-page base, so its
 * tracking params are set only on selection. Of the tab callbacks, only a single click does
 * anything: it posts a scroll event on the event bus.
 */
package me.ele.newretail.emagex.fragment;

import me.ele.base.EventBusWrapper;
import me.ele.newretail.emagex.ScrollToTopEvent;
import me.ele.newretail.pack.model.TabInfo;
import me.ele.newretail.pack.ui.tab.PackTab;

/**
 * 超市容器
 */
public class EMagexMarketFragment extends EMagexBaseFragment implements PackTab.TabClickListener {
    @Override
    public String getPageName() {
        return "Page_Emart";
    }

    @Override
    public String getPageSpmName() {
        return "emart";
    }

    @Override
    protected String getSceneName() {
        return "ELEME_RETAIL_SUPERMARKET_WHOLE";
    }

    @Override
    public String getSpmb() {
        return "13764488";
    }

    @Override
    public void onChangeTab(int position, TabInfo newTabInfo) {

    }

    @Override
    public void onDoubleClick(int position, TabInfo tabInfo) {

    }

    @Override
    public void onLongClick(int position, TabInfo info) {

    }

    @Override
    public void onSingleClick(int position, TabInfo tabInfo) {
        // A null tab posts nothing; the back-to-top lottie posts a TOP scroll event, and any other
        // lottie, null included, posts EXPAND.
        if (tabInfo != null) {
            if ("pack_back_to_top.json".equals(tabInfo.getCurrentLottieJson())) {
                EventBusWrapper.getDefault().post(new ScrollToTopEvent(ScrollToTopEvent.TYPE.TOP));
            } else {
                EventBusWrapper.getDefault().post(new ScrollToTopEvent(ScrollToTopEvent.TYPE.EXPAND));
            }
        }
    }
}
