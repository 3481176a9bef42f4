/*
 * Logs which coupon scene is being opened, with its entry source and tab code, then passes
 * creation on to EMagexActivity. The extras come from the bundle built by
 * CouponUriHandler.execute. Only the list and history scenes are logged, and a missing scene_name
 * skips logging.
 */
package me.ele.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.emagex.container.EMagexActivity;

/**
 * 超红包Activity
 */
public class CouponActivity extends EMagexActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "28555")) {
            $ipChange.ipc$dispatch("28555", new Object[]{this, savedInstanceState});
            return;
        }
        Intent intent = getIntent();
        String sceneName = intent.getStringExtra("scene_name");
        if (!TextUtils.isEmpty(sceneName)) {
            String forwardFrom = intent.getStringExtra("forward_from");
            if (TextUtils.isEmpty(forwardFrom)) {
                // A missing entry source is logged as "default"; tabCode is passed as-is and may
                // be null.
                forwardFrom = "default";
            }
            String tabCode = intent.getStringExtra(CouponUriHandler.TAB_CODE_KEY);
            switch (sceneName) {
                case CouponUriHandler.SCENE_COUPON_LIST:
                    CouponLogger.logWithTab("coupon_list", forwardFrom, tabCode);
                    break;
                case CouponUriHandler.SCENE_COUPON_HISTORY:
                    CouponLogger.logWithTab("coupon_history", forwardFrom, tabCode);
                    break;
            }
        }
        // Logging happens before the container's own setup in super.onCreate.
        super.onCreate(savedInstanceState);
    }
}
