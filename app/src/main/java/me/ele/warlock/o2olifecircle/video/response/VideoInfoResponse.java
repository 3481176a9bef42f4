/*
 * Holds a video detail response as nested classes with public fields, plus small helpers that turn
 * raw values into display text. Bean wraps status fields around one VideoInfoBean, which groups
 * the shop, author, dish, topic and tag data for a video. Dish and shop helpers format counts,
 * prices, names and delivery text. VideoInfo prefixes its url with https when needed and computes
 * the height-to-width ratio. The two static initVideoData methods build a VideoInfo from an
 * encoded string or from a JSON object, and return null when the input is empty or a required
 * number is missing.
 */
package me.ele.warlock.o2olifecircle.video.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.warlock.o2olifecircle.o2ocommon.UrlCoderHelper;
import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class VideoInfoResponse extends BaseResponse<VideoInfoResponse.Bean>{

    public static class DishInfoExt{
        public String CALCULATE_DISCOUNT;
        public String CARD_ALL_AMOUNT;
    }

    public static class Ext{
        public String SUPPORT_COLLECT_SHOP_ACTIVITY;
        public String SHOP_COLLECT_ACTIVITY_ID;
    }

    public static class DishInfo {
        public long id;
        public String scheme;
        public String imagePath;
        public String name;
        public double price;
        public double originalPrice;
        public DishInfoExt ext;
        public String cartScheme;

        public int soldNum;
        public int soldAmount;
        public int couponNum;

        public String type;
        public String subType;

        public String getSoldNumStr(){
            return getStrFromInt(soldNum);
        }

        public String getSoldAmountStr(){
            return getStrFromInt(soldAmount);
        }

        public String getCouponNumStr(){
            return getStrFromInt(couponNum);
        }

        // values of 10000 and above are shown in units of 10000 with one decimal
        private String getStrFromInt(int value){
            // Counts below 10000 print as plain digits, and larger ones print in tens of thousands
            // with one decimal in the default locale. For example, 9999 gives "9999", 12345 gives
            // 1.2345 and so "1.2", and 15500 gives "1.6" after rounding; negative counts take the
            // first branch.
            if (value < 10000){
                return "" + value;
            }else{
                return String.format("%.1f",value * 1.0f / 10000);
            }
        }

        public boolean isShouldShowPrice(){

            // Compares the IEEE bit patterns as longs, and for non-negative doubles that order
            // matches numeric order. So originalPrice 20.0 with price 15.0 gives true, while equal
            // prices give false.
            return Double.doubleToLongBits(originalPrice) > Double.doubleToLongBits(price);
        }

        public String getShowDishName(){
            String ret = name;
            // Names longer than 12 UTF-16 characters keep their first 12 and get "..." appended,
            // so a 15-character name becomes 15 characters in total; a null or short name comes
            // back unchanged.
            if (!TextUtils.isEmpty(name) && name.length() > 12){
                ret = name.substring(0,12) + "...";
            }
            return ret;
        }
    }

    public static class ShopCoupon {

        public String desc;
        public String type;
        public int typeCode;
        public String text;
        public Map<String,Object> ext;
    }

    public static class ShopRankInfo {

        public String rank;
        public String recommendReason;
    }

    public static class ShopInfo {
        public String id;
        public String name;
        public String imagePath;
        public double rating;
        public String distance;
        public int orderLeadTime;
        public int recentOrderNum;
        public List<String> recommendReason;
        public List<ShopCoupon> shopActivityLabel;
        public List<ShopRankInfo> shopRankInfo;

        public String scheme;
        public String shopPriceAverage;
        public String kbCategoryName;//分类名称
        public String shopType;
        public int floatMinimumOrderAmount;
        public double floatDeliveryFee;
        public int status;
        public Boolean isYellowStore;
        public Ext ext;

        /**
         * 记录关注气泡是否已经显示
         */
        public boolean hasShowedFollowTips;

        public String getSendInfo(){
            StringBuffer sb = new StringBuffer();
            sb.append("" + orderLeadTime).append("分钟送达");
            return sb.toString();
        }

        public String getSendInfoEx(){
            StringBuffer sb = new StringBuffer();
            // The rating part appears only for a positive rating. Rating 4.5, minimum 20 and lead
            // time 25 give "评分4.5  起送¥20  25分钟送达", and rating 0 drops the leading part.
            if (rating > 0){
                sb.append("评分");
                sb.append("" + rating);
                sb.append("  ");
            }
            //起送￥20   25分钟送达
            sb.append("起送¥").append("" + floatMinimumOrderAmount).append("  ");
            sb.append("" + orderLeadTime).append("分钟送达");
            return sb.toString();
        }
    }

    public static class AuthorInfo {
        public String type;
        public String authorInfo;
        public String avatar;
        public String vLogo;
        public long eleId;
        public String nick;
        /**
         * default 0
         */
        public int isYouku;
        public String havanaIdString;

        public String scheme;

        public String shopId;
    }

    public static class AuditInfo {
        public String auditStatus;
    }

    public static class VideoTopic {
        public String topicId;
        public String title;
        public String subTitle;
        public String scheme;
    }

    public static class VideoInfo {

        public String videoUrl;
        public String jumpUrl;
        public String cover16x9;
        public String cover1x1;
        public String videoTitle;
        public long width;
        public long height;
        public long videoId;

        public String getUrl(){
            if (TextUtils.isEmpty(videoUrl)){
                return null;
            }
            // protocol-relative urls get an https scheme
            if (!videoUrl.startsWith("http")){
                // Any value not starting with "http" gets the prefix, so a value beginning with
                // "//" gains "https:" in front, and http or https urls pass through unchanged.
                return "https:" + videoUrl;
            }
            return videoUrl;
        }

        public double getRatioHw(){
            // A zero width returns 0 instead of dividing; a video 1920 wide and 1080 high gives
            // 0.5625.
            if (width == 0){
                return 0;
            }

            return (double)height / width;
        }
    }

    public static class VideoInfoBean {

        public ShopInfo shopInfo;
        public long contentId = 0;
        public String rankId;
        public VideoInfo videoInfo;
        public String followStatus;
        public List<VideoTopic> topicList;
        public VideoTopic topic;
        public boolean praiseStatus;
        public long praiseCount = 0;
        public long commentCount;
        public List<DishInfo> dishInfoList;
        public List<String> tags;
        public boolean haveCartFlag;
        public AuthorInfo authorInfo;

        public Boolean isOwner;
        public AuditInfo auditInfo;

        public Object utLogMap;

        public boolean isEmptyDish(){
            // Null and empty lists both count as empty, and isEmptyTag below follows the same
            // rule.
            return !(dishInfoList != null && dishInfoList.size() > 0);
        }

        public boolean isEmptyTag(){
            return !(tags != null && tags.size() > 0);
        }

        public String getTags(){
            if (isEmptyTag()){
                return "";
            }
            // Each tag is followed by a comma and the last character is then cut, so ["a","b"]
            // gives "a,b". The isEmptyTag check above guarantees at least one comma, so the
            // substring end is never negative; a null element appears as "null".
            StringBuffer sb = new StringBuffer();
            for (String tag : tags){
                sb.append(tag);
                sb.append(',');
            }
            String tag = sb.toString();
            return tag.substring(0,tag.length() - 1);
        }
    }

    public static class Bean {
        public boolean businessSuccess;
        public String errorCode;
        public String errorMsg;
        public VideoInfoBean result;
        public String resultCode;
        public String resultDesc;
        public String resultView;
        public String scene;
        public boolean success;
    }

    public static VideoInfo initVideoData(String params){
        // Empty input and an empty decoded string both return null before any parsing; the decoded
        // text is parsed as a JSON object read by the overload below.
        if (TextUtils.isEmpty(params)){
            return null;
        }
        String param = UrlCoderHelper.decoderUtf8(params);
        if (TextUtils.isEmpty(param)){
            return null;
        }
        JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(param);
        return initVideoData(json);
    }

    public static VideoInfo initVideoData(JSONObject json){
        if (json == null){
            return null;
        }
        // getLong returns a boxed Long, so a missing height, width or videoId unboxes null and
        // throws, and the catch turns that into a null result. The string fields may be absent and
        // stay null, and jumpUrl is never set here.
        try{
            VideoInfo ret = new VideoInfo();
            ret.videoUrl = json.getString("videoUrl");
            ret.cover16x9 = json.getString("cover16x9");
            ret.cover1x1 = json.getString("cover1x1");
            ret.videoTitle = json.getString("videoTitle");
            ret.height = json.getLong("height");
            ret.width = json.getLong("width");
            ret.videoId = json.getLong("videoId");
            return ret;
        }catch (Throwable e){
            return null;
        }
    }

}
