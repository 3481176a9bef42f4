/*
 * Elder-mode supermarket page built on EMagexBaseActivity, with the fixed channel
 * "elder_supermarket", page name and spmb. Its delegate names the ELEME_RETAIL_SUPERMARKET_ELDER
 * scene, passes the source, and turns the raw lmagex extra from the intent into a PageConfig with
 * fastjson. The parsed config is passed under the same key.
 */
package me.ele.newretail.emagex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

/**
 * Only two route parameters: lmagex, a JSON page config, and from.
 */
@Params({":S{lmagex}", ":S{from}"})
@RouterAlias("eleme://retail_market_elder_internal_emagex")
public class EMagexMarketElderActivity extends EMagexBaseActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "8208")) {
            $ipChange.ipc$dispatch("8208", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getClickFrom() {
        if (AndroidInstantRuntime.support($ipChange, "8175")) {
            return (String) $ipChange.ipc$dispatch("8175", new Object[]{this});
        }
        // Returns the inherited source value unchanged.
        return mClickFrom;
    }

    @Override
    public String getChannel() {
        if (AndroidInstantRuntime.support($ipChange, "8164")) {
            return (String) $ipChange.ipc$dispatch("8164", new Object[]{this});
        }
        // Fixed channel label used for this page.
        return "elder_supermarket";
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "8187")) {
            return (String) $ipChange.ipc$dispatch("8187", new Object[]{this});
        }
        return "Page_Emart";
    }

    @Override
    public String getSpmb() {
        if (AndroidInstantRuntime.support($ipChange, "8197")) {
            return (String) $ipChange.ipc$dispatch("8197", new Object[]{this});
        }
        return "13764488";
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        if (AndroidInstantRuntime.support($ipChange, "8225")) {
            return (LMagexActivityDelegate) $ipChange.ipc$dispatch("8225", new Object[]{this});
        }
        // Anonymous delegate subclass, so getInitParams can reach the activity and its intent
        // through EMagexMarketElderActivity.this.
        return new EMagexActivityDelegate(this) {
            @Override
            protected Bundle getInitParams() {
                Bundle bundle = new Bundle();
                bundle.putString("scene_name", "ELEME_RETAIL_SUPERMARKET_ELDER");
                bundle.putString("from", EMagexMarketElderActivity.this.mClickFrom);
                // Read directly from the intent each time getInitParams runs, not from an
                // inherited field.
                String lmagex = EMagexMarketElderActivity.this.getIntent().getStringExtra("lmagex");
                if (!TextUtils.isEmpty(lmagex)) {
                    PageConfig config = JSON.parseObject(lmagex, PageConfig.class);
                    // Only a non-null config is stored, so when parsing yields nothing the key is
                    // absent rather than null.
                    if (config != null) {
                        bundle.putSerializable("lmagex", config);
                    }
                }

                // Unlike the fruits and goods delegates, this bundle puts no extInfo.
                return bundle;
            }
        };
    }
}
