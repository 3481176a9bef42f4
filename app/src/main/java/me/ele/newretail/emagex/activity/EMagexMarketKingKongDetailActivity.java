/*
 * Hosts a routed container screen whose page data comes from intent extras. setSchemaParams copies
 * this page's extras into fields. The anonymous delegate from onCreateDelegate packs those fields,
 * together with inherited ones such as mClickFrom, mExtra and the theme colours, into the init
 * Bundle. getInitParams reads whatever the fields hold when the delegate calls it. The tracking
 * getters derive the spmb and page name from mSpmbName, and getChannel returns a fixed value.
 */
package me.ele.newretail.emagex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.base.utils.StringUtils2;
import me.ele.extra.StringExtra;
import me.ele.newretail.emagex.lifecycle.EMagexMarketKinKongLifeCycle;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_kingkong_pagin_internal")
@Params({":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{from}", ":S{extInfo}", ":S{anchor_card}", ":S{spmb_name}"
,":S{configId}", ":S{businessKingKongId}", ":S{extForCloudTheme}", ":S{source_page}"})
public class EMagexMarketKingKongDetailActivity extends EMagexBaseActivity {

    // Lookup from spmb name to tracking page name, used only by getPageName. Keys are
    // case-sensitive, so "Mobil" matches but "mobil" does not.
    private static final HashMap<String, String> sPageName = new HashMap<String, String>() {{
        put("supermarket", "page_supermarket");
        put("store", "page_store");
        put("market", "page_market");
        put("fruit", "page_fruit");
        put("snack", "page_snack");
        put("drinks", "page_drinks");
        put("beauty", "page_beauty");
        put("infantmom","page_infantmom");
        put("pet","page_pet");
        put("Mobil","page_Mobil");
    }};

    @Nullable
    protected String mSelectColor;

    @Nullable
    protected String mSpmbName;

    // The empty default only holds until setSchemaParams runs. After that it is the raw extra,
    // which is null when the intent lacks "extForCloudTheme".
    @Nullable
    protected String mExtForCloudTheme = "";

    @Nullable
    protected String mBusinessKingKongId;

    @Nullable
    protected String mConfigId;

    protected String mSourcePage;

    // Filled by EMagexMarketKingKongDetailActivity_MembersInjector from the "anchor_card" extra.
    @Inject
    @Nullable
    @StringExtra(key = "anchor_card")
    protected String templateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void setSchemaParams() {


        // Runs the base schema parsing before this page reads its own extras. If getIntent()
        // returns null, every field below keeps its initial value.
        super.setSchemaParams();
        Intent intent = getIntent();
        if (intent != null) {
            mSpmbName = intent.getStringExtra("spmb_name");
            mConfigId = intent.getStringExtra("configId");
            mSelectColor = intent.getStringExtra("selected_color");
            mBusinessKingKongId = intent.getStringExtra("businessKingKongId");
            mExtForCloudTheme = intent.getStringExtra("extForCloudTheme");
            mSourcePage = intent.getStringExtra("source_page");
            
            // A missing or empty spmb_name becomes "supermarket", so getPageName yields
            // "page_supermarket" instead of a lookup miss.
            if (StringUtils2.isEmpty(mSpmbName)) {
                mSpmbName = "supermarket";
            }
        }
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        return new EMagexActivityDelegate(this) {

            @Override
            public Class<? extends PageCallback> getPageLifeCycleClass() {
                return EMagexMarketKinKongLifeCycle.class;
            }

            @Override
            protected Bundle getInitParams() {
                // Holds flat keys plus two nested bundles, "sToMist" and "retail_biz_params". Note
                // that the source page goes out under "sourcePage", not the extra's "source_page".
                Bundle bundle = new Bundle();
                bundle.putString("scene_name", "eleme_retail_kingkong_pagein_container");
                bundle.putString("from", mClickFrom);
                bundle.putString("extInfo", mExtra);
                bundle.putString("configId", mConfigId);
                bundle.putString("businessKingKongId", mBusinessKingKongId);
                bundle.putString("extForCloudTheme", mExtForCloudTheme);
                bundle.putString("theme_color", mThemeColor);
                bundle.putString("spmb_name", mSpmbName);
                bundle.putString("theme_mid_color", mThemeMidColor);
                // A null or empty source page is stored as "", so this key always carries a
                // non-null string.
                bundle.putString("sourcePage", TextUtils.isEmpty(mSourcePage)?"":mSourcePage);
                Bundle sToMist = new Bundle();
                sToMist.putString("theme_color", mThemeColor);
                sToMist.putString("theme_mid_color", mThemeMidColor);
                // Calls the outer activity's getChannel, which always returns "kingkongPageIn".
                sToMist.putString("channelCode", EMagexMarketKingKongDetailActivity.this.getChannel());
                sToMist.putString("spmb_name", mSpmbName);
                sToMist.putString("selected_color", mSelectColor);
                bundle.putBundle("sToMist", sToMist);
                Bundle biz_params = new Bundle();
                // The template name comes from the inherited mAnchorCardName field.
                biz_params.putString("template_name", mAnchorCardName);
                bundle.putBundle("retail_biz_params", biz_params);
                return bundle;
            }
        };
    }

    @Override
    public String getClickFrom() {
        return mClickFrom;
    }

    @Override
    public String getSpmb() {
        return mSpmbName;
    }

    @Override
    public String getPageName() {
        // Returns null for any mSpmbName that is not a key. For example, "bakery" gives null,
        // while "pet" gives "page_pet".
        return sPageName.get(mSpmbName);
    }

    @Override
    public String getChannel() {
        return "kingkongPageIn";
    }
}
