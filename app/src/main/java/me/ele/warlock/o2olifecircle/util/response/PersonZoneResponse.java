/*
 * Models a personal page response: Bean, the BaseResponse type argument, keeps its payload as an
 * untyped string-to-object map, while Header lays out profile fields and counts as typed members.
 */
package me.ele.warlock.o2olifecircle.util.response;

import java.util.Map;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

/**
 * description：个人主页返回
 */
public class PersonZoneResponse extends BaseResponse<PersonZoneResponse.Bean> {

    public static class Bean {
        public  boolean success;
        public  String errorCode;
        /**
         * Values come out as Object and need a cast before use, and no field in Bean is typed as
         * Header.
         */
        public  Map<String,Object> data;
        public  String scene;
        public  String errorMsg;
    }

    public static class Header {
        public long id;
        public String type;
        public String name;
        public String icon;
        public String authInfo;
        public int fansCount;
        public int followCount;
        public int followState;
        public String havanaIdString;
        public String introduce;
        public boolean isMainState;
        public int praisedCount;
        public boolean showStarFlag;
        public String starGuideUrl;
        public int targetElemeUid;
        public int targetHavanaId;
        public String vLogo;
        public int videoCount;
    }
}
