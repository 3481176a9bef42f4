package me.ele.newretail.emagex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

/**
 * flower 频道页
 */

@Params({":S{lmagex}", ":S{from}", ":S{extInfo}", ":S{anchor_card}", ":S{source_page}"})
@RouterAlias("eleme://retail_flower_internal_emagex")
public class EMagexFlowerActivity extends EMagexBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        // The anonymous delegate keeps a reference to the activity, so getInitParams can read the
        // fields set in the base onCreate.
        return new EMagexActivityDelegate(this) {

            @Override
            protected Bundle getInitParams() {
                Bundle bundle = new Bundle();
                bundle.putString("scene_name", "ELEME_RETAIL_FLOWER_WHOLE");
                bundle.putString("extInfo", mExtra);
                bundle.putString("from", mClickFrom);
                bundle.putBoolean("useCache", RetailConfig.isFlowerPageCacheEnabled());
                // A null or empty source page is sent as "".
                bundle.putString("sourcePage", TextUtils.isEmpty(mSourcePage) ? "" : mSourcePage);
                Bundle retailBizParams = new Bundle();
                // The anchor card name goes into a nested bundle as template_name and may be null
                // when the Intent lacked it.
                retailBizParams.putString("template_name", mAnchorCardName);

                bundle.putBundle("retail_biz_params", retailBizParams);
                String pageConfigStr = EMagexFlowerActivity.this.getIntent().getStringExtra("lmagex");
                // The page config JSON is optional; when it is absent or parses to null, no
                // "lmagex" entry is added.
                if (!TextUtils.isEmpty(pageConfigStr)) {
                    PageConfig pageConfig = JSON.parseObject(pageConfigStr, PageConfig.class);
                    if (pageConfig != null) {
                        bundle.putSerializable("lmagex", pageConfig);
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
        return "flower";
    }

    @Override
    public String getPageName() {
        return "Page_Flower";
    }

    @Override
    public String getSpmb() {
        // With the base tracking prefix, this yields the page key "a2ogi.12532492".
        return "12532492";
    }
}
