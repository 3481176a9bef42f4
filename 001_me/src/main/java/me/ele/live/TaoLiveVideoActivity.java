/*
 * Hosts a full-screen live-room page. It reads the room id and many tracking and display options
 * from the launching URI and intent extras, builds a TaoLiveController from them, and shows the
 * controller's view. Lifecycle, configuration, activity-result and key callbacks are forwarded to
 * the controller once it exists. onNewIntent re-parses the URI and refreshes the same controller
 * instead of rebuilding it. A local broadcast with KILL_SELF_ACTION finishes the page from
 * elsewhere, and the floating mini live window is hidden whenever the page starts.
 */
package me.ele.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.TaoLiveController;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.log.BaseLogger;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.live.LiveComponentInit;
import me.ele.live.route.LiveRouteParams;
import me.ele.live.minilive.MiniLiveManager;
import me.ele.pops2.poplayer.PopLayerChecker;

public class TaoLiveVideoActivity extends BaseActivity {
    private static transient IpChange $ipChange;

    /**
     * Sent through LocalBroadcastManager to close this page. The receiver is registered in
     * onCreate and removed in onDestroy.
     */
    public static final String KILL_SELF_ACTION = "com.taobao.taolive.room.TaoLiveVideoActivity.killself";
    /**
     * Stays null until startLive runs. Every forwarding callback checks it, because onCreate can
     * finish early without ever creating it.
     */
    private TaoLiveController controller;
    private String liveId;
    private String userId;
    private String liveSource;
    /**
     * Replaced by a new map on each parseIntent call with a non-null intent, then passed whole to
     * the controller. Values may be null when the query parameter or extra is absent.
     */
    private Map<String, String> extraParams;
    private String spm;
    private String scm;
    private String trackInfo;
    private String clickId;
    private String itemId;
    private String timeMovingItemId;
    private String sjsdItemId;
    private String timePointPlayUrl;
    private String mediaInfo;
    private String coverImage;
    private boolean landScapeVideo;
    private boolean forceFullScreen;

    /**
     * These raw query strings are forwarded through extraParams without being parsed.
     */
    private String hideUI;
    private String hideDynamic;

    private String pass;
    private String utLogMap;
    private String xLiveTrackInfo;

    private static final String TAG;
    /**
     * Static pointer to the running page. It is set in onCreate and onStart, and cleared in onStop
     * only when a controller exists.
     */
    public static TaoLiveVideoActivity instance;

    static {
        ReportUtil.addClassCallTime(-784920425);
        TAG = TaoLiveVideoActivity.class.getSimpleName();
        instance = null;
    }

