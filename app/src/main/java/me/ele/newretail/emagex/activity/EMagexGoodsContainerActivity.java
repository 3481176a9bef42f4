/*
 * Goods container page built on EMagexBaseActivity, with the fixed channel "category", its page
 * name and spmb for tracking. Its delegate's init bundle names the ELEME_RETAIL_GOODS_CONTAINER
 * scene and passes the source, extra and channel code. A nested sToMist bundle carries the two
 * theme colours and repeats the channel code.
 */
package me.ele.newretail.emagex.activity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

/**
 * Route parameters accepted under the alias below; the theme colours and channel code reach the
 * delegate through inherited fields.
 */
@Params({":S{lmagex}", ":S{from}", ":S{theme_color}", ":S{theme_mid_color}", ":S{channelCode}"})
@RouterAlias("eleme://retail_goods_container_internal_emagex")
public class EMagexGoodsContainerActivity extends EMagexBaseActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "8178")) {
            $ipChange.ipc$dispatch("8178", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getClickFrom() {
        if (AndroidInstantRuntime.support($ipChange, "8147")) {
            return (String) $ipChange.ipc$dispatch("8147", new Object[]{this});
        }
        // Returns the inherited source value unchanged.
        return mClickFrom;
    }

    @Override
    public String getChannel() {
        if (AndroidInstantRuntime.support($ipChange, "8136")) {
            return (String) $ipChange.ipc$dispatch("8136", new Object[]{this});
        }
        // Fixed channel label used for this page.
        return "category";
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "8161")) {
            return (String) $ipChange.ipc$dispatch("8161", new Object[]{this});
        }
        return "Page_twocity";
    }

    @Override
    public String getSpmb() {
        if (AndroidInstantRuntime.support($ipChange, "8173")) {
            return (String) $ipChange.ipc$dispatch("8173", new Object[]{this});
        }
        return "b57586319";
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        if (AndroidInstantRuntime.support($ipChange, "8191")) {
            return (LMagexActivityDelegate) $ipChange.ipc$dispatch("8191", new Object[]{this});
        }
        // Anonymous delegate subclass, so getInitParams can read the activity's fields through
        // EMagexGoodsContainerActivity.this.
        return new EMagexActivityDelegate(this) {
            @Override
            protected Bundle getInitParams() {
                Bundle bundle = new Bundle();
                bundle.putString("scene_name", "ELEME_RETAIL_GOODS_CONTAINER");
                bundle.putString("from", EMagexGoodsContainerActivity.this.mClickFrom);
                bundle.putString("extInfo", EMagexGoodsContainerActivity.this.mExtra);
                bundle.putString("channelCode", EMagexGoodsContainerActivity.this.mChannelCode);
                // channelCode is put both at the top level and inside sToMist, so it is present at
                // both levels of the init params.
                Bundle sToMist = new Bundle();
                sToMist.putString("theme_color", EMagexGoodsContainerActivity.this.mThemeColor);
                sToMist.putString("theme_mid_color", EMagexGoodsContainerActivity.this.mThemeMidColor);
                sToMist.putString("channelCode", EMagexGoodsContainerActivity.this.mChannelCode);
                bundle.putBundle("sToMist",sToMist);
                return bundle;
            }
        };
    }
}
