/*
 * Builds the title-bar capsule with a "more" button and a close button, and drives the pull-down
 * menu behind "more". A PriMenu.Builder, taken from the title-bar proxy or created fresh, collects
 * menu entries through addItem, addCustomItem and the action-sheet config; getMiniAppMenu turns it
 * into a PriMenu, and taps come back through onSelectMenu to onMenuOptionPress. getView must run
 * before onShow, onHide or onDestroy, because those use the Context it stores. A local broadcast
 * receiver and the static animShowMap together blink a location icon in place of the "more" icon,
 * per app id, between the start and end broadcasts.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.basic.api.AddToDesktopBridgeExtension;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.ext.MiniAppExtKt;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IMenuProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.kit.api.widget.IMenu;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.impl.FavorProxyImpl;
import com.alibaba.triver.kit.impl.ITriverTitleBarProxy;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * 右上角关闭+更多
 * More
 */
public class PriCloseMoreAction extends PriAction
        implements ICloseableAction, IMenuAction, PriMenu.SelectMenuListener {

    private static final String TAG = "PriCloseMoreAction";

    /**
     * Root of the inflated capsule; it stays null until the first getView, which is what makes
     * inflation happen only once.
     */
    private View mView;
    protected Context mContext;
    protected Page mPage;
    private ImageView mMenuView;
    private ImageView mCloseView;
    private RelativeLayout mCloseMoreView;
    private String mStyle;
    private View.OnClickListener mCloseListener;
    protected ITitleView mTitleBar;
    private View mDivider;
    private boolean mHideExtra;
    /**
     * Custom-item callbacks keyed by item title, so a second custom item with the same title
     * replaces the earlier callback.
     */
    private Map<String, OnMenuItemClickListener> mEventListener = new HashMap<>();
    private static final String LOCATION_BROADCAST_START_TAG = "location_broadcast_start";
    private static final String LOCATION_BROADCAST_END_TAG = "location_broadcast_end";
    /**
     * Starts the blinking location icon on the start action and stops it on the end action, and
     * records the state in animShowMap so other instances for the same app can pick it up.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_START_TAG)) {
                showLocationAnim();
                if (null != mPage && null != mPage.getApp()) {
                    // Recording the app id lets onShow and setStyle restore the location state
                    // later, even in a new instance, because the map is static.
                    animShowMap.put(mPage.getApp().getAppId(), true);
                }
            } else if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_END_TAG)) {
                hideLocationAnim();
                if (null != mPage && null != mPage.getApp()) {
                    animShowMap.remove(mPage.getApp().getAppId());
                }
            }
        }
    };
    /**
     * Static and keyed by app id, so it is shared by every instance of this action in the process;
     * a present key means the location animation should be showing for that app.
     */
    private static Map<String, Boolean> animShowMap = new HashMap<>();
    protected PriMenu priMenu;

    protected PriMenu.Builder builder;

    /**
     * Uses a builder supplied by the title-bar proxy when one is registered, and otherwise a
     * default PriMenu.Builder, so the menu built here may be customised from outside.
     */
    public PriCloseMoreAction(ITitleView ITitleView) {
        if (RVProxy.get(ITriverTitleBarProxy.class) != null) {
            builder = RVProxy.get(ITriverTitleBarProxy.class).getPriMenuBuilder();
        }
        if (builder == null) {
            builder = new PriMenu.Builder();
        }
        this.mTitleBar = ITitleView;
    }

    @Override
    public View getView(Context context) {
        // The context is refreshed on every call even when the view already exists, and later
        // calls such as onShow and showMenu rely on it.
        mContext = context;
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_close_more_div, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(layoutParams);

            mCloseMoreView = (RelativeLayout) mView.findViewById(R.id.more_close_div);
            mCloseMoreView.setBackgroundResource(R.drawable.triver_round_horizon_border_more);
            mCloseView = (ImageView) mCloseMoreView.findViewById(R.id.right_close);
            mMenuView = (ImageView) mCloseMoreView.findViewById(R.id.menu);
            mDivider = mCloseMoreView.findViewById(R.id.menu_divider);

            // 更多按钮
            mMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored until a page is attached and a title bar exists, because
                    // the menu needs the page's app for its name, logo and cache.
                    if (mPage != null && mTitleBar != null) {
                        CommonUtils.commitViewHit(mPage, "More", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                        showMenu();
                    }
                }
            });

            // 关闭按钮
            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPage != null) {
                        CommonUtils.commitViewHit(mPage, "Close", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                    }
                    // A close listener set through setOnCloseClickListener replaces the default
                    // behaviour completely; without one the host Activity is finished, and a
                    // non-Activity context makes close do nothing.
                    if (mCloseListener != null) {
                        mCloseListener.onClick(v);
                    } else {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                }
            });

            // 扩大点击区域
            mCloseView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mCloseView.getHitRect(rect);
                    rect.bottom += CommonUtils.dip2px(mContext, 4.5f);
                    rect.right += CommonUtils.dip2px(mContext, 12);
                    rect.top -= CommonUtils.dip2px(mContext, 4.5f);
                    rect.left -= CommonUtils.dip2px(mContext, 4.5f);
                    mCloseMoreView.setTouchDelegate(new TouchDelegate(rect, mCloseView));
                }
            });

            // 扩大点击区域
            mMenuView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mMenuView.getHitRect(rect);
                    rect.bottom += CommonUtils.dip2px(mContext, 4.5f);
                    rect.right += CommonUtils.dip2px(mContext, 4.5f);
                    rect.top -= CommonUtils.dip2px(mContext, 4.5f);
                    rect.left -= CommonUtils.dip2px(mContext, 11);
                    mCloseMoreView.setTouchDelegate(new TouchDelegate(rect, mMenuView));
                }
            });


            // The feedback entry is added once, on first inflation, so it is in the builder before
            // any caller adds further items.
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback), R.drawable.triver_miniapp_primenu_feedback, MENU_TYPE.COMPLAINTS);

            builder.setOnMenuSelectListener(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(LOCATION_BROADCAST_START_TAG);
            filter.addAction(LOCATION_BROADCAST_END_TAG);
            // Receives the location start and end actions through the app-local broadcast manager
            // only.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        }
        return mView;
    }

    @Override
    public void onShow() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOCATION_BROADCAST_START_TAG);
        filter.addAction(LOCATION_BROADCAST_END_TAG);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        // Brings back the blinking icon for an app that got the start broadcast while this action
        // was hidden or had not yet been created.
        if (null != mPage && null != animShowMap.get(mPage.getApp().getAppId())) {
            showLocationAnim();
        }
    }

    private void showLocationAnim() {
        if (mMenuView != null) {
            // The icon follows the current style; the fade runs from fully opaque to transparent
            // in 400 ms and reverses forever until hideLocationAnim stops it.
            mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_location_dark : R.drawable.triver_miniapp_bar_location_light);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            mMenuView.startAnimation(alphaAnimation);
        }
    }

    /**
     * The animation is not cleared at once: the listener stops it on the second repeat callback
     * after this call, so the icon keeps blinking for at least one more pass before the "more"
     * icon comes back. With no running animation nothing changes.
     */
    private void hideLocationAnim() {
        if (mMenuView != null) {
            Animation animation = mMenuView.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    private boolean repeat;

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // The first repeat callback only arms the flag; the second clears the
                        // animation and swaps back to the "more" icon in the current style.
                        if (repeat) {
                            mMenuView.clearAnimation();
                            mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_more_dark : R.drawable.triver_miniapp_bar_more_light);
                        } else {
                            repeat = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onHide() {
        hideLocationAnim();
        // Pairs with the registration in onShow, so no broadcasts are handled while the action is
        // hidden.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    @Override
    public void setStyle(String style) {
        mStyle = style;
        // Before getView has inflated the views, only the style string is recorded.
        if (mCloseMoreView != null) {
            mCloseMoreView.setBackgroundResource(isDark(mStyle) ? R.drawable.triver_round_horizon_border_more_dark : R.drawable.triver_round_horizon_border_more);
            mDivider.setBackgroundColor(Color.parseColor(isDark(mStyle) ? "#14000000" : "#14ffffff"));
            mCloseView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_close_dark : R.drawable.triver_miniapp_bar_close_light);
            if (mMenuView != null) {
                // While the app is flagged in animShowMap, the menu slot keeps the location icon
                // in the new style instead of switching back to "more".
                if (null != mPage && null != animShowMap.get(mPage.getApp().getAppId())) {
                    mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_location_dark : R.drawable.triver_miniapp_bar_location_light);
                } else {
                    mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_more_dark : R.drawable.triver_miniapp_bar_more_light);
                }
            }
        }
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        mCloseListener = onClickListener;
    }

    @Override
    public void addItem(MENU_TYPE type) {
        // A null type is ignored; types with no branch below add nothing.
        if (type == null) {
            return;
        }
        if (type == MENU_TYPE.ABOUT) {
            // The page's scene parameter can hide About on its own; if it is not "true", the
            // app-level value decides. Example: the app says "true" and the page says "false", so
            // hideAbout takes hideByApp and About stays hidden. If any lookup throws, for example
            // with no page attached, the error is logged and About is still added.
            boolean hideAbout = false;
            try {
                boolean hideByApp = false;
                Bundle appBundle = mPage.getApp().getSceneParams();
                if (null != appBundle && "true".equalsIgnoreCase(appBundle.getString("hideAbout"))) {
                    hideByApp = true;
                }
                Bundle bundle = mPage.getSceneParams();
                if (null != bundle && "true".equalsIgnoreCase(bundle.getString("hideAbout"))) {
                    hideAbout = true;
                } else {
                    hideAbout = hideByApp;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
            if (!hideAbout) {
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_about), R.drawable.triver_miniapp_primenu_about, MENU_TYPE.ABOUT);
            }
        } else if (type == MENU_TYPE.HOME) {
            // Tool-frame apps get a different home icon; the label is the same for both.
            if(FrameType.isTool(mPage.getApp().getAppFrameType())){
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_backto_home_2), R.drawable.triver_miniapp_primenu_home, MENU_TYPE.HOME);
            } else {
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_backto_home_2), R.drawable.triver_miniapp_primenu_home_normal, MENU_TYPE.HOME);
            }
        } else if (type == MENU_TYPE.AUTHORIZE_SETTING) {
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_auth_setting), R.drawable.triver_miniapp_primenu_auth, MENU_TYPE.AUTHORIZE_SETTING);
        } else if (type == MENU_TYPE.COMPLAINTS) {
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback), R.drawable.triver_miniapp_primenu_feedback, MENU_TYPE.COMPLAINTS);
        } else if (type == MENU_TYPE.SHARE) {
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_share), R.drawable.triver_miniapp_primenu_share, MENU_TYPE.SHARE);
        } else if (type == MENU_TYPE.COMMENT) {
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_comment), R.drawable.triver_miniapp_primenu_comment, MENU_TYPE.COMMENT);
        } else if (type == MENU_TYPE.OPEN_PROXY) {
            // The label shows the current state: when a proxy URL is already stored for this app,
            // the item is added as CLOSE_PROXY instead of OPEN_PROXY, and without an attached page
            // and app nothing is added.
            if(mPage != null && mPage.getApp() != null){
                String proxyUrl = CommonUtils.getProxyUrl(mPage.getApp().getAppId());
                if (!TextUtils.isEmpty(proxyUrl)) {
                    builder.addItems(InternationalUtil.getString(R.string.triver_kit_close_proxy), R.drawable.triver_menu_open_proxy_icon, MENU_TYPE.CLOSE_PROXY);
                } else {
                    builder.addItems(InternationalUtil.getString(R.string.triver_kit_open_proxy), R.drawable.triver_menu_open_proxy_icon, MENU_TYPE.OPEN_PROXY);
                }
            }
        } else if (type == MENU_TYPE.ADD) {
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_add), R.drawable.triver_miniapp_primenu_add, MENU_TYPE.ADD);
        } else if (type == MENU_TYPE.ADD_TO_DESKTOP) {
            builder.addItems("添加到桌面", R.drawable.triver_miniapp_icon_add_to_desktop, MENU_TYPE.ADD_TO_DESKTOP);
        }
    }

    @Override
    public void removeItem(MENU_TYPE type) {
        if (type == null) {
            return;
        }
        // Removal is handed to the builder by type, so every entry of that type is treated alike
        // there.
        builder.removeItems(type);
    }

    @Override
    public void hideExtraView() {
        mHideExtra = true;
    }

    @Override
    public void addCustomItem(String title, String icon, OnMenuItemClickListener onMenuItemClickListener) {
        // The item is always added, but a callback is stored only for a non-empty title and
        // non-null listener; otherwise tapping the item finds no callback and does nothing.
        builder.addItems(title, icon, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(title) && onMenuItemClickListener != null) {
            mEventListener.put(title, onMenuItemClickListener);
        }
    }

    @Override
    public void addCustomItem(String title, int icon, OnMenuItemClickListener onMenuItemClickListener) {
        // Same as the string-icon variant, but with a drawable resource id as the icon.
        builder.addItems(title, icon, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(title) && onMenuItemClickListener != null) {
            mEventListener.put(title, onMenuItemClickListener);
        }
    }

    @Override
    public void showMenu() {
        // When the switch is on and the menu proxy supplies an implementation, that global menu is
        // shown instead and the local PriMenu is never built.
        if (TROrangeController.enableNewGlobalMenuInPri()) {
            IMenuProxy menuProxy = RVProxy.get(IMenuProxy.class);
            if (menuProxy != null) {
                IMenu menuImp = menuProxy.getMenuImp();
                if (menuImp != null) {
                    menuImp.showMenu(mContext, mPage);
                    return;
                }
            }
        }
        if (mContext instanceof Activity) {
            // The local menu needs an Activity context and is not shown again while one is already
            // visible; each show builds a new PriMenu from the builder's current state.
            if (priMenu == null || !priMenu.isShowing()) {
                getMiniAppMenu().showAtLocation(mView, Gravity.TOP, 0, 0);
            }
        }
    }

    private void gotoAbout() {
        // Does nothing without an attached page and app; the developer version stays empty when
        // the app has no AppModel or info model.
        if (mPage != null && mPage.getApp() != null) {
            TinyApp app = mPage.getApp();
            AppModel appModel = app.getData(AppModel.class);
            String developerVersion = "";
            if (null != appModel && null != appModel.getAppInfoModel()) {
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
            }
            // newContainer is "false" when the app has no start URL, and otherwise tells whether
            // the start URL is one that TRiverUtils.isTriverUrl recognises.
            Uri uri = Uri.parse(TRiverUtils.getAboutUrl())
                    .buildUpon()
                    .appendQueryParameter("appId", app.getAppId())
                    .appendQueryParameter("newContainer",
                            app.getStartUrl() == null ? "false" : String.valueOf(TRiverUtils.isTriverUrl(Uri.parse(mPage.getApp().getStartUrl()))))
                    .appendQueryParameter("frameTempType", app.getAppFrameType())
                    .appendQueryParameter("developerVersion", developerVersion)
                    .build();
            app.openPage(uri.toString(), null);
        }
    }

    /**
     * Does nothing without an attached page and app.
     */
    private void gotoComment() {
        if (mPage != null && mPage.getApp() != null) {
            TinyApp app = mPage.getApp();
            Uri.Builder uriBuilder = Uri.parse("https://m.comments.example")
                    .buildUpon()
                    .appendQueryParameter("_ariver_appid", "YOUR_APP_ID")
                    .appendQueryParameter("enableKeepAlive", "NO")
                    .appendQueryParameter("page", "pages/experience/experience");
            Bundle bundle = new Bundle();
            // The app's details go into a second query-only URI whose string form is passed as one
            // "query" parameter, so they reach the opened app as a single encoded value.
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("appId", app.getAppId());
            builder.appendQueryParameter("appLogo", app.getAppLogo());
            builder.appendQueryParameter("appName", app.getAppName());
            builder.appendQueryParameter("frameType", app.getAppFrameType());
            builder.appendQueryParameter("appVersion", app.getAppVersion());
            builder.appendQueryParameter("appType", app.isWindmillApp() ? "wml" : "rv");
            builder.appendQueryParameter("fromPage", CommonUtils.buildFeedBackFromPage(mPage));
            builder.appendQueryParameter("templateId", app.getTemplateId());
            builder.appendQueryParameter("bizType", app.getAppType());
            builder.appendQueryParameter("subBizType", app.getAppSubType());
            uriBuilder.appendQueryParameter("query", builder.build().toString());
            // Tells the opened app which app sent the user there.
            bundle.putString("referAppId", app.getAppId());
            Uri uri = uriBuilder.build();
            Triver.openApp(mContext, uri, bundle);
        }
    }

    @Override
    public void hideMenu() {
        // Safe to call before any menu was built, since priMenu stays null until then.
        if (priMenu != null) {
            priMenu.dismiss();
        }
    }

    /**
     * show customize menu in title
     */
    private void configActionSheet(Map<String, Object> config) {
        // A null config, or one whose values have unexpected types, leaves the builder unchanged
        // or partly updated; the cast failure is caught and logged.
        if (config != null) {
            try {
                JSONArray array = (JSONArray) config.get("menuList");
                if (array != null) {

                    // App items are cleared first because this runs on every build of the menu,
                    // which would otherwise repeat the same entries.
                    builder.resetAppItems();
                    for (int i = 0; i < array.size(); ++i) {
                        JSONObject object = array.getJSONObject(i);
                        String openUrl = object.getString("openUrl");
                        if (!TextUtils.isEmpty(openUrl) && !openUrl.startsWith("http") && !openUrl.startsWith("#")) {
                            openUrl = "#" + openUrl;
                        }
                        // Every action-sheet item is added with outer set to false, so a URL on it
                        // opens inside the app rather than through the router.
                        builder.addAppItems(object.getString("name"), object.getString("logo"), openUrl, object.getString("eventName"), false);
                    }
                }
                // This runs after appName has been set from the app, so a configured title
                // overrides the app name.
                if (config.containsKey("defaultMenuTitle")) {
                    builder.appName((CharSequence) config.get("defaultMenuTitle"));
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "PriAbsPageFrame", e);
            }
        }
    }

    protected PriMenu getMiniAppMenu() {

        // Requires an attached page; the cached action-sheet data, when present, is applied on
        // every build, after the name and before the logo.
        ActionSheetCache actionSheetCache = mPage.getApp().getData(ActionSheetCache.class);
        builder.appName(mPage.getApp().getAppName());

        if (actionSheetCache != null) {
            configActionSheet(actionSheetCache.getData());
        }

        builder.appLogo(mPage.getApp().getAppLogo());

        // A fresh PriMenu replaces any earlier one, and hideMenu and onDestroy act on this latest
        // instance.
        priMenu = builder.build(mContext);
        return priMenu;
    }

    @Override
    public void onSelectMenu(PriMenu.MenuItemObj item) {
        onMenuOptionPress(item);
    }

    protected void onMenuOptionPress(PriMenu.MenuItemObj obj) {
        // Each branch handles one menu type; whichever runs, the menu is dismissed at the end if
        // still showing.
        if (obj.menuType == MENU_TYPE.COMPLAINTS) {
            RVProxy.get(IFeedbackProxy.class).openFeedback(mContext, mPage);
        } else if (obj.menuType == MENU_TYPE.SHARE) {
            CommonUtils.commitViewHit(mPage, "Share", new Pair<String, String>("miniapp_object_type", "more"));
            openShareOption();
        } else if (obj.menuType == MENU_TYPE.ABOUT) {
            CommonUtils.commitViewHit(mPage, "About", new Pair<String, String>("miniapp_object_type", "more"));
            // 打开关于小程序
            gotoAbout();
        } else if (obj.menuType == MENU_TYPE.COMMENT) {
            CommonUtils.commitViewHit(mPage, "Comment", new Pair<String, String>("miniapp_object_type", "more"));
            // 打开体验圈
            gotoComment();
        } else if (obj.menuType == MENU_TYPE.AUTHORIZE_SETTING) {
            // Opens the authorisation settings page for this app and frame type, then reports the
            // visit to the monitor proxy with the app id.
            Uri uri = Uri.parse(TRiverUtils.getAuthUrl())
                    .buildUpon()
                    .appendQueryParameter("appId", mPage.getApp().getAppId())
                    .appendQueryParameter("frameTempType", mPage.getApp().getAppFrameType())
                    .build();
            mPage.getApp().openPage(uri.toString(), null);

            Map<String, String> param = new HashMap<>();
            param.put("miniapp_id", mPage.getApp().getAppId());
            RVProxy.get(ITriverMonitorProxy.class).customAdvance("2101", "TRVTbApiPage", "TRVGlobalAuthManager", "", "", param, null);
        } else if (obj.menuType == MENU_TYPE.HOME) {
            mPage.getApp().popToHome();
        } else if (obj.menuType == MENU_TYPE.CUSTOM) {
            // Custom items with a URL open it, through the router when outer is set and as an
            // in-app page otherwise; without a URL the callback stored under the item's title is
            // run.
            if (obj.openUrl != null && obj.openUrl.length() > 0) {
                if (obj.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, obj.openUrl, null, null);
                } else {
                    mPage.getApp().openPage(obj.openUrl, null);
                }
            } else {
                OnMenuItemClickListener menuItemClickListener = mEventListener.get(obj.name);
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClick(obj.name);
                }
            }
        } else if (obj.menuType == MENU_TYPE.OPEN_PROXY) {
            // The same item object is flipped in place so its next tap turns the proxy off; the
            // stored proxy URL is the app's start URL.
            obj.name = InternationalUtil.getString(R.string.triver_kit_close_proxy);
            obj.menuType = MENU_TYPE.CLOSE_PROXY;
            CommonUtils.setProxyUrl(mPage.getApp().getAppId(), mPage.getApp().getStartUrl());
            TriverToastUtils.showToast(mContext, "版本联调已开启");
        } else if (obj.menuType == MENU_TYPE.CLOSE_PROXY) {
            // Flips the item back to OPEN_PROXY and clears the stored proxy URL for this app.
            obj.name = InternationalUtil.getString(R.string.triver_kit_open_proxy);
            obj.menuType = MENU_TYPE.OPEN_PROXY;
            CommonUtils.setProxyUrl(mPage.getApp().getAppId(), null);
            TriverToastUtils.showToast(mContext, "版本联调已关闭");
        } else if (obj.menuType == MENU_TYPE.ADD) {
            if(mPage != null && mPage.getApp() != null){
                TinyApp app = mPage.getApp();
                // On a confirmed success a local broadcast carries the app id and isFavored=true
                // so other listeners can update; failures are ignored.
                FavorProxyImpl.addFavor(app, com.alibaba.triver.utils.CommonUtils.getSpm(mContext instanceof Activity ? (Activity) mContext : null, mPage), new IRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        if(null != success && success){
                            Intent intent = new Intent("wml_broadcast_update_favor");
                            intent.putExtra("appId", mPage.getApp().getAppId());
                            intent.putExtra("isFavored", true);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {

                    }
                });
            }
        } else if (obj.menuType == MENU_TYPE.ADD_TO_DESKTOP) {
            // Uses the app info model's name and logo with the app's start URL, and does nothing
            // when the app has no info model.
            AppInfoModel appInfoModel = MiniAppExtKt.getAppInfoModel(mPage.getApp());
            if (null != appInfoModel) {
                String appLogo = appInfoModel.getLogo();
                String appName = appInfoModel.getName();
                String startUrl = mPage.getApp().getStartUrl();
                AddToDesktopBridgeExtension.addToDesktopCall(mContext, mPage.getApp().getAppId(), appName, appLogo, startUrl, false);
            }
        } else {
            // Any other type either opens its URL, as with custom items, or, without one, sends
            // its eventName as a global event with an empty JSON payload.
            if (obj.openUrl != null && obj.openUrl.length() > 0) {
                if (obj.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, obj.openUrl, null, null);
                } else {
                    mPage.getApp().openPage(obj.openUrl, null);
                }
            } else {
                mPage.getApp().sendGlobalEvent(obj.eventName, new JSONObject());
            }
        }

        if (priMenu != null && priMenu.isShowing()) {
            priMenu.dismiss();
        }
    }

    @Override
    public void attatchPage(Page page) {
        mPage = page;
        // A feedback app gets no feedback or comment entries about itself.
        if (mPage != null && CommonUtils.isFeedbackApp(mPage.getApp().getAppId())) {
            builder.removeItems(MENU_TYPE.COMPLAINTS);
            builder.removeItems(MENU_TYPE.COMMENT);
        }
    }

    public void openShareOption() {
        if (mPage != null) {
            // Sharing is left to the app: only an "onShare" global event is sent, and nothing
            // happens without a page.
            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
        }
    }

    @Override
    public void onDestroy() {
        // Stops the location animation and receiver like onHide, then dismisses and drops the menu
        // so a later show builds a new one.
        hideLocationAnim();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        if (priMenu != null) {
            if (priMenu.isShowing()) {
                priMenu.dismiss();
            }
            priMenu = null;
        }
    }

    @Override
    public void resetMenu() {
    }
}
