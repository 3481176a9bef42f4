/*
 * Drives the home page's location-failure guidance: a shared full-screen error view configured per
 * failure type, one-shot tip bubbles added to an anchor FrameLayout, throttled guide dialogs, a
 * cache-address dialog, a precise-location dialog and a visitor location request.
 * showErrorViewWithData builds the error view once and then reuses it, changing its texts, tags
 * and listeners for each failType. The three bubble methods and showCacheUsageDialog share the
 * bubbleShown guard, so only the first of them to pass its checks shows until resetBubbleShown
 * clears it. The cache bubble and cache dialog also read and clear AddressSelector.locateStatus.
 * The latest bubble is tracked in bubbleView and anchorRef for removal, while every added bubble
 * is also kept weakly in bubbles for dismissBubbles.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.R;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.address.address.HomeAddress;
import me.ele.address.location.LocationStatusUtil;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.GeoHash;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.dialog.DesignDialog;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floating.guide.FloatingGuideView;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.Poi2;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 定位未开启项目
 *
 */
public class LbsGuideHelper {
    /**
     * Every method and anonymous class here begins by reading its own $ipChange. When
     * AndroidInstantRuntime.support accepts the id string, the call and its arguments go to
     * ipc$dispatch, and the body after that check does not run; methods with a result return the
     * dispatched value instead.
     */
    private static transient IpChange $ipChange;

    /**
     * Log tag for the Log.i calls in showCacheAddressBubble and requestVisitorLocation.
     */
    private static final String TAG = "LbsGuideHelper";

    //上次授予定位引导时间 key
    private static final String PERMISSION_GUIDE_TIME_KEY = "home_last_permission_guide_time";
    //上次定位开关引导时间 key
    private static final String LBS_SWITCH_GUIDE_TIME_KEY = "home_last_lbs_switch_guide_time";
    //上次错误码13引导时间 key
    private static final String LBS_CODE13_GUIDE_TIME_KEY = "home_last_lbs_code13_guide_time";

    /**
     * Set by the constructor. Both permission callbacks call setEnabledState(false) on it, and
     * showCacheAddressBubble asks it for a FloatingGuidePresenter when it also implements
     * PresenterProvider.
     */
    private final AddressSelector.LbsConsumer consumer;

    // ErrorView,定位失败或者定位未授权时展示
    private HomeFragmentToolbar toolbar;
    /**
     * The most recently inflated bubble. hasBubble reports true while it is non-null. removeBubble
     * and removeBubbleFromAnchor null it only when their posted runnable actually runs on the UI
     * handler.
     */
    private View bubbleView;
    /**
     * Weak reference to the FrameLayout that the latest bubble was added to, so the helper does
     * not keep page views reachable. It stays null until the first bubble is added.
     */
    private WeakReference<View> anchorRef;
    /**
     * One-shot guard shared by the three bubble methods and showCacheUsageDialog. The first of
     * them to pass its checks sets it true, and only resetBubbleShown clears it.
     */
    private boolean bubbleShown;

    /**
     * Built lazily by initErrorView on the first showErrorViewWithData call and reused after that.
     * The child views in the fields below are looked up only at that time.
     */
    private LinearLayout errorView;
    private ImageView defaultIcon;
    private TextView errorTitleView;
    private TextView errorSubtitleView;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView visitTextView;
    private FrameLayout errorImageWrap;
    private TUrlImageView errorImageView;
    private FrameLayout contentLayout;
    private View gradientView;
    private ConstraintLayout constraintLayout;
    /**
     * Fence type read from the unreachable-area data and sent as the type argument of the positive
     * button's extra click event. It keeps the last value read, and JSONObject.getString gives
     * null when the key is absent.
     */
    private String unreachedFenceType = "";

    /**
     * Every bubble added by the show methods, held weakly. A copy-on-write list is used so
     * dismissBubbles can remove entries while it iterates over a snapshot.
     */
    private final List<BubbleHolder> bubbles = new CopyOnWriteArrayList<>();

    /**
     * Weak handle on one added bubble view, able to detach that view from its parent without
     * keeping it reachable.
     */
    public static class BubbleHolder {
        private static transient IpChange $ipChange;

        private final WeakReference<View> viewRef;

