/*
 * Abstract base for EMagex container pages. It reads launch parameters from the Intent into
 * protected fields before the container's own onCreate, then registers page-wide tracking
 * parameters and subscribes to the event bus. CartLine events arriving through the bus are
 * repackaged into a map and sent as a retail cart-change notification. On destroy it unsubscribes
 * and resets the filter bar colors. Subclasses must supply the spm b segment and may change the
 * Intent key used for the click source.
 */
package me.ele.newretail.emagex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.c.FilterStyle;
import me.ele.newretail.common.biz.api.ChannelActivity;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.utils.RetailNotifier;
import me.ele.service.cart.item.CartLine;

/**
 * EMagex 页面基类
 */
public abstract class EMagexBaseActivity extends EMagexActivity implements ChannelActivity {

    /**
     * 点击来源 - 结算
     */
    public static final String JUMP_FROM_CHECKOUT = "checkout";

    public static final String JUMP_FROM_CASH = "cash";

    /**
     * 点击来源 - 未指定
     */
    public static final String JUMP_FROM_UNSPECIFIED = "unspecified";

    /**
     * 页面点击来源
     */
    @Nullable
    protected String mClickFrom;

    /**
     * 页面预埋参数
     */
    @Nullable
    protected String mExtra;

    /**
     * 锚点卡片名称
     */
    @Nullable
    protected String mAnchorCardName;

    /**
     * 主题色
     */
    @Nullable
    protected String mThemeColor;

    /**
     * 主题中间色
     */
    @Nullable
    protected String mThemeMidColor;

    /**
     * Read from the "channelCode" extra; it is added to tracking params only when non-empty.
     */
    @Nullable
    protected String mChannelCode;

    protected String mSourcePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parses the Intent first so the fields are already set for the container setup in
        // super.onCreate and any delegate created there.
        setSchemaParams();
        super.onCreate(savedInstanceState);
        // Must follow setSchemaParams because it reads mChannelCode.
        setUtCommonParams();

        // Paired with unregister in onDestroy; this registration is what delivers posted CartLine
        // objects to onEvent.
        EventBusWrapper.getDefault().register(this);

        Tracking.flushOnIdle(getClass().getSimpleName());
    }

    /**
     * 处理页面参数
     */
    public void setSchemaParams() {
        Intent intent = getIntent();
        // With no Intent, every field stays null, including mClickFrom.
        if (intent == null) {
            return;
        }
        mClickFrom = intent.getStringExtra(getFromKey());
        // A missing or empty source falls back to "unspecified", so mClickFrom is non-null
        // whenever an Intent exists.
        if (StringUtils2.isEmpty(mClickFrom)) {
            mClickFrom = JUMP_FROM_UNSPECIFIED;
        }
        mExtra = intent.getStringExtra("extInfo");
        mAnchorCardName = intent.getStringExtra("anchor_card");

        mThemeColor = intent.getStringExtra("theme_color");
        mThemeMidColor = intent.getStringExtra("theme_mid_color");
        mChannelCode = intent.getStringExtra("channelCode");
        mSourcePage = intent.getStringExtra("source_page");
    }

    private void setUtCommonParams() {
        Map<String, String> params = new ArrayMap<>(1);
        params.put("lbehavor_biztype", "newretail");
        params.put("is_nr", "1");
        if (StringUtils2.isNotEmpty(mChannelCode)) {
            params.put("channel_code", mChannelCode);
        }
        // The page key joins a fixed prefix with the subclass value, e.g. getSpmb returning
        // "12532492" gives "a2ogi.12532492".
        LTracker.updatePageGlobalParams(this, "a2ogi." + getSpmb(), params);
    }

    /**
     * Each posted CartLine is turned into a map. The line's name becomes a one-element
     * restaurantId array, its quantity becomes fromType, and changeResult is a name-to-type
     * object. For example, name "r1" and quantity 3 give restaurantId ["r1"], fromType 3 and
     * changeResult {"r1": type}.
     */
    public void onEvent(CartLine cartLine) {
        JSONArray jsonArray = new JSONArray();
        JSONObject param = new JSONObject();
        jsonArray.add(cartLine.getName());
        param.put(cartLine.getName(), cartLine.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("restaurantId", jsonArray);
        map.put("fromType", cartLine.getQuantity());
        map.put("changeResult", param);
        RetailNotifier.getInstance().send(BaseApplication.get(), "retailCartChangeNotification", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusWrapper.getDefault().unregister(this);

        // Static reset of the filter bar colors, run each time any subclass page is destroyed.
        FilterStyle.resetColors();
    }

    protected String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * Override to read the click source from a different Intent extra.
     */
    protected String getFromKey() {
        return "from";
    }

    @Override
    public boolean isPageTrackEnable() {
        return true;
    }

    /**
     * Supplies the spm b segment used to build the tracking page key.
     */
    public abstract String getSpmb();
}
