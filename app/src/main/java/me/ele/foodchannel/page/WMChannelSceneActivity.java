/*
 * Hosts a channel scene page on the EMagex container and feeds it launch parameters built from the
 * intent extras plus switch-driven cache, blacklist and limit settings. The delegate's
 * getInitParams reads scene_code into sceneCode before it asks getSpmb and getPageName for
 * tracking values, so the hotpot spm-b value applies only after that read. onCreate runs the
 * container's own setup first, then updatePageParams pushes page_title and channelActivityId to
 * the tracker under "a2ogi." plus the spm-b value.
 */
package me.ele.foodchannel.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.foodchannel.utils.ChannelConfig;
import me.ele.foodchannel.utils.ChannelSwitches;

public class WMChannelSceneActivity extends EMagexActivity {

    /**
     * Assigned only inside getInitParams; until then it is null and getSpmb falls back to
     * "bx121387".
     */
    public String sceneCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updatePageParams();
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {

        return new EMagexActivityDelegate(this) {

            @Override
            protected Bundle getInitParams() {
                Bundle bundle = WMChannelSceneActivity.this.getIntent().getExtras();
                // With no extras an empty bundle is used, so every key below is still filled in
                // and sceneCode becomes null.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The flag is added only when the switch is on; when it is off, no
                // "channelPrefetchEnable" value is set here.
                if (ChannelSwitches.isSwitchOn()) {
                    bundle.putString("channelPrefetchEnable", "1");
                }
                WMChannelSceneActivity.this.sceneCode = bundle.getString("scene_code");
                String disabledFloorCodes = ChannelSwitches.getDefaultBlacklist();
                // 设置默认过滤条件数据
                bundle.putString("disabledFloorCodes", disabledFloorCodes);
                // 缓存策略
                bundle.putBoolean("useCache", ChannelSwitches.isCacheEnabled());
                bundle.putString("isUnfeeling", "0");
                // The cache time is derived from the whole bundle, including the values put above.
                bundle.putString("expireDate", ChannelSwitches.getCacheTime(bundle));
                // The same scene code is exposed under both "sceneCode" and "scene_name" for the
                // container.
                bundle.putString("sceneCode", WMChannelSceneActivity.this.sceneCode);
                bundle.putString("scene_name", WMChannelSceneActivity.this.sceneCode);
                bundle.putString("page_name", WMChannelSceneActivity.this.getPageName());
                // This runs after sceneCode is assigned above, so the spm-b value matches this
                // launch's scene code.
                bundle.putString("spm_b", WMChannelSceneActivity.this.getSpmb());
                bundle.putInt("limit",ChannelSwitches.getCountLimit());

                // With neither title nor activityId present this serialises to "{}".
                JSONObject params = new JSONObject();

                if (!TextUtils.isEmpty(bundle.getString("title"))) {
                    params.put("page_title", bundle.getString("title"));
                }
                if (!TextUtils.isEmpty(bundle.getString("activityId"))) {
                    params.put("channelActivityId", bundle.getString("activityId"));
                }
                bundle.putString("spm_params", JSON.toJSONString(params));
                return bundle;
            }
        };
    }
    @Override
    public String getSpmb() {
        // For example, scene code "WM_CHANNEL_HOTPOT" gives "bx1130916"; any other value, or null,
        // gives "bx121387".
        return TextUtils.equals(sceneCode, "WM_CHANNEL_HOTPOT") ? "bx1130916" : "bx121387";
    }

    @Override
    public String getPageName() {
        return "Page_ShopList";
    }


    /**
     * Builds the same page_title and channelActivityId pair as spm_params, but as a string map for
     * the tracker.
     */
    public void updatePageParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(bundle.getString("title"))) {
            params.put("page_title", bundle.getString("title"));
        }
        if (!TextUtils.isEmpty(bundle.getString("activityId"))) {
            params.put("channelActivityId", bundle.getString("activityId"));
        }
        // For a non-hotpot scene the page is tagged as "a2ogi.bx121387".
        LTracker.updatePageGlobalParams(this, "a2ogi." + getSpmb(), params);
    }
}
