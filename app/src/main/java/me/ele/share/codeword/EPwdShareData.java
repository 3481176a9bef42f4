/*
 * Holds the fields of a shared code-word payload, filled by Gson from a JSON string and read by
 * display code through getters, some of which substitute defaults for missing text. The factories
 * accept a route request, a raw info string, or an outer extend-info JSON that also carries the
 * sharer's avatar and nick. buildALCreatePassWordModel goes the other way, packing the content,
 * image, share URL and an extend-info map into the model used to create a code word. Nicks shaped
 * like mobile numbers are masked before use.
 */
package me.ele.share.codeword;

import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.router.Request2;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

import org.json.JSONException;
import org.json.JSONObject;

public class EPwdShareData {

    /**
     * Keys shared by the extend-info JSON parsed in buildByExtendInfo and the map written by
     * buildALCreatePassWordModel, so both sides must agree on them.
     */
    public static final String SHARE_KEY_EPWDINFO       = "ePwdInfo";
    public static final String SHARE_KEY_EPWDAVATAR     = "ePwdSharerAvatar";
    public static final String SHARE_KEY_EPWDNAME       = "ePwdSharerNick";
    public static final String SHARE_KEY_WXSHAREDEGRADETOPASSWORD = "wxShareDegradeToPassword";//微信分享降级到口令

    /**
     * One map per instance, rewritten on each buildALCreatePassWordModel call and handed out by
     * reference, so every model built from this instance shares it.
     */
    private Map<String, String> mExtendInfo     = new HashMap<>();

    /**
     * Values stored in ePwdType; nothing here checks that a parsed value is one of them.
     */
    public static final int EPWDTYPE_SHOP = 0;
    /** 商品 */
    public static final int EPWDTYPE_GOOD = 1;
    /** 口令 */
    public static final int EPWDTYPE_GENERAL = 2;//口令

    /**
     * Field names must match the JSON keys Gson reads in build(String); renaming one leaves it at
     * its default without any error.
     */
    private String ePwdContent;
    private String ePwdImage;
    private String ePwdShareUrl;
    private String ePwdInfo;
    private String ePwdAvatar;
    private String ePwdName;

    private int ePwdType;
    private String ePwdTitle;
    private String ePwdSubtitle;
    private String ePwdShopIcon;
    private float ePwdPrice;
    private String ePwdShareTip;

    private int wxShareDegradeToPassword;//微信分享降级到口令

    /**
     * Private, so instances come only from the factories here or from Gson, which creates them
     * reflectively.
     */
    private EPwdShareData() {}

    /**
     * A null request falls through to build(""), which returns a blank instance rather than null.
     */
    public static EPwdShareData build(RouteRequest request) {
        return build(request != null ? request.getString(SHARE_KEY_EPWDINFO) : "");
    }

    /** The same as {@link #build(RouteRequest)}, for a request of the share routes. */
    public static EPwdShareData build(Request2 request) {
        return build(request != null ? request.getString(SHARE_KEY_EPWDINFO) : "");
    }

