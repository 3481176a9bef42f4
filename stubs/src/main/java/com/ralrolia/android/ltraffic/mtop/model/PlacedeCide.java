/* Stand-in for the traffic SDK's mtop response of the landing decision: data.data.fieldUrl is the page to open. */
package com.ralrolia.android.ltraffic.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class PlacedeCide extends BaseOutDo {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Result data;

        public Result getData() {
            return data;
        }

        public void setData(Result data) {
            this.data = data;
        }
    }

    public static class Result {
        private String fieldUrl;

        public String getFieldUrl() {
            return fieldUrl;
        }

        public void setFieldUrl(String fieldUrl) {
            this.fieldUrl = fieldUrl;
        }
    }
}
