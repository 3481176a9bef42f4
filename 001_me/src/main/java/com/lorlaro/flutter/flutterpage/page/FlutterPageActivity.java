/*
 * Flutter page container on top of BoostFlutterActivity: once the base class has run its onCreate,
 * the window is switched to full screen with a light status bar, and creation and destruction are
 * logged.
 */
package com.lorlaro.flutter.flutterpage.page;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorlaro.flutter.flutterpage.utils.SystemUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import me.ele.base.log.LogUtil2;

public class FlutterPageActivity extends BoostFlutterActivity {
    private static transient IpChange $ipChange;

    private final String TAG = getClass().getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130823"))) {
            ipChange.ipc$dispatch("130823", new Object[]{this, savedInstanceState});
            return;
        }

        LogUtil2.error("FlutterHelper", "flutter_onCreate" + FlutterBoost.instance().platform());
        // The SystemUtils window calls come after super.onCreate, so they run once the base class
        // has finished its own setup.
        super.onCreate(savedInstanceState);
        SystemUtils.enableFullscreen(getWindow());
        SystemUtils.setLightStatusBarWithDefaultColor(getWindow(), true);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        // When a replacement is reported for this id, neither super.onDestroy nor the log below
        // runs here.
        if (AndroidInstantRuntime.support(ipChange, "130829")) {
            ipChange.ipc$dispatch("130829", new Object[]{this});
            return;
        }
        super.onDestroy();
        LogUtil2.error("FlutterHelper", "flutter_page_onDestroy");
    }
}
