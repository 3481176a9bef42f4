/*
 * Hosts one retail page fragment chosen by the "page" route parameter. onCreate builds a
 * full-screen container and calls getIntentData, which replaces the injected fields with any
 * non-empty intent extras. If no page is given, the activity finishes; otherwise getLMagexFragment
 * picks the brand, welfare or area fragment and packs the other fields into its arguments. The
 * fragment is committed under the tag "EMagexAreaFragment" whatever its type. onKeyDown finds it
 * by that tag, reads a swipe-back flag from its page context and broadcasts the flag locally
 * before deciding whether to consume the back key.
 */
package me.ele.newretail.emagex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexFragment;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.extra.StringExtra;
import me.ele.newretail.emagex.T3ErrorPageTitleEnum;
import me.ele.newretail.emagex.T3NormalPageTitleEnum;
import me.ele.newretail.emagex.fragment.EMagexAreaFragment;
import me.ele.newretail.emagex.fragment.EMagexBaseFragment;
import me.ele.newretail.emagex.fragment.EMagexBrandFragment;
import me.ele.newretail.emagex.fragment.EMagexMineFragment;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

/**
 * String route parameters accepted under the alias below; the injected fields further down use the
 * same keys.
 */
@Params({":S{page}", ":S{from}", ":S{extInfo}", ":S{anchor_card}", ":S{isAutoSignIn}", ":S{after_purchase}"})
@RouterAlias("eleme://retail_emagex_fragment_container")
public class EMagexFragmentActivity extends BaseActivity {
    // Patch hook checked at the top of every method: when AndroidInstantRuntime reports support
    // for a method's id, the call is forwarded to this object and the local body is skipped.
    private static transient IpChange $ipChange;

