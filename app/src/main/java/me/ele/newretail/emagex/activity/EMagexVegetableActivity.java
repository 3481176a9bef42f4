/*
 * Opens the vegetable page container and hands it a start-up Bundle. The anonymous delegate's
 * getInitParams builds that Bundle from fields inherited from the base activity, plus a cache flag
 * and a source-page fallback. The remaining overrides give tracking fixed channel, page-name and
 * spmb values, and the click source comes from the inherited field.
 */
package me.ele.newretail.emagex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

/**
 * Route alias plus the four string parameters this route declares.
 */
@RouterAlias(value = "eleme://retail_vegetable_internal_emagex")
@Params(value = {":S{from}", ":S{extInfo}", ":S{anchor_card}", ":S{source_page}"})
public class EMagexVegetableActivity extends EMagexBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        return new EMagexActivityDelegate(this) {

            @Override
            protected Bundle getInitParams() {
                Bundle bundle = new Bundle();
                bundle.putString("scene_name", "ELEME_RETAIL_VEGETABLE_WHOLE");
                // The lmagex key is present but null here, while the elder variant may fill it
                // with a parsed PageConfig.
                bundle.putString("lmagex", null);
                bundle.putString("extInfo", mExtra);
                bundle.putString("from", mClickFrom);
                // The cache flag is read each time the init Bundle is built.
                bundle.putBoolean("useCache", RetailConfig.isVegetablePageCacheEnabled());
                // A null or empty source page falls back to "kitchen", so a launch without
                // source_page sends sourcePage "kitchen".
                bundle.putString("sourcePage", TextUtils.isEmpty(mSourcePage) ? "kitchen" : mSourcePage);
                Bundle extBundle = new Bundle();
                // The anchor card name sits in a nested Bundle under retail_biz_params rather than
                // at the top level.
                extBundle.putString("template_name", mAnchorCardName);
                bundle.putBundle("retail_biz_params", extBundle);
                return bundle;
            }
        };
    }

    @Override
    public String getClickFrom() {
        return mClickFrom;
    }

    @Override
    public String getChannel() {
        return "kitchen";
    }

    @Override
    public String getPageName() {
        return "Page_Vegetable";
    }

    @Override
    public String getSpmb() {
        return "12532495";
    }
}
