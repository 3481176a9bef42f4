/*
 * Describes one share channel read from JSON, with field names taken from the SerializedName
 * annotations, and also exposed to the router under the alias shareChannel. Its type string is the
 * key into several static tables. Those tables give the channel's numeric share code, display
 * label, icon, track id and UT click event name, so adding a channel means adding the same key to
 * each table. Unknown types give null from the String getters.
 */
package me.ele.component.share;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.router.RouteModelAlias;

@RouteModelAlias(value = "shareChannel")
public class ShareChannel implements Serializable {

    private static final String alipaySessionChannel = "alipay_session";
    /**
     * 分享渠道
     * 微信好友, 微信朋友圈 weixin_session weixin_timeline
     * 微博 weibo
     * 短信 sms
     * QQ好友 qq_session
     * QQ空间 qzone_session
     * 复制链接 clipboard
     * 微信小程序卡片 weapp
     * 钉钉 dingding
     * 口令 eleme_password
     * 复制口令 eleme_password_clipboard
     * 保存图片 poster_save
     * 支付宝 alipay_session
     */
    private static final Map<String, String> shareTypes = new HashMap<String, String>() {
        {
            // Codes are numeric strings, not ints; for example qq_session gives "4" from
            // getShareType.
            put("weixin_session", "0");
            put("weixin_timeline", "1");
            put("weibo", "2");
            put("sms", "3");
            put("qq_session", "4");
            put("qzone_session", "5");
            put("clipboard", "6");
            put("weapp", "7");
            put("dingding", "8");
            put("eleme_password", "9");
            put("eleme_password_clipboard", "10");
            put("poster_save", "11");
            put("alipay_session", "12");
        }
    };
    private static final Map<String, String> channelNames = new HashMap<String, String>() {
        {
            put("weixin_session", "微信");
            put("weixin_timeline", "朋友圈");
            put("weibo", "微博");
            put("sms", "短信");
            put("qq_session", "QQ");
            put("qzone_session", "QQ空间");
            put("clipboard", "复制链接");
            // weapp reuses the weixin_session label, and also its icon and track id below, so the
            // two channels look alike in the panel.
            put("weapp", "微信");
            put("dingding", "钉钉");
            put("eleme_password", "口令");
            put("eleme_password_clipboard", "复制口令");
            put("poster_save", "保存图片");
            put("alipay_session", "支付宝");
        }
    };

    private static final Map<String, Integer> channelIcons = new HashMap<String, Integer>() {
        {
            put("weixin_session", R.drawable.share_icon_wechat);
            put("weixin_timeline", R.drawable.share_icon_pengyouquan);
            put("weibo", R.drawable.share_icon_weibo);
            put("sms", R.drawable.share_icon_sms);
            put("qq_session", R.drawable.share_icon_qq);
            put("qzone_session", R.drawable.share_icon_qzone);
            put("clipboard", R.drawable.copy_link);
            put("weapp", R.drawable.share_icon_wechat);
            put("dingding", R.drawable.share_icon_ding);
            put("eleme_password", R.drawable.share_epwd);
            put("eleme_password_clipboard", R.drawable.share_epwd);
            put("poster_save", R.drawable.share_icon_poster_save);
            put("alipay_session", R.drawable.share_icon_alipay);
        }
    };

    /**
     * Holds a single entry under "all". getShareChannelHot reads only that key, so every hot
     * channel shares one badge.
     */
    private static final Map<String, Integer> channelHotIcons = new HashMap<String, Integer>() {
        {
            put("all", R.drawable.share_channel_hot);
        }
    };

    /**
     * Track ids per channel; weapp shares 447 with weixin_session, and poster_save has 0.
     */
    private static final Map<String, Integer> channelTrackIds = new HashMap<String, Integer>() {
        {
            put("weixin_session", 447);
            put("weixin_timeline", 448);
            put("weibo", 449);
            put("sms", 450);
            put("qq_session", 1518);
            put("qzone_session", 1519);
            put("clipboard", 1863);
            put("weapp", 447);
            put("dingding", 106161);
            put("eleme_password", 108720);
            put("eleme_password_clipboard", 108719);
            put("poster_save", 0);
            put("alipay_session", 106162);
        }
    };

    /**
     * Values are the same strings as ShareTracker's click constants, so passing one to
     * ShareTracker.trackClick selects its branch. sms maps to CLK_SMS, which has no branch there
     * and records nothing.
     */
    private static final Map<String, String> channelUtEventNames = new HashMap<String, String>() {
        {
            put("weixin_session", "CLK_WeixinFriend");
            put("weixin_timeline", "CLK_WeixinTimeLine");
            put("weibo", "CLK_Weibo");
            put("sms", "CLK_SMS");
            put("qq_session", "CLK_QQ");
            put("qzone_session", "CLK_QZone");
            put("clipboard", "CLK_Clipboard");
            put("weapp", "CLK_Weapp");
            put("dingding", "CLK_Dingding");
            put("eleme_password", "CLK_EKouling");
            put("eleme_password_clipboard", "CLK_Copykouling");
            put("poster_save", "CLK_SavePicture");
            put("alipay_session", "CLK_AlipaySession");
        }
    };

    /**
     * Channel key used by every table lookup below; it has no setter in this class.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "type")
    private String type;

    @SuppressWarnings("unused")
    @SerializedName(value = "hint")
    private String hint;

    @Nullable
    @SuppressWarnings("unused")
    @SerializedName(value = "path")
    private String path;

    @Nullable
    @SuppressWarnings("unused")
    @SerializedName(value = "weappId")
    private String weappId;

    /**
     * Primitive, so it reads 0 when the JSON omits it.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "weappVersion")
    private int weappVersion;

    @Nullable
    @SuppressWarnings("unused")
    @SerializedName(value = "weibo_url")
    private String weiboUrl;

    /**
     * Kept as a plain Object, so its shape is whatever the JSON parser builds for that node.
     */
    @Nullable
    @SuppressWarnings("unused")
    @SerializedName(value = "poster")
    private Object poster;

    public String getType() {
        return type;
    }

    public String getHint() {
        return hint;
    }

    public String getPath() {
        return path;
    }

    public String getWeappId() {
        return weappId;
    }

    public int getWeappVersion() {
        return weappVersion;
    }

    public String getWeiboUrl() {
        return weiboUrl;
    }

    public Object getPoster() {
        return poster;
    }

    /**
     * Null when type is not one of the table keys, including when type is null.
     */
    public String getShareType() {
        return shareTypes.get(type);
    }

    public String getShareChannelName() {
        return channelNames.get(type);
    }

    /**
     * Unboxes the map's Integer, so a type missing from channelIcons throws NullPointerException
     * rather than returning 0.
     */
    @DrawableRes
    public int getShareChannelIcon() {
        return channelIcons.get(type);
    }

    /**
     * Returns the shared hot badge only when the argument equals this channel's type exactly, with
     * case counted. An empty or null argument, or any other type, gives 0. Example: on a weibo
     * channel, "weibo" gives share_channel_hot and "qq_session" gives 0.
     */
    @DrawableRes
    public int getShareChannelHot(String type) {
        if (!TextUtils.isEmpty(type) && type.equals(this.type)) {
            return channelHotIcons.get("all");
        } else {
            return 0;
        }
    }


    /**
     * Unboxes like the icon getter, so an unknown type throws rather than returning 0. poster_save
     * returns 0 because that is its table value.
     */
    public int getShareChannelTrackId() {
        return channelTrackIds.get(this.type);
    }

    public String getShareChannelUTTrackEventName() {
        return channelUtEventNames.get(this.type);
    }
}