    @Inject
    @Nullable
    @StringExtra(key = "page")
    protected String mPage;
    @Inject
    @Nullable
    @StringExtra(key = "from")
    public String mClickFrom;
    @Inject
    @Nullable
    @StringExtra(key = "extInfo")
    public String mExtInfo;
    // Injected with a default of "true". getIntentData also resets it to "true" whenever its extra
    // is empty, so it holds a value after that runs with an intent.
    @Inject
    @StringExtra(key = "isAutoSignIn", defaultValue = "true")
    public String mIsAutoSignIn;
    // Holds the anchor_card value, which the fragment receives as template_name inside the
    // retail_biz_params bundle.
    @Inject
    @Nullable
    @StringExtra(key = "anchor_card")
    protected String templateName;
    @Inject
    @Nullable
    @StringExtra(key = "after_purchase")
    protected String afterPurchase;
    // Last swipe-back flag read from the fragment's page context. It is kept between back presses,
    // so a press where the context is null reuses the previous value.
    private boolean isForbidSwipeBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "8189")) {
            $ipChange.ipc$dispatch("8189", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Transparent colour plus translucent status bar let the page draw behind the status bar.
        StatusBarUtils2.setStatusBarColor(getWindow(), 0x00000000);
        StatusBarUtils2.setTranslucentStatusBar(getWindow());

        FrameLayout outerFrameLayout = new FrameLayout(this);
        outerFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The inner frame carries R.id.layoutRoot, the container id the fragment transaction
        // replaces into.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setId(R.id.layoutRoot);
        outerFrameLayout.addView(frameLayout);
        setContentView(outerFrameLayout);

        // Must run before the mPage check, because intent extras can supply or replace the page
        // value.
        getIntentData();

        // getLMagexFragment calls mPage.contains, so a null or empty page must finish the activity
        // before that point.
        if (StringUtils2.isEmpty(mPage)) {
            finish();
        } else {
            // Committed synchronously while allowing state loss. The tag is the one onKeyDown
            // searches for, whichever fragment subclass was built.
            getSupportFragmentManager().beginTransaction().replace(R.id.layoutRoot, getLMagexFragment(), "EMagexAreaFragment").commitNowAllowingStateLoss();
        }
    }

    // Each field is overwritten only when its extra is non-empty, so injected values survive
    // absent extras; the sign-in flag falls back to "true" instead.
    private void getIntentData() {
        if (AndroidInstantRuntime.support($ipChange, "8144")) {
            $ipChange.ipc$dispatch("8144", new Object[]{this});
            return;
        }
        if (getIntent() != null) {
            String page = getIntent().getStringExtra("page");
            String from = getIntent().getStringExtra("from");
            String extInfo = getIntent().getStringExtra("extInfo");
            String isAutoSignIn = getIntent().getStringExtra("mIsAutoSignIn");
            String anchorCard = getIntent().getStringExtra("anchor_card");
            String autoPurchase = getIntent().getStringExtra("after_purchase");
            if (!TextUtils.isEmpty(page)) {
                mPage = page;
            }
            if (!TextUtils.isEmpty(from)) {
                mClickFrom = from;
            }
            if (!TextUtils.isEmpty(extInfo)) {
                mExtInfo = extInfo;
            }
            if (!TextUtils.isEmpty(isAutoSignIn)) {
                mIsAutoSignIn = isAutoSignIn;
            } else {
                mIsAutoSignIn = "true";
            }
            if (!TextUtils.isEmpty(anchorCard)) {
                templateName = anchorCard;
            }
            if (!TextUtils.isEmpty(autoPurchase)) {
                afterPurchase = autoPurchase;
            }

        }
    }

    // Picks the fragment by substring match on mPage, in this order: "brand" is tested before
    // "welfare", so "brand_welfare" yields EMagexBrandFragment, and anything else gets
    // EMagexAreaFragment. Only the welfare branch fills sToMist with the sign-in and
    // after-purchase values; the other branches pass it empty.
    private Fragment getLMagexFragment() {
        if (AndroidInstantRuntime.support($ipChange, "8165")) {
            return (Fragment) $ipChange.ipc$dispatch("8165", new Object[]{this});
        }
        EMagexBaseFragment lmagexFragment;
        Bundle sToMist = new Bundle();
        if (mPage.contains("brand")) {
            lmagexFragment = new EMagexBrandFragment();
        } else if (mPage.contains("welfare")) {
            lmagexFragment = new EMagexMineFragment();
            sToMist.putString("isAutoSignIn", mIsAutoSignIn);
            sToMist.putString("after_purchase", afterPurchase);
        } else {
            lmagexFragment = new EMagexAreaFragment();
        }
        Bundle args = new Bundle();
        args.putString("single_page", "dv_sing_page");
        args.putSerializable("error_page_title_type", T3ErrorPageTitleEnum.ONLY_BACK_BTN);
        args.putSerializable("normal_page_title_type", T3NormalPageTitleEnum.SINGLE_PAGE);
        // An empty source defaults to "kingkong". This writes the field itself, so later reads of
        // mClickFrom also see the default.
        if (StringUtils2.isEmpty(mClickFrom)) {
            mClickFrom = "kingkong";
        }
        args.putString("from", mClickFrom);
        args.putString("extInfo", mExtInfo);
        args.putBundle("sToMist",sToMist);
        // templateName is nested under retail_biz_params, the same layout EMagexFruitsActivity
        // uses for its anchor card.
        Bundle bundle = new Bundle();
        bundle.putString("template_name", templateName);
        args.putBundle("retail_biz_params", bundle);
        lmagexFragment.setArguments(args);
        return lmagexFragment;
    }

    // Reports page tracking as disabled to BaseActivity.
    @Override
    public boolean isPageTrackEnable() {
        if (AndroidInstantRuntime.support($ipChange, "8185")) {
            return (Boolean) $ipChange.ipc$dispatch("8185", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "8203")) {
            return (Boolean) $ipChange.ipc$dispatch("8203", new Object[]{this, keyCode, event});
        }
        // On back, the flag is broadcast as NA_SWIPE_RIGHT_BACK with a fastjson params object even
        // when false. When true, the key is consumed and the activity stays open. Any exception
        // while reading the flag is printed, and default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                //获取当前的fragment
                final Fragment fragment = getSupportFragmentManager().findFragmentByTag("EMagexAreaFragment");
                // Only LMagexFragment instances expose the page context; for any other fragment
                // the broadcast is skipped.
                if (fragment != null && fragment instanceof LMagexFragment) {
                    PageContext2 pageContext2 = ((LMagexFragment) fragment).getlMagexView().getLMagexContext();
                    if (pageContext2 != null) {
                        isForbidSwipeBack = (Boolean) pageContext2.getParam("isForbidSwipeBack");
                    }
                    Intent intent = new Intent();
                    intent.setAction("NA_SWIPE_RIGHT_BACK");
                    JSONObject params = new JSONObject();
                    params.put("isForbidSwipeBack", isForbidSwipeBack);
                    intent.putExtra("params", params);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    if (isForbidSwipeBack) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