    /**
     * Returns null for empty input, unparsable JSON, or an inner payload without a share URL.
     * Otherwise the avatar and nick from the outer object overwrite whatever the inner payload
     * held.
     */
    public static EPwdShareData buildByExtendInfo(String extendInfo) {
        try {
            if (StringUtils2.isNotEmpty(extendInfo)) {
                JSONObject extendInfoObject = new JSONObject(extendInfo);

                String ePwdInfo = extendInfoObject.optString(SHARE_KEY_EPWDINFO);
                String ePwdSharerAvatar = extendInfoObject.optString(SHARE_KEY_EPWDAVATAR);
                String ePwdSharerNick = extendInfoObject.optString(SHARE_KEY_EPWDNAME);
                EPwdShareData data = null;
                if (StringUtils2.isNotEmpty(ePwdInfo)) {
                    data = build(ePwdInfo);
                }
                if (data == null) {
                    data = new EPwdShareData();
                }

                // 分享链接为空时返回 null
                if (StringUtils2.isEmpty(data.ePwdShareUrl)) {
                    return null;
                }

                // 头像与昵称
                data.ePwdAvatar = ePwdSharerAvatar == null ? "" : ePwdSharerAvatar;
                data.ePwdName = ePwdSharerNick == null ? "" : ePwdSharerNick;

                return data;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Non-empty input is parsed with Gson and kept verbatim as ePwdInfo so it can be sent back
     * later. Empty or null input gives a blank instance whose share URL is null.
     */
    public static EPwdShareData build(String ePwdInfo) {
        if (StringUtils2.isNotEmpty(ePwdInfo)) {
            EPwdShareData ePwdShareData = GsonProvider.getGson().fromJson(ePwdInfo, EPwdShareData.class);
            ePwdShareData.setExtendInfo(ePwdInfo);
            return ePwdShareData;
        }
        return new EPwdShareData();
    }

    private void setExtendInfo(String extendInfo) {
        ePwdInfo = extendInfo;
    }

    public ALCreatePassWordModel buildALCreatePassWordModel() {
        ALCreatePassWordModel alCreatePassWordModel = new ALCreatePassWordModel();
        alCreatePassWordModel.title = ePwdContent;
        alCreatePassWordModel.picUrl = ePwdImage;
        alCreatePassWordModel.targetUrl = ePwdShareUrl;

        // The avatar and nick entries take the account facade's getPhone and getEmail results; the
        // nick is masked when it has the shape of a mobile number.
        mExtendInfo.put(SHARE_KEY_EPWDINFO, ePwdInfo);
        mExtendInfo.put(SHARE_KEY_EPWDAVATAR, BaseApplication.getInstance(AccountFacade.class).getPhone());

        String nick = BaseApplication.getInstance(AccountFacade.class).getEmail();
        mExtendInfo.put(SHARE_KEY_EPWDNAME, rewritePhoneNumber(nick));

        alCreatePassWordModel.extendInfo = mExtendInfo;

        return alCreatePassWordModel;
    }

    public int getWxShareDegradeToPassword() {
        return wxShareDegradeToPassword;
    }

    public void setWxShareDegradeToPassword(int wxShareDegradeToPassword) {
        this.wxShareDegradeToPassword = wxShareDegradeToPassword;
    }

    public String getEPwdInfo() {
        return ePwdInfo;
    }

    public int getEPwdType() {
        return ePwdType;
    }

    public void setEPwdType(int pwdType) {
        this.ePwdType = pwdType;
    }

    /**
     * Getters differ: title, avatar, image and share tip never return null, while subtitle, name,
     * share URL and shop icon can.
     */
    public String getEPwdTitle() {
        return StringUtils2.isEmpty(ePwdTitle) ? "" : ePwdTitle;
    }

    public void setEPwdTitle(String pwdTitle) {
        this.ePwdTitle = pwdTitle;
    }

    public String getEPwdSubtitle() {
        return ePwdSubtitle;
    }

    public String getEPwdAvatar() {
        return ePwdAvatar == null ? "" : ePwdAvatar;
    }

    public String getEPwdName() {
        return ePwdName;
    }

    /**
     * Masks the stored nick and appends a fixed suffix; when the nick is null or empty, a fixed
     * default phrase is returned instead.
     */
    public String getDisplayEPwdName() {
        String nick = rewritePhoneNumber(ePwdName);
        if (StringUtils2.isNotEmpty(nick)) {
            return nick + "给你分享了";
        }
        return "饿小宝乎乎给你分享了";
    }

    /**
     * For example, 13812345678 matches the pattern and becomes 138****5678. The fixed substring
     * bounds hold because isPhoneNumber only accepts exactly 11 digits.
     */
    private String rewritePhoneNumber(String nick) {
        if (nick == null) {
            return nick;
        }
        if (isPhoneNumber(nick)) {
            return nick.substring(0, 3) + "****" + nick.substring(7, 11);
        } else {
            return nick;
        }

    }

    /**
     * Requires exactly 11 digits, with a leading 1 and a second digit from 3 to 9; spaces or a
     * country prefix make the match fail.
     */
    private boolean isPhoneNumber(String number) {
        //正则表达式（手机号码规则）
        String RegExp = "^1[3456789]\\d{9}$";
        return number.matches(RegExp);
    }

    public String getEPwdImage() {
        return ePwdImage == null ? "" : ePwdImage ;
    }

    public String getEPwdShareUrl() {
        return ePwdShareUrl;
    }

    public String getEPwdShopIcon() {
        return ePwdShopIcon;
    }

    public float getEPwdPrice() {
        return ePwdPrice;
    }

    /**
     * An empty or null tip falls back to a fixed label.
     */
    public String getEPwdShareTip() {
        return StringUtils2.isNotEmpty(ePwdShareTip) ? ePwdShareTip : "查看详情";
    }
}
