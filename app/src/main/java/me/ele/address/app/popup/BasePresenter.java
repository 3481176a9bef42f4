/*
 * Base for the address popup pages. onCreate reads the window color, transition style and business
 * extras from the launching intent, normalises the scene, logs the values, and only then calls the
 * superclass onCreate. Each group of extras is read in its own try/catch, so a failing read loses
 * only that group's values. The transition style chosen at creation is reused by finish for the
 * matching exit animation.
 */
package me.ele.address.app.popup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.address.LocationMonitor;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.AppLogger;
import me.ele.service.account.AccountFacade;

public abstract class BasePresenter extends AddressPage implements me.ele.mvp.BasePresenter {
    /**
     * Values 0 and 1 select the two animation-resource pairs in applyEnterAnimation and
     * applyExitAnimation. Any other value calls neither override and keeps the default transition.
     */
    private int animatorType = 1;

    protected String tag;
    protected String addressId;

    protected String bizScene;
    protected String bizExtInfo;
    protected String bizCustomInfos;
    protected boolean backEdit;
    protected String displayRegionFullName;

    protected int backIcon = 0;

    protected AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    protected abstract String getPageName2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();

        try {
            // parseColorOrDefault gets #A6000000 as its fallback, and the resulting color becomes
            // the window background.
            int windowColor = ColorUtils2.parseColorOrDefault(intent.getStringExtra("windowColor"), ColorUtils2.parseColor("#A6000000"));
            getWindow().setBackgroundDrawable(new ColorDrawable(windowColor));
        } catch (Throwable e) {
            // do nothing
        }

        try {
            animatorType = intent.getIntExtra("animator", 1);

            applyEnterAnimation();
        } catch (Throwable e) {
            // do nothing
        }

        try {
            tag = intent.getStringExtra("tag");
            addressId = intent.getStringExtra("addressId");

            bizScene = intent.getStringExtra("bizScene");
            // This one scene value is rewritten to RETAIL_SUBMIT_ORDER before it is stored, logged
            // and used.
            if (!TextUtils.isEmpty(bizScene) && "SIMI_MANAGEMENT_RENDER_ORDER".equals(bizScene)) {
                bizScene = "RETAIL_SUBMIT_ORDER";
            }
            bizExtInfo = intent.getStringExtra("bizExtInfo");
            bizCustomInfos = intent.getStringExtra("bizCustomInfos");

            if (!TextUtils.isEmpty(bizCustomInfos)) {
                try {
                    // Only displayRegionFullName is taken from the custom-info JSON. A parse
                    // failure is printed and leaves that field null.
                    JSONObject customInfo = JSON.parseObject(bizCustomInfos);

                    if (customInfo != null) {
                        displayRegionFullName = customInfo.getString("displayRegionFullName");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            backEdit = intent.getBooleanExtra("backEdit", false);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            backIcon = intent.getIntExtra("backIcon", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Runs outside the try blocks, so bizScene becomes "OTHER" whenever it is empty or unset,
        // even if reading the extras threw.
        if (TextUtils.isEmpty(bizScene)) {
            bizScene = "OTHER";
        }

        Map<String, Object> logParam = new HashMap<>();
        logParam.put("tag", tag);
        logParam.put("addressId", addressId);
        // The scene is logged under the key bizType, not bizScene.
        logParam.put("bizType", bizScene);
        logParam.put("bizExtInfo", bizExtInfo);
        logParam.put("bizCustomInfos", bizCustomInfos);

        LocationMonitor.AddressLogger.logAddressExtras(this.getPageName2(), logParam);

        AppLogger.logInfoFormat("Address", this.getPageName2(), "onCreate, tag: %s, addressId: %s, bizType: %s, bizExtInfo: %s, bizCustomInfos: %s", new Object[]{tag, addressId, bizScene, bizExtInfo, bizCustomInfos});

        // Called last, so every field above is already set when the superclass onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // The exit override follows finish, using the same animatorType that picked the enter
        // transition.
        super.finish();
        applyExitAnimation();
    }

    protected void applyEnterAnimation() {
        if (animatorType == 0) {
            overridePendingTransition(R.anim.address_window_enter_to_left, R.anim.address_window_exit_to_left);
        } else if (animatorType == 1) {
            overridePendingTransition(R.anim.address_window_enter_to_top, 0);
        }
    }

    protected void applyExitAnimation() {
        if (animatorType == 0) {
            overridePendingTransition(R.anim.address_window_enter_to_right, R.anim.address_window_exit_to_rigth);
        } else if (animatorType == 1) {
            overridePendingTransition(0, R.anim.address_window_exit_to_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        AppLogger.logInfoFormat("Address", this.getPageName2(), true, "onDestroy, tag: %s, addressId: %s, bizType: %s", new Object[]{this.tag, this.addressId, this.bizScene});

        super.onDestroy();
    }
}
