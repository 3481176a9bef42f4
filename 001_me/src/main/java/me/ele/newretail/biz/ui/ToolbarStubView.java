/*
 * Magex cell that draws nothing itself and instead configures the ChannelToolBar owned by the
 * page's gate content from toolbar JSON. cellInited takes that gate content from a
 * ShopListMagexPage and then runs updateToolbar. updateToolbar converts the JSON to ToolbarData
 * and wires the subtitle icon, hint flipper, search click, cart exposure and cart click. Tracking
 * paths depend on the host activity: GateMedicineActivity, GateMarketActivity or any other.
 */
package me.ele.newretail.biz.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;

import java.util.Map;

import me.ele.base.utils.ContextUtil;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.ViewUtils;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexPage;
import me.ele.navigation.Navigator;
import me.ele.navigation.route.Router;
import me.ele.newretail.R;
import me.ele.newretail.model.HintItem;
import me.ele.newretail.model.ToolbarData;
import me.ele.newretail.utils.BitmapUtils;
import me.ele.newretail.utils.CommonParams;
import me.ele.newretail.channel.widgets.toolbar.ChannelToolBar;
import me.ele.newretail.supermarket.SupermarketActivity;
import me.ele.newretail.supermarket.activities.GateMarketActivity;
import me.ele.newretail.supermarket.activities.GateMedicineActivity;
import me.ele.newretail.supermarket.ui.ShopListMagexPage;

public class ToolbarStubView extends FrameLayout implements MagexCell {

    /**
     * Gate content of the host page, set only in cellInited. Until then updateToolbar returns
     * without touching the toolbar.
     */
    public GateContentView content;
    public MagexPage magexPage;
    public JSONObject sourceData;
    public DataCenter mDataCenter;

    public ToolbarStubView(@NonNull Context context) {
        this(context, null);
    }

    public ToolbarStubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarStubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(JSONObject data, MagexPage page) {
        // Pages of any other type are ignored, so content stays unset and no toolbar update
        // happens.
        if (page instanceof ShopListMagexPage) {
            content = ((ShopListMagexPage) page).getGateContent();
            updateToolbar(data);
        }
    }

    public void updateToolbar(JSONObject data) {
        if (data == null) return;
        // fastjson maps the JSON fields onto ToolbarData. A null data argument returns before any
        // conversion.
        ToolbarData bannerInfo = data.toJavaObject(ToolbarData.class);

        if (bannerInfo != null) {
            updateToolbar(bannerInfo);
        }
    }

