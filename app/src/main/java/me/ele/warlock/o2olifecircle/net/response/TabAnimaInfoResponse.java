/*
 * Response wrapper whose Bean carries a result with animation URLs and a badge; the badge is a
 * JSON string, and getTip extracts its text entry.
 */
package me.ele.warlock.o2olifecircle.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class TabAnimaInfoResponse extends BaseResponse<TabAnimaInfoResponse.Bean> {
    public static class AnimaInfoBean {
        public String type;

        public String labelUrl;

        @Deprecated
        public String videoId;

        public String animatedHrefUrl;

        public String hrefUrl;

        public String badge;

        public String contentId;

        public String configId;

        public String extInfo;

        /**
         * True only when both URLs are empty and the badge yields no text, so a badge of "{}" or
         * malformed JSON still counts as empty.
         */
        public boolean isEmptyBean(){
            return TextUtils.isEmpty(animatedHrefUrl) && TextUtils.isEmpty(hrefUrl) && TextUtils.isEmpty(getTip(badge));
        }
    }
    public static class Bean {
        public boolean businessSuccess;

        public String traceId;

        public String resultCode;

        public AnimaInfoBean result;
    }

    /**
     * For {"text":"New"} this returns "New"; empty input, bad JSON, a missing key or a non-string
     * value give null, the cast failure being caught as well.
     */
    public static String getTip(String tip){
        if(TextUtils.isEmpty(tip)) return null;
        try {
            HashMap map = JSON.parseObject(tip, HashMap.class);
            if(map != null && map.containsKey("text")){
                return (String) map.get("text");
            }
        }catch (Exception ignore){}
        return null;
    }
}
