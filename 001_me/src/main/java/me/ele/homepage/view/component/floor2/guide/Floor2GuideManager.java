/*
 * Turns a local broadcast into the second floor's auto pull-down guide. register stores the
 * context and FloorHost, builds a GuideController and subscribes to SHOW_AUTO_PULL_DOWN_ACTION.
 * onReceive copies the "params" TemplateObject into a FloorGuideInfo, and showGuide then records
 * an exposure, has the host show the guide, pulls the floor down and schedules its hide. A single
 * shared instance keeps this state, so register has to run before broadcasts can drive the guide.
 */
package me.ele.homepage.view.component.floor2.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Timer;

import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.floor.FloorHost;
import me.ele.homepage.utils.HomeLogger;

public class Floor2GuideManager extends BroadcastReceiver {

    public static final String SHOW_AUTO_PULL_DOWN_ACTION = "SecondFloor_ShowAutoPullDown";

    private static final String TAG = "Floor2GuideManager";

    /**
     * Assigned only by a successful register call. Until then onReceive cannot reach a host and
     * showGuide skips the pull.
     */
    private Context context;
    private FloorHost floorHost;
    private GuideController guideController;
    private Timer hideTimer = null;

    public static Floor2GuideManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so callers obtain the instance held by SingletonHolder.
     */
    private Floor2GuideManager() {

    }

    /**
     * A null context or host leaves earlier state untouched. Repeated calls replace the controller
     * and register the receiver again.
     */
    public void register(Context context, FloorHost floorHost) {
        if (context == null || floorHost == null) {
            HomeLogger.log(TAG, "register, params is error");
            return;
        }
        HomeLogger.log(TAG, "register success");
        this.context = context;
        this.floorHost = floorHost;
        this.guideController = new GuideController(context, this.floorHost);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SHOW_AUTO_PULL_DOWN_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    /**
     * Does nothing if register never succeeded.
     */
    public void unregister() {
        if (this.context != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this);
        }
    }

    /**
     * The broadcast must carry a TemplateObject under "params". Missing numbers become 0 and
     * missing strings null. Any exception, including a wrong type under "params", is caught and
     * printed instead of being thrown.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        HomeLogger.log(TAG, "receive");
        try {
            if (intent.getExtras() != null) {
                TemplateObject params = (TemplateObject) intent.getExtras().get("params");
                if (params == null) {
                    return;
                }
                FloorGuideInfo floorGuideInfo = new FloorGuideInfo();
                floorGuideInfo.title = getStringParam(params, "title");
                floorGuideInfo.icon = getStringParam(params, "icon");
                floorGuideInfo.offsetY = getIntParam(params, "offsetY");
                floorGuideInfo.showTime = getIntParam(params, "showTime");
                floorGuideInfo.iconWidth = getIntParam(params, "iconWidth");
                floorGuideInfo.iconHeight = getIntParam(params, "iconHeight");
                floorGuideInfo.iconMarginLeft = getIntParam(params, "iconMarginLeft");
                floorGuideInfo.iconMarginBottom = getIntParam(params, "iconMarginBottom");
                Object trackObj = params.get("userTrack");
                if (trackObj instanceof TemplateObject) {
                    TemplateObject track = (TemplateObject) trackObj;
                    String exposureName = getStringParam(track, "exposure_name");
                    String spma = getStringParam(track, "spm_a");
                    String spmb = getStringParam(track, "spm_b");
                    String spmc = getStringParam(track, "spm_c");
                    String spmd = getStringParam(track, "spm_d");
                    // Tracking is attached only when spm_c and spm_d are both non-empty; spm_a,
                    // spm_b and the exposure name may still be null.
                    if (!TextUtils.isEmpty(spmc) && !TextUtils.isEmpty(spmd)) {
                        FloorGuideInfo.TrackInfo trackInfo = new FloorGuideInfo.TrackInfo();
                        trackInfo.exposureName = exposureName;
                        trackInfo.spma = spma;
                        trackInfo.spmb = spmb;
                        trackInfo.spmc = spmc;
                        trackInfo.spmd = spmd;
                        floorGuideInfo.trackInfo = trackInfo;
                    }
                }
                // The title is required. Without one the broadcast is dropped before the host
                // offset changes.
                if (TextUtils.isEmpty(floorGuideInfo.title)) {
                    return;
                }
                this.floorHost.updateGuideOffset(floorGuideInfo.offsetY);
                showGuide(floorGuideInfo);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The steps run in order: exposure tracking first, then the host shows the guide with
     * animation enabled, then the pull-down. The hide is scheduled only from the pull-down's
     * finish callback, so showTime counts from the end of the pull.
     */
    private void showGuide(final FloorGuideInfo floorGuideInfo) {
        if (floorGuideInfo.trackInfo != null) {
            UTTrackerUtil.trackExpo(floorGuideInfo.trackInfo.exposureName, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpma() {
                    return floorGuideInfo.trackInfo.spma;
                }

                @Override
                public String getSpmb() {
                    return floorGuideInfo.trackInfo.spmb;
                }

                @Override
                public String getSpmc() {
                    return floorGuideInfo.trackInfo.spmc;
                }

                @Override
                public String getSpmd() {
                    return floorGuideInfo.trackInfo.spmd;
                }
            });
        }
        if (floorHost != null) {
            floorHost.showGuide(false, floorGuideInfo);
        }
        if (guideController != null) {
            // offsetY goes through DimenUtils.dp2px before use. For example, an offsetY of 0, the
            // default when the key is missing, requests a pull of dp2px(0).
            guideController.pullDown(DimenUtils.dp2px((float) floorGuideInfo.offsetY), 100, new GuideController.GuideCallback() {
                @Override
                public void onFinish() {
                    // The returned timer is stored until the hide finishes, then cleared in the
                    // inner callback.
                    hideTimer = guideController.scheduleHide((long) floorGuideInfo.showTime, 100, new GuideController.GuideCallback() {
                        @Override
                        public void onFinish() {
                            hideTimer = null;
                        }
                    });
                }
            });
        }
    }

    public void hideGuide() {
        if (guideController != null) {
            guideController.hide();
        }
    }

    /**
     * Unlike hideGuide, this cancels the controller's pending work before hiding.
     */
    public void dismissGuide() {
        if (guideController != null) {
            guideController.cancel();
            guideController.hide();
        }
    }

    private String getStringParam(TemplateObject params, String key) {
        if (params != null) {
            Object obj = params.get(key);
            if (obj instanceof String) {
                return (String) obj;
            }
        }
        return null;
    }

    /**
     * Only Integer values count. A Long or a numeric string such as "12" yields 0, the same as a
     * missing key.
     */
    private int getIntParam(TemplateObject params, String key) {
        if (params != null) {
            Object obj = params.get(key);
            if (obj instanceof Integer) {
                return (Integer) obj;
            }
        }
        return 0;
    }

    /**
     * Holder class: the instance is created the first time getInstance touches it, and the JVM's
     * class initialisation makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static final Floor2GuideManager INSTANCE = new Floor2GuideManager();
    }

}