    public void updateToolbar(ToolbarData bannerInfo) {

        // Callers may pass ToolbarData directly, but nothing happens unless cellInited has already
        // supplied content.
        if (bannerInfo == null || content == null) return;
        final ChannelToolBar toolBar = content.getToolBar();


        // The 24h subtitle icon is requested only when subtitleType is exactly 1; any other value
        // passes false.
        toolBar.setTitleSubIcon(bannerInfo.subtitleType == 1, "", R.drawable.subtitle_icon_24h);
        toolBar.setHintFlipperData(bannerInfo.getHintItems());

        // On click the host context is cast to SupermarketActivity to stop ad loading, so this
        // view must live in such an activity.
        toolBar.setOnSearchClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SupermarketActivity) getContext()).stopAdLoad();
                // The hint is read at click time, so the route follows whichever hint the flipper
                // currently shows. Without a skipNaUrl no navigation happens, but the click is
                // still tracked below.
                HintItem currentHint = toolBar.getCurrentHint();
                if (currentHint != null && currentHint.skipNaUrl != null) {
                    Router.forContext(v.getContext(), currentHint.skipNaUrl).start();
                }

                Map<String, String> commonParams = CommonParams.getCommonParams();
                // The keyword falls back to an empty string when there is no hint or it has no
                // title, so the parameter is always present.
                commonParams.put("keyword", (currentHint != null && currentHint.titleName != null) ? currentHint.titleName : "");
                // Each branch uses the same spmc and spmd, and only the path differs: ehealth for
                // GateMedicineActivity, emart for GateMarketActivity, channel otherwise.
                if (getContext() instanceof GateMedicineActivity) {
                    ExposureTracker.trackClick(toolBar.getSearchView(), "/eleme-newretail.ehealth.search-bar--click", commonParams, new ExposureTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "search-bar";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                } else if (getContext() instanceof GateMarketActivity) {
                    ExposureTracker.trackClick(toolBar.getSearchView(), "/eleme-newretail.emart.search-bar--click", commonParams, new ExposureTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "search-bar";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                } else {
                    ExposureTracker.trackClick(toolBar.getSearchView(), "/eleme-newretail.channel.search-bar--click", commonParams, new ExposureTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "search-bar";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }
        });
        String exposespmCnt = this.getContext() instanceof GateMedicineActivity ? "/eleme-newretail.ehealth.cart-icon--expose" : (this.getContext() instanceof GateMarketActivity ? "/eleme-newretail.emart.cart-icon--expose" : "/eleme-newretail.channel.cart-icon--expose");
        // Cart exposure is registered here during configuration, not on click, so each
        // updateToolbar call registers it again.
        ExposureTracker.trackExpose(toolBar.getMenuCartView(), exposespmCnt, CommonParams.getCommonParams(), new ExposureTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cart-icon";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        toolBar.setOnCartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click path is derived from the context at click time, using the same
                // three-way choice as the exposure path.
                String clickspmCnt = ToolbarStubView.this.getContext() instanceof GateMedicineActivity ? "/eleme-newretail.ehealth.cart-icon--click" : (ToolbarStubView.this.getContext() instanceof GateMarketActivity ? "/eleme-newretail.emart.cart-icon--click" : "/eleme-newretail.channel.cart-icon--click");
                ExposureTracker.trackClick(v, clickspmCnt, CommonParams.getCommonParams(), new ExposureTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "cart-icon";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

                // Login is required only when the cart view exists and reports no logged-in user.
                // A null cart view skips the login check and goes to the cart branch, which stops
                // ad loading on the SupermarketActivity host before navigating.
                if (toolBar.getMenuCartView() != null && !toolBar.getMenuCartView().isUserLogin()) {
                    Navigator.open(toolBar.getMenuCartView().getContext(), "eleme://login").start();
                } else {
                    ((SupermarketActivity) ToolbarStubView.this.getContext()).stopAdLoad();
                    boolean ucsdkSupport = WVUCWebView.getUCSDKSupport();
                    // bannerInfo is captured from the call that set this listener. Its webUrl is
                    // used only when non-empty and the UC web view SDK is supported. Otherwise the
                    // native carts route opens with CLEAR_TOP and SINGLE_TOP, which brings an
                    // existing carts activity forward and closes the activities above it.
                    if (!TextUtils.isEmpty(bannerInfo.webUrl) && ucsdkSupport) {
                        Navigator.open(v.getContext(), bannerInfo.webUrl)
                                .start();
                    } else {
                        Router
                                .forActivity(ContextUtil.getActivity(v), "eleme://carts")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .start();
                    }
                }

            }
        });
    }

    /**
     * Scales the drawable's bitmap using the view's current width and height. These are only
     * meaningful after layout; before that both are 0.
     */
    private void setToolbarBackground(@NonNull BitmapDrawable background, View v) {
        if (background == null || v == null) return;
        int width = v.getWidth();
        int height = v.getHeight();
        Log.d("toolbar", "width :" + width + " height: " + height);
        Bitmap bitmap = BitmapUtils.scale(background.getBitmap(), width);
        // For example, if the scaled bitmap is 300 px tall and the view is 200 px, yOffset is 100.
        // The crop then starts at row 100 and takes 200 rows. A yOffset of 0 or less uses the
        // whole scaled bitmap.
        int yOffset = bitmap.getHeight() - height;
        if (yOffset <= 0) {
            ViewUtils.setBackground(v, new BitmapDrawable(bitmap));
        } else {
            // Keep only the bottom part of the scaled bitmap that fits the view
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, yOffset, width, height);
            BitmapDrawable bgDrawable = new BitmapDrawable(finalBitmap);
            ViewUtils.setBackground(v, bgDrawable);
        }
    }

    /**
     * No bind or unbind work is done here; all toolbar state is applied in cellInited and
     * updateToolbar.
     */
    @Override
    public void postBindView(JSONObject jsonObject) {

    }

    @Override
    public void postUnBindView(JSONObject jsonObject) {

    }
}
