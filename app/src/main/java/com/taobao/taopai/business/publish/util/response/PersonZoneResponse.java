/*
 * Response type for a personal-zone request. Bean keeps data as an untyped map, so callers read
 * fields by key. Header describes a profile with follow, fan, praise and video counts, but Bean
 * does not reference it.
 */
package com.taobao.taopai.business.publish.util.response;

import com.taobao.taopai.business.publish.util.BaseResponse;

import java.util.Map;

public class PersonZoneResponse extends BaseResponse<PersonZoneResponse.Bean> {
    public static class Header {
        public String icon;
        public String name;
        public String type;
        public String authInfo;
        public boolean isMainState;
        public String starGuideUrl;
        public int followState;
        public long id;
        /**
         * Both target IDs are int, while id and havanaId are long.
         */
        public int targetHavanaId;
        public int targetElemeUid;
        public long havanaId;
        public int followCount;
        public boolean showStarFlag;
        public int fansCount;
        public int praisedCount;
        public int videoCount;
    }

    public static class Bean {
        public String errorCode;
        public String errorMsg;
        public String scene;
        public boolean success;
        public Map<String, Object> data;
    }
}
