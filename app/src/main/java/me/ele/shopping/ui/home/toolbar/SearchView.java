/*
 * Renders the home-page search bar: either one static hint or a vertically flipping list of styled
 * hint rows built from the config JSON, plus a search button and a scan icon, and applies several
 * colour themes to them. A click on the bar or the button goes through SearchTransitionHelper. The
 * helper registers itself with the SearchManager and attaches a SearchSlideTransition routed
 * either to the hint's middle-page scheme or to the search route. A click on the icon installs the
 * scan split module when needed, then routes to a scanner scheme it looks up by reflection.
 * setHints fills mHintList and the flipper's children in the same loop and order, so the flipper's
 * displayed child index selects the SearchHint2 used for navigation and tracking. setToolbar must
 * run before clicks can start a transition.
 */
package me.ele.shopping.ui.home.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.DAIKVStoreage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.EleLayoutInflater;
import me.ele.base.image.EleImageLoader;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.dynamic.DynamicRegistryHelper;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.homepage.model.HomePageConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeSkinHelper;
import me.ele.homepage.utils.Log;
import me.ele.router.Router2;
import me.ele.router.RouteRequest;
import me.ele.service.search.SearchManager;
import me.ele.shopping.biz.model.SearchHint2;
import me.ele.shopping.ui.search.SearchSlideTransition;
import me.ele.shopping.widget.ViewAnimator;
import me.ele.shopping.widget.ViewFlipper;
import me.ele.warlock.extlink.util.ExtlinkUtils;

import p.r.o.x.y.PrivacyApi;

/**
 * One click listener serves the bar itself, the button and the icon; onClick tells them apart by
 * comparing the view reference.
 */
public class SearchView extends FrameLayout implements View.OnClickListener {

    /**
     * Every method first asks AndroidInstantRuntime.support whether a handler is registered for
     * its id string. If one is, the method passes its receiver and arguments to the handler as an
     * Object array, returns what the handler returns, and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "SearchView";

    /**
     * Shared by all instances and used only by getStringWidth. Each call overwrites the text size,
     * so a measurement is valid only right after its own setTextSize.
     */
    private static final Paint PAINT_CACHE = new Paint();
    /**
     * Measured in dp and converted with dpToPxRounded. The description text is added only when at
     * least this much width is left after the main hint text.
     */
    private static final int DESCRIPTION_TEXT_THRESHOLD = 20;
    private static final int GAP_IN_PX = 3;
    protected TextView hintView;
    protected ViewFlipper flipper;
    /**
     * Used as the model key when createSpmArgs reads the ea1 value from the in-memory
     * DAIKVStoreage.
     */
    private String modelId;
    protected View container;
    private ImageView icon;

    private TextView button;

    /**
     * Created in setToolbar and null until then. In that state a click skips the transition but is
     * still tracked.
     */
    private SearchTransitionHelper mSearchTransitionHelper;
    /**
     * The extras object from the last setHints config. animDuration reads animationInterval from
     * it.
     */
    private JSONObject mExtras;
    /**
     * A null checker means transitions are allowed. When set, it is asked again on every click.
     */
    private SupportChecker mSupportTransition;

    /**
     * Null before setHints and after setHint. While null, getCurrentHint and createSpmArgs return
     * null, so tracking calls get no arguments.
     */
    private List<SearchHint2> mHintList;
    /**
     * Sent as the exposureType tracking argument. setHints sets it to "1" or to the caller's
     * value, and each automatic flip switches it to "0" before the new item is exposed.
     */
    private String exposureType;
    /**
     * URI-encoded by createSpmArgs into the bgwordsEdge argument. edgeFrom and edgeSuccess below
     * are passed unencoded.
     */
    private String bgWordsEdge;
    private String edgeFrom = "home";
    private String edgeSuccess = "1";

    /**
     * createSpmArgs checks isCollapsed on it: search_condition is "2" when collapsed, otherwise
     * "1", including when the toolbar is null.
     */
    private HomeFragmentToolbar mToolbar;
    /**
     * Decides only whether setAtmosphereTheme, and the skin style when it is not called from
     * setSTheme, draw a border stroke around the container. setSTheme, setSThemeNew and
     * setDefaultThemeNew reset it to false, so setBlackTextColor has to be called again after
     * them.
     */
    private boolean forceBlackTextColor = false;
    /**
     * Guards the scan install listener with compareAndSet so that repeated state updates reporting
     * the module as installed open the scanner only once. It is never reset; later clicks find the
     * module installed and take the direct path.
     */
    private AtomicBoolean isScanInstalled = new AtomicBoolean(false);

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this FrameLayout, so the hint, flipper, container, button and icon
     * all come from that layout and must exist there.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        EleLayoutInflater.newInflater(context).inflate(R.layout.sp_home_search_view, this);
        hintView = (TextView) findViewById(R.id.hint);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        container = findViewById(R.id.search_container);
        button = (TextView) findViewById(R.id.button);
        icon = (ImageView) findViewById(R.id.icon);

