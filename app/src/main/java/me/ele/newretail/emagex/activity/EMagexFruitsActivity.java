/*
 * Fruits channel page built on EMagexBaseActivity. It supplies fixed tracking identifiers (channel
 * "fresh", page name and spmb) and a delegate whose init bundle names the
 * ELEME_RETAIL_FRUITS_WHOLE scene. That bundle carries the inherited extra, source, source-page
 * and anchor-card fields, plus a cache switch read from RetailConfig.
 */
package me.ele.newretail.emagex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

/**
 * Route parameters accepted under the alias below; their values reach the page through the
 * inherited fields read in getInitParams.
 */
@Params({":S{from}", ":S{extInfo}", ":S{anchor_card}", ":S{source_page}"})
@RouterAlias("eleme://retail_fruits_internal_emagex")
public class EMagexFruitsActivity extends EMagexBaseActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "8241")) {
            $ipChange.ipc$dispatch("8241", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    // Returns the inherited source value unchanged.
    @Override
    public String getClickFrom() {
        if (AndroidInstantRuntime.support($ipChange, "8209")) {
            return (String) $ipChange.ipc$dispatch("8209", new Object[]{this});
        }
        return mClickFrom;
    }

    @Override
    public String getChannel() {
        if (AndroidInstantRuntime.support($ipChange, "8198")) {
            return (String) $ipChange.ipc$dispatch("8198", new Object[]{this});
        }
        return "fresh";
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "8221")) {
            return (String) $ipChange.ipc$dispatch("8221", new Object[]{this});
        }
        return "Page_Fruits";
    }

    @Override
    public String getSpmb() {
        if (AndroidInstantRuntime.support($ipChange, "8234")) {
            return (String) $ipChange.ipc$dispatch("8234", new Object[]{this});
        }
        return "12532489";
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        if (AndroidInstantRuntime.support($ipChange, "8254")) {
            return (LMagexActivityDelegate) $ipChange.ipc$dispatch("8254", new Object[]{this});
        }
        // Anonymous delegate subclass, so getInitParams can read this activity's fields through
        // EMagexFruitsActivity.this.
        return new EMagexActivityDelegate(this) {
            @Override
            protected Bundle getInitParams() {
                Bundle bundle = new Bundle();
                bundle.putString("scene_name", "ELEME_RETAIL_FRUITS_WHOLE");
                // lmagex is explicitly set to null, so no page config object is handed over for
                // this scene.
                bundle.putString("lmagex", null);
                bundle.putString("extInfo", EMagexFruitsActivity.this.mExtra);
                bundle.putString("from", EMagexFruitsActivity.this.mClickFrom);
                // Cache use follows RetailConfig.isFruitPageCacheEnabled at the moment the bundle
                // is built.
                bundle.putBoolean("useCache", RetailConfig.isFruitPageCacheEnabled());
                // A null or empty source page falls back to "fresh", the same value getChannel
                // returns.
                bundle.putString("sourcePage", TextUtils.isEmpty(EMagexFruitsActivity.this.mSourcePage) ? "fresh" : EMagexFruitsActivity.this.mSourcePage);
                Bundle bizParams = new Bundle();
                // The anchor card travels as template_name inside retail_biz_params, matching
                // EMagexFragmentActivity's layout.
                bizParams.putString("template_name", EMagexFruitsActivity.this.mAnchorCardName);
                bundle.putBundle("retail_biz_params", bizParams);
                return bundle;
            }
        };
    }
}
