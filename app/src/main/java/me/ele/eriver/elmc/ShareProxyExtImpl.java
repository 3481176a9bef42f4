/*
 * Connects mini-app share requests to the host app's share panel and reports the result back. The
 * short share overload dispatches a ready-made URL. The long one may first wrap the link behind a
 * configured prefix, then builds a share-panel route in which each channel parameter is a full
 * share route made by createShareUrl. Both overloads store the callback in mShareCallback, and
 * onEvent answers it when a ShareChannel event arrives. Only one callback is held at a time, so a
 * newer share replaces a pending one.
 */
package me.ele.eriver.elmc;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.lriver.LRiverUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.eriver.api.basic.IShareProxyExt;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.share.wrapper.ShareChannel;

public class ShareProxyExtImpl implements IShareProxyExt {
    private static transient IpChange $ipChange;
    private static final String SHARE_PANEL_URL = "eleme://sns_share";
    private static final String SHARE_SOURCE = "MiniApp";
    private static final String SHARE_URL = "eleme://share";
    /**
     * Callback of the most recent share call, answered by onEvent; it stays set after being
     * answered.
     */
    private IShareProxyExt.ShareCallback mShareCallback;

    /**
     * Registering with the event bus is what lets onEvent receive ShareChannel events for this
     * instance.
     */
    public ShareProxyExtImpl() {
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    public void share(Context context, String str, IShareProxyExt.ShareCallback shareCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57867")) {
            ipChange.ipc$dispatch("57867", new Object[]{this, context, str, shareCallback});
            return;
        }
        this.mShareCallback = shareCallback;
        SchemeDispatcher.dispatchUrl(context, str);
    }

    /**
     * createShareUrl uses str as the title, str2 as the text, str3 as the link and str4 as an
     * optional image URL; jSONArray lists channel keys to leave out. An empty link is logged and
     * the share is dropped without calling the callback. If wrapping fails, the failure is logged
     * and the unwrapped link is shared.
     */
    @Override
    public void share(Context context, String str, String str2, String str3, @Nullable String str4, IShareProxyExt.ShareCallback shareCallback, JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57872")) {
            ipChange.ipc$dispatch("57872", new Object[]{this, context, str, str2, str3, str4, shareCallback, jSONArray});
            return;
        }
        this.mShareCallback = shareCallback;
        if (TextUtils.isEmpty(str3)) {
            LogUtil2.logError2("Eriver", "ShareProxyExtImpl", "share url is empty", null);
            return;
        }
        try {
            str3 = wrapUrlIfNeed(str3);
        } catch (Throwable th) {
            RVLogger.w("wrapUrlIfNeed error:" + Log.getStackTraceString(th));
        }
        navShare(context, str, str2, str3, str4, jSONArray);
    }

    private String wrapUrlIfNeed(String str) throws UnsupportedEncodingException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57881")) {
            return (String) ipChange.ipc$dispatch("57881", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str) || !LRiverUtil.enable("share_attach_enable")) {
            return str;
        } else {
            Uri parse = Uri.parse(str);
            boolean equalsIgnoreCase = "eleme".equalsIgnoreCase(parse.getScheme());
            boolean z = "m.duanqu.com".equalsIgnoreCase(parse.getHost()) && !TextUtils.isEmpty(parse.getQueryParameter("_ariver_appid"));
            if (equalsIgnoreCase || z) {
                String lRiverConfig = LRiverUtil.getLRiverConfig("share_attach_pre");
                if (TextUtils.isEmpty(lRiverConfig)) {
                    lRiverConfig = "https://h5.app.example/wakeup?open=external&jumpUrl=";
                }
                if (equalsIgnoreCase) {
                    return lRiverConfig + URLEncoder.encode(str, "utf-8");
                } else if (z) {
                    return lRiverConfig + URLEncoder.encode("eleme://miniapp?url=" + URLEncoder.encode(str, "utf-8"), "utf-8");
                }
            }
            return str;
        }
    }

    private void navShare(Context context, String str, String str2, String str3, @Nullable String str4, JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57846")) {
            ipChange.ipc$dispatch("57846", new Object[]{this, context, str, str2, str3, str4, jSONArray});
            return;
        }
        RouteRequest.Builder appendParam = RouteRequest.newBuilder(context, SHARE_PANEL_URL).appendParam("source", SHARE_SOURCE);
        if (jSONArray != null) {
            if (!jSONArray.contains("weixin_session")) {
                appendParam.appendParam("weixin_session", createShareUrl(context, 0, str, str2, str3, str4));
            }
            if (!jSONArray.contains("weixin_timeline")) {
                appendParam.appendParam("weixin_timeline", createShareUrl(context, 1, str, str2, str3, str4));
            }
            if (!jSONArray.contains("qq_session")) {
                appendParam.appendParam("qq_session", createShareUrl(context, 4, str, str2, str3, str4));
            }
            if (!jSONArray.contains("dingding")) {
                appendParam.appendParam("dingding", createShareUrl(context, 8, str, str2, str3, str4));
            }
            if (!jSONArray.contains("weibo")) {
                appendParam.appendParam("weibo", createShareUrl(context, 2, str, str2, str3, str4));
            }
        } else {
            String createShareUrl = createShareUrl(context, 4, str, str2, str3, str4);
            String createShareUrl2 = createShareUrl(context, 8, str, str2, str3, str4);
            String createShareUrl3 = createShareUrl(context, 1, str, str2, str3, str4);
            String createShareUrl4 = createShareUrl(context, 0, str, str2, str3, str4);
            String createShareUrl5 = createShareUrl(context, 2, str, str2, str3, str4);
            appendParam.appendParam("weixin_session", createShareUrl4).appendParam("weixin_timeline", createShareUrl3).appendParam("qq_session", createShareUrl).appendParam("dingding", createShareUrl2).appendParam("weibo", createShareUrl5);
        }
        appendParam.dispatch();
    }

    /**
     * Returns the share route as a string so it can be nested as a parameter of the panel route.
     * Type 2, the one navShare pairs with weibo, also carries the link again as weibo_url.
     * image_url is added only when non-empty.
     */
    private String createShareUrl(Context context, int i, String str, String str2, String str3, @Nullable String str4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57820")) {
            return (String) ipChange.ipc$dispatch("57820", new Object[]{this, context, Integer.valueOf(i), str, str2, str3, str4});
        }
        RouteRequest.Builder publishEnabled = RouteRequest.newBuilder(context, "eleme://share").appendParam("type", String.valueOf(i)).appendParam("title", str).appendParam("text", str2).appendParam("url", str3);
        if (StringUtils2.isNotEmpty(str4)) {
            publishEnabled.appendParam("image_url", str4);
        }
        if (2 == i) {
            publishEnabled.appendParam("weibo_url", str3);
        }
        return publishEnabled.build().toString();
    }

    /**
     * A visible channel counts as success; otherwise onFailed is called with code -1000. With no
     * stored callback the result is not reported. The toast is created either way, with its text
     * chosen by the same visibility flag.
     */
    public void onEvent(ShareChannel shareChannel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57860")) {
            ipChange.ipc$dispatch("57860", new Object[]{this, shareChannel});
            return;
        }
        if (this.mShareCallback != null) {
            if (shareChannel.isVisible()) {
                this.mShareCallback.onSucceed();
            } else {
                this.mShareCallback.onFailed(-1000, "share failed");
            }
        }
        NaiveToast.makeText(BaseApplication.get(), shareChannel.isVisible() ? "分享成功" : "分享失败", 0).cancel();
    }
}