        // The same listener covers the whole bar and its two inner targets. The button and the
        // icon consume their own clicks, so a tap on them does not also count as a bar click.
        setOnClickListener(this);
        button.setOnClickListener(this);
        icon.setOnClickListener(this);
    }

    /**
     * Builds the transition helper from the Activity found for this view's context. Calling it
     * again replaces both the toolbar and the helper.
     */
    public void setToolbar(HomeFragmentToolbar toolbar) {
        if (AndroidInstantRuntime.support($ipChange, "49524")) {
            $ipChange.ipc$dispatch("49524", new Object[]{this, toolbar});
            return;
        }
        mToolbar = toolbar;
        mSearchTransitionHelper = new SearchTransitionHelper(
                ExtlinkUtils.findActivity(getContext()), toolbar, this);
    }

    public void setExposureType(String exposureType) {
        if (AndroidInstantRuntime.support($ipChange, "49313")) {
            $ipChange.ipc$dispatch("49313", new Object[]{this, exposureType});
            return;
        }
        this.exposureType = exposureType;
    }

    public void setBgWordsEdge(String bgWordsEdge) {
        if (AndroidInstantRuntime.support($ipChange, "49305")) {
            $ipChange.ipc$dispatch("49305", new Object[]{this, bgWordsEdge});
            return;
        }
        this.bgWordsEdge = bgWordsEdge;
    }

    public void setEdgeFrom(String edgeFrom) {
        if (AndroidInstantRuntime.support($ipChange, "49311")) {
            $ipChange.ipc$dispatch("49311", new Object[]{this, edgeFrom});
            return;
        }
        this.edgeFrom = edgeFrom;
    }

    public void setEdgeSuccess(String edgeSuccess) {
        if (AndroidInstantRuntime.support($ipChange, "49312")) {
            $ipChange.ipc$dispatch("49312", new Object[]{this, edgeSuccess});
            return;
        }
        this.edgeSuccess = edgeSuccess;
    }

    public String getModelId() {
        if (AndroidInstantRuntime.support($ipChange, "49273")) {
            return (String) $ipChange.ipc$dispatch("49273", new Object[]{this});
        }
        return modelId;
    }

    public void setModelId(String modelId) {
        if (AndroidInstantRuntime.support($ipChange, "49512")) {
            $ipChange.ipc$dispatch("49512", new Object[]{this, modelId});
            return;
        }
        this.modelId = modelId;
    }

    /**
     * Bar click: opens search from the input box and is tracked with is_button "0". Button click:
     * a direct hint opens the first non-empty of its button middle-page scheme, url and scheme,
     * and any other case opens the search transition; it is tracked with "1". Icon click: logs and
     * tracks, then opens the scanner, installing the scan module first if needed.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "49298")) {
            $ipChange.ipc$dispatch("49298", new Object[]{this, v});
            return;
        }
        // Read once per click, so the checker decides this click's animation even if it changes
        // during the transition.
        boolean transAllowed = mSupportTransition == null || mSupportTransition.isTransitionAllowed();
        if (v == this) {
            if (mSearchTransitionHelper != null) {
                mSearchTransitionHelper.startTransition(false, transAllowed);
            }
            // Tracks whichever child the flipper currently shows. Without hints createSpmArgs
            // returns null, and the event carries no arguments.
            itemClick(getCurrentIndex(), "0");
        } else if (v == button) {
            SearchHint2 searchHint = getCurrentHint();
            // A hint that is direct but has no middle-page scheme, url or scheme falls back to the
            // same search transition that a non-direct hint gets.
            if (searchHint != null && searchHint.isDirect) {
                if (!TextUtils
                        .isEmpty(searchHint.getMiddlePageSchemeFromButton())) {
                    SchemeDispatcher
                            .dispatchUrl(getContext(), searchHint.getMiddlePageSchemeFromButton());
                } else if (!TextUtils.isEmpty(searchHint.getUrl())) {
                    SchemeDispatcher.dispatchUrl(getContext(), searchHint.getUrl());
                } else if (!TextUtils.isEmpty(searchHint.scheme)) {
                    SchemeDispatcher.dispatchUrl(getContext(), searchHint.scheme);
                } else {
                    if (mSearchTransitionHelper != null) {
                        mSearchTransitionHelper.startTransition(true, transAllowed);
                    }
                }
            } else {
                if (mSearchTransitionHelper != null) {
                    mSearchTransitionHelper.startTransition(true, transAllowed);
                }
            }
            itemClick(getCurrentIndex(), "1");
        } else if (v == icon) {
            AppLogger.logInfo(
                    "HomePage", TAG, true, "click to jump scan");
            LogUtil2.error("SearchView", "click to jump scan");
            UTTrackerUtil.trackClick(v, "Button-ClicScan", null, new SpmTail("navigation", 3));
            // The install path is taken only when scan is a split plugin and is not yet installed.
            // In every other case, including when scan is not a plugin at all, the scanner opens
            // immediately.
            if (SplitPluginManager.getInstance().isPlugin(getContext(), "scan") &&
                    !(SplitPluginManager.getInstance().isModuleInstalled("scan"))) {
                SplitPluginManager.getInstance().installModule(getContext(), "scan", new SplitInstallStateUpdatedListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onStateUpdate(SplitInstallSessionState state) {
                        handleState((SplitInstallSessionState) state);
                    }

                    public void handleState(SplitInstallSessionState state) {
                        if (AndroidInstantRuntime.support($ipChange, "49895")) {
                            $ipChange.ipc$dispatch("49895", new Object[]{this, state});
                            return;
                        }
                        // Looks at the module manager instead of the session state's status, so
                        // any update that arrives after installation completes can trigger the
                        // jump.
                        if (SplitPluginManager.getInstance().isModuleInstalled("scan")) {
                            if (isScanInstalled.compareAndSet(false, true)) {
                                LogUtil2.error("SearchView", "install finish,jump:");
                                AppLogger.logInfo(
                                        "HomePage", TAG, true, "install finish,jump:");
                                jumpToScan();
                            }
                        }
                    }
                });
            } else {
                AppLogger.logInfo(
                        "HomePage", TAG, true, "already install, jump");
                LogUtil2.error("SearchView", "already install, jump");
                jumpToScan();
            }
        }
    }

    private void jumpToScan() {
        if (AndroidInstantRuntime.support($ipChange, "49296")) {
            $ipChange.ipc$dispatch("49296", new Object[]{this});
            return;
        }
        boolean isShowTab = Boolean.parseBoolean(isShowTab().toString());
        AppLogger.logInfo(
                "HomePage", TAG, true, "isShowTab: " + isShowTab);
        LogUtil2.error("SearchView", "isShowTab: " + isShowTab);
        if (isShowTab) {
            // getScheme returns an empty string when the reflective lookup fails; that empty
            // string is still merged and dispatched.
            String schema = getScheme();
            // Called before the scheme is dispatched so the scan module's routes are registered
            // with the router first.
            ensureSchemaMerged(schema);
            AppLogger.logInfo(
                    "HomePage", TAG, true, "getScheme: " + schema);
            LogUtil2.error("SearchView", "getScheme: " + schema);
            SchemeDispatcher.dispatchUrl(getContext(), schema);
        } else {
            ensureSchemaMerged("eleme://scanner");
            RouteRequest.newBuilder(getContext(), "eleme://scanner")
                    .withParam("scantype", "all").open();
        }
    }

    /**
     * Building a router executor for the scheme acts as a probe. Only when that throws does it
     * merge the scan module's scheme registrations through DynamicRegistryHelper; a successful
     * build changes nothing.
     */
    private void ensureSchemaMerged(String schema) {
        if (AndroidInstantRuntime.support($ipChange, "49232")) {
            $ipChange.ipc$dispatch("49232", new Object[]{this, schema});
            return;
        }
        try {
            Router2.createExecutor(RouteRequest.newBuilder(getContext(), schema).build());
        } catch (Exception e) {
            LogUtil2.error("SearchView", "ensureSchemaMerged: " + e.getMessage());
            AppLogger.logErrorThrowable(
                    "HomePage", TAG, true, e);
            DynamicRegistryHelper.mergeScheme(getContext(), "scan");
        }

    }

    /**
     * Loads the scan module's SchemeManager class by name and calls its static no-argument showTab
     * through PrivacyApi.invoke with a null receiver. A missing class or method, or a null result
     * (which makes result.toString throw inside the try), is logged and yields Boolean false.
     */
    private Object isShowTab() {
        if (AndroidInstantRuntime.support($ipChange, "49287")) {
            return (Object) $ipChange.ipc$dispatch("49287", new Object[]{this});
        }
        Class<?> schemeManager;
        try {
            schemeManager = Class.forName("me.ele.scan.util.SchemeManager");
            if (schemeManager != null) {
                AppLogger.logInfo(
                        "HomePage", TAG, true, "SchemeManager : " + schemeManager);
                LogUtil2.error("SearchView", "SchemeManager : " + schemeManager);
                Method method = schemeManager.getMethod("showTab");
                method.setAccessible(true);
                Object result = PrivacyApi.invoke(method, null);
                AppLogger.logInfo(
                        "HomePage", TAG, true, "SchemeManager invoke : " + result.toString());
                LogUtil2.error("SearchView", "SchemeManager invoke : " + result.toString());
                return result;
            }
        } catch (Exception e) {
            AppLogger.logError(
                    "HomePage", TAG, true, "isShowTab: " + e.getMessage());
            LogUtil2.error("SearchView", "isShowTab: " + e.getMessage());
        }
        return false;
    }

    /**
     * Same reflective approach as isShowTab, but calls the static getScheme(int) with argument 1
     * and returns the result's string form. Any failure yields an empty string.
     */
    private String getScheme() {
        if (AndroidInstantRuntime.support($ipChange, "49275")) {
            return (String) $ipChange.ipc$dispatch("49275", new Object[]{this});
        }
        Class<?> schemeManager;
        try {
            schemeManager = Class.forName("me.ele.scan.util.SchemeManager");
            if (schemeManager != null) {
                Method method = schemeManager.getMethod("getScheme", int.class);
                method.setAccessible(true);
                String schema = PrivacyApi.invoke(method, null, 1).toString();
                LogUtil2.error("SearchView", "getScheme: " + schema);
                return schema;
            }
        } catch (Exception e) {
            AppLogger.logError(
                    "HomePage", TAG, true, e.getMessage());
            LogUtil2.error("SearchView", "getScheme: " + e.getMessage());
        }
        return "";
    }

    /**
     * Sets the icon's accessibility label to a fixed string and clears the button's label. It then
     * resets the container's top margin to zero, calling setLayoutParams only when the margin was
     * not already zero, which avoids an extra layout request.
     */
    public void delayHandleLayout() {
        if (AndroidInstantRuntime.support($ipChange, "49203")) {
            $ipChange.ipc$dispatch("49203", new Object[]{this});
            return;
        }
        Log.d(TAG, "delayHandleLayout");
        HomePageUtils.setAccessibilityDescription(icon, "扫码");
        HomePageUtils.clearAccessibilityDescription(button);

        if (container != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
            if (0 != lp.topMargin) {
                lp.topMargin = 0;
                container.setLayoutParams(lp);
            }
        }
    }

    /**
     * Removes this view's own background before styling the children. When the skin helper has a
     * selected colour, the skin style is applied with fromTheme true, which never draws a border
     * stroke. Otherwise the container gets the fixed themed background and the button is resized
     * to 64x30 dp with a 3 dp right margin. A colour of 0 selects the default button drawable and
     * clears the icon tint; any other colour fills a 7 dp rounded button and tints the icon.
     */
    public void setSTheme(int color) {
        if (AndroidInstantRuntime.support($ipChange, "49514")) {
            $ipChange.ipc$dispatch("49514", new Object[]{this, color});
            return;
        }
        setBackground(null);
        if (HomeSkinHelper.getInstance().hasSelectColor()) {
            setSearchViewSkinStyle(true, color);
            forceBlackTextColor = false;
            return;
        }
        container.setBackgroundResource(R.drawable.sp_home_search_bg_s);
        // The cast assumes the button's parent in the inflated layout is a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
        lp.width = ScreenUtil2.dpToPx(64);
        lp.height = ScreenUtil2.dpToPx(30);
        lp.rightMargin = ScreenUtil2.dpToPx(3);
        button.requestLayout();
        if (0 != color) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(ScreenUtil2.dpToPx(7));
            gd.setColor(color);
            button.setBackground(gd);
            button.setTextColor(0xffffffff);
            icon.setColorFilter(color);
        } else {
            button.setBackgroundResource(R.drawable.sp_home_search_button_bg);
            button.setTextColor(0xffffffff);
            icon.setColorFilter(0);
        }
        forceBlackTextColor = false;
    }

    /**
     * Same as setSTheme; the constant 0 return value carries no meaning here.
     */
    public int setSThemeNew(int color) {
        if (AndroidInstantRuntime.support($ipChange, "49517")) {
            return (int) $ipChange.ipc$dispatch("49517", new Object[]{this, color});
        }
        setSTheme(color);
        forceBlackTextColor = false;
        return 0;
    }

    /**
     * Chooses between the default theme and the coloured theme. Neither path changes the button
     * size unless setSTheme takes its non-skin branch.
     */
    public void updateSearchViewBorder(boolean isDefaultTheme, int color) {
        if (AndroidInstantRuntime.support($ipChange, "49531")) {
            $ipChange.ipc$dispatch("49531", new Object[]{this, isDefaultTheme, color});
            return;
        }
        if (isDefaultTheme) {
            setDefaultTheme();
        } else {
            setSTheme(color);
        }
    }

    /**
     * Resets the backgrounds, button text colour and icon tint only. It leaves
     * forceBlackTextColor, the button size and this view's own background unchanged.
     */
    public void setDefaultTheme() {
        if (AndroidInstantRuntime.support($ipChange, "49308")) {
            $ipChange.ipc$dispatch("49308", new Object[]{this});
            return;
        }
        container.setBackgroundResource(R.drawable.sp_home_search_bg);
        button.setBackgroundResource(R.drawable.sp_home_search_button_bg);
        button.setTextColor(0xffffffff);
        icon.setColorFilter(0);
    }

    public void setSupportTransition(SupportChecker supportTransition) {
        if (AndroidInstantRuntime.support($ipChange, "49523")) {
            $ipChange.ipc$dispatch("49523", new Object[]{this, supportTransition});
            return;
        }
        mSupportTransition = supportTransition;
    }

    /**
     * Resizes this view to 52 dp with a split line or 42 dp without, and returns the change in
     * pixels, or 0 when the height already matches. Example at density 3: measured 120 px and a
     * layout height of WRAP_CONTENT (-2) give a real height of 120 px; the target 42 dp is 126 px,
     * so the height becomes 126 and the method returns 6. The container's top margin is also
     * zeroed in the resize case.
     */
    public int getChangeHeight(boolean needSplitLine) {
        if (AndroidInstantRuntime.support($ipChange, "49266")) {
            return (int) $ipChange.ipc$dispatch("49266", new Object[]{this, needSplitLine});
        }
        ViewGroup.LayoutParams pvLayoutParam = getLayoutParams();
        // Taking the larger of the measured and declared heights covers both the case where the
        // view has not been measured yet and the case where the declared height is WRAP_CONTENT.
        int realHeight = Math.max(getMeasuredHeight(), pvLayoutParam.height);
        int destHeight = ScreenUtil2.dpToPxRounded(needSplitLine ? 52 : 42);
        if (realHeight != destHeight) {
            int deltaH = destHeight - realHeight;
            pvLayoutParam.height = destHeight;
            ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = 0;
            requestLayout();
            return deltaH;
        }
        return 0;
    }

    public int setDefaultThemeNew() {
        if (AndroidInstantRuntime.support($ipChange, "49309")) {
            return (int) $ipChange.ipc$dispatch("49309", new Object[]{this});
        }
        setDefaultTheme();
        forceBlackTextColor = false;
        return 0;
    }

    /**
     * The only place forceBlackTextColor becomes true. It has an effect only through a later
     * setAtmosphereTheme or skin-style call.
     */
    public void setBlackTextColor(boolean blackTextColor) {
        if (AndroidInstantRuntime.support($ipChange, "49307")) {
            $ipChange.ipc$dispatch("49307", new Object[]{this, blackTextColor});
            return;
        }
        forceBlackTextColor = blackTextColor;
    }

    /**
     * With a skin colour selected, the skin style is applied with fromTheme false, so a stroke is
     * drawn if forceBlackTextColor is set. A colour of 0 resets only the button and the icon,
     * leaving the container background as it was. Any other colour gives a 64x30 dp, 7 dp rounded
     * button in that colour, a tinted icon, and a white container with 10 dp corners and an
     * optional 1.5 dp stroke in the same colour.
     */
    public int setAtmosphereTheme(int color) {
        if (AndroidInstantRuntime.support($ipChange, "49301")) {
            return (int) $ipChange.ipc$dispatch("49301", new Object[]{this, color});
        }
        if (HomeSkinHelper.getInstance().hasSelectColor()) {
            setSearchViewSkinStyle(false, color);
            return 0;
        }
        if (0 == color) {
            button.setBackgroundResource(R.drawable.sp_home_search_button_bg);
            button.setTextColor(0xffffffff);
            icon.setColorFilter(0);
            return 0;
        }

        icon.setColorFilter(color);
        GradientDrawable btnGd = new GradientDrawable();
        btnGd.setShape(GradientDrawable.RECTANGLE);
        btnGd.setSize(ScreenUtil2.dpToPxRounded(64), ScreenUtil2.dpToPxRounded(30));
        btnGd.setCornerRadius(ScreenUtil2.dpToPx(7));
        btnGd.setColor(color);

        GradientDrawable searchGd = new GradientDrawable();
        searchGd.setShape(GradientDrawable.RECTANGLE);
        if (forceBlackTextColor) {
            searchGd.setStroke(ScreenUtil2.dpToPx(1.5F), color);
        }
        searchGd.setCornerRadius(ScreenUtil2.dpToPx(10));
        searchGd.setColor(0xffffffff);
        container.setBackground(searchGd);

        button.setTextColor(0xffffffff);
        button.setBackground(btnGd);
        return 0;
    }

    /**
     * Reads four colour strings from the config. A gradient button is used only when both the left
     * and right colours parse to non-zero values; otherwise the default drawable is used. A zero
     * text colour falls back to white. The icon is tinted with the QR colour even when it is zero.
     * The container always becomes white without a stroke, regardless of forceBlackTextColor.
     */
    public int setAtmosphereThemeForVic(JSONObject config) {
        if (AndroidInstantRuntime.support($ipChange, "49303")) {
            return (int) $ipChange.ipc$dispatch("49303", new Object[]{this, config});
        }
        int qrColor = ColorUtils2.parseColor(config.getString("vicQRColor"));
        int leftColor = ColorUtils2.parseColor(config.getString("vicSearchButtonColor_Left"));
        int rightColor = ColorUtils2.parseColor(config.getString("vicSearchButtonColor_Right"));
        int textColor = ColorUtils2.parseColor(config.getString("vicSearchButtonTextColor"));
        if (0 != leftColor && 0 != rightColor) {
            GradientDrawable btnGd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{leftColor, rightColor});
            btnGd.setSize(ScreenUtil2.dpToPxRounded(64), ScreenUtil2.dpToPxRounded(30));
            btnGd.setCornerRadius(ScreenUtil2.dpToPx(7));
            button.setBackground(btnGd);
        } else {
            button.setBackgroundResource(R.drawable.sp_home_search_button_bg);
        }
        button.setTextColor(0 == textColor ? 0xffffffff : textColor);
        icon.setColorFilter(qrColor);

        GradientDrawable searchGd = new GradientDrawable();
        searchGd.setShape(GradientDrawable.RECTANGLE);
        searchGd.setCornerRadius(ScreenUtil2.dpToPx(10));
        searchGd.setColor(0xffffffff);
        container.setBackground(searchGd);
        return 0;
    }

    /**
     * Every colour comes from the skin helper, with a fallback per key. The button gradient's
     * start and end default to the given colour, or to two fixed hex colours when that colour is
     * 0. The scan tint defaults to the given colour. The container border is drawn only for
     * non-theme callers with forceBlackTextColor set, using the skin border colour or white.
     */
    private void setSearchViewSkinStyle(boolean fromTheme, int color) {
        if (AndroidInstantRuntime.support($ipChange, "49520")) {
            $ipChange.ipc$dispatch("49520", new Object[]{this, fromTheme, color});
            return;
        }

        //search bg
        GradientDrawable searchGd = new GradientDrawable();
        searchGd.setCornerRadius(ScreenUtil2.dpToPx(10));
        searchGd.setColor(0xffffffff);
        if (!fromTheme && forceBlackTextColor) {
            searchGd.setStroke(ScreenUtil2.dpToPxRounded(1.5F), (int) HomeSkinHelper.getInstance()
                    .getColor("HomePage.search_bar.border_color", 0xffffffff));
        }
        container.setBackground(searchGd);

        //button
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
        // Applies the same 64x30 dp size and 3 dp margin as setSTheme, so the button looks the
        // same whichever themed path styled it.
        lp.width = ScreenUtil2.dpToPx(64);
        lp.height = ScreenUtil2.dpToPx(30);
        lp.rightMargin = ScreenUtil2.dpToPx(3);
        button.requestLayout();
        int startColor = (int) HomeSkinHelper.getInstance()
                .getColor("HomePage.search_bar.search_btn_bg_start_color", 0 != color ? color
                        : Color.parseColor("#29CAFF"));
        int endColor = (int) HomeSkinHelper.getInstance()
                .getColor("HomePage.search_bar.search_btn_bg_end_color", 0 != color ? color
                        : Color.parseColor("#00ABF5"));
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(ScreenUtil2.dpToPx(7));
        button.setBackground(gd);
        button.setTextColor((int) HomeSkinHelper.getInstance()
                .getColor("HomePage.search_bar.search_btn_text_color", 0xffffffff));

        //scan
        icon.setColorFilter((int) HomeSkinHelper.getInstance()
                .getColor("HomePage.search_bar.scan_color", color));

    }

    /**
     * Switches to a single static hint. Clearing mHintList means getCurrentHint returns null from
     * now on, so the button takes the transition path and tracking carries no hint arguments.
     */
    public void setHint(String hint) {
        if (AndroidInstantRuntime.support($ipChange, "49315")) {
            $ipChange.ipc$dispatch("49315", new Object[]{this, hint});
            return;
        }
        hintView.setText(hint);
        hintView.setVisibility(VISIBLE);
        flipper.stopFlipping();
        flipper.setVisibility(GONE);
        mHintList = null;
    }

    /**
     * Fewer than two children means there is nothing to rotate, so flipping is stopped. Otherwise
     * the in and out animations are cleared so that startFlipping runs with none set, then
     * restored so that later flips slide.
     */
    public void startFlying() {
        if (AndroidInstantRuntime.support($ipChange, "49525")) {
            $ipChange.ipc$dispatch("49525", new Object[]{this});
            return;
        }
        if (flipper.getChildCount() <= 1) {
            stopFliying();
            return;
        }
        if (flipper.getVisibility() == VISIBLE && !flipper.isFlipping()) {

            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);

            flipper.startFlipping();

            flipper.setInAnimation(animIn());
            flipper.setOutAnimation(animOut());
        }
    }

    /**
     * Acts only on a visible flipper that is currently flipping; a hidden flipper is left as it
     * is.
     */
    public void stopFliying() {
        if (AndroidInstantRuntime.support($ipChange, "49528")) {
            $ipChange.ipc$dispatch("49528", new Object[]{this});
            return;
        }
        if (flipper.getVisibility() == VISIBLE && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    /**
     * A null config or an empty homeBgTextList returns immediately and keeps the current hint
     * state. Otherwise it rebuilds every row, starts rotation when there are at least two rows,
     * and records the first exposure.
     */
    public void setHints(HomePageConfig config, String exposureType) {
        if (AndroidInstantRuntime.support($ipChange, "49317")) {
            $ipChange.ipc$dispatch("49317", new Object[]{this, config, exposureType});
            return;
        }

        if (config == null) {
            return;
        }
        JSONArray array = config.homeBgTextList;
        if (CollectionUtils2.isCollectionEmpty(array)) {
            return;
        }

        mExtras = config.extras;
        mHintList = new ArrayList<>();
        hintView.setVisibility(GONE);
        flipper.setVisibility(VISIBLE);
        flipper.stopFlipping();
        flipper.removeAllViews();

        HomePageTrace.begin("SearchView#setHints#RenderView");
        // Row width is the screen width minus 124 dp minus 1 px, and height is 34 dp. At 1080 px
        // and density 3 that gives 1080 - 372 - 1 = 707 px by 102 px.
        HintLayoutSpec specs = new HintLayoutSpec();
        specs.screenWidth = ScreenUtil2.getScreenWidth();
        specs.hintWidth = specs.screenWidth - ScreenUtil2.dpToPxRounded(124F) - 1;
        specs.hintHeight = ScreenUtil2.dpToPxRounded(34F);
        specs.hintWidthDp = ScreenUtil2.pxToDp(specs.hintWidth);
        specs.hintHeightDp = ScreenUtil2.pxToDp(specs.hintHeight);
        // The flipper's existing layout params object is changed in place; the explicit measure
        // below then uses the same exact size.
        ViewGroup.LayoutParams lp = flipper.getLayoutParams();
        lp.width = specs.hintWidth;
        lp.height = specs.hintHeight;

        SearchHint2 hintData;
        JSONObject hintDataElement;
        JSONObject wordStyle;
        View view;
        FrameLayout.LayoutParams contentLp;
        // Each element is parsed separately. An exception in one element, including one thrown by
        // generateContentView, is logged and that element is skipped, while the remaining hints
        // still load.
        for (int i = 0; i < array.size(); i++) {
            try {
                hintDataElement = array.getJSONObject(i);
                wordStyle = hintDataElement.getJSONObject("wordStyle");
                // Hint indexes are one-based strings. The word colour defaults to #333333 only
                // when wordStyle is absent; a wordStyle without a color key gives null, and
                // generateContentView then uses #999999.
                hintData = SearchHint2.newInstance()
                        .hint(hintDataElement.getString("showText"))
                        .content(hintDataElement.getString("searchText"))
                        .url(hintDataElement.getString("url"))
                        .rankId(config.rankId)
                        .guideTrack(config.guideTrack)
                        .factors4Button(hintDataElement.getString("factors4Button"))
                        .factors4Box(hintDataElement.getString("factors4Box"))
                        .middlePageSchemeFromButton(hintDataElement.getString("middlePageSchemeFromButton"))
                        .middlePageSchemeFromInput(hintDataElement.getString("middlePageSchemeFromInput"))
                        .wordColor(wordStyle == null ? "#333333" : wordStyle.getString("color"))
                        .index(String.valueOf(i + 1))
                        .setDirect(hintDataElement.getBooleanValue("isDirect"))
                        .setScheme(hintDataElement.getString("scheme"))
                        .setWordTrack(hintDataElement.getString("wordTrack"));
                // The hint is added to the list before its view is built, so a list entry exists
                // even when building that row's view throws.
                mHintList.add(hintData);
                view = generateContentView(getContext(), specs, hintDataElement, hintData);
                contentLp = new FrameLayout.LayoutParams(specs.hintWidth, specs.hintHeight);
                contentLp.setMarginStart(ScreenUtil2.dpToPxRounded(5F));
                flipper.addView(view, contentLp);
            } catch (Throwable e) {
                Log.d(TAG, "native searchHint error: " + e);
            }
        }
        HomePageTrace.end();

        HomePageTrace.begin("SearchView#setHints#measure");
        // Measures the flipper at exactly the row size immediately after the rows are added,
        // before rotation starts.
        flipper.measure(View.MeasureSpec.makeMeasureSpec(specs.hintWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(specs.hintHeight, View.MeasureSpec.EXACTLY));
        HomePageTrace.end();

        HomePageTrace.begin("SearchView#setHints#startFlipping");
        // Two or more rows rotate. A positive bgWordsInterval is clamped to Integer.MAX_VALUE
        // milliseconds, and zero or a negative value uses 2500 ms. With exactly one row, flipping
        // is stopped. With none, for example when every element failed, nothing changes here.
        if (flipper.getChildCount() > 1) {
            flipper.setOutAnimation(animOut());
            flipper.setInAnimation(animIn());
            if (config.bgWordsInterval > 0) {
                flipper.setFlipInterval((int) Long.min(config.bgWordsInterval, Integer.MAX_VALUE));
            } else {
                flipper.setFlipInterval(2500);
            }
            flipper.setAutoStart(true);
            flipper.setOnNextShowListener(new ViewAnimator.OnNextShowListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onNextShow(int current) {
                    if (AndroidInstantRuntime.support($ipChange, "49540")) {
                        $ipChange.ipc$dispatch("49540", new Object[]{this, current});
                        return;
                    }
                    // Automatic flips are reported with exposure type "0", overwriting the value
                    // set at the end of setHints.
                    SearchView.this.exposureType = "0";
                    itemExpose(current);
                }
            });
            flipper.startFlipping();
        } else if (flipper.getChildCount() == 1) {
            flipper.stopFlipping();
        }
        HomePageTrace.end();
        // The parameter shadows the field: the field becomes "1" unless the caller passes a
        // non-empty value. Index 0 is then exposed as the first row shown.
        this.exposureType = "1";
        if (!TextUtils.isEmpty(exposureType)) {
            this.exposureType = exposureType;
        }
        itemExpose(0);
    }

    /**
     * The SPM tail position is one-based, matching the hint's index field.
     */
    public void itemExpose(int pos) {
        if (AndroidInstantRuntime.support($ipChange, "49294")) {
            $ipChange.ipc$dispatch("49294", new Object[]{this, pos});
            return;
        }
        UTTrackerUtil
                .trackExpo(this, "Exposure-Show_Search", createSpmArgs(pos, exposureType, ""),
                        new SpmTail("search", pos + 1));
    }

    public void itemClick(int pos, String isButton) {
        if (AndroidInstantRuntime.support($ipChange, "49292")) {
            $ipChange.ipc$dispatch("49292", new Object[]{this, pos, isButton});
            return;
        }
        UTTrackerUtil
                .trackClick("Button-ClickSearch", createSpmArgs(pos, exposureType, isButton),
                        new SpmTail("search", pos + 1));
    }

    /**
     * Returns null when there is no hint list or pos is past its end. ea1 stays empty if the store
     * read throws, and stays unencoded if only the encoding throws. A bgWordsEdge that fails to
     * encode becomes an empty string. wordTrack is sent as an empty string when the hint has none.
     */
    private Map<String, String> createSpmArgs(int pos, String exposureType, String is_button) {
        if (AndroidInstantRuntime.support($ipChange, "49186")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("49186", new Object[]{this, pos, exposureType, is_button});
        }
        if (mHintList == null) {
            return null;
        }
        SearchHint2 searchHint = pos >= mHintList.size() ? null : mHintList.get(pos);
        if (searchHint == null) {
            return null;
        }
        String ea1 = "";
        try {
            // The key comes from getModelId, so the value depends on setModelId having been called
            // with the matching model.
            ea1 = DAIKVStoreage.getMemoryValue(getModelId(), "jarvis_solution_ea1");
            try {
                ea1 = Uri.encode(ea1);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }

        String encodedEdgeFrom;
        try {
            encodedEdgeFrom = Uri.encode(bgWordsEdge);
        } catch (Throwable ignored) {
            encodedEdgeFrom = "";
        }

        String wordTrack = "";
        return ParamsBuilder.createWith("keywords", searchHint.getHint())
                .put("rank_id", searchHint.getRankId())
                .put("search_condition", mToolbar != null && mToolbar.isCollapsed() ? "2" : "1")
                .put("exposureType", exposureType)
                .put("edgeOrange", "feature")
                .put("edgeFrom", edgeFrom)
                .put("edgeSuccess", edgeSuccess)
                .put("channel_code", "0")
                .put("channel_id", "0")
                .put("type", "1")
                .put("keyword", searchHint.getContent())
                .put("guidetrack", searchHint.getGuideTrack())
                .put("bgwordsEdge", encodedEdgeFrom)
                .put("is_button", is_button)
                .put("ea1", ea1)
                .put("wordTrack", TextUtils.isEmpty(searchHint.wordTrack) ? wordTrack : searchHint.wordTrack)
                .build();
    }

    /**
     * Uses the flipper's displayed child as an index into mHintList and returns null when there is
     * no list or the index is outside it.
     */
    public SearchHint2 getCurrentHint() {
        if (AndroidInstantRuntime.support($ipChange, "49270")) {
            return (SearchHint2) $ipChange.ipc$dispatch("49270", new Object[]{this});
        }
        if (mHintList == null || flipper.getDisplayedChild() >= mHintList.size()) {
            return null;
        }
        return mHintList.get(flipper.getDisplayedChild());
    }

    /**
     * Returns the raw displayed-child index even when no hint list exists, for example after
     * setHint.
     */
    public int getCurrentIndex() {
        if (AndroidInstantRuntime.support($ipChange, "49271")) {
            return (int) $ipChange.ipc$dispatch("49271", new Object[]{this});
        }
        return flipper.getDisplayedChild();
    }

    /**
     * Slides the incoming row from one parent height below up to its resting position. Together
     * with animOut this makes the hints scroll upward.
     */
    private Animation animIn() {
        if (AndroidInstantRuntime.support($ipChange, "49178")) {
            return (Animation) $ipChange.ipc$dispatch("49178", new Object[]{this});
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0F, Animation.RELATIVE_TO_PARENT, 0F,
                Animation.RELATIVE_TO_PARENT, 1F, Animation.RELATIVE_TO_PARENT,
                -0F);
        translateAnimation.setDuration(animDuration());
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Slides the outgoing row from its resting position to one parent height above, over the same
     * duration as animIn.
     */
    private Animation animOut() {
        if (AndroidInstantRuntime.support($ipChange, "49179")) {
            return (Animation) $ipChange.ipc$dispatch("49179", new Object[]{this});
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0F, Animation.RELATIVE_TO_PARENT, 0F,
                Animation.RELATIVE_TO_PARENT, 0F, Animation.RELATIVE_TO_PARENT,
                -1F);
        translateAnimation.setDuration(animDuration());
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * A positive animationInterval from the config extras is used in milliseconds. A missing key,
     * a zero or negative value, or no extras at all gives 500 ms.
     */
    private long animDuration() {
        if (AndroidInstantRuntime.support($ipChange, "49176")) {
            return (long) $ipChange.ipc$dispatch("49176", new Object[]{this});
        }
        long i = mExtras == null ? 0 : mExtras.getLongValue("animationInterval");
        return i > 0 ? i : 500;
    }

    /**
     * Logs every call with the string, the size and the thread name, then measures with the shared
     * paint. textSize is in pixels, since callers pass TextView.getTextSize.
     */
    private static float getStringWidth(String string, float textSize) {
        if (AndroidInstantRuntime.support($ipChange, "49283")) {
            return (float) $ipChange.ipc$dispatch("49283", new Object[]{string, textSize});
        }
        String msg = "getStringWidth: string=" + string + ", size=" + textSize + ", thread=" + Thread.currentThread().getName();
        TLog.logi("HomePage", TAG, msg);
        AppLogger.logInfo(
                "HomePage", TAG, true, msg);
        PAINT_CACHE.setTextSize(textSize);
        return PAINT_CACHE.measureText(string);
    }

    /**
     * Used only below API 24. The strikethrough is applied only when needSpan is set, the text is
     * non-empty and 0 <= begin < end <= length. For example, "abcdef" with begin 1 and end 4
     * strikes "bcd". Otherwise the text is set without a span.
     */
    private static void strikethroughSpan(TextView tv, String text, int begin, int end, boolean needSpan) {
        if (AndroidInstantRuntime.support($ipChange, "49529")) {
            $ipChange.ipc$dispatch("49529", new Object[]{tv, text, begin, end, needSpan});
            return;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        if (!TextUtils.isEmpty(text) && begin >= 0 && begin < end && end <= text.length() && needSpan) {
            StrikethroughSpan sp = new StrikethroughSpan();
            spannableString.setSpan(sp, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tv.setText(spannableString);
    }

    /**
     * Builds one horizontal row. In order it contains an optional prefix image, the main hint
     * text, an optional description, an optional suffix image and an optional coloured tag. Widths
     * are budgeted from specs.screenWidth, so the parts that come later are dropped or ellipsized
     * first.
     */
    private static View generateContentView(Context context, HintLayoutSpec specs,
                                            JSONObject itemLeftTemplate, SearchHint2 itemData) {

        if (AndroidInstantRuntime.support($ipChange, "49239")) {
            return (View) $ipChange.ipc$dispatch("49239", new Object[]{context, specs, itemLeftTemplate, itemData});
        }

        JSONObject wordStyle = itemLeftTemplate.getJSONObject("wordStyle");
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The text budget is the screen width minus 140 dp, which is narrower than the row width
        // set in setHints.
        int defaultTextWidth = specs.screenWidth - ScreenUtil2.dpToPxRounded(140F);
        String level0Text = itemData.getHint();//第0级的文本，即搜索框文本，描述区，品牌信息区共用该字段
        String[] levelTexts = {level0Text};

        //level0级的删除线控制参数
        int level0Begin = 0;
        int level0End = 0;
        int level0StrikeThroughLevel = 0;
        // With a wordStyle, levelTexts holds the hint, the description and the coloured tag text.
        // slashText is read as [level, begin, length]. Example: [0, 2, 3] with hint "abcdefg"
        // gives begin 2 and end 5, and levelTexts[0] becomes "ab<s>cde</s>fg". level0Text keeps
        // the chosen level's text without markup for the path used below API 24.
        if (wordStyle != null) {
            levelTexts = new String[]{level0Text,
                    wordStyle.getString("descriptionText"),
                    wordStyle.getString("coloredText")
            };
            //获取删除线位置信息
            JSONArray strikeThroughIndexes = wordStyle.getJSONArray("slashText");
            // With fewer than three slashText entries, begin and end stay 0. The level-0 span
            // check then fails on begin < end, so no text is struck.
            if (CollectionUtils2.collectionSize(strikeThroughIndexes) >= 3) {
                level0StrikeThroughLevel = strikeThroughIndexes.getIntValue(0);
                level0Begin = strikeThroughIndexes.getIntValue(1);
                level0End = level0Begin + strikeThroughIndexes.getIntValue(2);
                if (level0StrikeThroughLevel >= 0 && level0StrikeThroughLevel < levelTexts.length) {
                    level0Text = levelTexts[level0StrikeThroughLevel];
                    //按删除线位置信息修改文本
                    if (!TextUtils.isEmpty(level0Text)
                            && level0Begin >= 0 && level0Begin < level0End && level0End <= level0Text.length()) {
                        levelTexts[level0StrikeThroughLevel] =
                                level0Text.substring(0, level0Begin) + "<s>"
                                        + level0Text.substring(level0Begin, level0End) + "</s>" + level0Text.substring(level0End);
                    }
                }
            }
        }
        //处理前置图片尺寸信息
        String preImageUrl = null;
        int preImageWidth = 0;
        boolean hasPreImage = false;
        // The prefix width is reserved only when imagePrefixSize has exactly two entries. The cast
        // expects Integer entries, and any other type throws into the catch in setHints, which
        // skips that hint. The image itself is added whenever there are at least two entries.
        if (wordStyle != null) {
            preImageUrl = wordStyle.getString("imagePrefix");
            JSONArray preImageSize = wordStyle.getJSONArray("imagePrefixSize");
            hasPreImage = !TextUtils.isEmpty(preImageUrl);
            if (preImageSize != null && preImageSize.size() == 2) {
                preImageWidth = ScreenUtil2.dpToPxRounded(hasPreImage ? (int) preImageSize.get(0) : 0F);
            }
            if (!TextUtils.isEmpty(preImageUrl) && CollectionUtils2.collectionSize(preImageSize) >= 2) {
                ImageView imageView = new ImageView(context);
                int width = ScreenUtil2.dpToPxRounded(preImageSize.getIntValue(0));
                int height = ScreenUtil2.dpToPxRounded(preImageSize.getIntValue(1));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                imageView.setLayoutParams(lp);
                EleImageLoader.load(preImageUrl).into(imageView);
                linearLayout.addView(imageView);
            }
        }
        //处理后置图片尺寸信息
        String sufImageUrl = null;
        int sufImageWidth = 0;
        JSONArray sufImageSize = null;
        boolean hasSufImage = false;
        // The suffix width is computed here so the main text budget can exclude it; the suffix
        // image itself is added later, after the description.
        if (wordStyle != null) {
            sufImageUrl = wordStyle.getString("imageSuffix");
            sufImageSize = wordStyle.getJSONArray("imageSuffixSize");
            hasSufImage = !TextUtils.isEmpty(sufImageUrl);
            if (sufImageSize != null && sufImageSize.size() == 2) {
                sufImageWidth = ScreenUtil2.dpToPxRounded(hasSufImage ? (int) sufImageSize.get(0) : 0F);
            }
        }
        //搜索框文本构建
        TextView level0TV = new TextView(context);

        // On API 24 and above each text is parsed as HTML, which renders the inserted <s> markup.
        // Older versions use strikethroughSpan on the text without markup, with the same begin and
        // end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (levelTexts[0] == null) {
                level0TV.setText(null);
            } else {
                level0TV.setText(HtmlCompat.fromHtml(levelTexts[0], HtmlCompat.FROM_HTML_MODE_COMPACT));
            }
        } else {
            boolean isLevel0 = level0StrikeThroughLevel == 0;
            strikethroughSpan(level0TV, isLevel0 ? level0Text : levelTexts[0], level0Begin, level0End, isLevel0);
        }

        // Each image present takes its width plus a 3 dp gap. At 1080 px and density 3 the budget
        // is 660 px; a 16 dp prefix takes 48 + 9, leaving 603, and a 20 dp suffix then takes 60 +
        // 9, leaving 534.
        int itemMarginStart = ScreenUtil2.dpToPxRounded(3F);
        int level0MaxWidth = defaultTextWidth;
        if (hasPreImage && hasSufImage) {
            level0MaxWidth = level0MaxWidth - preImageWidth - itemMarginStart;
            level0MaxWidth = level0MaxWidth - itemMarginStart - sufImageWidth;
        } else if (hasPreImage) {
            level0MaxWidth = level0MaxWidth - preImageWidth - itemMarginStart;
        } else if (hasSufImage) {
            level0MaxWidth = level0MaxWidth - itemMarginStart - sufImageWidth;
        }

        level0TV.setMaxWidth(level0MaxWidth);
        level0TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        // The colour is the hint's word colour from setHints; an empty value falls back to
        // #999999.
        if (TextUtils.isEmpty(itemData.getColor())) {
            level0TV.setTextColor(ColorUtils2.parseColor("#999999"));
        } else {
            level0TV.setTextColor(ColorUtils2.parseColor(itemData.getColor()));
        }
        level0TV.setGravity(Gravity.CENTER_VERTICAL);
        level0TV.setMaxLines(1);
        level0TV.setSingleLine(true);
        level0TV.setEllipsize(TextUtils.TruncateAt.END);
        if (wordStyle != null) {
            // fontSize values are halved into dp, so 28 gives 14 dp. Zero or a missing value keeps
            // the 14 dp default.
            int fontSize = wordStyle.getIntValue("fontSize");
            if (fontSize > 0) {
                level0TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize / 2F);
            }
            if (wordStyle.getBooleanValue("fontWeight")) {
                level0TV.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        // Measures the hint text without markup, in pixels, at the final text size. This width
        // decides both the layout width and the space left for the description.
        float level0ActualWidth = getStringWidth(itemData.getHint(), level0TV.getTextSize());

        // A hint wider than the budget gets exactly the budget width, so the END ellipsis applies.
        // A narrower hint wraps its content.
        LinearLayout.LayoutParams level0LP = new LinearLayout.LayoutParams(
                level0ActualWidth > level0MaxWidth ? level0MaxWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 3 dp start margin depends only on the prefix URL being non-empty, even when the
        // image was not added because its size list was short.
        level0LP.setMarginStart(TextUtils.isEmpty(preImageUrl) ? 0 : ScreenUtil2
                .dpToPxRounded(3.0F));
        level0TV.setLayoutParams(level0LP);
        linearLayout.addView(level0TV);

        // The description budget is what remains after the hint and a 5 dp gap. With a 603 px
        // budget, a 300 px hint and density 3, it is 603 - 300 - 15 = 288 px. Because it is
        // derived from level0MaxWidth, it already excludes the suffix width.
        int level1MaxWidth = level0MaxWidth - (int) Math.min(level0ActualWidth, level0MaxWidth)
                - ScreenUtil2.dpToPxRounded(5F);

        if (wordStyle != null) {
            String descriptionText = wordStyle.getString("descriptionText");
            String descriptionColor = wordStyle.getString("descriptionColor");

            // The description appears only when its text is non-empty and at least 20 dp (60 px at
            // density 3) remain. It then gets exactly the remaining width, so it fills that space
            // and ellipsizes when longer.
            if (!TextUtils.isEmpty(descriptionText) &&
                    level1MaxWidth >= ScreenUtil2.dpToPxRounded(DESCRIPTION_TEXT_THRESHOLD)) {
                //第1级文本构建
                TextView level1TV = new TextView(context);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (levelTexts[1] == null) {
                        level1TV.setText(null);
                    } else {
                        level1TV.setText(HtmlCompat.fromHtml(levelTexts[1], HtmlCompat.FROM_HTML_MODE_COMPACT));
                    }
                } else {
                    boolean isLevel1 = level0StrikeThroughLevel == 1;
                    strikethroughSpan(level1TV, isLevel1 ? level0Text : levelTexts[1], level0Begin, level0End, isLevel1);
                }
                level1TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
                if (TextUtils.isEmpty(descriptionColor)) {
                    level1TV.setTextColor(ColorUtils2.parseColor("#999999"));
                } else {
                    level1TV.setTextColor(ColorUtils2.parseColor(descriptionColor));
                }
                level1TV.setGravity(Gravity.CENTER_VERTICAL);
                level1TV.setMaxLines(1);
                level1TV.setSingleLine(true);
                level1TV.setEllipsize(TextUtils.TruncateAt.END);

                level1TV.setWidth(level1MaxWidth);
                level1TV.setMaxWidth(level1MaxWidth);

                // Same halving rule as the main text: descriptionFontSize values are divided by
                // two into dp.
                int descFontSize = wordStyle.getIntValue("descriptionFontSize");
                if (descFontSize > 0) {
                    level1TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descFontSize / 2F);
                }
                if (wordStyle.getBooleanValue("descriptionFontWeight")) {
                    level1TV.setTypeface(Typeface.DEFAULT_BOLD);
                }
                LinearLayout.LayoutParams level1LP = new LinearLayout.LayoutParams(
                        level1MaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                level1LP.setMarginStart(ScreenUtil2.dpToPxRounded(5.0F));
                level1TV.setLayoutParams(level1LP);
                linearLayout.addView(level1TV);
            }
        }

        // The suffix is added only when its size list has exactly two Integer entries, the same
        // condition under which its width was reserved.
        if (wordStyle != null && !TextUtils.isEmpty(sufImageUrl) && sufImageSize != null && sufImageSize.size() == 2) {
            ImageView imageView = new ImageView(context);
            int width = ScreenUtil2.dpToPxRounded((int) sufImageSize.get(0));
            int height = ScreenUtil2.dpToPxRounded((int) sufImageSize.get(1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMarginStart(ScreenUtil2.dpToPxRounded(3.0F));
            imageView.setLayoutParams(lp);
            EleImageLoader.load(sufImageUrl).into(imageView);
            linearLayout.addView(imageView);
        }
        //处理标签信息
        String coloredTextBgColor = null;
        String coloredText = null;
        String coloredTextColor = null;
        // The tag text view is built whenever wordStyle exists. It is attached only when the
        // background colour, the text and the text colour are all non-empty, the measured text
        // fits within level1MaxWidth, and both colours start with '#'. The width check uses the
        // same budget the description received, not the space left after the description.
        if (wordStyle != null) {
            coloredTextBgColor = wordStyle.getString("coloredTextBgColor");
            coloredText = wordStyle.getString("coloredText");
            coloredTextColor = wordStyle.getString("coloredTextColor");

            TextView descTV = new TextView(context);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (levelTexts[2] == null) {
                    descTV.setText(null);
                } else {
                    descTV.setText(HtmlCompat.fromHtml(levelTexts[2], HtmlCompat.FROM_HTML_MODE_COMPACT));
                }
            } else {
                boolean isTag0 = level0StrikeThroughLevel == 2;
                strikethroughSpan(descTV, isTag0 ? level0Text : levelTexts[2], level0Begin, level0End, isTag0);
            }
            if (TextUtils.isEmpty(coloredTextColor)) {
                descTV.setTextColor(ColorUtils2.parseColor("#999999"));
            } else {
                descTV.setTextColor(ColorUtils2.parseColor(coloredTextColor));
            }
            descTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F);
            // coloredFontSize is halved into dp like the other sizes, replacing the 11 dp default
            // only when it is positive.
            int descFontSize = wordStyle.getIntValue("coloredFontSize");
            if (descFontSize > 0) {
                descTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descFontSize / 2F);
            }
            if (wordStyle.getBooleanValue("coloredFontWeight")) {
                descTV.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (!TextUtils.isEmpty(coloredTextBgColor) && !TextUtils.isEmpty(coloredText) && !TextUtils.isEmpty(coloredTextColor)) {
                if (getStringWidth(coloredText, descTV.getTextSize()) <= level1MaxWidth) {
                    //若文本大于最大宽度则不展示后方描述框
                    if (isValidColorString(coloredTextColor) && isValidColorString(coloredTextBgColor)) {
                        LinearLayout textTagParent = new LinearLayout(context);
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setColor(ColorUtils2.parseColor(coloredTextBgColor));
                        gd.setCornerRadius(ScreenUtil2.dpToPxRounded(2.0F));
                        textTagParent.setBackground(gd);
                        textTagParent.setPadding(ScreenUtil2.dpToPxRounded(4.0F),
                                ScreenUtil2.dpToPxRounded(1.0F),
                                ScreenUtil2.dpToPxRounded(4.0F),
                                ScreenUtil2.dpToPxRounded(1.0F)
                        );
                        LinearLayout.LayoutParams textTagParentLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        textTagParentLP.setMarginStart(ScreenUtil2.dpToPxRounded(3.0F));
                        textTagParent.setLayoutParams(textTagParentLP);
                        textTagParent.setGravity(Gravity.CENTER);
                        textTagParent.addView(descTV);
                        linearLayout.addView(textTagParent);
                    }
                }
            }
        }
        // The accessibility description is the main text as displayed, HTML already applied,
        // followed by a fixed suffix. An empty text leaves only the suffix.
        linearLayout.setContentDescription((TextUtils.isEmpty(level0TV.getText()) ? "" : level0TV.getText().toString()) + ",搜索栏");
        return linearLayout;
    }

    /**
     * Checks only that the string is non-empty and starts with '#'. "#FF0000" passes and "red"
     * fails; the digits themselves are not validated.
     */
    private static boolean isValidColorString(String color) {
        if (AndroidInstantRuntime.support($ipChange, "49291")) {
            return (boolean) $ipChange.ipc$dispatch("49291", new Object[]{color});
        }
        return !TextUtils.isEmpty(color) && color.startsWith("#");
    }

    /**
     * Computed once per setHints call and shared by every row built in that call.
     */
    static class HintLayoutSpec {
        int screenWidth;
        int hintWidth;
        int hintHeight;
        float hintWidthDp;
        float hintHeightDp;
    }

    /**
     * Connects the search bar to the search page. It supplies the slide start position, height and
     * margins for SearchSlideTransition, and hides or shows the bar through the lifecycle
     * callbacks while the search page is up.
     */
    public static class SearchTransitionHelper implements SearchManager.LifecycleListener,
            SearchSlideTransition.SearchSlideParams {
        private static transient IpChange $ipChange;
        private Activity activity;
        private HomeFragmentToolbar toolbar;
        private SearchView searchView;

        private SearchManager searchService;

        public SearchTransitionHelper(Activity activity, HomeFragmentToolbar toolbar, SearchView searchView) {
            this.activity = activity;
            this.toolbar = toolbar;
            this.searchView = searchView;
        }

        /**
         * Looks up the SearchManager once and caches it for later calls.
         */
        private SearchManager getSearchService() {
            if (AndroidInstantRuntime.support($ipChange, "49902")) {
                return (SearchManager) $ipChange.ipc$dispatch("49902", new Object[]{this});
            }
            if (searchService == null) {
                searchService = HomePageUtils.getCachedInstance(SearchManager.class);
            }
            return searchService;
        }

        /**
         * Registers itself as both observer and lifecycle listener before attaching the
         * transition, so onShow, onHide and the geometry getters are available to it. A
         * middle-page route is used only when the hint has both the button and the input
         * middle-page schemes; it picks one of them by isButton. Otherwise the search route
         * carries the hint, the box or button factors, and the show_transition flag.
         */
        public void startTransition(boolean isButton, boolean transitionAllowed) {
            if (AndroidInstantRuntime.support($ipChange, "49903")) {
                $ipChange.ipc$dispatch("49903", new Object[]{this, isButton, transitionAllowed});
                return;
            }
            getSearchService().registerObserver(SearchSlideTransition.class, this);
            getSearchService().registerLifecycle(SearchSlideTransition.class, this);
            SearchHint2 currentHint = searchView.getCurrentHint();
            SearchSlideTransition searchTransition = new SearchSlideTransition();
            // A negative start Y, for example when the bar is above the status bar after
            // scrolling, turns the slide animation off even when it is allowed.
            boolean showTransition = getStartY() >= 0 && transitionAllowed;

            RouteRequest defaultReq = RouteRequest.newBuilder(activity, "eleme://search")
                    .withParam("search_hint", currentHint)
                    .withParam(
                            "factors",
                            currentHint == null ? "" : (isButton ? currentHint.getFactors4Button() : currentHint.getFactors4Box())
                    )
                    .withParam("show_transition", (showTransition) ? 1 : 0)
                    .build();
            boolean containMiddlePageScheme = currentHint != null && !TextUtils.isEmpty(currentHint.getMiddlePageSchemeFromButton()) && !TextUtils.isEmpty(currentHint.getMiddlePageSchemeFromInput());
            RouteRequest req2 = containMiddlePageScheme ? RouteRequest.newBuilder(activity, (isButton ? currentHint.getMiddlePageSchemeFromButton() : currentHint.getMiddlePageSchemeFromInput())).build() : null;
            searchTransition.setConfig(containMiddlePageScheme ? req2 : defaultReq);

            getSearchService().attachPresenter(activity, searchTransition);
        }

        @Override
        public void onShow() {
            if (AndroidInstantRuntime.support($ipChange, "49906")) {
                $ipChange.ipc$dispatch("49906", new Object[]{this});
                return;
            }
            // INVISIBLE keeps the bar's space in the layout while the search page covers it, so
            // nothing around it moves.
            searchView.setVisibility(INVISIBLE);
        }

        @Override
        public void onHide() {
            if (AndroidInstantRuntime.support($ipChange, "49905")) {
                $ipChange.ipc$dispatch("49905", new Object[]{this});
                return;
            }
            searchView.setVisibility(VISIBLE);
        }

        @Override
        public int getStartY() {
            if (AndroidInstantRuntime.support($ipChange, "49898")) {
                return (int) $ipChange.ipc$dispatch("49898", new Object[]{this});
            }
            // Start Y is the bar's top in the window plus 1 dp, minus the status bar height, or
            // twice that height before Lollipop. Example: top 150 px, density 3 and a 72 px status
            // bar give 150 + 3 - 72 = 81.
            int[] location = new int[2];
            searchView.getLocationInWindow(location);
            return location[1] + ScreenUtil2.dpToPxRounded(1) -
                    (AppUtils2.isAtLeastLollipop() ? ScreenUtil2.getStatusBarHeight() : ScreenUtil2.getStatusBarHeight() * 2);
        }

        @Override
        public int[] getDefaultMargins() {
            if (AndroidInstantRuntime.support($ipChange, "49901")) {
                return (int[]) $ipChange.ipc$dispatch("49901", new Object[]{this});
            }
            return new int[]{ScreenUtil2.dpToPxRounded(12.0F), ScreenUtil2.dpToPxRounded(12.0F)};
        }

        @Override
        public int getStartHeight() {
            if (AndroidInstantRuntime.support($ipChange, "49900")) {
                return (int) $ipChange.ipc$dispatch("49900", new Object[]{this});
            }
            // Without a toolbar the start height is 0.
            return toolbar != null ? toolbar.getToolbarDrawHeight() : 0;
        }

    }

    /**
     * Asked on every click. A false result still opens search but sets show_transition to 0.
     */
    public interface SupportChecker {
        boolean isTransitionAllowed();
    }
}