    private BroadcastReceiver killReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1605716836);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30967")) {
                ipChange.ipc$dispatch("30967", new Object[]{this, context, intent});
            } else {
                // The filter admits only KILL_SELF_ACTION, but the action is still checked before
                // finishing.
                if (KILL_SELF_ACTION.equals(intent.getAction())) {
                    finish();
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "30834")) {
            ipChange.ipc$dispatch("30834", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // Registered before the CPU check, so even the early-finish path leaves a receiver for
            // onDestroy to unregister.
            LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(killReceiver, new IntentFilter(KILL_SELF_ACTION));
            LiveComponentInit.init(getApplicationContext());
            // 128 and 1024 are the window flags for keeping the screen on and for full screen.
            this.getWindow().addFlags(128);
            this.getWindow().addFlags(1024);
            BaseLogger.debug("TEST", "onCreate 1111");
            instance = this;
            trackState("onCreate");
            // If the CPU is not reported as ARMv7, a long toast is shown and the page closes
            // without building a controller, so later callbacks skip all controller calls.
            if (!AndroidUtils.isArmV7CpuType()) {
                Toast.makeText(this, R.string.taolive_error_not_support, 1).show();
                this.finish();
            } else {
                // The SDK must be initialized before startLive builds the controller.
                // EleLiveSubApplication.init runs the initializer at most once, so repeated page
                // launches do not initialize it again.
                this.initLiveSdk();
                if (GardeLixAdapters.getFreeDataFlow() != null) {
                    GardeLixAdapters.getFreeDataFlow().enableCheckFreeData(true);
                }

                this.startLive();
                this.afterInit();
            }
        }
    }

    private void trackState(String state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30937")) {
            ipChange.ipc$dispatch("30937", new Object[]{this, state});
        } else {
            // Sends one UT event, named after the class, that carries the given state and a fixed
            // version of 1.
            Map<String, String> params = new HashMap();
            params.put("state", state);
            params.put("version", "1");
            UTTrackerUtil.trackEvent(TAG, TAG, params);
        }
    }

    private void initLiveSdk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30672")) {
            ipChange.ipc$dispatch("30672", new Object[]{this});
        } else {
            EleLiveSubApplication.init(BaseApplication.get());
        }
    }

    private void startLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30755")) {
            ipChange.ipc$dispatch("30755", new Object[]{this});
        } else {
            // Fills liveId, userId, liveSource and extraParams first, because the controller
            // constructor takes them.
            this.parseIntent(this.getIntent());
            TLiveRoomConfig liveRoomConfig = (new TLiveRoomConfig.Builder()).build();
            // disMoreLive is set on the built config before the config is handed to the
            // controller.
            liveRoomConfig.disMoreLive = true;
            BaseLogger.debug("TEST", "start live id " + this.liveId);
            this.controller = new TaoLiveController(this, this.liveId, this.userId, this.liveSource, this.extraParams);
            this.controller.setTLiveRoomConfig(liveRoomConfig);
            // When the controller reports that the room has finished, this activity closes itself.
            this.controller.setRoomFinishListener(new TaoLiveController.OnRoomFinishListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1605716837);
                    ReportUtil.addClassCallTime(493788347);
                }

                @Override
                public void onFinish() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30399")) {
                        ipChange.ipc$dispatch("30399", new Object[]{this});
                    } else {
                        TaoLiveVideoActivity.this.finish();
                    }
                }
            });

            // The controller supplies the whole content view, so no layout resource is set here.
            setContentView(this.controller.getView());
        }

    }

    protected void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30890")) {
            ipChange.ipc$dispatch("30890", new Object[]{this, intent});
        } else {
            super.onNewIntent(intent);
            // Stays false unless the new URI carries forceRefresh=true. For example, a query of
            // id=5&forceRefresh=true gives true, while a null intent or a missing URI leaves it
            // false.
            boolean forceRefresh = false;
            if (intent != null) {
                // setIntent makes later getIntent calls return this new intent.
                this.setIntent(intent);
                Uri data = intent.getData();
                if (data != null) {
                    forceRefresh = data.getBooleanQueryParameter("forceRefresh", false);
                }

                this.parseIntent(intent);
            }

            // With a null intent, refresh still runs, but with the fields left over from the
            // previous parse.
            if (this.controller != null) {
                this.controller.refresh(this.liveId, this.userId, this.liveSource, this.extraParams, forceRefresh);
            }

        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30823")) {
            ipChange.ipc$dispatch("30823", new Object[]{this, newConfig});
        } else {
            super.onConfigurationChanged(newConfig);
            if (this.controller != null) {
                this.controller.onConfigurationChanged(newConfig);
            }

        }
    }

    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30915")) {
            ipChange.ipc$dispatch("30915", new Object[]{this});
        } else {
            super.onResume();

            if (this.controller != null) {
                this.controller.onResume();
            }

        }
    }

    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30903")) {
            ipChange.ipc$dispatch("30903", new Object[]{this});
        } else {
            super.onPause();
            if (this.controller != null) {
                this.controller.onPause();
            }

        }
    }

    /**
     * Hides the floating window both before and after the controller starts. Any exception from
     * hide is ignored, so the page still starts.
     */
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30921")) {
            ipChange.ipc$dispatch("30921", new Object[]{this});
        } else {
            super.onStart();
            try {
                MiniLiveManager.getInstance().hide();
            } catch (Throwable e) {
            }

            if (this.controller != null) {
                this.controller.onStart();
            }

            try {
                MiniLiveManager.getInstance().hide();
            } catch (Throwable e) {
            }

            // Restores the static pointer that onStop may have cleared.
            instance = this;

        }
    }

    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30930")) {
            ipChange.ipc$dispatch("30930", new Object[]{this});
        } else {
            super.onStop();
            if (this.controller != null) {
                this.controller.onStop();
                // The static pointer is cleared only inside this branch, so it stays set when no
                // controller exists.
                instance = null;
            }

        }
    }

    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30850")) {
            ipChange.ipc$dispatch("30850", new Object[]{this});
        } else {
            super.onDestroy();
            if (this.controller != null) {
                this.controller.onDestroy();
            }

            // After unregistering, the receiver is set to null, so a later pass through here skips
            // the unregister call.
            if (killReceiver != null) {
                LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(killReceiver);
                killReceiver = null;
            }

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30791")) {
            ipChange.ipc$dispatch("30791", new Object[]{this, requestCode, resultCode, data});
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (this.controller != null) {
                // Only request codes 20000 and 20001 are passed on, each to its own controller
                // action. Other codes get only the base handling.
                if (requestCode == 20000) {
                    this.controller.processGoToDetailAction();
                } else if (requestCode == 20001) {
                    this.controller.processGoToBulkDetailAction();
                }
            }

        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30865")) {
            return (Boolean)ipChange.ipc$dispatch("30865", new Object[]{this, keyCode, event});
        } else {
            // Only the first event of a held back key is offered to PopLayerChecker. If it
            // intercepts, the event is consumed and the controller never sees it.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                String message = "onKeyDown PopLayer handle first ";
                BaseLogger.error(TAG, message);
                if (PopLayerChecker.shouldInterceptBack(this)) {
                    message = "poplayer onBackPressed";
                    BaseLogger.error(TAG, message);
                    return true;
                }
            }

            // Otherwise the controller gets the key first. The default handling runs only when the
            // controller returns false or no controller exists.
            return this.controller != null && this.controller.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
        }
    }

    private void parseIntent(Intent intent) {

        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "30774")) {
            ipChange.ipc$dispatch("30774", new Object[]{this, intent});
        } else {
            // A null intent leaves every field and extraParams unchanged.
            if (intent != null) {
                Uri data = intent.getData();
                // A fresh map is made before any branch, so extra keys from an earlier intent
                // never carry over.
                this.extraParams = new HashMap();
                // Without URI data, none of the fields are reset, so the shared keys written below
                // reuse whatever the previous parse stored.
                if (data == null) {
                    String message = "initParams data is null ";
                    BaseLogger.error(TAG, message);
                } else {
                    String url = "initParams: " + data.toString();
                    BaseLogger.error(TAG, url);
                    // Stores the URI in the static LiveRouteParams.uri so other code can read it.
                    LiveRouteParams.uri = data;
                    // For the pages.tmall.com host, only wh_cid is read, as the live id. Every
                    // other field keeps its earlier value.
                    if ("pages.tmall.com".equals(data.getHost())) {
                        this.liveId = data.getQueryParameter("wh_cid");
                    } else {
                        // Other hosts prefer id and fall back to wh_cid when id is null or empty.
                        // For example, a query of wh_cid=42 with no id gives liveId 42.
                        this.liveId = data.getQueryParameter("id");
                        if (TextUtils.isEmpty(this.liveId)) {
                            this.liveId = data.getQueryParameter("wh_cid");
                        }

                        this.userId = data.getQueryParameter("userId");
                        this.spm = data.getQueryParameter("spm");
                        this.scm = data.getQueryParameter("scm");
                        this.trackInfo = data.getQueryParameter("trackInfo");
                        this.clickId = data.getQueryParameter("clickid");
                        this.forceFullScreen = data.getBooleanQueryParameter("forceFullScreen", false);
                        this.liveSource = data.getQueryParameter("livesource");
                        this.itemId = data.getQueryParameter("itemid");
                        this.timeMovingItemId = data.getQueryParameter("timeMovingItemId");
                        this.sjsdItemId = data.getQueryParameter("sjsdItemId");
                        this.hideUI = data.getQueryParameter("hideUI");
                        this.hideDynamic = data.getQueryParameter("hideDynamic");
                        this.pass = data.getQueryParameter("pass");
                        this.utLogMap = data.getQueryParameter("utLogMap");
                        this.xLiveTrackInfo = data.getQueryParameter("x_live_trackInfo");
                        this.extraParams.put("activityUrl", data.getQueryParameter("activityUrl"));
                        this.extraParams.put("renderType", data.getQueryParameter("renderType"));
                        this.extraParams.put("activityPosition", data.getQueryParameter("activityPosition"));
                        this.extraParams.put("onlyOneOpen", data.getQueryParameter("onlyOneOpen"));
                        this.extraParams.put("enterAnimation", data.getQueryParameter("enterAnimation"));
                        this.extraParams.put("exitAnimation", data.getQueryParameter("exitAnimation"));
                        this.extraParams.put("modal", data.getQueryParameter("modal"));
                        this.timePointPlayUrl = data.getQueryParameter("timePointPlayUrl");
                        // Reset before the extras are read, so values from an earlier intent are
                        // cleared when the new one has no extras.
                        this.mediaInfo = null;
                        this.coverImage = null;
                        this.landScapeVideo = false;

                        try {
                            Bundle extras = intent.getExtras();
                            if (extras != null) {
                                // A timePointPlayUrl from the URI wins. The extra is used only
                                // when the query value is null or empty.
                                if (TextUtils.isEmpty(this.timePointPlayUrl)) {
                                    this.timePointPlayUrl = extras.getString("timePointPlayUrl");
                                }

                                this.mediaInfo = extras.getString("mediaInfo");
                                // The mediaInfo extra wins over the customPlayCtrlParams query
                                // value. When the intent has no extras, this fallback is never
                                // reached and mediaInfo stays null.
                                if (TextUtils.isEmpty(this.mediaInfo)) {
                                    this.mediaInfo = data.getQueryParameter("customPlayCtrlParams");
                                }

                                this.coverImage = extras.getString("coverImage");
                                this.landScapeVideo = extras.getBoolean("landScapeVideo");
                                this.extraParams.put("bubbleGoodInfoJson", extras.getString("bubbleGoodInfoJson"));
                                // goodInfoWeitao is forwarded as a fastjson string. A failed cast
                                // or any other exception here stops reading the remaining extras,
                                // but values already read are kept.
                                HashMap goodInfoWeitao = (HashMap)extras.getSerializable("goodInfoWeitao");
                                if (goodInfoWeitao != null) {
                                    this.extraParams.put("goodInfoWeitao", JSONObject.toJSONString(goodInfoWeitao));
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                // These keys are written for every non-null intent, so the controller always
                // receives them, possibly with null values.
                this.extraParams.put("spm", this.spm);
                this.extraParams.put("scm", this.scm);
                this.extraParams.put("trackInfo", this.trackInfo);
                this.extraParams.put("clickid", this.clickId);
                this.extraParams.put("itemid", this.itemId);
                this.extraParams.put("sjsdItemId", this.sjsdItemId);
                this.extraParams.put("timeMovingItemId", this.timeMovingItemId);
                this.extraParams.put("timePointPlayUrl", this.timePointPlayUrl);
                this.extraParams.put("customPlayCtrlParams", this.mediaInfo);
                this.extraParams.put("coverImage", this.coverImage);
                // Booleans are stored as the strings true or false, because the map holds only
                // strings.
                this.extraParams.put("landScapeVideo", Boolean.toString(this.landScapeVideo));
                this.extraParams.put("forceFullScreen", Boolean.toString(this.forceFullScreen));
                this.extraParams.put("hideUI", this.hideUI);
                this.extraParams.put("hideDynamic", this.hideDynamic);
                this.extraParams.put("pass", this.pass);
                this.extraParams.put("utLogMap", this.utLogMap);
                this.extraParams.put("x_live_trackInfo", this.xLiveTrackInfo);
            }

        }
    }

    private void afterInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30661")) {
            ipChange.ipc$dispatch("30661", new Object[]{this});
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        // Both getPageName and getSpmb return fixed strings whenever no runtime replacement takes
        // the call.
        return AndroidInstantRuntime.support(ipChange, "30685") ? (String)ipChange.ipc$dispatch("30685", new Object[]{this}) : "Page_TaobaoLiveWatch";
    }

    public String getSpmb() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30720") ? (String)ipChange.ipc$dispatch("30720", new Object[]{this}) : "13449906";
    }

}
