package com.alibaba.triver.appinfo.channel;

import java.util.List;

/** The apps that one app-info request brought back, with the channel that served them. */
public class AppInfoResult {

    public String channel;

    public List<? extends TriverAppModel> data;

    public AppInfoResult() {
    }

    public AppInfoResult(String channel, List<? extends TriverAppModel> data) {
        this.channel = channel;
        this.data = data;
    }
}
