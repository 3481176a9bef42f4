/*
 * Exposes video-player actions to Weex pages. Each method marked @WXModuleAnno is a call a page
 * can make, and it becomes a call on the host instance (cast to DWWXSDKInstance, so mWXSDKInstance
 * must be one) or on the DWContext and adapters reached through it. Calls that answer the page
 * take a callback id string and reply through WXBridgeManager.callback with the instance id and a
 * JSON string, mostly a map with a "result" key. Several actions first pass through
 * ignoreCallOrNot, which keeps per-name timestamps in lastCallWXTime and drops a repeat within 500
 * ms. Every method first checks the static $ipChange; when it holds an IpChange, the call goes to
 * ipc$dispatch with a signature string and the arguments, and the local body does not run.
 */
package com.taobao.avplayer.component.weex.module;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWAdapterManager;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWEnvironment;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IctTmpCallback;
import com.taobao.avplayer.IctWXCmpUtilsCallback;
import com.taobao.avplayer.component.weex.DWWXSDKInstance;
import com.taobao.avplayer.core.IDWObject;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;
import com.taobao.avplayer.playercontrol.hiv.IHivEventAdapter;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DWInstanceModule extends WXModule implements IDWObject {
    /**
     * When non-null, every method of this class hands its call to this object instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Last accepted call time in milliseconds per method name, read and written only by
     * ignoreCallOrNot. The capacity of 16 exceeds the six names that use it, so none of them is
     * evicted.
     */
    public LruCache<String, Long> lastCallWXTime = new LruCache<>(16);

    static {
        ReportUtil.addClassCallTime(-1399649759);
        ReportUtil.addClassCallTime(-996138287);
    }

    /**
     * Hides the host instance via gone(); visible() below is the matching call.
     */
    @WXModuleAnno
    public void invisibale() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ((DWWXSDKInstance) this.mWXSDKInstance).gone();
        } else {
            ipChange.ipc$dispatch("invisibale.()V", new Object[]{this});
        }
    }

    /**
     * Counterpart of invisibale; shows the host instance again.
     */
    @WXModuleAnno
    public void visible() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ((DWWXSDKInstance) this.mWXSDKInstance).visible();
        } else {
            ipChange.ipc$dispatch("visible.()V", new Object[]{this});
        }
    }

    /**
     * Expects str to be URL-encoded JSON with message, duration and isFullScreen. A missing or
     * empty message, or text that fails to decode or parse, only logs an error and shows nothing.
     */
    @WXModuleAnno
    public void toast(String str) {
        IpChange ipChange = $ipChange;
        // Toast length: 1 is Toast.LENGTH_LONG, and it is lowered to 0 (LENGTH_SHORT) when
        // duration is 3 or less, including when duration is absent and optInt gives 0.
        int i = 1;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i2 = 0;
            String str2 = "";
            // Any value but "false" lets the system Toast be used when the player is not full
            // screen; this includes the empty string optString returns for a missing key.
            String str4 = "false";
            if (!TextUtils.isEmpty(str)) {
                try {
                    // The parameter is URL-decoded as UTF-8 before JSON parsing. An exception here
                    // leaves the defaults, so message stays empty and the method returns below.
                    JSONObject jSONObject = new JSONObject(URLDecoder.decode(str, "utf-8"));
                    str2 = jSONObject.optString("message");
                    i2 = jSONObject.optInt("duration");
                    str4 = jSONObject.optString("isFullScreen");
                } catch (Exception e) {
                    DWLogUtils.e("[DWInstanceModule] alert param parse error " + DWLogUtils.getStackTrace(e));
                }
            }
            if (TextUtils.isEmpty(str2)) {
                DWLogUtils.e("[DWInstanceModule] toast param parse is null ");
                return;
            } else if (((DWWXSDKInstance) this.mWXSDKInstance).mDWContext == null || (!str4.equals("false") && ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.screenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN && ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.screenType() != DWVideoScreenType.LANDSCAPE_FULL_SCREEN)) {
                if (i2 <= 3) {
                    i = 0;
                }
                Toast makeText = Toast.makeText(this.mWXSDKInstance.getContext(), str2, i);
                // 17 is Gravity.CENTER, so the toast sits in the middle of the screen.
                makeText.setGravity(17, 0, 0);
                makeText.show();
                return;
            } else {
                ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.showToast(str2);
                return;
            }
        }
        ipChange.ipc$dispatch("toast.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    /**
     * Passes the page's string unchanged to the host instance.
     */
    @WXModuleAnno
    public void syncData(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ((DWWXSDKInstance) this.mWXSDKInstance).syncData(str);
        } else {
            ipChange.ipc$dispatch("syncData.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    /**
     * Replies to callback id str with the SDK version and the portrait screen width and height as
     * strings, merged with the instance's interactive configs.
     */
    @WXModuleAnno
    public void getConfig(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("sdkVersion", DWEnvironment.VERSION);
            hashMap.put("width", Integer.toString(DWViewUtil.getPortraitScreenWidth()));
            hashMap.put("height", Integer.toString(DWViewUtil.getPortraitScreenHeight()));
            Map<String, String> interactiveConfigs = ((DWWXSDKInstance) this.mWXSDKInstance).getInteractiveConfigs();
            // Interactive configs are copied last, so a config key named sdkVersion, width or
            // height replaces the value set above.
            for (Map.Entry<String, String> entry : interactiveConfigs.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
            WXBridgeManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), str, JSON.toJSONString(hashMap));
            return;
        }
        ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    /**
     * Asks the host to like or unlike the video according to z. It then replies to callback id str
     * with {"result":"success"} or {"result":"failure"}, depending on which DWEventCallback method
     * fires.
     */
    @WXModuleAnno
    public void likeVideo(boolean z, final String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A fresh map per call, captured by the callback; the reply is sent from the callback,
            // not from this method.
            final Map<String, String> hashMap = new HashMap<>();
            ((DWWXSDKInstance) this.mWXSDKInstance).likeVideoOrNot(z, new DWEventCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onEventComplete(DWEventResult dWEventResult, DWEventSubscriber dWEventSubscriber) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        hashMap.put("result", "success");
                        WXBridgeManager.getInstance().callback(DWInstanceModule.this.mWXSDKInstance.getInstanceId(), str, JSON.toJSONString(hashMap));
                        return;
                    }
                    ipChange2.ipc$dispatch("onEventComplete.(Lcom/taobao/avplayer/event/DWEventResult;Lcom/taobao/avplayer/event/DWEventSubscriber;)V", new Object[]{this, dWEventResult, dWEventSubscriber});
                }

                @Override
                public void onEventException(DWEventSubscriber dWEventSubscriber) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        hashMap.put("result", "failure");
                        WXBridgeManager.getInstance().callback(DWInstanceModule.this.mWXSDKInstance.getInstanceId(), str, JSON.toJSONString(hashMap));
                        return;
                    }
                    ipChange2.ipc$dispatch("onEventException.(Lcom/taobao/avplayer/event/DWEventSubscriber;)V", new Object[]{this, dWEventSubscriber});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("likeVideo.(ZLjava/lang/String;)V", new Object[]{this, Boolean.valueOf(z), str});
    }

    /**
     * Same reply pattern as likeVideo; str serves only as the callback id and is not passed to
     * sendDanma.
     */
    @WXModuleAnno
    public void sendDanma(final String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final Map<String, String> hashMap = new HashMap<>();
            ((DWWXSDKInstance) this.mWXSDKInstance).sendDanma(new DWEventCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onEventComplete(DWEventResult dWEventResult, DWEventSubscriber dWEventSubscriber) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        hashMap.put("result", "success");
                        WXBridgeManager.getInstance().callback(DWInstanceModule.this.mWXSDKInstance.getInstanceId(), str, JSON.toJSONString(hashMap));
                        return;
                    }
                    ipChange2.ipc$dispatch("onEventComplete.(Lcom/taobao/avplayer/event/DWEventResult;Lcom/taobao/avplayer/event/DWEventSubscriber;)V", new Object[]{this, dWEventResult, dWEventSubscriber});
                }

                @Override
                public void onEventException(DWEventSubscriber dWEventSubscriber) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        hashMap.put("result", "failure");
                        WXBridgeManager.getInstance().callback(DWInstanceModule.this.mWXSDKInstance.getInstanceId(), str, JSON.toJSONString(hashMap));
                        return;
                    }
                    ipChange2.ipc$dispatch("onEventException.(Lcom/taobao/avplayer/event/DWEventSubscriber;)V", new Object[]{this, dWEventSubscriber});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("sendDanma.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    /**
     * Throttled by ignoreCallOrNot. With an IctTmpCallback on the DWContext, that callback gets
     * the instance id and callback id, and this module sends no reply itself. Otherwise the host
     * instance handles the follow and this module replies success or failure.
     */
    @WXModuleAnno
    public void addFollow(final String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (ignoreCallOrNot("addFollow")) {
                return;
            }
            final Map<String, String> hashMap = new HashMap<>();
            IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getIctTmpCallback();
            if (ictTmpCallback != null) {
                ictTmpCallback.addFollow(this.mWXSDKInstance.getInstanceId(), str);
                return;
            } else {
                ((DWWXSDKInstance) this.mWXSDKInstance).addFollow(new DWEventCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onEventComplete(DWEventResult dWEventResult, DWEventSubscriber dWEventSubscriber) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            hashMap.put("result", "success");
                            WXBridgeManager.getInstance().callback(DWInstanceModule.this.mWXSDKInstance.getInstanceId(), str, JSON.toJSONString(hashMap));
                            return;
                        }
                        ipChange2.ipc$dispatch("onEventComplete.(Lcom/taobao/avplayer/event/DWEventResult;Lcom/taobao/avplayer/event/DWEventSubscriber;)V", new Object[]{this, dWEventResult, dWEventSubscriber});
                    }

                    @Override
                    public void onEventException(DWEventSubscriber dWEventSubscriber) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            hashMap.put("result", "failure");
                            WXBridgeManager.getInstance().callback(DWInstanceModule.this.mWXSDKInstance.getInstanceId(), str, JSON.toJSONString(hashMap));
                            return;
                        }
                        ipChange2.ipc$dispatch("onEventException.(Lcom/taobao/avplayer/event/DWEventSubscriber;)V", new Object[]{this, dWEventSubscriber});
                    }
                });
                return;
            }
        }
        ipChange.ipc$dispatch("addFollow.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    /**
     * Throttled; forwards the three integers unchanged to IctTmpCallback.share and does nothing
     * when no such callback is set.
     */
    @WXModuleAnno
    public void share(int i, int i2, int i3) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (ignoreCallOrNot("share")) {
                return;
            }
            IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getIctTmpCallback();
            if (ictTmpCallback == null) {
                return;
            }
            ictTmpCallback.share(i, i2, i3);
            return;
        }
        ipChange.ipc$dispatch("share.(III)V", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
    }

    /**
     * Not throttled; silently ignored when the DWContext has no IctTmpCallback.
     */
    @WXModuleAnno
    public void showAllInteractiveCmp(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getIctTmpCallback();
            if (ictTmpCallback == null) {
                return;
            }
            ictTmpCallback.showAllInteractiveCmp(z);
            return;
        }
        ipChange.ipc$dispatch("showAllInteractiveCmp.(Z)V", new Object[]{this, Boolean.valueOf(z)});
    }

    /**
     * Forwards both integers as given; no reply is sent to the page.
     */
    @WXModuleAnno
    public void openVideo(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getIctTmpCallback();
            if (ictTmpCallback == null) {
                return;
            }
            ictTmpCallback.openVideo(i, i2);
            return;
        }
        ipChange.ipc$dispatch("openVideo.(II)V", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
    }

    /**
     * Forwards the integer as given and is a no-op without an IctTmpCallback.
     */
    @WXModuleAnno
    public void openBackCover(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getIctTmpCallback();
            if (ictTmpCallback == null) {
                return;
            }
            ictTmpCallback.openBackCover(i);
            return;
        }
        ipChange.ipc$dispatch("openBackCover.(I)V", new Object[]{this, Integer.valueOf(i)});
    }

    /**
     * Replies to callback id str with the map from the host's getUTParams, serialized by fastjson.
     */
    @WXModuleAnno
    public void getUTParams(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getUTParams.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        Map<String, String> uTParams = ((DWWXSDKInstance) this.mWXSDKInstance).getUTParams();
        WXBridgeManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), str, JSON.toJSONString(uTParams));
    }

    /**
     * Null or empty URLs are dropped; others go to the DWContext's event adapter as given.
     */
    @WXModuleAnno
    public void openUrlAction(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getDWEventAdapter().openUrl(str);
        } else {
            ipChange.ipc$dispatch("openUrlAction.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    /**
     * Only null is rejected here, so an empty string still reaches openWebViewLayer along with the
     * host instance.
     */
    @WXModuleAnno
    public void openWebViewLayer(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (str == null) {
                return;
            }
            ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getDWEventAdapter().openWebViewLayer(this.mWXSDKInstance, str);
            return;
        }
        ipChange.ipc$dispatch("openWebViewLayer.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    @WXModuleAnno
    public void closeAction() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ((DWWXSDKInstance) this.mWXSDKInstance).close();
        } else {
            ipChange.ipc$dispatch("closeAction.()V", new Object[]{this});
        }
    }

    /**
     * Uses the static DWAdapterManager.mDWEventAdapter rather than the DWContext's adapter, and
     * skips the call when either it or the map is null.
     */
    @WXModuleAnno
    public void addCart(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (map == null || DWAdapterManager.mDWEventAdapter == null) {
                return;
            }
            DWAdapterManager.mDWEventAdapter.addCart(this.mWXSDKInstance, map);
        } else {
            ipChange.ipc$dispatch("addCart.(Ljava/util/Map;)V", new Object[]{this, map});
        }
    }

    /**
     * Logs every call under IctLog before throttling, then pauses only when both the DWContext and
     * its video exist.
     */
    @WXModuleAnno
    public void pauseVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("pauseVideo.()V", new Object[]{this});
            return;
        }
        Log.d("IctLog", "pauseVideo");
        if (ignoreCallOrNot("pauseVideo")) {
            return;
        }
        DWContext dWContext = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext;
        if (dWContext == null || dWContext.getVideo() == null) {
            return;
        }
        dWContext.getVideo().pauseVideo();
    }

    /**
     * Throttled under its own key "playVideo", so a pause followed quickly by a play is not
     * dropped.
     */
    @WXModuleAnno
    public void playVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("playVideo.()V", new Object[]{this});
            return;
        }
        Log.d("IctLog", "playVideo");
        if (ignoreCallOrNot("playVideo")) {
            return;
        }
        DWContext dWContext = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext;
        if (dWContext == null || dWContext.getVideo() == null) {
            return;
        }
        dWContext.getVideo().playVideo();
    }

    /**
     * Only the component name "timeBox" triggers onTreasureDismiss on the WXCmpUtils callback;
     * every name is logged.
     */
    @WXModuleAnno
    public void onWXCmpDismiss(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onWXCmpDismiss.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        if (str.equals("timeBox")) {
            IctWXCmpUtilsCallback wXCmpUtilsCallback = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getWXCmpUtilsCallback();
            if (wXCmpUtilsCallback != null) {
                wXCmpUtilsCallback.onTreasureDismiss();
            }
        }
        Log.e("detailweex", "onWXCmpDismiss");
    }

    /**
     * Not throttled, unlike the matching open call; does nothing when the DWContext has no
     * IHivEventAdapter.
     */
    @WXModuleAnno
    public void closeFullScreenLayer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("closeFullScreenLayer.()V", new Object[]{this});
            return;
        }
        IHivEventAdapter hivEventAdapter = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getHivEventAdapter();
        if (hivEventAdapter == null) {
            return;
        }
        hivEventAdapter.closeFullScreenLayer((DWWXSDKInstance) this.mWXSDKInstance);
    }

    /**
     * Throttled; a repeat within the window falls into the empty else-if branch and does nothing.
     * Otherwise the page's map goes to the Hiv event adapter together with the host instance.
     */
    @WXModuleAnno
    public void openViewOnFullScreenLayer(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("openViewOnFullScreenLayer.(Ljava/util/Map;)V", new Object[]{this, map});
        } else if (ignoreCallOrNot("openViewOnFullScreenLayer")) {
        } else {
            IHivEventAdapter hivEventAdapter = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getHivEventAdapter();
            if (hivEventAdapter == null) {
                return;
            }
            hivEventAdapter.openViewOnFullScreenLayer((DWWXSDKInstance) this.mWXSDKInstance, map);
        }
    }

    /**
     * Counterpart of openWeexViewLayer, and not throttled.
     */
    @WXModuleAnno
    public void closeWeexViewLayer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("closeWeexViewLayer.()V", new Object[]{this});
            return;
        }
        IHivEventAdapter hivEventAdapter = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getHivEventAdapter();
        if (hivEventAdapter == null) {
            return;
        }
        hivEventAdapter.closeWXViewLayer((DWWXSDKInstance) this.mWXSDKInstance);
    }

    /**
     * Throttled under the key openWeexViewLayer; a repeat within the window hits the empty branch
     * and returns.
     */
    @WXModuleAnno
    public void openWeexViewLayer(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("openWeexViewLayer.(Ljava/util/Map;)V", new Object[]{this, map});
        } else if (ignoreCallOrNot("openWeexViewLayer")) {
        } else {
            IHivEventAdapter hivEventAdapter = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getHivEventAdapter();
            if (hivEventAdapter == null) {
                return;
            }
            hivEventAdapter.openWXViewLayer((DWWXSDKInstance) this.mWXSDKInstance, map);
        }
    }

    // Returns true when the same call was already made less than 500 ms ago.
    private boolean ignoreCallOrNot(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("ignoreCallOrNot.(Ljava/lang/String;)Z", new Object[]{this, str})).booleanValue();
        }
        // Worked example: a first call at 1000 ms is stored and allowed. One at 1300 is dropped
        // (300 ≤ 500) and leaves the stored time at 1000. One at 1600 passes (600 > 500) and
        // stores 1600.
        long currentTimeMillis = System.currentTimeMillis();
        Long l = this.lastCallWXTime.get(str);
        // A name never seen before always passes and starts its window here.
        if (l == null) {
            this.lastCallWXTime.put(str, Long.valueOf(currentTimeMillis));
            return false;
        } else if (currentTimeMillis - l.longValue() > 500) {
            this.lastCallWXTime.put(str, Long.valueOf(currentTimeMillis));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the exact string "true" enables clicks; null, "TRUE" or anything else passes false.
     */
    @WXModuleAnno
    public void setVideoClickable(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getIctTmpCallback();
            if (ictTmpCallback == null) {
                return;
            }
            ictTmpCallback.setVideoClickable("true".equals(str));
            return;
        }
        ipChange.ipc$dispatch("setVideoClickable.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    /**
     * Replies with the biz data string from IctTmpCallback as it is. Nothing is sent when the
     * callback or the callback id is missing.
     */
    @WXModuleAnno
    public void getBizData(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getBizData.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictTmpCallback == null || str == null) {
            return;
        }
        new HashMap();
        WXBridgeManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), str, ictTmpCallback.getBizData());
    }

    /**
     * Replies {"result":"<px>"} with the system navigation_bar_height dimension, or "0" when
     * hasNavBar finds no bar or the resource is absent. For example, a 144 px bar gives
     * {"result":"144"}.
     */
    @WXModuleAnno
    public void getNavigationBarHeight(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getNavigationBarHeight.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        // Reads resources from the activity's base context, so the DWContext must have an activity
        // here.
        Context baseContext = ((DWWXSDKInstance) this.mWXSDKInstance).mDWContext.getActivity().getBaseContext();
        int i = 0;
        if (hasNavBar(baseContext)) {
            Resources resources = baseContext.getResources();
            // Looks up the framework's own dimen by name; getIdentifier returns 0 when it does not
            // exist, leaving the height at 0.
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier > 0) {
                i = resources.getDimensionPixelSize(identifier);
            }
        }
        hashMap.put("result", String.valueOf(i));
        WXBridgeManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), str, JSON.toJSONString(hashMap));
    }

    /**
     * Always false below API 14; otherwise it combines the framework flag with the override
     * property.
     */
    public boolean hasNavBar(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("hasNavBar.(Landroid/content/Context;)Z", new Object[]{this, context})).booleanValue();
        } else if (Build.VERSION.SDK_INT >= 14) {
            Resources resources = context.getResources();
            // Without the framework flag, a device lacking a permanent menu key is taken to have a
            // navigation bar.
            int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (identifier == 0) {
                return !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
            boolean z = resources.getBoolean(identifier);
            String navBarOverride = getNavBarOverride();
            // The override property wins: "1" forces false, "0" forces true, and any other value,
            // including null, falls back to the framework flag.
            if (!"1".equals(navBarOverride)) {
                return "0".equals(navBarOverride) || z;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Reads the qemu.hw.mainkeys system property by calling SystemProperties.get through
     * reflection. Returns null below API 19 or when any step throws.
     */
    private static String getNavBarOverride() {
        if (Build.VERSION.SDK_INT < 19) {
            return null;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", String.class);
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable unused) {
            return null;
        }
    }
}