        public BubbleHolder(View view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Detaches the view only when it is still alive and its parent is a ViewGroup. The
         * reference is cleared only in that case, so a later call on a detached view does nothing.
         */
        public void remove() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"46732")) {
                ipChange.ipc$dispatch("46732",new Object[]{this});
                return;
            }
            View v = viewRef.get();
            if (v != null) {
                ViewParent parent = v.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(v);
                    viewRef.clear();
                }
            }
        }
    }

    /**
     * The consumer may be null; both permission callbacks check it before use.
     */
    public LbsGuideHelper(AddressSelector.LbsConsumer consumer) {
        this.consumer = consumer;
    }

    //移除所有引导气泡
    public void dismissBubbles() {
        // Only the holders are removed; bubbleView, anchorRef and the HomeMutualTaskHelper
        // blocking flag are left unchanged, so hasBubble can still report true afterwards.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47674")) {
            ipChange.ipc$dispatch("47674",new Object[]{this});
            return;
        }
        // The loop walks the list's snapshot, so removing each holder inside the loop neither
        // skips entries nor throws.
        if (CollectionUtils2.isCollectionNotEmpty(bubbles)) {
            for (BubbleHolder bubble : bubbles) {
                if (bubble != null) {
                    bubbles.remove(bubble);
                    bubble.remove();
                }
            }
        }
    }

    //定位失败到底要不要引导
    private boolean shouldShowGuide(String failType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47426")) {
            return (boolean) ipChange.ipc$dispatch("47426",new Object[]{this, failType});
        }
        // Each known failure type has its own stored timestamp and its own configured interval in
        // seconds. The guide is allowed once the time since the last stored showing exceeds that
        // interval, and allowing it stores the current time, so this check both reads and writes.
        // Example: an interval of 3600 becomes 3,600,000 ms; with the last showing at 1,000,000
        // and now at 4,700,000, the gap of 3,700,000 exceeds it, so the result is true and the
        // stamp becomes 4,700,000.
        if ("REALTIME_FAIL_PERMISSION".equals(failType)) {
            long interval = HomeConfigManager.getInstance().getLbsPermissionGuideInterval() * 1000L;
            // With no stored time Hawk returns 0, so the first check passes whenever the interval
            // is shorter than the current epoch time in milliseconds.
            boolean should = System.currentTimeMillis() - Hawk.get(PERMISSION_GUIDE_TIME_KEY, 0L) > interval;
            if (should) {
                Hawk.put(PERMISSION_GUIDE_TIME_KEY, System.currentTimeMillis());
            }
            return should;
        } else if ("REALTIME_FAIL_LOCATION_OFF".equals(failType)) {
            long interval = HomeConfigManager.getInstance().getLbsSwitchGuideInterval() * 1000L;
            boolean should = System.currentTimeMillis() - Hawk.get(LBS_SWITCH_GUIDE_TIME_KEY, 0L) > interval;
            if (should) {
                Hawk.put(LBS_SWITCH_GUIDE_TIME_KEY, System.currentTimeMillis());
            }
            return should;
        } else if ("REALTIME_FAIL_ERROR_CODE_13".equals(failType)) {
            long interval = HomeConfigManager.getInstance().getLbsCode13GuideInterval() * 1000L;
            boolean should = System.currentTimeMillis() - Hawk.get(LBS_CODE13_GUIDE_TIME_KEY, 0L) > interval;
            if (should) {
                Hawk.put(LBS_CODE13_GUIDE_TIME_KEY, System.currentTimeMillis());
            }
            return should;
        }
        // Any other type is always allowed, and nothing is stored for it.
        return true;
    }

    /**
     * Maps a failure type to the short label the toolbar shows, in two steps: first to a local
     * code 0 to 5, then to a label. Codes 3, 4 and 5 share one label. A type not listed, such as
     * REALTIME_FAIL_LOCATION_UNREACHABLE, keeps code -1 and gets the default label. A null
     * failType throws NullPointerException at the first switch.
     */
    public String getErrorMessage(String failType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47375")) {
            return (String) ipChange.ipc$dispatch("47375",new Object[]{this, failType});
        }
        int ERROR_LOCATION_DENIED = 0;
        int ERROR_LOCATION_SWITCH_OFF = 1;
        int REALTIME_FAIL_LOCATION_NETWORK = 2;
        int REALTIME_FAIL_ERROR_CODE_13 = 3;
        int REALTIME_FAIL_LOCATION_1 = 4;
        int REALTIME_FAIL_LOCATION_2 = 5;

        // -1 is the result when failType matches no case; it reaches the default label below.
        int errorCode = -1;
        switch (failType) {
            case "REALTIME_FAIL_PERMISSION":
                errorCode = ERROR_LOCATION_DENIED;
                break;
            case "REALTIME_FAIL_LOCATION_OFF":
                errorCode = ERROR_LOCATION_SWITCH_OFF;
                break;
            case "REALTIME_FAIL_LOCATION_NETWORK":
                errorCode = REALTIME_FAIL_LOCATION_NETWORK;
                break;
            case "REALTIME_FAIL_ERROR_CODE_13":
                errorCode = REALTIME_FAIL_ERROR_CODE_13;
                break;
            case "REALTIME_FAIL_LOCATION_1":
                errorCode = REALTIME_FAIL_LOCATION_1;
                break;
            case "REALTIME_FAIL_LOCATION_2":
                errorCode = REALTIME_FAIL_LOCATION_2;
                break;
        }

        // Example: REALTIME_FAIL_LOCATION_1 becomes code 4 and returns the same label as code 3.
        switch (errorCode) {
            case 0:
                return "定位服务未授权";
            case 1:
                return "定位服务未开启";

            case 2:
                return "网络异常";
            case 3:
            case 4:
            case 5:
                return "定位获取失败";
            default:
                return "地址出错了";
        }
    }

    /**
     * Shows a dialog for a runtime location failure, but only when shouldShowGuide allows it. The
     * switch-off type calls showLocationErrorWithCallbacks with a settings callback and a confirm
     * callback, both tracked. The code-13 type calls showLocationError, whose action opens the
     * change-address route. Every other type shows nothing here.
     */
    public void showRealtimeFailGuide(
        Context context, String failType,
        LocationGuideDialogs.SettingsCallback settingsCallback, View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47629")) {
            ipChange.ipc$dispatch("47629",new Object[]{this, context, failType, settingsCallback, listener});
            return;
        }
        // The throttle runs before the switch, so types that show nothing below, such as
        // REALTIME_FAIL_PERMISSION, still update their stored time when they are allowed.
        if (!shouldShowGuide(failType)) {
            return;
        }
        switch (failType) {
            case "REALTIME_FAIL_LOCATION_OFF":
                // 定位未打开
                LocationGuideDialogs.showLocationErrorWithCallbacks(context, "ERROR_LOCATION_SWITCH_OFF",
                    new LocationGuideDialogs.SettingsCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAction() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"47132")) {
                                ipChange.ipc$dispatch("47132",new Object[]{this});
                                return;
                            }
                            // settingsCallback may be null; the click is tracked either way.
                            if (settingsCallback != null) {
                                settingsCallback.onAction();
                            }
                            trackClick("PositioningnotopenedOpennow", "click_PositioningnotopenedOpennow");
                        }
                    }, new LocationGuideDialogs.ConfirmCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onConfirm() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"46965")) {
                                ipChange.ipc$dispatch("46965",new Object[]{this});
                                return;
                            }
                            // The caller's listener receives a null View, so it must not rely on
                            // its argument.
                            if (listener != null) {
                                listener.onClick(null);
                            }
                            trackClick("Positioningnotopenedgotit", "click_Positioningnotopenedgotit");
                        }
                    });
                // The exposure event is recorded right after the dialog call returns.
                trackExposure("Positioningnotopened", "exposure_Positioningnotopened", null);
                break;
            case "REALTIME_FAIL_ERROR_CODE_13":
                // 无网络或未授予定位权限
                LocationGuideDialogs.showLocationError(context, "ERROR_NO_WIFI_OR_PERMISSION", new LocationGuideDialogs.SettingsCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAction() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"47036")) {
                            ipChange.ipc$dispatch("47036",new Object[]{this});
                            return;
                        }
                        // The route uses the context passed to showRealtimeFailGuide, which this
                        // callback captures.
                        RouteRequest.newBuilder(context, "eleme://change_address").dispatch();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 曝光
     */
    private void trackExposure(String spmc, String eventName, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47704")) {
            ipChange.ipc$dispatch("47704",new Object[]{this, spmc, eventName, args});
            return;
        }

        // Sends an exposure event named eventName, with args that may be null. The SpmSource
        // supplies spmc from the parameter and always "1" as spmd.
        UTTrackerUtil.trackExpo(eventName, args, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"46860")) {
                    return (String) ipChange.ipc$dispatch("46860",new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"46867")) {
                    return (String) ipChange.ipc$dispatch("46867",new Object[]{this});
                }
                return "1";
            }
        });
    }

    /**
     * 点击
     */
    private void trackClick(String spmc, String spmd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47699")) {
            ipChange.ipc$dispatch("47699",new Object[]{this, spmc, spmd});
            return;
        }

        // The spmd parameter is passed as the event name, while the SpmSource supplies spmc and a
        // fixed "1" as spmd. No extra args are attached.
        UTTrackerUtil.trackClick(spmd, (Map) null, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"47724")) {
                    return (String) ipChange.ipc$dispatch("47724",new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"47733")) {
                    return (String) ipChange.ipc$dispatch("47733",new Object[]{this});
                }
                return "1";
            }
        });
    }

    /**
     * Inflates the error layout with no parent, so the container creates the root's layout params
     * on addView, then caches the child views. findViewById returns null for an id the layout
     * lacks, which is why the listeners below are guarded.
     */
    private void initErrorView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47410")) {
            ipChange.ipc$dispatch("47410",new Object[]{this, context});
            return;
        }
        errorView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sp_home_lbs_error_view, null);
        toolbar = errorView.findViewById(R.id.toolbar);
        defaultIcon = errorView.findViewById(R.id.default_icons);

        errorImageView = errorView.findViewById(R.id.ele_error_image_view);
        errorTitleView = errorView.findViewById(R.id.ele_error_title_text_view);
        errorSubtitleView = errorView.findViewById(R.id.ele_error_subtitle_text_view);
        positiveButton = errorView.findViewById(R.id.ele_error_positive_button);
        negativeButton = errorView.findViewById(R.id.ele_error_negative_button);
        visitTextView = errorView.findViewById(R.id.ele_error_visit_text_view);

        errorImageWrap = errorView.findViewById(R.id.ele_error_image_view_wrap);
        contentLayout = errorView.findViewById(R.id.content);
        gradientView = errorView.findViewById(R.id.gradient_view);
        constraintLayout = errorView.findViewById(R.id.constraint_layout);

        // Both click listeners read the failType that showErrorViewWithData stores as the view's
        // tag. They therefore react to the latest failure without being set again.
        if (toolbar != null && toolbar.getSearchView() != null) {
            toolbar.getSearchView().setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"47072")) {
                        ipChange.ipc$dispatch("47072",new Object[]{this, v});
                        return;
                    }
                    // For the unreachable-area type the tap only shows a toast and opens no route.
                    if ("REALTIME_FAIL_LOCATION_UNREACHABLE".equals(v.getTag())) {
                        Toast.makeText(v.getContext(), "此地区被交通管制无法配送", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    RouteRequest.newBuilder(v.getContext(), "eleme://change_address").dispatch();
                }
            });
        }
        if (defaultIcon != null) {
            // The icon's height follows the screen width. For a 1080 px screen, (int)(1080 ×
            // 0.5858) truncates 632.664 to 632 px.
            defaultIcon.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtil2.getScreenWidth() * 0.5858)));
            defaultIcon.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"46947")) {
                        ipChange.ipc$dispatch("46947",new Object[]{this, v});
                        return;
                    }
                    if ("REALTIME_FAIL_LOCATION_UNREACHABLE".equals(v.getTag())) {
                        Toast.makeText(v.getContext(), "此地区被交通管制无法配送", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    trackClick("errorVajraposition", "click_errorVajraposition");
                    RouteRequest.newBuilder(v.getContext(), "eleme://change_address").dispatch();
                }
            });
        }
        if (errorImageView != null) {
            // Loads the bundled asset through SchemeInfo.wrapAsset.
            errorImageView.setImageUrl(SchemeInfo.wrapAsset("cp_no_address.webp"));
        }
    }

    /**
     * Same as showErrorViewWithData with no data, so an unreachable-area failure uses the built-in
     * title and subtitle.
     */
    public void showErrorView(ContentLoadingLayout container, HomeFragmentToolbar topbar, String failType,
                              View.OnClickListener permissionRequested,
                              View.OnClickListener permissionOpened,
                              View.OnClickListener lbsOpened,
                              View.OnClickListener visited) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47447")) {
            ipChange.ipc$dispatch("47447",new Object[]{this, container, topbar, failType, permissionRequested, permissionOpened, lbsOpened, visited});
            return;
        }
        showErrorViewWithData(container, topbar, failType, permissionRequested, permissionOpened, lbsOpened, visited, null);
    }

    /**
     * Shows the shared error view for failType. It builds the view on first use, sets the tags,
     * texts, button visibility and click listeners for that type, then adds the view to the
     * container or makes it visible again, and records two exposure events. The callers' listeners
     * receive a null View when invoked, and failType must not be null because it is switched on.
     */
    public void showErrorViewWithData(ContentLoadingLayout container, HomeFragmentToolbar topbar, String failType,
                                      View.OnClickListener permissionRequested,
                                      View.OnClickListener permissionOpened,
                                      View.OnClickListener lbsOpened,
                                      View.OnClickListener visited, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47458")) {
            ipChange.ipc$dispatch("47458",new Object[]{this, container, topbar, failType, permissionRequested, permissionOpened, lbsOpened, visited, data});
            return;
        }
        // With no container, or no context on it, nothing is built or shown.
        if (container == null || container.getContext() == null) {
            return;
        }

        // The view is built only once; later calls reuse it with whatever state earlier calls left
        // on it.
        if (errorView == null) {
            initErrorView(container.getContext());
        }

        if (topbar != null) {
            topbar.updateTextColorWhenError();
        }

        // The tags are set before any listener can fire, so the search-view and icon listeners
        // from initErrorView see this failType.
        if (toolbar != null && toolbar.getSearchView() != null) {
            toolbar.getSearchView().setTag(failType);
        }
        if (defaultIcon != null) {
            defaultIcon.setTag(failType);
        }
        if (contentLayout != null) {
            // The content area shows a toast on tap only for the unreachable type. Other types
            // clear the listener, so a toast listener from an earlier call does not remain.
            if ("REALTIME_FAIL_LOCATION_UNREACHABLE".equals(failType)) {
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"46888")) {
                            ipChange.ipc$dispatch("46888",new Object[]{this, v});
                            return;
                        }
                        Toast.makeText(v.getContext(), "此地区被交通管制无法配送", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                contentLayout.setOnClickListener(null);
            }
        }

        // Defaults used unless a case below overrides them; title stays null for types not listed.
        String title = null;
        String subTitle = "未获取到您的定位信息，无法为你推荐附近店铺";
        String positiveText = null;
        String negativeText = "手动定位";
        // Both buttons are made visible again on each call, because the unreachable and code-13
        // cases hide one of them.
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);

        //根据不同的code 更改提示文案
        switch (failType) {
            case "REALTIME_FAIL_LOCATION_UNREACHABLE":
                // With server data, the title, subtitle and fence type come from its keys, and a
                // missing key gives null. A null subtitle later hides the subtitle view.
                if (data != null) {
                    try {
                        title = data.getString("title");
                        subTitle = data.getString("subTitle");
                        unreachedFenceType = data.getString("unreachedFenceType");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    subTitle = "抱歉，当前定位所在地区无法提供配送服务，如有疑问可联系客服咨询。";
                    title = "抱歉，当前暂停服务";
                }
                // This case restyles the shared view: it hides the negative button, icon, mask and
                // toolbar, shows the gradient, recolors and pads both texts, removes the top
                // margin and sets the image box to 186 dp. The other cases below do not undo these
                // settings.
                negativeButton.setVisibility(View.GONE);
                positiveButton.setGravity(Gravity.CENTER);
                defaultIcon.setVisibility(View.GONE);
                if (errorTitleView != null) {
                    errorTitleView.setTextColor(Color.parseColor("#191919"));
                    errorTitleView.setPadding(ScreenUtil2.dpToPx(24), 0, ScreenUtil2.dpToPx(24), 0);
                }
                if (errorSubtitleView != null) {
                    errorSubtitleView.setTextColor(Color.parseColor("#999999"));
                    errorSubtitleView.setPadding(ScreenUtil2.dpToPx(45), 0, ScreenUtil2.dpToPx(45), 0);
                }
                contentLayout.setBackgroundColor(Color.parseColor("#F4F8FB"));
                constraintLayout.setBackgroundColor(Color.parseColor("#F4F8FB"));
                // Assumes constraintLayout sits in a FrameLayout and errorImageWrap in a
                // ConstraintLayout; any other parent type would make these casts throw
                // ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) constraintLayout.getLayoutParams();
                layoutParams.topMargin = 0;
                constraintLayout.setLayoutParams(layoutParams);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) errorImageWrap.getLayoutParams();
                params.height = ScreenUtil2.dpToPx(186);
                params.width = ScreenUtil2.dpToPx(186);
                errorImageWrap.setLayoutParams(params);
                errorImageView.setScaleType(ImageView.ScaleType.FIT_END);
                View mask = errorView.findViewById(R.id.mask);
                mask.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                gradientView.setVisibility(View.VISIBLE);
                positiveText = "切换定位";
                negativeText = "";
                break;
            case "REALTIME_FAIL_PERMISSION":
            case "REALTIME_FAIL_LOCATION_OFF":
                // Only the permission and switch-off types show the visit text and record its
                // exposure.
                visitTextView.setVisibility(View.VISIBLE);
                trackExposure("Lookaround", "exposure_Lookaround", null);
                title = "开启定位，享受精彩生活";
                positiveText = "开启定位";
                break;
            case "REALTIME_FAIL_LOCATION_1":
            case "REALTIME_FAIL_LOCATION_2":
                title = "定位失败，请刷新重试";
                positiveText = "刷新定位";
                break;
            case "REALTIME_FAIL_ERROR_CODE_13":
                title = "请开启定位权限或检查网络状态";
                // Code 13 gets no positive action; only the manual-location button stays visible.
                positiveButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        if (toolbar != null) {
            // AddressService may be unavailable. In that case even the unreachable type falls
            // through to showLocateFail.
            AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
            // For an unreachable area the toolbar shows an address name. It tries the current Poi2
            // display name, then the address name, then the full address, then the error label.
            // Every other type shows the error label.
            if ("REALTIME_FAIL_LOCATION_UNREACHABLE".equals(failType) && addressService != null) {
                String addressName = "";
                AddressInfo addressInfo = addressService.getBusinessInfo();
                if (addressInfo instanceof HomeAddress) {
                    AddressInfo currentAddressInfo = ((HomeAddress) addressInfo).getCurrentAddress();
                    if (currentAddressInfo instanceof Poi2) {
                        addressName = ((Poi2) currentAddressInfo).getDisplayName();
                    }
                }
                // Each fallback runs only while the name is still empty, so the first non-empty
                // source wins.
                if (addressInfo != null && TextUtils.isEmpty(addressName)) {
                    addressName = addressInfo.getAddressName();
                }
                if (addressInfo != null && TextUtils.isEmpty(addressName)) {
                    addressName = addressInfo.getAddress();
                }
                if (TextUtils.isEmpty(addressName)) {
                    addressName = getErrorMessage(failType);
                }

                toolbar.showGetAddress(addressName);
            } else {
                toolbar.showLocateFail(getErrorMessage(failType));
            }
        }
        // A null title clears the title text.
        errorTitleView.setText(title);
        // The subtitle hides when it is empty or null, for example when an unreachable-area
        // response has no subTitle.
        if (TextUtils.isEmpty(subTitle)) {
            errorSubtitleView.setVisibility(View.GONE);
        } else {
            errorSubtitleView.setVisibility(View.VISIBLE);
            errorSubtitleView.setText(subTitle);
        }
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"47054")) {
                    ipChange.ipc$dispatch("47054",new Object[]{this, v});
                    return;
                }
                // failType is captured per call, and each showErrorViewWithData call replaces this
                // listener, so the latest type decides the action.
                if ("REALTIME_FAIL_LOCATION_UNREACHABLE".equals(failType)) {
                    // The unreachable case opens a fixed mini-app address through
                    // SchemeDispatcher. Every other type opens the change-address route.
                    SchemeDispatcher.dispatchUrl(v.getContext(), "https://m.miniapp.example?_ariver_appid=YOUR_APP_ID");
                    trackClick("goshop", "click_goshop");
                } else {
                    RouteRequest.newBuilder(container.getContext(), "eleme://change_address").dispatch();
                    trackClick("Manualpositioning", "click_Manualpositioning");
                }
            }
        });
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"46911")) {
                    ipChange.ipc$dispatch("46911",new Object[]{this, v});
                    return;
                }
                // Types with no case here, such as code 13 where this button is hidden, do nothing
                // on click.
                switch (failType) {
                    case "REALTIME_FAIL_PERMISSION":
                        // Requests the permission. onGranted turns off the consumer's enabled
                        // state, and onFinished with a grant opens location settings and then
                        // calls permissionOpened.
                        LbsPermissionUtils.requestLocationPermission(container.getContext(), new LbsPermissionUtils.PermissionCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            protected void onGranted() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange,"47021")) {
                                    ipChange.ipc$dispatch("47021",new Object[]{this});
                                    return;
                                }
                                if (consumer != null) {
                                    consumer.setEnabledState(false);
                                }
                            }

                            @Override
                            protected void onFinished(boolean isGranted) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange,"47003")) {
                                    ipChange.ipc$dispatch("47003",new Object[]{this, isGranted});
                                    return;
                                }
                                if (isGranted) {
                                    LocationGuideDialogs.openLocationSettings(container.getContext());
                                    if (permissionOpened != null) {
                                        permissionOpened.onClick(null);
                                    }
                                }
                            }
                        });
                        trackClick("Openpositioning", "click_Openpositioning");
                        break;
                    case "REALTIME_FAIL_LOCATION_OFF":
                        // If opening settings throws, lbsOpened is not called and the catch builds
                        // a NaiveToast showing the settings path.
                        try {
                            LocationStatusUtil.openLocationSettings(container.getContext());
                            if (lbsOpened != null) {
                                lbsOpened.onClick(null);
                            }
                        } catch (Exception e) {
                            NaiveToast.makeActivityToast("设置 -> 安全和隐私 -> 定位服务", 2500).cancel();
                        }
                        trackClick("Openpositioning", "click_Openpositioning");
                        break;
                    case "REALTIME_FAIL_LOCATION_1":
                    case "REALTIME_FAIL_LOCATION_2":
                        // The retry itself is left to the caller through permissionRequested.
                        if (permissionRequested != null) {
                            permissionRequested.onClick(null);
                        }
                        trackClick("Updatepositioning", "click_Updatepositioning");
                        break;
                    case "REALTIME_FAIL_LOCATION_UNREACHABLE":
                        RouteRequest.newBuilder(container.getContext(), "eleme://change_address").dispatch();
                        trackClick("Manualpositioning", "click_Manualpositioning");
                        //无法配送埋点
                        Map<String, String> map = new HashMap<>();
                        map.put("type", unreachedFenceType);
                        UTTrackerUtil.trackClick("click_Manualpositioning", map, new SpmTail("cx238340", "dx363476"));
                        break;
                }
            }
        });

        visitTextView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"46976")) {
                    ipChange.ipc$dispatch("46976",new Object[]{this, v});
                    return;
                }
                visited.onClick(null);
                trackClick("Lookaround", "click_Lookaround");
            }
        });

        // Scans the container's children for the shared view, so it is added at most once.
        boolean added = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) == errorView) {
                added = true;
            }
        }

        // If the view is already attached and visible, the method returns before the exposure
        // events, so repeated calls do not record them again. The texts and listeners above were
        // still updated.
        if (added) {
            if (errorView.getVisibility() == View.VISIBLE) {
                return;
            }
            errorView.setVisibility(View.VISIBLE);
        } else {
            container.addView(errorView);
        }

        // Exposure type: permission and code 13 share one value, and any type not listed,
        // including REALTIME_FAIL_LOCATION_1 and _2, gets seekfailed.
        String type = "";
        switch (failType) {
            case "REALTIME_FAIL_PERMISSION":
            case "REALTIME_FAIL_ERROR_CODE_13":
                type = "Unauthorized";
                break;
            case "REALTIME_FAIL_LOCATION_OFF":
                type = "Notopen";
                break;
            case "REALTIME_FAIL_LOCATION_UNREACHABLE":
                type = "unreachable";
                break;
            default:
                type = "seekfailed";
                break;
        }

        trackExposure("addressfail", "exposure_addressfail", Collections.singletonMap("error_type", type));
        trackExposure("errorVajraposition", "exposure_errorVajraposition", Collections.singletonMap("error_type", type));
    }

    /**
     * Hides the view rather than removing it. The next showErrorViewWithData call finds it
     * attached, makes it visible again and records exposure.
     */
    public void hideErrorView(ContentLoadingLayout container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47353")) {
            ipChange.ipc$dispatch("47353",new Object[]{this, container});
            return;
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * True only after the view has been built and while it is VISIBLE.
     */
    public boolean isErrorViewShowing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47424")) {
            return (boolean) ipChange.ipc$dispatch("47424",new Object[]{this});
        }
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    /**
     * Reopens the one-shot guard, so the next bubble or cache-dialog call can show.
     */
    public void resetBubbleShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47443")) {
            ipChange.ipc$dispatch("47443",new Object[]{this});
            return;
        }
        bubbleShown = false;
    }

    /**
     * Defers sizing until the anchor's next global layout, because its size is not known before
     * layout. The listener removes itself first, so it runs once. Example: a 1080 × 200 px anchor,
     * with 25 dp = 75 px at density 3, gives a 1080 × 275 px bubble. With zero width or height it
     * returns without touching the bubble.
     */
    private void sizeBubbleToAnchor(View anchor, View bubble) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47692")) {
            ipChange.ipc$dispatch("47692",new Object[]{this, anchor, bubble});
            return;
        }
        if (bubble == null || anchor == null) {
            return;
        }
        if (anchor.getViewTreeObserver() == null) {
            return;
        }
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"46559")) {
                    ipChange.ipc$dispatch("46559",new Object[]{this});
                    return;
                }
                if (anchor.getViewTreeObserver() != null) {
                    anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = anchor.getWidth();
                int height = anchor.getHeight();

                if (width == 0 || height == 0) {
                    return;
                }

                bubble.setVisibility(View.VISIBLE);
                // The params are null until the bubble is added to a parent; in that case only the
                // visibility changes.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubble.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layoutParams.height = height + ScreenUtil2.dpToPx(25);
                    bubble.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Shows the cached-address tip bubble once per guard reset, reading and clearing
     * AddressSelector.locateStatus. Code 12 shows an open-location text and requests permission on
     * tap. Permission error codes open the system location settings, and any other code opens the
     * change-address route. anchor must be a FrameLayout, or the addView cast throws.
     */
    public void showCacheAddressBubble(final View anchor, HomeFragmentToolbar toolbar,
                                       LocationGuideDialogs.SettingsCallback callback,
                                       LocationGuideDialogs.SettingsCallback callback1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47561")) {
            ipChange.ipc$dispatch("47561",new Object[]{this, anchor, toolbar, callback, callback1});
            return;
        }

        // The checks run in order: feature switch, guard, pending status. The guard is set only
        // after all three pass.
        if (!HomeConfigManager.getInstance().isBubbleTipsEnabled()) {
            return;
        }

        if (bubbleShown) {
            return;
        }

        if (AddressSelector.locateStatus == null) {
            return;
        }

        // The guard is set before the code-12 checks below, so a bubble suppressed there still
        // blocks later bubbles and the cache dialog until resetBubbleShown.
        bubbleShown = true;

        // The status is copied into finals for the click listener and then cleared, so only one
        // caller uses it.
        final int errorCode = AddressSelector.locateStatus.type;
        final boolean locationSwitchOff = AddressSelector.locateStatus.locationSwitchOff;
        AddressSelector.locateStatus = null;

        boolean noticeLbsBubbleTip = HomeConfigManager.getInstance().shouldShowLbsBubbleTip();
        boolean hideLbsCacheBubble = HomeConfigManager.getInstance().isHideLbsCacheBubble();
        Log.i(TAG, "showLbsCacheNotificationIfNeed -> errorCode=" + errorCode + ", hideLbsCacheBubble=" + hideLbsCacheBubble + ", canShowLbsBubbleTip=" + noticeLbsBubbleTip);
        // For code 12, the bubble needs the tip switch on. It is skipped when configured to hide
        // behind a permission or switch floating guide that is currently present.
        if (errorCode == 12 && !noticeLbsBubbleTip) return;
        if (errorCode == 12) {
            if (consumer instanceof FloatingGuidePresenter.PresenterProvider) {
                FloatingGuidePresenter presenter = ((FloatingGuidePresenter.PresenterProvider) consumer).getPresenter();
                if (presenter != null) {
                    FloatingGuideView view = presenter.getGuideView();
                    if (hideLbsCacheBubble && view != null
                        && (view.getType() == FloatingGuideView.GuideType.PERMISSION ||
                        view.getType() == FloatingGuideView.GuideType.LBS_SWITCHER)) {
                        return;
                    }
                }
            }
        }
        // Elder mode uses a different layout, hides the doll, sets the text to 15 dip and sets a
        // 12 dp left padding with zero top and bottom.
        boolean isOlder = ElderVersionHelper.isElderVersion();
        if (isOlder) {
            bubbleView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.sp_home_lbs_cache_notification, null);
        } else {
            bubbleView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.sp_home_lbs_notification_new, null);
        }
        final TextView tipView = bubbleView.findViewById(R.id.tip_content);
        View doll = bubbleView.findViewById(R.id.doll);
        if (isOlder) {
            doll.setVisibility(View.GONE);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tipView.setPadding(ScreenUtil2.dpToPx(12), 0, tipView.getPaddingRight(), 0);
        }
        // The arrow is aligned after inflation and before the bubble is attached; alignBubbleArrow
        // itself skips elder mode.
        alignBubbleArrow(toolbar);
        if (errorCode == 12) {
            // locationSwitchOff picks between the two code-12 texts. Only code 12 reveals the open
            // button and, outside elder mode, limits the tip to 161 dp wide.
            String tip = locationSwitchOff ? "为了提升使用产品的便捷性，点击开启定位" : "定位未开启，自动选择上次地址，去开启";
            tipView.setText(tip);
            TextView openView = bubbleView.findViewById(R.id.btn_open);
            if (openView != null) {
                openView.setVisibility(View.VISIBLE);
            }
            if (!isOlder) {
                tipView.setMaxWidth(ScreenUtil2.dpToPx(161));
            }
        } else {
            tipView.setText("定位获取失败，自动选择上次地址，点此修改");
        }
        // The whole pop container is the tap target. The tip text is used instead in elder mode or
        // when the layout has no container.
        View pop = bubbleView.findViewById(R.id.ll_pops_container);
        if (ElderVersionHelper.isElderVersion() || pop == null) {
            pop = tipView;
        }
        pop.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"47203")) {
                    ipChange.ipc$dispatch("47203",new Object[]{this, v});
                    return;
                }
                // Removal is only requested here; it runs later on the UI handler.
                removeBubble(anchorRef.get());
                // Permission error codes are checked before 12, so a code matching both takes the
                // settings path.
                if (AddressSelector.isPermissionErrorCode(errorCode)) {
                    try {
                        LocationStatusUtil.openLocationSettings(v.getContext());
                        if (callback1 != null) {
                            callback1.onAction();
                        }
                    } catch (Exception e) {
                        NaiveToast.makeActivityToast("设置 -> 安全和隐私 -> 定位服务", 2500).cancel();
                    }
                } else if (errorCode == 12) {
                    LbsPermissionUtils.requestLocationPermission(v.getContext(), new LbsPermissionUtils.PermissionCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        protected void onGranted() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"47771")) {
                                ipChange.ipc$dispatch("47771",new Object[]{this});
                                return;
                            }
                            if (consumer != null) {
                                consumer.setEnabledState(false);
                            }
                        }

                        @Override
                        protected void onFinished(boolean isGranted) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"47762")) {
                                ipChange.ipc$dispatch("47762",new Object[]{this, isGranted});
                                return;
                            }
                            if (isGranted) {
                                LocationGuideDialogs.openLocationSettings(v.getContext());
                                if (callback != null) {
                                    callback.onAction();
                                }
                            }
                        }
                    });
                } else {
                    RouteRequest.newBuilder(v.getContext(), "eleme://change_address").dispatch();
                }
                trackClick("Cacheaddressbubble", "click_Cacheaddressbubble");
            }
        });

        // Elder bubbles sit 86 dp below the top. Otherwise the toolbar's error distance is used,
        // and gravity follows the page bucket: right when it is open, left otherwise.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isOlder) {
            params.topMargin = ScreenUtil2.dpToPx(86);
        } else {
            params.topMargin = HomeFragmentToolbar.getToolBarLbsErrorDistance();
            params.gravity = JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket() ? Gravity.RIGHT : Gravity.LEFT;
        }
        ((FrameLayout) anchor).addView(bubbleView, params);
        // Stored weakly for dismissBubbles, in addition to the bubbleView and anchorRef fields
        // used by the remove methods.
        bubbles.add(new BubbleHolder(bubbleView));
        MourningStyleHelper.getInstance().applyMourning(bubbleView);
        anchorRef = new WeakReference<>(anchor);

        if (toolbar != null) {
            // Tapping the toolbar address also removes the bubble, through the latest anchorRef.
            toolbar.setOnAddressClickExtListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"47328")) {
                        ipChange.ipc$dispatch("47328",new Object[]{this, v});
                        return;
                    }
                    removeBubble(anchorRef.get());
                }
            });
        }

        View close = bubbleView.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"47306")) {
                        ipChange.ipc$dispatch("47306",new Object[]{this, v});
                        return;
                    }
                    removeBubble(anchorRef.get());
                }
            });
        }
        // HomeMutualTaskHelper blocking is switched on while the bubble shows; removeBubble's
        // posted task switches it off.
        trackExposure("Cacheaddressbubble", "exposure_Cacheaddressbubble", null);
        HomeMutualTaskHelper.getInstance().setBlockingEnabled(true);
    }

    /**
     * Positions the bubble arrow under the toolbar address. With the page bucket open, rightMargin
     * becomes the address center minus 7 dp; for example, a center of 200 px at density 3 gives
     * 179 px. Otherwise leftMargin becomes 30 dp with left gravity. bubbleView must already be
     * inflated; elder mode and non-FrameLayout params are skipped.
     */
    private void alignBubbleArrow(HomeFragmentToolbar toolbar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47684")) {
            ipChange.ipc$dispatch("47684",new Object[]{this, toolbar});
            return;
        }
        if (toolbar == null || bubbleView == null) {
            return;
        }
        ImageView arrow = bubbleView.findViewById(R.id.iv_pops_arrow);
        if (arrow == null || ElderVersionHelper.isElderVersion()) {
            return;
        }

        ViewGroup.LayoutParams lp = arrow.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) arrow.getLayoutParams();
            if (JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
                params.rightMargin = toolbar.getAddressCenterPosition() - ScreenUtil2.dpToPx(7);
                arrow.setLayoutParams(params);
            } else {
                params.leftMargin = ScreenUtil2.dpToPx(30);
                params.gravity = Gravity.LEFT;
                arrow.setLayoutParams(params);
            }
        }
    }

    /**
     * Dialog alternative to the cache bubble. It shares the bubble guard and reads and clears
     * AddressSelector.locateStatus the same way. The left button opens settings for permission
     * error codes and the change-address route for any other code.
     */
    public void showCacheUsageDialog(Context context, LocationGuideDialogs.SettingsCallback settingsCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47659")) {
            ipChange.ipc$dispatch("47659",new Object[]{this, context, settingsCallback});
            return;
        }
        if (bubbleShown) {
            return;
        }
        if (AddressSelector.locateStatus == null) {
            return;
        }
        if (context == null) {
            return;
        }

        // The guard is set only after the null checks, so a null context leaves both the guard and
        // the pending status untouched.
        bubbleShown = true;
        final int errorCode = AddressSelector.locateStatus.type;
        final String title;
        String cachedAddressName = AddressSelector.locateStatus.name;
        AddressSelector.locateStatus = null;

        if (AddressSelector.isPermissionErrorCode(errorCode)) {
            title = "由于您未开启定位";
        } else {
            title = "由于定位权限或网络问题无法定位";
        }

        // The content joins the reason, the fixed cache note and the cached name: reason R, note N
        // and name X give "R，N：X". A null name prints as null.
        DialogDisplayer.showDialog(DesignDialog.builder(context)
            .title("缓存地址使用提醒")
            .content(String.format("%s，%s：%s", title, "本次使用的是您上次的缓存地址", cachedAddressName))
            .leftText(AddressSelector.isPermissionErrorCode(errorCode) ? "开启定位" : "切换定位")
            .rightText("确认使用")
            .showCloseButton(true)
            .setCloseListener(new DesignDialog.DialogClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DesignDialog dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"47796")) {
                        ipChange.ipc$dispatch("47796",new Object[]{this, dialog});
                        return;
                    }
                    DialogDisplayer.dismissDialog(dialog);
                    trackClick("lbscachepop", "click_lbscachepopclose");
                }
            })
            .cancelable(false)
            .setNegativeListener(new DesignDialog.DialogClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DesignDialog dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"47267")) {
                        ipChange.ipc$dispatch("47267",new Object[]{this, dialog});
                        return;
                    }
                    // Each button dismisses the dialog itself, because the dialog is not
                    // cancelable.
                    if (AddressSelector.isPermissionErrorCode(errorCode)) {
                        try {
                            LocationStatusUtil.openLocationSettings(dialog.getContext());
                            if (settingsCallback != null) {
                                settingsCallback.onAction();
                            }
                        } catch (Exception e) {
                            NaiveToast.makeActivityToast("设置 -> 安全和隐私 -> 定位服务", 2500).cancel();
                        }
                    } else {
                        RouteRequest.newBuilder(dialog.getContext(), "eleme://change_address").dispatch();
                    }
                    DialogDisplayer.dismissDialog(dialog);
                    trackClick("lbscachepop", "click_lbscachepopopen");
                }
            })
            .setPositiveListener(new DesignDialog.DialogClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DesignDialog dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"47086")) {
                        ipChange.ipc$dispatch("47086",new Object[]{this, dialog});
                        return;
                    }
                    DialogDisplayer.dismissDialog(dialog);
                    trackClick("lbscachepop", "click_lbscachepopuse");
                }
            }).build());
        trackExposure("lbscachepop", "exposure_lbscachepop", null);
    }

    /**
     * Shows the look-around bubble after requesting removal of any existing one. The text depends
     * on LocateMonitor.enabled, and a tap opens the change-address route only when it is enabled.
     * Unlike the cache bubble, it records no exposure event.
     */
    public void showLookAroundBubble(final View anchor, HomeFragmentToolbar toolbar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47603")) {
            ipChange.ipc$dispatch("47603",new Object[]{this, anchor, toolbar});
            return;
        }
        // Removal is posted to the UI handler and happens after this method returns.
        if (bubbleView != null) {
            removeBubble(anchorRef.get());
        }

        // The guard is checked after the removal request, so with the guard already set the
        // current bubble is still removed but nothing new is shown.
        if (bubbleShown) {
            return;
        }
        bubbleShown = true;
        boolean isOlder = ElderVersionHelper.isElderVersion();

        if (ElderVersionHelper.isElderVersion()) {
            bubbleView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.sp_home_lbs_visit_notification, null);
        } else {
            bubbleView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.sp_home_lbs_notification_new, null);
        }
        final TextView tipView = bubbleView.findViewById(R.id.tip_content);
        if (!LocateMonitor.enabled) {
            tipView.setText("当前定位可能不准，请确认");
        } else {
            tipView.setText("系统默认定位，点此切换");
        }
        View doll = bubbleView.findViewById(R.id.doll);
        if (isOlder) {
            doll.setVisibility(View.GONE);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tipView.setPadding(ScreenUtil2.dpToPx(12), 0, tipView.getPaddingRight(), 0);
        }
        alignBubbleArrow(toolbar);
        View pop = bubbleView.findViewById(R.id.ll_pops_container);
        if (ElderVersionHelper.isElderVersion() || pop == null) {
            pop = tipView;
        }
        pop.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"46815")) {
                    ipChange.ipc$dispatch("46815",new Object[]{this, v});
                    return;
                }
                // With LocateMonitor disabled, the tap does nothing and the bubble stays until
                // closed or removed.
                if (LocateMonitor.enabled) {
                    RouteRequest.newBuilder(v.getContext(), "eleme://change_address").dispatch();
                }
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isOlder) {
            params.topMargin = ScreenUtil2.dpToPx(86);
        } else {
            params.topMargin = HomeFragmentToolbar.getToolBarLbsErrorDistance();
            params.gravity = JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket() ? Gravity.RIGHT : Gravity.LEFT;
        }
        ((FrameLayout) anchor).addView(bubbleView, params);
        // Tracked the same way as the cache bubble, so dismissBubbles and the remove methods both
        // reach it.
        bubbles.add(new BubbleHolder(bubbleView));
        MourningStyleHelper.getInstance().applyMourning(bubbleView);
        anchorRef = new WeakReference<>(anchor);

        if (toolbar != null) {
            toolbar.setOnAddressClickExtListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"46782")) {
                        ipChange.ipc$dispatch("46782",new Object[]{this, v});
                        return;
                    }
                    removeBubble(anchorRef.get());
                }
            });
        }

        View close = bubbleView.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"47238")) {
                        ipChange.ipc$dispatch("47238",new Object[]{this, v});
                        return;
                    }
                    removeBubble(anchorRef.get());
                }
            });
        }
        HomeMutualTaskHelper.getInstance().setBlockingEnabled(true);
    }

    /**
     * Shows the nearby-multiple-addresses bubble with its R.id.arrow view hidden. A tap removes
     * the bubble through removeBubbleFromAnchor and opens the change-address route. anchor must be
     * a FrameLayout.
     */
    public void showMultiAddressBubble(final View anchor, HomeFragmentToolbar toolbar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47644")) {
            ipChange.ipc$dispatch("47644",new Object[]{this, anchor, toolbar});
            return;
        }
        if (bubbleShown) {
            return;
        }

        bubbleShown = true;
        boolean isOlder = ElderVersionHelper.isElderVersion();

        if (ElderVersionHelper.isElderVersion()) {
            bubbleView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.sp_home_lbs_cache_notification, null);
        } else {
            bubbleView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.sp_home_lbs_notification_new, null);
        }
        final TextView tipView = bubbleView.findViewById(R.id.tip_content);
        // Right padding becomes 12 dp. In elder mode the next block also sets a 12 dp left padding
        // with zero top and bottom.
        tipView.setPadding(tipView.getPaddingLeft(), tipView.getPaddingTop(), ScreenUtil2.dpToPx(12), tipView.getPaddingBottom());
        View arrow = bubbleView.findViewById(R.id.arrow);
        arrow.setVisibility(View.GONE);
        View doll = bubbleView.findViewById(R.id.doll);
        if (isOlder) {
            doll.setVisibility(View.GONE);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tipView.setPadding(ScreenUtil2.dpToPx(12), 0, tipView.getPaddingRight(), 0);
        }
        alignBubbleArrow(toolbar);
        tipView.setText("附近有多个收货地址，点此切换");

        View pop = bubbleView.findViewById(R.id.ll_pops_container);
        if (ElderVersionHelper.isElderVersion() || pop == null) {
            pop = tipView;
        }
        pop.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"46841")) {
                    ipChange.ipc$dispatch("46841",new Object[]{this, v});
                    return;
                }
                // removeBubbleFromAnchor leaves HomeMutualTaskHelper blocking enabled, unlike the
                // close and toolbar paths, which use removeBubble.
                removeBubbleFromAnchor();
                RouteRequest.newBuilder(v.getContext(), "eleme://change_address").dispatch();
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isOlder) {
            params.topMargin = ScreenUtil2.dpToPx(86);
        } else {
            params.topMargin = HomeFragmentToolbar.getToolBarLbsErrorDistance();
            params.gravity = JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket() ? Gravity.RIGHT : Gravity.LEFT;
        }
        ((FrameLayout) anchor).addView(bubbleView, params);
        bubbles.add(new BubbleHolder(bubbleView));
        anchorRef = new WeakReference<>(anchor);

        if (toolbar != null) {
            toolbar.setOnAddressClickExtListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"47175")) {
                        ipChange.ipc$dispatch("47175",new Object[]{this, v});
                        return;
                    }
                    removeBubble(anchorRef.get());
                }
            });
        }

        View close = bubbleView.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"47786")) {
                        ipChange.ipc$dispatch("47786",new Object[]{this, v});
                        return;
                    }
                    removeBubble(anchorRef.get());
                }
            });
        }
        HomeMutualTaskHelper.getInstance().setBlockingEnabled(true);
    }

    /**
     * Detaches bubbleView from anchor on the UI handler; the runnable reads bubbleView when it
     * runs, not when it is posted. Nothing is posted when there is no bubble or when anchor is not
     * a ViewGroup, including a null anchor.
     */
    public void removeBubble(final View anchor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47394")) {
            ipChange.ipc$dispatch("47394",new Object[]{this, anchor});
            return;
        }
        if (bubbleView == null) {
            return;
        }

        if (!(anchor instanceof ViewGroup)) {
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"47750")) {
                    ipChange.ipc$dispatch("47750",new Object[]{this});
                    return;
                }
                if (bubbleView != null && anchor instanceof ViewGroup) {
                    ((ViewGroup) anchor).removeView(bubbleView);
                    bubbleView = null;
                }
                // Blocking is switched off on every run of the posted task, even when no bubble
                // was left to remove.
                HomeMutualTaskHelper.getInstance().setBlockingEnabled(false);
            }
        });
    }

    //找到锚点的Bubble并删除
    public void removeBubbleFromAnchor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47406")) {
            ipChange.ipc$dispatch("47406",new Object[]{this});
            return;
        }
        // Same removal as removeBubble, but against anchorRef and without changing
        // HomeMutualTaskHelper blocking. anchorRef must have been set by an earlier show call.
        if (bubbleView == null) {
            return;
        }

        if (!(anchorRef.get() instanceof ViewGroup)) {
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"47155")) {
                    ipChange.ipc$dispatch("47155",new Object[]{this});
                    return;
                }
                if (bubbleView != null && anchorRef.get() instanceof ViewGroup) {
                    ((ViewGroup) anchorRef.get()).removeView(bubbleView);
                    bubbleView = null;
                }
            }
        });
    }

    //当前是否显示气泡
    public boolean hasBubble() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47419")) {
            return (boolean) ipChange.ipc$dispatch("47419",new Object[]{this});
        }
        // Reflects bubbleView only, so it stays true until a posted removal has run.
        return bubbleView != null;
    }

    /**
     * Result of requestVisitorLocation: onSuccess receives a geohash, and onFailed covers both
     * request failures and missing coordinates.
     */
    public interface LocationCallback {
        void onSuccess(String geoHash);

        void onFailed();
    }

    // 请求访客位置，成功时以 geohash 回调
    public void requestVisitorLocation(LocationCallback callback1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47440")) {
            ipChange.ipc$dispatch("47440",new Object[]{this, callback1});
            return;
        }
        Log.i(TAG, "just look around, request lon and lat.");
        // Builds an mtop request that needs neither a session nor ecode, with
        // {"scene":"app:homepage"} as its JSON data. The response is parsed as
        // AddressSelector.MtopPO.
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.homepage.visitor.location.get");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        Map<String, String> paramsBind = new HashMap<>();
        paramsBind.put("scene", "app:homepage");
        String data = JSON.toJSONString(paramsBind);
        request.setData(data);

        MtopManager.MtopCallback2 listener = new MtopManager.MtopCallback2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo outDo) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"46664")) {
                    ipChange1.ipc$dispatch("46664",new Object[]{this, requestId, mtopResponse, outDo});
                    return;
                }
                // geohash stays null unless both coordinate strings are present, and null leads to
                // onFailed, so a parsed response gets exactly one callback.
                String geohash = null;
                if (outDo != null) {
                    Object object = outDo.getData();
                    if (object instanceof JSONObject) {
                        JSONObject data = (JSONObject) object;
                        // Coordinates arrive as strings. A non-numeric value makes
                        // Double.parseDouble throw NumberFormatException inside this callback.
                        if (data.getString("latitude") != null && data.getString("longitude") != null) {
                            geohash = GeoHash.getInstance().
                                encode(Double.parseDouble(data.getString("latitude")),
                                    Double.parseDouble(data.getString("longitude")));
                            callback1.onSuccess(geohash);
                        }
                    }

                }
                if (geohash == null) {
                    callback1.onFailed();
                }
            }

            @Override
            public void onFailed(int requestId, MtopResponse mtopResponse) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"46648")) {
                    ipChange1.ipc$dispatch("46648",new Object[]{this, requestId, mtopResponse});
                    return;
                }
                // Every failure path ends in onFailed: plain failure, network error, expiry,
                // invalid session, anti-brush and both lock cases.
                callback1.onFailed();
            }

            @Override
            public void networkError(int requestId, MtopResponse mtopResponse) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"46634")) {
                    ipChange1.ipc$dispatch("46634",new Object[]{this, requestId, mtopResponse});
                    return;
                }
                callback1.onFailed();
            }

            @Override
            public void requestExpired(int requestId, MtopResponse mtopResponse) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"46683")) {
                    ipChange1.ipc$dispatch("46683",new Object[]{this, requestId, mtopResponse});
                    return;
                }
                callback1.onFailed();
            }

            @Override
            public void sessionInvalid(int requestId, MtopResponse mtopResponse) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"46701")) {
                    ipChange1.ipc$dispatch("46701",new Object[]{this, requestId, mtopResponse});
                    return;
                }
                callback1.onFailed();
            }

            @Override
            public void antiBrush(int requestId, MtopResponse mtopResponse) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"46589")) {
                    ipChange1.ipc$dispatch("46589",new Object[]{this, requestId, mtopResponse});
                    return;
                }
                callback1.onFailed();
            }

            @Override
            public void apiLocked(int requestId, MtopResponse mtopResponse) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"46602")) {
                    ipChange1.ipc$dispatch("46602",new Object[]{this, requestId, mtopResponse});
                    return;
                }
                callback1.onFailed();
            }

            @Override
            public void apiLockedAndRequestQueued(int requestId, MtopResponse mtopResponse) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"46621")) {
                    ipChange1.ipc$dispatch("46621",new Object[]{this, requestId, mtopResponse});
                    return;
                }
                callback1.onFailed();
            }
        };

        // The business object is set to use Wua and original JSON before it is sent
        // asynchronously.
        MtopBusiness business = MtopManager.shoppingBusiness(request);
        business.useWua();
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);

        MtopManager.asyncRequest(business, AddressSelector.MtopPO.class, listener);
    }

    //已授予模糊定位但未授予精确定位时提示
    public void showPrecisePermissionDialog(Context context, AddressService addressService, View.OnClickListener openSettingsConsumer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47525")) {
            ipChange.ipc$dispatch("47525",new Object[]{this, context, addressService, openSettingsConsumer});
            return;
        }
        // Each guard returns silently: the feature switch is off, an argument is null, the address
        // type is neither REAL_ADDRESS nor REAL_POI, LbsPermissionUtils reports no location
        // permission, coarse location is not granted, or fine location is already granted. Only
        // coarse-without-fine reaches the dialog.
        if (!HomeConfigManager.getInstance().isFineLocationGuideEnabled()) {
            return;
        }

        if (context == null || addressService == null || openSettingsConsumer == null) {
            return;
        }

        AddressType addressType = addressService.getAddressType();
        if (addressType != AddressType.REAL_ADDRESS && addressType != AddressType.REAL_POI) {
            return;
        }

        if (!LbsPermissionUtils.isLocationPermissionGranted()) {
            return;
        }

        if (!PermissionUtils2.isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }

        if (PermissionUtils2.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        // The dialog is not cancelable and has no close button, so one of its two buttons must
        // dismiss it. The positive button dismisses it and then calls openSettingsConsumer with a
        // null View.
        DialogDisplayer.showDialog(
            DesignDialog
                .builder(context)
                .title("提升服务体验")
                .content("亲，由于您未授权示例外卖使用精确位置信息，导致为您推荐的店铺会和您实际位置偏差过大，为了不影响您的使用体验，请允许示例外卖获取您的精确位置信息")
                .leftText("以后再说")
                .rightText("去设置")
                .showCloseButton(false)
                .cancelable(false)
                .setNegativeListener(new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"46928")) {
                            ipChange.ipc$dispatch("46928",new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismissDialog(dialog);
                    }
                })
                .setPositiveListener(new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"47120")) {
                            ipChange.ipc$dispatch("47120",new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismissDialog(dialog);
                        openSettingsConsumer.onClick(null);
                    }
                })
                .build()
        );
    }
}
