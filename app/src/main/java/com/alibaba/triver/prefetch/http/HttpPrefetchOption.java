/*
 * Describes one HTTP request to prefetch as a mutable holder of url, headers, method, body,
 * timeout and dataType, and wraps it in an option whose prefetch key is that holder itself.
 * Because the key is the data object, any lookup that compares keys relies on its equals and
 * hashCode, which treat byte[] values by content rather than by identity. A Page can be attached
 * through the second factory or the setter.
 */
package com.alibaba.triver.prefetch.http;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.prefetch.core.IPrefetchOption;

import java.util.Arrays;

public class HttpPrefetchOption implements IPrefetchOption<HttpPrefetchOption.HttpPrefetchOptionData> {

    /**
     * Plain holder filled through setters; no field is required, and each may stay null or zero.
     */
    public static class HttpPrefetchOptionData {

        private String url;

        private Object headers;

        private String method;

        private Object data;

        /**
         * Kept exactly as given; no unit or range is checked here.
         */
        private int timeout;

        private String dataType;

        public String getUrl(){
            return url;
        }

        public void setUrl(String url){
            this.url = url;
        }

        public Object getHeaders(){
            return headers;
        }

        public void setHeaders(Object headers){
            this.headers = headers;
        }

        public String getMethod(){
            return method;
        }

        public void setMethod(String method){
            this.method = method;
        }

        public Object getData(){
            return data;
        }

        public void setData(Object data){
            this.data = data;
        }

        public int getTimeout(){
            return timeout;
        }

        public void setTimeout(int timeout){
            this.timeout = timeout;
        }

        public String getDataType(){
            return dataType;
        }

        public void setDataType(String dataType){
            this.dataType = dataType;
        }

        @Override
        public boolean equals(Object o){
            if(this == o){
                return true;
            }
            if(o == null || getClass() != o.getClass()){
                return false;
            }
            HttpPrefetchOptionData that = (HttpPrefetchOptionData) o;
            // Each reference field goes through isSame so that a byte[] body is compared by
            // content; timeout is a primitive and is compared directly.
            return timeout == that.timeout && isSame(headers, that.headers) && isSame(url, that.url)
                && isSame(dataType, that.dataType) && isSame(data, that.data);
        }

        @Override
        public int hashCode(){
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + (headers != null ? headers.hashCode() : 0);
            result = 31 * result + (method != null ? method.hashCode() : 0);
            // A byte[] body is hashed by content, so two separate arrays holding {1, 2} give the
            // same hash, matching how isSame compares them.
            result = 31 * result + (data instanceof byte[] ? Arrays.hashCode((byte[]) data) : data != null ? data
                .hashCode() : 0);
            result = 31 * result + timeout;
            result = 31 * result + (dataType != null ? dataType.hashCode() : 0);
            return result;
        }

        /**
         * Null-tolerant comparison: the same reference or two nulls match, and a null first
         * argument fails against a non-null second. A byte[] first argument matches only another
         * byte[] with equal contents; anything else falls back to the first argument's equals.
         */
        private static boolean isSame(Object aObj1, Object aObj2) {
            if (aObj1 == aObj2) {
                return true;
            } else if (aObj1 == null) {
                return false;
            } else if (aObj1 instanceof byte[]) {
                if (aObj2 instanceof byte[]) {
                    return Arrays.equals((byte[]) aObj1, (byte[]) aObj2);
                } else {
                    return false;
                }
            } else {
                return aObj1.equals(aObj2);
            }
        }

        @Override
        public String toString(){
            return "HttpPrefetchOptionData{" + "url='" + url + '\'' + ", headers=" + headers + ", method='" + method
                + '\'' + ", data=" + data + ", timeout=" + timeout + ", dataType='" + dataType + '\'' + '}';
        }
    }

    private HttpPrefetchOptionData mOptionData;

    /**
     * Private, so options are built only through make. The data reference is stored, not copied,
     * so later setter calls on that object change this option's key.
     */
    private HttpPrefetchOption(@NonNull HttpPrefetchOptionData optionData) {
        mOptionData = optionData;
    }

    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Builds an option with no page attached; getPage returns null until setPage is called.
     */
    public static HttpPrefetchOption make(HttpPrefetchOptionData optionData) {
        return new HttpPrefetchOption(optionData);
    }
    public static HttpPrefetchOption make(HttpPrefetchOptionData optionData, Page page) {
        HttpPrefetchOption option = new HttpPrefetchOption(optionData);
        option.setPage(page);
        return option;
    }

    @Override
    public HttpPrefetchOptionData getPrefetchKey() {
        return mOptionData;
    }

}
