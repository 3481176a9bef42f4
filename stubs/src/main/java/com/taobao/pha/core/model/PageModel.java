// Stand-in for the PHA container's page description (com.taobao.pha.core.model.PageModel).
package com.taobao.pha.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of a PHA app's manifest: its URL, look, pull-to-refresh switches and the frames it holds. */
public class PageModel implements Serializable {
    public String _type;
    public String url;
    public String backgroundColor;
    public int pageIndex;
    public List<PageModel> frames = new ArrayList<>();
    private boolean enableSoftPullRefresh;
    private boolean enableHardPullRefresh;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnableSoftPullRefresh() {
        return enableSoftPullRefresh;
    }

    public void setEnableSoftPullRefresh(boolean enable) {
        this.enableSoftPullRefresh = enable;
    }

    public boolean isEnableHardPullRefresh() {
        return enableHardPullRefresh;
    }

    public void setEnableHardPullRefresh(boolean enable) {
        this.enableHardPullRefresh = enable;
    }
}
