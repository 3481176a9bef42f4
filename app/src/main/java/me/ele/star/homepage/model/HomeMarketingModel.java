/*
 * Wraps a marketing entry with a link, two titles, an image and a show time. Each getter returns
 * null, or 0 for the time, when result is absent.
 */
package me.ele.star.homepage.model;

import me.ele.star.common.waimaihostutils.model.JSONModel;

/**
 * 营销
 */
public class HomeMarketingModel extends JSONModel {

    public Result result;

    public static class Result {
        private String url;
        private String main_title;
        private String sub_title;
        private String img_url;
        private long show_time;
    }

    public String getUrl() {
        return result != null ? result.url : null;
    }

    public String getMain_title() {
        return result != null ? result.main_title : null;
    }

    public String getSub_title() {
        return result != null ? result.sub_title : null;
    }

    public String getImg_url() {
        return result != null ? result.img_url : null;
    }

    public void setShowTime(long showTime) {
        // Does nothing when there is no result, so getShowTime then still returns 0.
        if (result != null) {
            result.show_time = showTime;
        }
    }

    public long getShowTime() {
        return result != null ? result.show_time : 0L;
    }

}
