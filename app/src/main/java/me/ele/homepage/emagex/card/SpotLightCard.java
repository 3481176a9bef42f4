/*
 * Registers a spotlight handler with the splash flow and collects the home scene card's on-screen
 * geometry reported by the Weex container. After init, the splash side delivers card data through
 * onSplashCard or onControlResult. An accepted card is kept in cardData, resets homeViewData, and
 * is written to in-memory storage when the spotlight switch is on. Local broadcasts from the Weex
 * container then fill homeViewData with corner radius, style and density-scaled rectangles, which
 * the splash side reads back through getControlData. onControlStart and onControlEnd bracket the
 * spotlight animation by toggling a shared showing flag.
 */
package me.ele.homepage.emagex.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.impl.memkvstorage.MemStorage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.RoundingMode;

import me.ele.application.ui.splash.SplashContractManager;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.HomeMutualTaskHelper;
import me.ele.homepage.utils.HomePageEConfig;

// 一个聚光灯实现类

public class SpotLightCard implements SplashContractManager.SplashCardCallback, CardManager {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its
     * arguments to this object and returns its result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    public static final String TAG = "SpotLightForWeex";
    /**
     * The last card accepted by onSplashCard; shouldFilter reads it.
     */
    private JSONObject cardData;
    /**
     * Geometry handed to the splash side through getControlData; it is reset to an empty object on
     * each accepted card and filled by the coordinate broadcast.
     */
    private JSONObject homeViewData;
    /**
     * Screen density used to scale Weex coordinates to pixels; it stays 1 until registerSpotLight
     * reads the display metrics.
     */
    private float devicePixelRatio = 1f;

