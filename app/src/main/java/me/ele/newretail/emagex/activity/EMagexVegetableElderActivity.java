/*
 * Opens the elder vegetable page container and builds its start-up Bundle. It uses its own scene
 * name and leaves out the cache and source-page entries. It can also take page configuration as
 * JSON from the intent's lmagex extra, parse it into a PageConfig and store it in place of the
 * null placeholder. The tracking overrides return the same fixed channel, page-name and spmb
 * values as the standard vegetable activity.
 */
package me.ele.newretail.emagex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

@RouterAlias(value = "eleme://retail_vegetable_elder_internal_emagex")
@Params(value = {":S{lmagex}", ":S{from}", ":S{anchor_card}", ":S{extInfo}"})
public class EMagexVegetableElderActivity extends EMagexBaseActivity {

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
                bundle.putString("scene_name", "ELEME_RETAIL_VEGETABLE_WHOLE_ELDER");
                bundle.putString("from", mClickFrom);
                bundle.putString("extInfo", mExtra);
                // This placeholder stays null unless the parse below succeeds and yields a
                // non-null config.
                bundle.putString("lmagex", null);
                Bundle extBundle = new Bundle();
                extBundle.putString("template_name", mAnchorCardName);
                bundle.putBundle("retail_biz_params", extBundle);
                // The raw JSON is read straight from the launching intent, not from an inherited
                // field.
                String pageRequest = EMagexVegetableElderActivity.this.getIntent().getStringExtra("lmagex");
                // A missing or empty extra skips parsing, and the key stays null.
                if (!TextUtils.isEmpty(pageRequest)) {
                    try {
                        PageConfig pageConfig = JSON.parseObject(pageRequest, PageConfig.class);
                        if (pageConfig != null) {
                            // The config replaces the null string under the same key, as a
                            // Serializable.
                            bundle.putSerializable("lmagex", pageConfig);
                        }
                    } catch (Exception ex) {
                        // A parse failure is only printed, and the Bundle is still returned
                        // without a page config, so the page opens with defaults.
                        ex.printStackTrace();
                    }
                }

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
