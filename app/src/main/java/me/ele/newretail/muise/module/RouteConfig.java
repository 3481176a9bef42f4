/*
 * Serializable bean holding four route settings as strings, with plain getters and setters.
 */
package me.ele.newretail.muise.module;

import java.io.Serializable;

public class RouteConfig implements Serializable {

    private String elderRouteUrl;
    /**
     * Kept as a String, not a boolean, so any value that is set is returned as it was given.
     */
    private String isShowH5;
    private String routeUrl;
    private String h5Url;

    public String getElderRouteUrl() {
        return elderRouteUrl;
    }

    public void setElderRouteUrl(String elderRouteUrl) {
        this.elderRouteUrl = elderRouteUrl;
    }

    public String getIsShowH5() {
        return isShowH5;
    }

    public void setIsShowH5(String isShowH5) {
        this.isShowH5 = isShowH5;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
