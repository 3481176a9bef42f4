/*
 * Acts as a Magex cell that hosts a channel toolbar. cellInited reads the default search hint
 * extra and the host object from the engine's extras. updateToolbar then converts JSON into
 * ToolbarData, binds it to the holder's ChannelToolBar, and wires the search and cart clicks. The
 * click handlers and tracking helpers all read the host that cellInited stored, so cellInited must
 * run before updateToolbar. Each tracking SPM uses the host's tab SPM name when the host is a
 * PackFragment, and a fixed "channel" segment otherwise.
 */
package me.ele.newretail.common.biz.ui;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexDefaultPlugin;
import me.ele.newretail.channel.widget.toolbar.ChannelToolBar;
import me.ele.newretail.gate.ActivityHost;
import me.ele.newretail.model.SearchHint;
import me.ele.newretail.model.ToolbarData;
import me.ele.newretail.pack.ui.fragment.PackFragment;
import me.ele.newretail.utils.TrackUtils;
import me.ele.router.UrlRouter;
import me.ele.router.navigation.NavigationBuilder;

public class ToolbarStubView extends FrameLayout implements MagexCell {

    /**
     * 从engine的Extra中以「defaultSearchHintExtra」取得的搜索提示Extra数据
     */
    private String defaultSearchHintExtra;
    /**
     * 从engine的Extra中以「ActivityOrFragmentExtra」取得的宿主
     */
    private Object activityOrFragment;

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
    public void cellInited(JSONObject data, MagexDefaultPlugin plugin) {
        // The cast needs this extra to be a String or absent; any other type throws
        // ClassCastException. If a key is missing, its field stays null.
        defaultSearchHintExtra = (String) plugin.getEngine().getExtras().get("defaultSearchHintExtra");
        activityOrFragment = plugin.getEngine().getExtras().get("ActivityOrFragmentExtra");
    }

    /**
     * 将数据绑定到工具栏，并设置搜索与购物车的点击事件
     */
    private void updateToolbar(JSONObject data, ToolbarHolder holder) {
        if (data == null || holder == null) {
            return;
        }
        // If fastjson yields no object, nothing is bound and no listeners or exposure tags are
        // set.
        ToolbarData toolbarData = data.toJavaObject(ToolbarData.class);
        if (toolbarData == null) {
            return;
        }

        final ChannelToolBar toolBar = holder.getToolBar();
        // Only subtitleType 1 passes true for the 24h subtitle icon; every other value, including
        // an unset zero, passes false.
        toolBar.setTitleSubIcon(toolbarData.subtitleType == 1, "", R.drawable.subtitle_icon_24h);
        toolBar.setDefaultSearchHintExtra(defaultSearchHintExtra);
        toolBar.setHintFlipperData(toolbarData.getHintList(), activityOrFragment);
        toolBar.setOnSearchClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityHost) activityOrFragment).onToolbarClick();
                // The cast just above requires the host to implement ActivityHost, and the host is
                // told of the click before any navigation. Navigation happens only when a hint is
                // showing and its skipNaUrl is non-null; click tracking runs in every case, even
                // with a null hint.
                SearchHint currentHint = toolBar.getCurrentHint();
                if (currentHint != null) {
                    if (currentHint.skipNaUrl != null) {
                        NavigationBuilder.with(v.getContext(), currentHint.skipNaUrl).start();
                    }
                }
                trackOnSearchClick(currentHint, toolBar);
            }
        });
        toolBar.setOnCartClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking comes before the login check, so taps from logged-out users are
                // recorded too.
                trackOnCartClick(v);
                // A logged-out user is sent to login and the handler returns without notifying the
                // host or opening the cart. A null cart view skips this check entirely.
                if (toolBar.getMenuCartView() != null && !toolBar.getMenuCartView().isUserLogin()) {
                    UrlRouter.from(toolBar.getMenuCartView().getContext(), "eleme://login").open();
                    return;
                }
                ((ActivityHost) activityOrFragment).onToolbarClick();
                boolean ucsdkSupport = WVUCWebView.getUCSDKSupport();
                // The cart URL is used only when it is non-empty and the UC SDK is supported. For
                // example, an empty cartUrl falls back to the fixed carts route, whose CLEAR_TOP
                // and SINGLE_TOP flags bring an existing carts activity forward instead of
                // stacking a new one.
                boolean isNa = !TextUtils.isEmpty(toolbarData.cartUrl) && ucsdkSupport;
                if (isNa) {
                    UrlRouter.from(v.getContext(), toolbarData.cartUrl).open();
                } else {
                    NavigationBuilder.of(ActivityUtils.getActivity(v), "eleme://carts")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .start();
                }

            }
        });
        trackOnCellInited(toolBar);
    }

    private void trackOnCellInited(ChannelToolBar toolBar) {
        String spm = "/eleme-newretail.channel.cart-icon--expose";
        // For a PackFragment whose tab SPM name is "fresh", the tag becomes
        // "/eleme-newretail.fresh.cart-icon--expose"; any other host keeps the channel default.
        if (activityOrFragment instanceof PackFragment) {
            spm = "/eleme-newretail." + ((PackFragment) activityOrFragment).getTabSpmName() + ".cart-icon--expose";
        }

        UTTrackerUtil.setExpoTag(toolBar.getMenuCartView(), spm, TrackUtils.commonParams(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cart-icon";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void trackOnCartClick(View v) {
        String spm = "/eleme-newretail.channel.cart-icon--click";
        if (activityOrFragment instanceof PackFragment) {
            spm = "/eleme-newretail." + ((PackFragment) activityOrFragment).getTabSpmName() + ".cart-icon--click";
        }

        UTTrackerUtil.trackClick(v, spm, TrackUtils.commonParams(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cart-icon";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void trackOnSearchClick(SearchHint currentHint, ChannelToolBar toolBar) {
        Map mapParam = TrackUtils.commonParams();
        // Without a hint or a title, the keyword parameter is sent as an empty string rather than
        // left out.
        String titleName = (currentHint != null && currentHint.titleName != null) ? currentHint.titleName : "";
        mapParam.put("keyword", titleName);

        // The two branches differ only in the SPM page segment; the spmc "search-bar" and spmd "1"
        // are the same in both.
        if (activityOrFragment instanceof PackFragment) {
            String pageName = ((PackFragment) activityOrFragment).getTabSpmName();
            String spm = "/eleme-newretail." + pageName + ".search-bar--click";

            UTTrackerUtil.trackClick(toolBar.getSearchView(), spm, mapParam, new UTTrackerUtil.SpmProvider() {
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
            String spm = "/eleme-newretail.channel.search-bar--click";
            UTTrackerUtil.trackClick(toolBar.getSearchView(), spm, mapParam, new UTTrackerUtil.SpmProvider() {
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

    /**
     * Both bind hooks do nothing, so binding or unbinding leaves the stored extras and the toolbar
     * as they were.
     */
    @Override
    public void postBindView(JSONObject data) {

    }

    @Override
    public void postUnBindView(JSONObject data) {
    }
}
