/*
 * A serializable record of one resource load made by a page: the URLs, method, size, status,
 * headers, timestamp, local flag, lifecycle state and page type. Instances come only from Builder,
 * which works out the page type from the page URL. After building, only size and isLocal can
 * change, through their setters. @Keep stops code shrinking from removing or renaming the class.
 */
package com.alibaba.ariver.tools.message;

import androidx.annotation.Keep;

import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;

import java.io.Serializable;
import java.util.Map;

@Keep
public class RVResourceModel implements Serializable {

    /**
     * Values meant for the state field; neither the class nor Builder checks that state is one of
     * them.
     */
    public static final String STATE_START = "start";
    public static final String STATE_FINISH = "finish";
    public static final String STATE_RESPONSE = "response";


    /**
     * Page types are never set directly; Builder.pageUrl picks one of these two.
     */
    public static final String PAGE_TYPE_H5 = "h5";
    public static final String PAGE_TYPE_TINY = "tiny";

    private String pageUrl;
    private String url;
    private String method;
    private long size;
    private int statusCode;
    private Map<String, String> headers;
    private long timeStamp;
    private boolean isLocal;
    private String state;
    private String pageType;


    /**
     * Prints every field, including the full headers map.
     */
    @Override
    public String toString() {
        return "RVResourceModel{" +
                "pageUrl='" + pageUrl + '\'' +
                ", url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", size=" + size +
                ", statusCode=" + statusCode +
                ", headers=" + headers +
                ", timeStamp=" + timeStamp +
                ", isLocal=" + isLocal +
                ", state='" + state + '\'' +
                ", pageType='" + pageType + '\'' +
                '}';
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public long getSize() {
        return size;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getState() {
        return state;
    }

    public String getPageType(){
        return pageType;
    }

    /**
     * Size and the local flag can still change after building, so the same model can be updated
     * once its load finishes.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Copies each builder field. The headers map is stored by reference, so changes made to the
     * caller's map later show up in the model.
     */
    private RVResourceModel(Builder build) {
        pageUrl = build.pageUrl;
        url = build.url;
        method = build.method;
        size = build.size;
        statusCode = build.statusCode;
        headers = build.headers;
        timeStamp = build.timeStamp;
        state = build.state;
        pageType = build.pageType;
        isLocal = build.isLocal;
    }

    public static final class Builder {
        private String pageUrl;
        private String url;
        private String method;
        private long size;
        private int statusCode;
        private Map<String, String> headers;
        private long timeStamp;
        private String state;
        private String pageType;
        /**
         * Builder has no method that sets this flag, so every built model starts with isLocal
         * false until setLocal is called.
         */
        private boolean isLocal;

        public Builder() {
        }

        /**
         * Sets the page type as a side effect: a URL that RVToolsUrlHelper sees as a vhost URL
         * gives "tiny", and any other gives "h5". If this method is never called, pageType stays
         * null.
         */
        public Builder pageUrl(String val) {
            pageUrl = val;
            if (RVToolsUrlHelper.isVhostUrl(val)) {
                pageType = PAGE_TYPE_TINY;
            } else {
                pageType = PAGE_TYPE_H5;
            }
            return this;
        }

        public Builder url(String val) {
            url = val;
            return this;
        }

        public Builder method(String val) {
            method = val;
            return this;
        }

        public Builder size(long val) {
            size = val;
            return this;
        }

        public Builder statusCode(int val) {
            statusCode = val;
            return this;
        }

        public Builder headers(Map<String, String> val) {
            headers = val;
            return this;
        }

        public Builder timeStamp(long val) {
            timeStamp = val;
            return this;
        }

        public Builder state(String val) {
            state = val;
            return this;
        }


        /**
         * Can be called more than once; each call returns a new model, and all of them share the
         * same headers map.
         */
        public RVResourceModel build() {
            return new RVResourceModel(this);
        }
    }
}