    /**
     * 接受从weex容器上报的场景卡坐标数据
     */
    private final BroadcastReceiver coordinateReceiver = new BroadcastReceiver() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AndroidInstantRuntime.support($ipChange, "43949")) {
                $ipChange.ipc$dispatch("43949", new Object[]{this, context, intent});
                return;
            }
            try {
                log("收到weex容器场景卡坐标通知");
                // A broadcast can arrive before any card has created the map, so one is made here
                // to hold the geometry.
                if (homeViewData == null) {
                    homeViewData = new JSONObject();
                }

                Bundle bundle = intent.getExtras();
                String success = bundle.getString("success", "");
                String code = bundle.getString("code", "0");
                String cornerRadius = bundle.getString("cornerRadius", "0");
                String style = bundle.getString("style", "");
                // Anything other than the exact string true ends processing and leaves
                // homeViewData as it was.
                if (!"true".equals(success)) {
                    log("weex容器场景卡坐标通知失败");
                    return;
                }

                // A non-numeric radius or style (the style default is empty) throws here; the
                // catch below only prints it, so the remaining keys stay unset.
                homeViewData.put("containerRadius", Integer.parseInt(cornerRadius));
                homeViewData.put("style", Integer.parseInt(style));

                String screenRectString = bundle.getString("screenRect");
                // A missing or unparsable rect yields null and its key is not written, so a value
                // from an earlier broadcast survives.
                Rect screenRect = parseRect(screenRectString);
                if (screenRect != null) {
                    homeViewData.put("screenRect", screenRect);
                }

                String subjectRectString = bundle.getString("subjectRect");
                Rect subjectRect = parseRect(subjectRectString);

                if (subjectRect != null) {
                    homeViewData.put("subjectRect", subjectRect);
                }
                log("收到weex容器场景卡坐标通知结束, success: " + success + ", code: " + code + ", cornerRadius: " +
                        cornerRadius + ", style: " + style);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

    private void log(String logMessage) {
        if (AndroidInstantRuntime.support($ipChange, "44045")) {
            $ipChange.ipc$dispatch("44045", new Object[]{this, logMessage});
            return;
        }
        AppLogger.logInfo("HomePage", TAG, false, logMessage);
    }

    /**
     * 将返回的场景卡数据按照dpr转成Rect大小数据
     */
    private Rect parseRect(String pointString) {
        if (AndroidInstantRuntime.support($ipChange, "44068")) {
            return (Rect) $ipChange.ipc$dispatch("44068", new Object[]{this, pointString});
        }
        // Null or unparsable input gives no map and the method returns null; otherwise the four
        // fields are read as BigDecimal values.
        JSONObject rectMap = JSON.parseObject(pointString);
        if (rectMap != null) {
            Rect rect = null;
            BigDecimal xOriginal = (BigDecimal) rectMap.get("x");
            BigDecimal yOriginal = (BigDecimal) rectMap.get("y");
            BigDecimal widthOriginal = (BigDecimal) rectMap.get("width");
            BigDecimal heightOriginal = (BigDecimal) rectMap.get("height");
            // All four values are required; if any one is missing, the whole rect is dropped.
            if (xOriginal == null || yOriginal == null || widthOriginal == null || heightOriginal == null) {
                log("transformRectData 缺少参数");
                return null;
            }
            // Each value is rounded half-up to whole units before scaling, so 10.5 becomes 11 and
            // 20.4 becomes 20.
            int x = xOriginal.setScale(0, RoundingMode.HALF_UP).intValue();
            int y = yOriginal.setScale(0, RoundingMode.HALF_UP).intValue();
            int width = widthOriginal.setScale(0, RoundingMode.HALF_UP).intValue();
            int height = heightOriginal.setScale(0, RoundingMode.HALF_UP).intValue();
            log("transformRectData, rectMap original => x: " + x + ", y: " + y + ", width: " + width + ", height: " + height + "， dpr=" + devicePixelRatio);
            rect = new Rect();
            // With dpr 2.75, x 11 and width 100: left is (int)30.25 = 30 and right is (int)(30.25
            // + 275) = 305, because right is computed from the unrounded scaled values rather than
            // from left.
            rect.left = (int) (x * devicePixelRatio);
            rect.right = (int) (x * devicePixelRatio + width * devicePixelRatio);
            rect.top = (int) (y * devicePixelRatio);
            rect.bottom = (int) (y * devicePixelRatio + height * devicePixelRatio);
            return rect;
        }
        return null;
    }

    /**
     * 注册聚光灯到闪屏页的回调
     *
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        registerSpotLight(context);
    }

    public void registerSpotLight(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "44059")) {
            $ipChange.ipc$dispatch("44059", new Object[]{this, context});
            return;
        }
        log("注册聚光灯");
        // Registering the callback first lets the splash side deliver cards to this instance and
        // query getControlData from it.
        SplashContractManager.getInstance().setCallback(this);

        IntentFilter coordinateIntentFilter = new IntentFilter();
        coordinateIntentFilter.addAction("ELMHomeWeexSceneCardCoordinateNotification");
        // 注册广播.
        LocalBroadcastManager.getInstance(context).registerReceiver(coordinateReceiver,
                coordinateIntentFilter);

        // Until this runs, rects are built at a ratio of 1, so the receiver should only fire after
        // registration.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            devicePixelRatio = displayMetrics.density;
        }
    }

    @Override
    public void onSplashCard(JSONObject rawCardData) {
        if (AndroidInstantRuntime.support($ipChange, "44053")) {
            $ipChange.ipc$dispatch("44053", new Object[]{this, rawCardData});
            return;
        }
        // Null or empty data is ignored and leaves the previous card and geometry untouched.
        if (CollectionUtils2.isMapEmpty(rawCardData)) {
            log("闪屏页返回场景卡为空");
            return;
        }

        // shouldFilter inspects the card held in cardData; when no card is held yet, nothing is
        // filtered.
        if (shouldFilter()) {
            log("新V3组件接收到的不是新的V3广告数据，不执行刷新");
            return;
        }

        cardData = rawCardData;
        log("接受到插卡数据，正常");
        // Each accepted card starts with empty geometry, discarding coordinates from earlier
        // broadcasts.
        homeViewData = new JSONObject();
        // The card and the cleared geometry are kept even when the switch is off; only the memory
        // store is skipped.
        if (!HomePageEConfig.getInstance().isWeexHomePageSpotlightEnabled()) {
            log("聚光灯开关关闭");
            return;
        }

        storeCardData(rawCardData);
    }

    /**
     * 将场景卡数据存入内存，存活时间为10分钟
     */
    public void storeCardData(JSONObject rawCardData) {
        if (AndroidInstantRuntime.support($ipChange, "44065")) {
            $ipChange.ipc$dispatch("44065", new Object[]{this, rawCardData});
            return;
        }
        log("开始存储聚光灯场景卡数据");
        if (rawCardData != null) {
            try {
                String cardDataString = rawCardData.toJSONString();
                // The card is serialized under a fixed key with a lifetime given in milliseconds;
                // any failure is logged and does not propagate.
                MemStorage.INSTANCE.setItem("splash_spotlight_scene_card_data", cardDataString, 600000L, true);
                log("存储聚光灯场景卡数据成功" + cardDataString);
            } catch (Throwable e) {
                log("存储聚光灯场景卡数据失败" + e.getMessage());
            }
        }
    }

    /**
     * 闪屏广告展示时回调，交由场景卡数据处理
     */
    @Override
    public void onControlResult(JSONObject controlData) {
        if (AndroidInstantRuntime.support($ipChange, "44046")) {
            $ipChange.ipc$dispatch("44046", new Object[]{this, controlData});
            return;
        }
        log("onLaunchAdDisplay");
        // Control results go through the same checks and storage as splash cards.
        onSplashCard(controlData);
    }

    @Override
    public JSONObject getControlData() {
        if (AndroidInstantRuntime.support($ipChange, "44039")) {
            return (JSONObject) $ipChange.ipc$dispatch("44039", new Object[]{this});
        }
        log("getHomeView homeViewData=" + (homeViewData == null ? "null" : this.homeViewData.toJSONString()));
        // Returns the live map, not a copy, so later broadcasts change what the caller holds; it
        // is null before any card or broadcast.
        return this.homeViewData;
    }

    @Override
    public void onControlStart() {
        if (AndroidInstantRuntime.support($ipChange, "44058")) {
            $ipChange.ipc$dispatch("44058", new Object[]{this});
            return;
        }
        log("onSpotlightAnimateStart");
        // Marks the spotlight as showing for the length of the animation; onControlEnd clears the
        // mark.
        HomeMutualTaskHelper.getInstance().setSpotlightShowing(true);
    }

    @Override
    public void onControlEnd() {
        if (AndroidInstantRuntime.support($ipChange, "44054")) {
            $ipChange.ipc$dispatch("44054", new Object[]{this});
            return;
        }
        log("onSpotlightAnimateEnd");
        HomeMutualTaskHelper.getInstance().setSpotlightShowing(false);
    }

    private boolean shouldFilter() {
        if (AndroidInstantRuntime.support($ipChange, "44043")) {
            return (boolean) $ipChange.ipc$dispatch("44043", new Object[]{this});
        }
        if (cardData != null) {
            String dimSwitch = cardData.getString("banner_dim_switch");
            // Only a banner_dim_switch of exactly "3" passes; a missing value is filtered too.
            if (!TextUtils.equals("3", dimSwitch)) {
                log("新组件接收到的不是新的广告数据，过滤，dimSwitch： " + dimSwitch);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onControlError(int errorType) {
        if (AndroidInstantRuntime.support($ipChange, "44048")) {
            $ipChange.ipc$dispatch("44048", new Object[]{this, Integer.valueOf(errorType)});
        }
    }
}
