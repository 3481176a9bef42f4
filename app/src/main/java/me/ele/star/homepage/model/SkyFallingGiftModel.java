/*
 * Wraps a gift coupon response and reduces it to display values through getters on the outer model
 * that tolerate a missing result or nested block. Missing strings come back as the empty string,
 * and missing lists or share data as null. On/off switches are text flags compared with "1", and
 * the remaining count is compared with "0". Result, Load, Coupons, Token and HongBaoInfo are
 * private, so callers reach their content only through the outer getters, while Share and Detail
 * are public and are handed out directly. From Load, only the title, page text and button text are
 * read.
 */
package me.ele.star.homepage.model;

import android.text.TextUtils;

import java.util.List;

import me.ele.star.common.waimaihostutils.model.JSONModel;

public class SkyFallingGiftModel extends JSONModel {
    /**
     * Version id used by Java serialization if instances of this model are serialized.
     */
    private static final long serialVersionUID = 1L;
    private Result result;

    public String getPageTitle() {
        // Both result and its load block must exist; otherwise the title is the empty string.
        return result != null && result.load != null ? result.load.page_title : "";
    }

    public String getHeader_img() {
        // Header image for the logged-in case. The logged-out variant below uses the same
        // empty-string fallback.
        return result != null && result.op_img != null ? result.op_img : "";
    }

    public String getNotLoginHeader_img() {
        return result != null && result.op_img_nologin != null ? result.op_img_nologin : "";
    }

    public String getButtonWenan() {
        return result != null && result.load != null ? result.load.button_wenan : "";
    }

    public String getPageWenan() {
        return result != null && result.load != null ? result.load.page_wenan : "";
    }

    public Share getShare() {
        return result != null ? result.share : null;
    }

    /**
     * True only when is_dynamic is exactly "1". Null, "0" or any other text means no animation.
     */
    public boolean playAni() {
        return result != null && "1".equals(result.is_dynamic);
    }

    /**
     * 0 when the coupon block or its details list is missing; otherwise the size of details.
     */
    public int getCouponCount() {
        return getCoupons() != null ? getCoupons().size() : 0;
    }

    /**
     * Total amount of the coupon block, separate from the amount on each Detail.
     */
    public String getAmount(){
        return result != null && result.coupons != null ? result.coupons.amount : "";
    }

    /**
     * Null, not an empty list, when result or coupons is missing.
     */
    public List<Detail> getCoupons() {
        return result != null && result.coupons != null ? result.coupons.details : null;
    }

    /**
     * Applies the same "1" rule as playAni to is_display.
     */
    public boolean showGift(){
        return result != null && "1".equals(result.getIs_display());
    }

    /**
     * Shaking is allowed only while remain_num is non-empty and not the text "0". For example, "2"
     * allows it, while "0", "" or null do not. The check compares text, not numbers.
     */
    public boolean getAllowShakeGift(){
        return result != null && !TextUtils.isEmpty(result.remain_num) && !"0".equals(result.remain_num);
    }

    /**
     * Private and non-static, so only this model can create or reach it.
     */
    private class Result {
        private String caseid;

        private Token token;
        private String openid;
        private String sign;
        private String remain_num;


        private String op_img;//乐享弹红包开屏图
        private String op_img_nologin;//未登录乐享弹红包开屏图
        private Load load;
        private Share share;
        private Coupons coupons;
        private HongBaoInfo hongbao_info;
        private String is_dynamic;
        private String is_display;

        public String getIs_display() {
            return is_display;
        }

        public void setIs_display(String is_display) {
            this.is_display = is_display;
        }

        public HongBaoInfo getHongbao_info() {
            return hongbao_info;
        }

        public void setHongbao_info(HongBaoInfo hongbao_info) {
            this.hongbao_info = hongbao_info;
        }

        public Share getShare() {
            return share;
        }

        public void setShare(Share share) {
            this.share = share;
        }

        public Load getLoad() {
            return load;
        }

        public void setLoad(Load load) {
            this.load = load;
        }

        public Token getToken() {
            return token;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getCaseid() {
            return caseid;
        }

        public void setCaseid(String caseid) {
            this.caseid = caseid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public Coupons getCoupons() {
            return coupons;
        }

        public void setCoupons(Coupons coupons) {
            this.coupons = coupons;
        }
    }

    private static class Token {
        private String appId;
        private String timestamp;
        private String nonceStr;
        private String signature;
        private String url;
    }

    /**
     * The outer getters read these fields directly, which Java permits for members of private
     * nested classes.
     */
    private static class Load {
        private String page_bg_url;                 //页面背景
        private String page_suc_url;                //领取成功提示框
        private String page_fail_url;               //领取失败提示框
        private String page_title;                  //引导关注公众号底部标题
        private String page_wenan;                  //引导关注公众号底部文案
        private String page_title_big;              //引导关注公众号弹窗大标题
        private String page_title_small;            //引导关注公众号弹窗小标题
        private String button_wenan;                //引导关注公众号弹窗按钮文案
        private String qrcode_url;                  //公众号二维码图片链接
    }

    public static class Share {
        private String share_img;
        private String share_title;
        private String share_wenan;
        private String share_h5_icon;
        private String share_h5_url;

        public String getShare_Img() {
            return share_img;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_wenan() {
            return share_wenan;
        }

        public void setShare_wenan(String share_wenan) {
            this.share_wenan = share_wenan;
        }

        public String getShare_h5_Icon() {
            return share_h5_icon;
        }

        public String getShare_h5_url() {
            return share_h5_url;
        }

        public void setShare_h5_url(String share_h5_url) {
            this.share_h5_url = share_h5_url;
        }
    }

    /**
     * amount feeds getAmount, and details feeds getCoupons and getCouponCount.
     */
    private static class Coupons {
        private String amount;
        private String phone;
        private List<Detail> details;
    }

    public static class Detail {
        private String type;
        private String big_icon_url;
        private String amount;
        private String limit_amount;
        private String start_time;
        private String end_time;
        private String conflict_activity;
        private String use_condition;
        private String id;
        private String name;

        public String getBigIconUrl() {
            return big_icon_url;
        }

        public String getId() {
            return id;
        }

        /**
         * Only the exact text "1" marks a conflict; any other value, null included, means no
         * conflict.
         */
        public boolean isConflict() {
            return "1".equals(conflict_activity);
        }

        public String getType(){
            return type;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmount() {
            return amount;
        }

        public String getLimit_amount() {
            return limit_amount;
        }

        public void setLimit_amount(String limit_amount) {
            this.limit_amount = limit_amount;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getUse_condition() {
            return use_condition;
        }

        public void setUse_condition(String use_condition) {
            this.use_condition = use_condition;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private static class HongBaoInfo {
        private String type;
        private String send_time;
    }
}
