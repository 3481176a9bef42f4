/*
 * A FrameLayout toolbar for the home page that switches among a plain white theme, a skin theme
 * and several atmosphere variants, keeping the search box, the address bar and the backgrounds in
 * step with scrolling and with the page's pull alpha. The static initAtmosphere reads the page
 * model's cards into two static fields, atmosphereType and placeOtherHeight, and the static height
 * getters and the instance layout code all read them. Theme setters flip the isAtmosphere,
 * isSThemeNew and isVic flags, push colors to the search view and address layout, and notify
 * listeners. The ToolbarSkinProvider queries answer from those flags. initAtmosphere should run
 * before changeHeight or the height getters, and setAddressToolbarLayout before address or theme
 * calls, because address work is skipped while the layout is null.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.ExceptionLogger;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.entry.EntryType;
import me.ele.base.ui.EleLayoutInflater;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.ViewUtils5;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.model.HomePageConfig;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.state.PageStateListenerHolder;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.card.atmosphere.CardCacheHelper;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.AddressSuggestion;
import me.ele.shopping.biz.model.ShopHeaderModel;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.guide.BizRegistry;

public class HomeFragmentToolbar extends FrameLayout implements AddressService.AddressChangeListener, ToolbarSkinProvider, ToolbarScrollManager.GradientListener {

    private static final String TAG = "HomeFragmentToolbar";
    /**
     * Packed ARGB value used only as the initial themeColor; every theme setter overwrites
     * themeColor.
     */
    public static final int DEFAULT_THEME_COLOR = -16733195;
    private static final int TOOLBAR_SEARCH_FIXED_TOP = 50;
    private static final int TOOLBAR_TITLE_IMG_EXTRAS = 7;
    /**
     * Read once when the class loads and kept in pixels, so it is added to dp values only after
     * they are converted with dpToPxRounded.
     */
    public static final int STATUS_BAR_HEIGHT = ScreenUtil2.getStatusBarHeight();
    public static final int REDUCE_SEARCH_VIEW_MARGIN_TOP = 6;
    public static final int REDUCE_SEARCH_VIEW_HEIGHT = 36;
    public static final int REDUCE_SEARCH_VIEW_MARGIN_BOTTOM = 2;
    public static final int REDUCE_TOOLBAR_HEIGHT = 34;
    public static final int REDUCE_TOOLBAR_MARGIN_TOP = 6;
    /**
     * 36 - 6 - 2 = 28 dp, returned by getToolBarHeightIncludeMargin.
     */
    public static final int REDUCE_TOOLBAR_VIEW_HEIGHT = REDUCE_SEARCH_VIEW_HEIGHT - REDUCE_SEARCH_VIEW_MARGIN_TOP - REDUCE_SEARCH_VIEW_MARGIN_BOTTOM;
    /**
     * 白色背景上边距
     */
    public static final int TOOLBAR_ATMOSPHERE_WHITE_BG_TOP = ScreenUtil2.dpToPxRounded(6);
    /**
     * 白色背景圆角
     */
    public static final int TOOLBAR_WHITE_THEME_RADIUS = ScreenUtil2.dpToPxRounded(20);
    public static final int HEIGHT_FLOOR2_HEAD = 120;
    private static final int TOOLBAR_ATMOSPHERE_MIN_HEIGHT_DP = 102;
    public static final String ATMOSPHERE_DEFAULT = "atmosphere_default";
    public static final String ATMOSPHERE_STHEME = "atmosphere_stheme";
    public static final String ATMOSPHERE_HEAD = "atmosphere_head";
    public static final String ATMOSPHERE_PLACE_OTHER = "atmosphere_place_other";
    public static final String ATMOSPHERE_HEAD_VIC = "atmosphere_head_vic";
    /**
     * Static, so it is shared by every toolbar instance; initAtmosphere is the only code here that
     * assigns it, and each static height getter reads it.
     */
    public static String atmosphereType = ATMOSPHERE_DEFAULT;
    public static final int TYPE_PLACE_OTHER_NONE = 0;
    public static final int TYPE_PLACE_OTHER_IMG = 1;
    public static final int TYPE_PLACE_OTHER_TEXT = 2;
    /**
     * Height in dp of the place-other title row, before conversion; initAtmosphere replaces the
     * default 26 with the parsed card height or 33, clamped at zero.
     */
    public static int placeOtherHeight = 26;
    private static final int TOOLBAR_PLACE_OTHER_MIN_HEIGHT_DP = 91;
    /**
     * 占位组件默认高度
     */
    private static final int TOOLBAR_PLACE_OTHER_HEIGHT_DEFAULT = 33;
    private static final int TOOLBAR_TITLE_IMG_TOP = 37;
    private static final int TOOLBAR_HEIGHT = 44;
    private static final int TOOLBAR_MIN_HEIGHT = 92;
    public static final int REDUCE_TOOLBAR_MIN_HEIGHT = 78;
    public static final int REDUCE_SEARCH_VIEW_PLACE_OTHER_MARGIN_TOP = 4;
    public static final int REDUCE_ATMOSPHERE_HEAD_VIC_ADD_HEIGHT = 8;
    public static final int TOOLBAR_CAMPUS_VERSION_ADDRESS_RIGHT = 54;
    public static final int TOOLBAR_HEAD_WHITE_BG_EXTRA_HEIGHT = 8;

    /**
     * Built in setupScrollManager on each attach, so it is null until the view is first attached
     * and calls that need it do nothing before then.
     */
    private ToolbarScrollManager scrollManager;
    /**
     * Kept so that setupScrollManager can apply it as the top offset when the view is attached
     * without a ToolbarBehavior.
     */
    private int minH;
    private boolean isCollapsed, isCollapsing;
    /**
     * Last pull alpha from updateAlphaForFloor, in the range 0 to 1; setBackgroundVisible scales
     * it to 0 to 255 when it shows the background again.
     */
    private float backgroundDrawableAlpha = 1;
    protected View bottomTagView;
    protected SearchView searchView;
    protected ImageView titleImageView;
    private View placeOtherGrayView;
    private View whiteThemeSearchBgView;
    private LinearLayout llPlaceOtherTitle;
    private LinearLayout llPlaceOtherText;
    private TextView tvPlaceOther;
    private ImageView ivPlaceOther;
    private View sThemeWhiteBgView;
    private int sThemeWhiteBgScrollDistance = ScreenUtil2.dpToPx(45);
    /**
     * The address bar actually used; setAddressToolbarLayout fills it with either the caller's
     * layout or innerAddressToolbarLayout, and every address call checks it for null.
     */
    private HomeAddressToolbarLayout addressToolbarLayout;
    private HomeAddressToolbarLayout innerAddressToolbarLayout;
    private CampusVersionToggleView toggleVersionView;
    private AppBarOffsetListener onAppBarOffsetListener;
    private PageStateListener onPageStateListener;
    private HomeLottieContainer homeLottieContainer;
    private HomeLottieContainer sthemeLottieContainer;
    /**
     * LOADING from the constructor until showLocateFail sets ERROR or showGetAddress sets FINE.
     */
    public AddressViewStatus addressViewStatus = AddressViewStatus.FINE;


    /**
     * 34 dp plus a top margin of 4 dp in place-other mode or 6 dp otherwise, so the result is 38
     * or 40 dp.
     */
    public static int getToolbarSearchFixedTop() {
        return (isPlaceOtherType() ? REDUCE_SEARCH_VIEW_PLACE_OTHER_MARGIN_TOP : REDUCE_SEARCH_VIEW_MARGIN_TOP) + REDUCE_TOOLBAR_HEIGHT;
    }

    /**
     * Returns 0, so every add or subtract of this value in the height math leaves the number
     * unchanged.
     */
    public static int getToolbarTitleImgExtras() {
        return 0;
    }

    public static int getToolbarTitleImgTop() {
        return getToolBarHeight();
    }

    /**
     * Last color passed to a theme setter; updateAlphaForFloor and updateBackgroundWhenScroll
     * reuse it to reapply the theme after the page fades or scrolls.
     */
    private int themeColor = DEFAULT_THEME_COLOR;
    /**
     * Black-text flag from setAtmosphereTheme; it switches the address tag style and turns off the
     * dark-atmosphere answers.
     */
    private boolean forceBlackTextColor = false;

    /**
     * Derives atmosphereType from the page's cards, in priority order: a skin theme from the first
     * supply detail, then a head image, then the default. A head image is split by place-other
     * content and vic color. The method also sets placeOtherHeight, so it must run before the
     * static height getters are used for a new page.
     */
    public static void initAtmosphere(PageModel2 pageModel) {
        // Worked out before the try block so the cache check later in the method can still use it.
        boolean isCache = pageModel != null && pageModel.isCache();
        // The type is reset first, so an exception before the final assignment leaves the default
        // type, while the height still falls back to 33.
        atmosphereType = ATMOSPHERE_DEFAULT;
        int placeOtherRealHeight = TOOLBAR_PLACE_OTHER_HEIGHT_DEFAULT;
        try {
            String type;
            JSONObject atmosphereData = HomePageMagexHelper.getCardFieldsByRoot(pageModel, "home_navigation_atmosphere");
            String placeOtherImg;
            String placeOtherTitle;
            String placeOtherLogo;
            if (atmosphereData != null) {
                placeOtherImg = atmosphereData.getString("titlePicUrl");
                placeOtherTitle = atmosphereData.getString("titleContent");
                placeOtherLogo = atmosphereData.getString("logoUrl");
                // This local string shadows the static field; a value that does not parse is
                // logged and the default of 33 is kept.
                String placeOtherHeight = atmosphereData.getString("height");
                if (!TextUtils.isEmpty(placeOtherHeight)) {
                    try {
                        placeOtherRealHeight = Integer.parseInt(placeOtherHeight);
                    } catch (Throwable t) {
                        ExceptionLogger.log("HomePage", TAG, t, "initHomeAtmosphere, parseInt heightStr");
                    }
                }
            } else {
                placeOtherTitle = placeOtherImg = placeOtherLogo = null;
            }
            JSONObject mtopCardTemplate = HomePageMagexHelper.getCardFieldsByRoot(pageModel, "magnetic_1t2_template_cdp");
            JSONObject sThemeTemplate = BizRegistry.getDefault().getFirstSupplyDetail(mtopCardTemplate);
            // The skin theme needs a non-empty themeSkinUrl and wins over any head image from the
            // atmosphere card.
            boolean hasTheme = CollectionUtils2.isMapNotEmpty(sThemeTemplate) && !TextUtils.isEmpty(sThemeTemplate.getString("themeSkinUrl"));
            boolean isSpecial = CollectionUtils2.isMapNotEmpty(atmosphereData) && !TextUtils.isEmpty(atmosphereData.getString("headImg"));

            if (hasTheme) {
                type = ATMOSPHERE_STHEME;
            } else if (isSpecial) {
                // When this bucket is open the place-other fields are blanked, so a head image
                // always ends up as HEAD or HEAD_VIC, never PLACE_OTHER.
                if (JarvisHomePageConfig.getInstance().isTmsBucketOpen()) {
                    placeOtherImg = "";
                    placeOtherTitle = "";
                    placeOtherLogo = "";
                }
                // Place-other content is an image URL alone, or a title together with a logo; a
                // title without a logo does not count.
                boolean hasPlaceOtherText = !TextUtils.isEmpty(placeOtherImg) || (!TextUtils.isEmpty(placeOtherTitle) && !TextUtils.isEmpty(placeOtherLogo));
                String creativeType = atmosphereData.getString("creativeType");
                //是否存在vic数据
                int vicColor = HomePageUtils.parseColorSafe(atmosphereData.getString("vicTopBarColor"));
                // A color that parses to 0 counts as absent, so such data yields HEAD rather than
                // HEAD_VIC.
                boolean hasVic = vicColor != 0;
                if (hasPlaceOtherText) {
                    type = ATMOSPHERE_PLACE_OTHER;
                } else {
                    if (hasVic) {
                        type = ATMOSPHERE_HEAD_VIC;
                    } else {
                        type = ATMOSPHERE_HEAD;
                    }
                }
            } else {
                type = ATMOSPHERE_DEFAULT;
            }
            //处理 加载缓存时的兼容
            if (isCache) {
                if (!CardCacheHelper.isCacheAvailable(atmosphereData)) {
                    type = ATMOSPHERE_DEFAULT;
                }
            }
            atmosphereType = type;
        } catch (Throwable e) {
            ExceptionLogger.log("HomePage", TAG, e, "initHomeAtmosphere");
        }
        // Because the extras are 0, a height of "40" gives 40 dp, "-5" is clamped to 0, and a
        // missing or unparsable height gives 33.
        int temp = placeOtherRealHeight - getToolbarTitleImgExtras();
        placeOtherHeight = Math.max(temp, 0);
    }

    /**
     * Same value as the normal height: the status bar plus 78 dp in pixels.
     */
    public static int getToolBarAtmosphereHeight() {
        return getToolBarNormalHeight();
    }

    public static int getToolBarNormalHeight() {
        return STATUS_BAR_HEIGHT + ScreenUtil2.dpToPxRounded(REDUCE_TOOLBAR_MIN_HEIGHT);
    }

    /**
     * Tells the single registered listener which atmosphere mode the theme setters just applied;
     * it does nothing when no listener is set.
     */
    private void notifyAtmosphereChanged(String atmosphereType) {
        if (onAtmosphereChangedListener != null) {
            onAtmosphereChangedListener.onAtmosphereChanged(atmosphereType);
        }
    }

    /**
     * Reads the shared static type, so it reflects the last initAtmosphere call on any instance.
     */
    public static boolean isPlaceOtherType() {
        return ATMOSPHERE_PLACE_OTHER.equals(atmosphereType);
    }

    /**
     * True only between setAtmosphereTheme or setAtmosphereThemeForVic and the next default or
     * skin-theme setter.
     */
    private boolean isAtmosphere = false;
    /**
     * Read only together with isAtmosphere, so setters that clear isAtmosphere can leave it stale
     * without effect.
     */
    private boolean isVic = false;

    /**
     * Because of operator precedence this equals !hasError && (atmosphere without black text, or
     * new skin theme not in normal style).
     */
    @Override
    public boolean isDarkAtmosphere() {
        return !hasError && ((isAtmosphere && !forceBlackTextColor) || (isSThemeNew && !isSThemeNormalStyle) ? true : false);
    }

    /**
     * Ternary precedence makes the whole conjunction the condition. The result is false during an
     * error or a pull, and otherwise true for atmospheres or for a new skin theme when the caller
     * is outside it or the toolbar is not in normal style.
     */
    @Override
    public boolean useSkinResource(boolean isOutSTheme) {
        return !hasError && !pullingNow && (isAtmosphere || (isSThemeNew && (isOutSTheme || !isSThemeNormalStyle))) ? true : false;
    }

    @Override
    public boolean isVicAtmosphere() {
        return isAtmosphere && isVic ? true : false;
    }

    @Override
    public int getDefaultAddressTagStyle() {
        if (isAtmosphere) {
            if (isVic) {
                return 5;
            } else if (forceBlackTextColor) {
                return 3;
            } else {
                return 2;
            }
        } else if (!isSThemeNew || isSThemeNormalStyle) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Like isDarkAtmosphere, except that any new skin theme counts, whether or not it is in normal
     * style.
     */
    public boolean isLoadingWhiteStyle() {
        return !hasError && ((isAtmosphere && !forceBlackTextColor) || isSThemeNew ? true : false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the offset listener that setupScrollManager added; scrollManager is non-null
        // here because onAttachedToWindow always builds it.
        if (getBehavior() != null) {
            getBehavior().removeOffsetListener(scrollManager.asListener());
        }
        EventBusWrapper.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The address listeners registered in observeAddressChange are not dropped on detach, so the
     * host has to call this when its view is destroyed.
     */
    public void onFragmentDestroyView() {
        addressService.unregister(this);
    }

    /**
     * Only stored and handed back through the getter; nothing in this class calls isReady.
     */
    public interface PageStateListener {
        boolean isReady();
    }

    public interface ThemeSelectListener {
        void onThemeSelected(ShopHeaderModel.ShopStyle shopStyleItem);
    }

    public interface SThemeChangedListener {
        void onSThemeChanged();
    }

    public interface AtmosphereChangedListener {
        void onAtmosphereChanged(String atmosphereType);
    }

    /**
     * Queried by isAppBarOffsetZero to tell whether the app bar sits at its resting position.
     */
    public interface AppBarOffsetListener {

        int getAppBarOffset();
    }

    public enum AddressViewStatus {
        LOADING,
        FINE,
        ERROR
    }

    private SThemeChangedListener onSThemeChangedListener;
    private AtmosphereChangedListener onAtmosphereChangedListener;

    public void setOnSThemeChangedListener(SThemeChangedListener themeSelectListener) {
        onSThemeChangedListener = themeSelectListener;
    }

    public void setOnAppBarOffsetListener(AppBarOffsetListener appBarOffsetListener) {
        this.onAppBarOffsetListener = appBarOffsetListener;
    }

    public void setOnAtmosphereChangedListener(AtmosphereChangedListener listener) {
        this.onAtmosphereChangedListener = listener;
    }

    public void setSthemeLottieContainer(HomeLottieContainer sthemeLottieContainer) {
        this.sthemeLottieContainer = sthemeLottieContainer;
    }

    public void setOnPageStateListener(PageStateListener onPageStateListener) {
        this.onPageStateListener = onPageStateListener;
    }

    public PageStateListener getOnPageStateListener() {
        return onPageStateListener;
    }

    /**
     * Posted on the event bus after every layout; top is the bottom tag's top in this view's
     * coordinates, and stays 0 when there is no tag view.
     */
    public static class BottomTagPosition {

        public int top;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getBehavior is non-null only when the layout params are CoordinatorLayout's, which is
        // why the parent is cast to CoordinatorLayout here.
        if (getBehavior() != null) {
            getBehavior().setup((CoordinatorLayout) getParent(), this);
        }
        // Runs on every attach, so a re-attached toolbar gets a fresh scroll manager wired to the
        // current behavior.
        setupScrollManager();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        BottomTagPosition position = new BottomTagPosition();
        View tagView = getBottomTagView();
        if (tagView != null) {
            position.top = tagView.getTop();
        }
        EventBusWrapper.getDefault().post(position);
    }

    /**
     * The value is also kept for later, because a manager built on attach without a behavior takes
     * its top offset from this field.
     */
    public void setMinH(int minH) {
        this.minH = minH;
        if (scrollManager != null) {
            scrollManager.setTopOffset(minH);
        }
    }

    protected View headContainer;
    private AddressService.AddressChangeListener mOuterAddressChangeListener;
    /**
     * 彩虹/场域模式下透明度不为1时为true
     */
    private boolean pullingNow = false;

    public HomeFragmentToolbar(Context context) {
        this(context, null);
    }

    public void setFloorRefreshManager(FloorRefreshManager floorRefreshManager) {
        this.floorRefreshManager = floorRefreshManager;
    }

    private FloorRefreshManager floorRefreshManager;


    /**
     * Each constructor ends here: inflate the layout, look up the child views, mark the address as
     * loading, size the search view and apply the default theme.
     */
    public HomeFragmentToolbar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFragmentToolbar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        EleLayoutInflater.newInflater(context).inflate(R.layout.sp_home_fragment_toolbar_search, this);

        if (HomeConfigManager.getInstance().isFixToolbarTransparent()) {
            ViewUtils.setBackground(this, new ColorDrawable(Color.WHITE));
        }
        // Clipping is turned off so that children moved by scrollUp and scrollDown can draw
        // outside their bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // During construction the view has normally not been added to a parent yet, so this branch
        // only acts if a parent already exists.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(false);
        }
        llPlaceOtherTitle = findViewById(R.id.ll_placeother_title);
        llPlaceOtherText = findViewById(R.id.ll_placeother_text);
        tvPlaceOther = findViewById(R.id.tv_placeother_title);
        ivPlaceOther = findViewById(R.id.iv_placeother_logo);
        titleImageView = (ImageView) findViewById(R.id.iv_title_img);
        placeOtherGrayView = findViewById(R.id.view_gray_layer);
        searchView = (SearchView) findViewById(R.id.search);
        bottomTagView = findViewById(R.id.bottom_tag);
        addressService = HomePageUtils.getCachedInstance(AddressService.class);
        headContainer = findViewById(R.id.head_container);
        sThemeWhiteBgView = (View) findViewById(R.id.view_white_bg);
        innerAddressToolbarLayout = findViewById(R.id.toolbar_layout_address);

        homeLottieContainer = (HomeLottieContainer) findViewById(R.id.ll_home_atmosphere_lottie);
        // The callback is read lazily, so the container's height follows the static atmosphere
        // state at the moment it asks rather than at construction.
        homeLottieContainer.setOnGetHeightCalback(new HomeLottieContainer.HeightCallback() {
            @Override
            public int getHeight() {
                return HomeFragmentToolbar.getToolBarAtmosphereHeight() + getToolBarPlaceOtherAddHeight();
            }
        });

        // Sets LOADING before any address has arrived.
        showLocating();
        searchView.setTag(R.id.page_view_key, EntryType.of("", ""));
        if (searchView != null) {
            searchView.setToolbar(this);
        }

        // Must come after the findViewById calls, because the sizing and theme code uses
        // searchView, sThemeWhiteBgView and headContainer without null checks.
        initSearchView();
        // addressToolbarLayout is still null at this point, so only the search view and
        // backgrounds get the default theme.
        setDefaultThemeNew();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "toolbar onClicked");
                // The pending flag is cleared before the delayed refresh is scheduled, so a second
                // tap within the 500 ms does not schedule another one.
                if (floorRefreshManager != null && floorRefreshManager.isRefreshPending()) {
                    floorRefreshManager.setRefreshPending(false);
                    floorRefreshManager.refreshDelayed(500);
                }
            }
        });
    }

    /**
     * Places the search view below the status bar at 38 or 40 dp, using the static type as it
     * stands at construction. The skin-theme white background is sized to the normal toolbar
     * height plus one pixel.
     */
    private void initSearchView() {
        updateSearchViewParams(ScreenUtil2.dpToPx(getToolbarSearchFixedTop()));
        if (sThemeWhiteBgView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sThemeWhiteBgView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = getToolBarNormalHeight() + 1;
                sThemeWhiteBgView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The argument is in pixels and excludes the status bar, which is added here; for example 40
     * dp at density 3 gives 120 px plus the status bar height.
     */
    private void updateSearchViewParams(int top) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) searchView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = ScreenUtil2.getStatusBarHeight() + top;
            searchView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same rule as updateSearchViewParams, applied to the place-other title row; llPlaceOtherTitle
     * must already be inflated.
     */
    private void updateTitleImgViewParams(int top) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llPlaceOtherTitle.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = ScreenUtil2.getStatusBarHeight() + top;
            llPlaceOtherTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * 判断手指点击是否在占位文字的空间内
     */
    private boolean clickClipArea(MotionEvent ev) {
        // Clip bounds are set only by scrollUp and changeHeight. With no clip set, or outside
        // place-other mode, no area is blocked.
        Rect clipBounds = getClipBounds();
        boolean result = false;
        if (clipBounds != null) {
            //非文字占位不限制
            result = isPlaceOtherType() && !clipBounds.contains((int) ev.getX(), (int) ev.getY());
        }
        return result;
    }

    /**
     * A disabled toolbar intercepts every event, so its children never get touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return true;
        }
        //点击屏蔽区域
        if (clickClipArea(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickClipArea(event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds the manager with this view as the background it tracks. With a behavior, the manager
     * follows its offsets; without one, it gets the fixed minH offset.
     */
    private void setupScrollManager() {
        scrollManager = ToolbarScrollManager.newBuilder(ViewUtils5.getActivity(this))
                .setBehavior(getBehavior()).setSearchView(searchView)
                .setBackgroundView(this)
                .setHeader(headContainer)
                .build();

        if (getBehavior() != null) {
            getBehavior().addOffsetListener(scrollManager.asListener());
        } else {
            scrollManager.setTopOffset(minH);
        }
    }

    @Override
    public void gradient(@FloatRange(from = 0f, to = 1f) float fraction) {
        if (ExtlinkUtils.findActivity(getContext()) == null) {
            return;
        }
    }

    /**
     * Only works after attach, because scrollManager is null until setupScrollManager runs.
     */
    public void enableGradient() {
        if (scrollManager != null) {
            scrollManager.trackViewWithColor(this, true, -1);
            scrollManager.addGradientListener(this);
        }
    }

    public void disableGradient() {
        if (scrollManager != null) {
            scrollManager.untrackView(this);
            scrollManager.removeGradientListener(this);
        }
    }

    /**
     * Relays address changes to the listener given to observeAddressChange, if any.
     */
    @Override
    public void onAddressChange(AddressSuggestion suggestion) {
        if (mOuterAddressChangeListener != null) {
            mOuterAddressChangeListener.onAddressChange(suggestion);
        }
    }

    /**
     * Call after setAddressToolbarLayout, or the address layout never gets the listener. A
     * location resolve error shows the failure state only when the config flag allows it.
     * onFragmentDestroyView undoes the registration.
     */
    public void observeAddressChange(final AddressService.AddressChangeListener listener) {
        if (addressToolbarLayout != null) {
            addressToolbarLayout.observeAddressChange(listener);
        }
        mOuterAddressChangeListener = listener;
        addressService.addLocationListener(this, new AddressService.LocationListenerAdapter() {
            @Override
            public void onResolveError(AddressResolveException e) {
                if (HomeConfigManager.getInstance().isListenLocationFailEnabled()) {
                    showLocateFail("");
                }
            }
        });
        addressService.addAddressChangeListener(this, this);
    }

    private void showLocating() {
        addressViewStatus = AddressViewStatus.LOADING;
        Log.d(TAG, "showLocating");
    }

    public void showLocateFail(String reason) {
        if (addressToolbarLayout != null) {
            addressToolbarLayout.showLocateFail(reason);
        }
        addressViewStatus = AddressViewStatus.ERROR;
        Log.i(TAG, "showLocateFail=" + reason);
    }

    public void showGetAddress(String address) {
        if (addressToolbarLayout != null) {
            addressToolbarLayout.showGetAddress(address);
        }
        addressViewStatus = AddressViewStatus.FINE;
        Log.i(TAG, "showGetAddress=" + address);
    }

    /**
     * Asks the behavior to lay the toolbar out again; does nothing outside a CoordinatorLayout.
     */
    public void reset() {
        if (getBehavior() != null) {
            getBehavior().relayout();
        }
    }

    /**
     * Returns null for any other parent type; a CoordinatorLayout behavior that is not a
     * ToolbarBehavior would make the cast throw.
     */
    public ToolbarBehavior getBehavior() {
        return getLayoutParams() instanceof CoordinatorLayout.LayoutParams ? (ToolbarBehavior) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior() : null;
    }

    /**
     * Uses the behavior's current offset when there is one, otherwise the measured height.
     */
    public int getToolbarDrawHeight() {
        ToolbarBehavior behavior = getBehavior();
        return behavior == null ? getMeasuredHeight() : behavior.getOffset();
    }

    public View getBottomTagView() {
        return bottomTagView;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Does what setDefaultThemeNew does and also hides the home animation background.
     */
    public void setDefaultTheme() {
        setDefaultThemeNew();
        if (homeLottieContainer != null) {
            homeLottieContainer.updateLottieBgVisibile(false);
        }
    }

    public boolean isAtmosphere() {
        return isAtmosphere;
    }

    public boolean isSThemeNew() {
        return isSThemeNew;
    }

    private boolean isSThemeNew = false;

    private void notifySThemeChanged() {
        if (onSThemeChangedListener != null) {
            onSThemeChangedListener.onSThemeChanged();
        }
    }

    /**
     * The argument is a scroll amount, with -1 meaning ignore. On tab 1 in skin-theme mode, a
     * scroll of 0 shows the theme over a transparent white layer, and any other value switches to
     * the normal look on an opaque white layer. On other tabs only isSThemeNormalStyle is updated
     * and no view changes.
     */
    public void updateBackgroundWhenScroll(int scroll) {
        boolean isStheme = ATMOSPHERE_STHEME.equals(atmosphereType);
        if (HomeToolbarActionHelper.getInstance().getTabIndex() == 1) {
            if (isStheme) {
                if (scroll == -1) {
                    return;
                }
                // At the top with the white layer never shown, there is nothing to undo, so the
                // repeated calls at position 0 do no work.
                if (scroll == 0 && sThemeWhiteBgView.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (sThemeWhiteBgView.getVisibility() != View.VISIBLE) {
                    sThemeWhiteBgView.setVisibility(View.VISIBLE);
                }
                if (Math.abs(scroll) == 0) {
                    sThemeWhiteBgView.setAlpha(0);
                    // Reapplying the skin theme with the stored color also resets
                    // isSThemeNormalStyle and notifies listeners; the next line clears it again
                    // anyway.
                    setSThemeNew(this.themeColor);
                    HomePageUtils.setStatusBarLightMode(getContext(), false);
                    isSThemeNormalStyle = false;
                } else {
                    isSThemeNormalStyle = true;
                    sThemeWhiteBgView.setAlpha(1);
                    // Restyles the address and search views without touching the theme flags, so
                    // isSThemeNew stays true while the toolbar looks plain.
                    changeToolBarNormalStyle();
                    HomePageUtils.setStatusBarLightMode(getContext(), true);
                }
            } else {
                if (sThemeWhiteBgView.getVisibility() != View.GONE) {
                    sThemeWhiteBgView.setVisibility(View.GONE);
                }
                isSThemeNormalStyle = false;
            }
        } else {
            Log.i(TAG, "updateBackgroundWhenScroll tabIndex!=1");
            if (isStheme) {
                if (scroll != -1) {
                    isSThemeNormalStyle = Math.abs(scroll) == 0 ? false : true;
                }
            } else {
                isSThemeNormalStyle = false;
            }
        }
    }

    /**
     * Visual-only change to the default look; the flags and listeners are left as they are.
     */
    public void changeToolBarNormalStyle() {
        if (addressToolbarLayout != null) {
            addressToolbarLayout.setDefaultThemeNew();
        }
        searchView.setDefaultThemeNew();
    }

    /**
     * Resets the error flag and every theme flag except isVic, which matters only while
     * isAtmosphere is true, and that is cleared here. Returns whatever the search view reports for
     * the default theme.
     */
    public int setDefaultThemeNew() {
        sThemeWhiteBgView.setVisibility(View.GONE);
        hasError = false;
        isSThemeNew = false;
        isAtmosphere = false;
        hideTitleImg();
        notifyAtmosphereChanged(ATMOSPHERE_DEFAULT);
        setBackgroundColor(ResourceHelper.getColor(R.color.white));
        ColorDrawable w = new ColorDrawable(Color.WHITE);
        headContainer.setBackground(w);
        this.themeColor = Color.WHITE;
        forceBlackTextColor = false;

        if (addressToolbarLayout != null) {
            addressToolbarLayout.setDefaultThemeNew();
        }
        int result = searchView.setDefaultThemeNew();
        notifySThemeChanged();
        return result;
    }

    /**
     * Clears both theme flags, so the skin-provider queries treat this like the default theme.
     * Unlike setSThemeNew, it neither resets hasError nor notifies skin-theme listeners.
     */
    public void setSTheme(int themeColor) {
        isSThemeNew = false;
        isAtmosphere = false;
        notifyAtmosphereChanged(ATMOSPHERE_STHEME);
        headContainer.setBackground(null);
        searchView.setSTheme(themeColor);
        this.themeColor = themeColor;
        if (addressToolbarLayout != null) {
            addressToolbarLayout.setSTheme(themeColor);
        }
    }

    /**
     * Applies a new skin theme. headContainer loses its background so that the toolbar's own
     * background and animation show through. Normal style is cleared, so the first scroll update
     * decides it again.
     */
    public int setSThemeNew(int color) {
        hasError = false;
        isSThemeNew = true;
        isAtmosphere = false;
        hideTitleImg();
        notifyAtmosphereChanged(ATMOSPHERE_STHEME);
        headContainer.setBackground(null);
        themeColor = color;
        forceBlackTextColor = false;
        isSThemeNormalStyle = false;
        if (addressToolbarLayout != null) {
            addressToolbarLayout.setSThemeNew(color);
        }
        int result = searchView.setSThemeNew(color);
        notifySThemeChanged();
        return result;
    }

    /**
     * The type picks the listener notification: any value other than TYPE_PLACE_OTHER_NONE reports
     * PLACE_OTHER, and NONE reports HEAD. Any earlier vic data is dropped so that
     * updateAlphaForFloor reapplies the non-vic theme.
     */
    public int setAtmosphereTheme(int color, boolean isBlackTextColor, int type, String
            placeOtherImg, String placeOtherTitle, String placeOtherLogo) {
        sThemeWhiteBgView.setVisibility(View.GONE);
        hasError = false;
        isSThemeNew = false;
        isAtmosphere = true;
        isVic = false;
        vicData = null;
        showTitleImg(type, placeOtherImg, placeOtherTitle, placeOtherLogo);
        if (type != TYPE_PLACE_OTHER_NONE) {
            notifyAtmosphereChanged(ATMOSPHERE_PLACE_OTHER);
        } else {
            notifyAtmosphereChanged(ATMOSPHERE_HEAD);
        }
        headContainer.setBackground(null);
        this.themeColor = color;
        forceBlackTextColor = isBlackTextColor;
        searchView.setBlackTextColor(isBlackTextColor);
        if (addressToolbarLayout != null) {
            addressToolbarLayout.setAtmosphereTheme(color, isBlackTextColor);
        }
        int result = searchView.setAtmosphereTheme(color);
        notifySThemeChanged();
        return result;
    }

    /**
     * Gives 0 for an empty string or any string that Color.parseColor rejects, instead of
     * throwing.
     */
    private int parseColor(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        try {
            return Color.parseColor(content);
        } catch (Throwable t) {
            t.printStackTrace();
            return 0;
        }
    }

    /**
     * Kept so that updateAlphaForFloor can reapply the vic theme when the pull alpha returns to 1.
     */
    private JSONObject vicData;

    /**
     * Vic theme: the address bar color comes from vicTopBarColor and the search view gets the
     * whole object, so vic must not be null. themeColor is left unchanged.
     */
    public int setAtmosphereThemeForVic(JSONObject vic) {
        sThemeWhiteBgView.setVisibility(View.GONE);
        hasError = false;
        isSThemeNew = false;
        isAtmosphere = true;
        isVic = true;
        this.vicData = vic;
        notifyAtmosphereChanged(ATMOSPHERE_HEAD_VIC);
        headContainer.setBackground(null);
        forceBlackTextColor = false;
        if (addressToolbarLayout != null) {
            int color = HomePageUtils.parseColorSafe(vic.getString("vicTopBarColor"));
            addressToolbarLayout.setAtmosphereThemeForVic(color);
        }
        int result = searchView.setAtmosphereThemeForVic(vic);
        notifySThemeChanged();
        return result;
    }

    /**
     * Sends one exposure event built from trackInfo. Only String-valued bizParams entries become
     * event arguments; others are dropped. Any exception is printed and swallowed, and a null
     * trackInfo sends nothing.
     */
    public void trackAtmosphereExpo(JSONObject trackInfo) {
        final Map<String, String> argsMap = new HashMap<>();
        if (trackInfo != null) {
            try {
                String exposure_name = trackInfo.getString("exposure_name");//曝光的埋点名称
                final String spmc = trackInfo.getString("");//曝光的埋点spmc值
                JSONObject bizParams = trackInfo.getJSONObject("bizParams");//业务参数（实参）
                if (bizParams != null) {
                    Set<Map.Entry<String, Object>> allParams = bizParams.entrySet();
                    for (Map.Entry entry : allParams) {
                        if (entry == null) {
                            continue;
                        }
                        if (entry.getValue() instanceof String) {
                            argsMap.put((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                }
                UTTrackerUtil.trackExpo(this, exposure_name, argsMap, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        return "";
                    }

                });
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public int getThemeColor() {
        return themeColor;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public boolean isCollapsing() {
        return isCollapsing;
    }

    public void setIsCollapsed(boolean isCollapsed) {
        this.isCollapsed = isCollapsed;
    }

    private View.OnClickListener mOnAddressClickExtListener = null;

    /**
     * Forwarded only to the address layout present at call time; the stored value is not pushed
     * again by setAddressToolbarLayout.
     */
    public void setOnAddressClickExtListener(View.OnClickListener onAddressClickExtListener) {
        this.mOnAddressClickExtListener = onAddressClickExtListener;
        if (addressToolbarLayout != null) {
            addressToolbarLayout.setOnAddressClickExtListener(onAddressClickExtListener);
        }
    }


    /**
     * An empty hint falls back to the default search hint string resource.
     */
    public void setSearchHintView(String initData) {
        if (StringUtils2.isEmpty(initData)) {
            searchView.setHint(ResourceHelper.getString(R.string.sp_search_default_hint));
        } else {
            searchView.setHint(initData);
        }
    }

    public void setSearchHintContent(HomePageConfig hintConfig, String searchId) {
        if (hintConfig != null) {
            searchView.setHints(hintConfig, searchId);
        }
    }

    public String getShowAddress() {
        return addressToolbarLayout != null ? addressToolbarLayout.getShowAddress() : "";
    }

    /**
     * In place-other mode this is placeOtherHeight minus 2 dp; for example 33 gives 31 dp in
     * pixels. Outside that mode it is 0, which is how the callers skip the extra height.
     */
    public static int getToolBarPlaceOtherAddHeight() {
        return isPlaceOtherType() ? ScreenUtil2.dpToPxRounded(placeOtherHeight - 2) : 0;
    }

    /**
     * The title image and logo height: placeOtherHeight dp, since the extras are 0; for example 33
     * dp.
     */
    public static int getToolBarPlaceOtherImageHeight() {
        return isPlaceOtherType() ? ScreenUtil2.dpToPxRounded(placeOtherHeight + getToolbarTitleImgExtras()) : 0;
    }

    /**
     * The collapsed height is the status bar plus 78 dp, or plus 86 dp for the vic atmosphere.
     */
    public static int getToolBarStickyHeight() {
        if (ATMOSPHERE_HEAD_VIC.equals(atmosphereType)) {
            return STATUS_BAR_HEIGHT + ScreenUtil2.dpToPxRounded(REDUCE_TOOLBAR_MIN_HEIGHT + REDUCE_ATMOSPHERE_HEAD_VIC_ADD_HEIGHT);
        } else {
            return STATUS_BAR_HEIGHT + ScreenUtil2.dpToPxRounded(REDUCE_TOOLBAR_MIN_HEIGHT);
        }
    }

    /**
     * The status bar plus 34 dp, less 10 dp when the page bucket is open or 8 dp otherwise; that
     * is 24 or 26 dp below the status bar.
     */
    public static int getToolBarLbsErrorDistance() {
        return STATUS_BAR_HEIGHT + ScreenUtil2.dpToPxRounded(getToolBarHeight()) - ScreenUtil2.dpToPxRounded(JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket() ? 10 : 8);
    }

    public int getAddressCenterPosition() {
        return addressToolbarLayout != null ? addressToolbarLayout.getAddressCenterPosition() : 0;
    }

    public void clearBackground() {
        if (homeLottieContainer != null) {
            homeLottieContainer.updateLottieBgVisibile(false);
        }
    }

    /**
     * Plays in the container inflated with this toolbar; loadSThemeLottie uses the container
     * supplied through setSthemeLottieContainer instead.
     */
    public void loadLottie(String jsonUrl, HomeLottieView.LoadCallback callback) {
        if (homeLottieContainer != null) {
            homeLottieContainer.loadLottieUrl(jsonUrl, callback);
        }
    }

    public void loadSThemeLottie(String jsonUrl, HomeLottieView.LoadCallback callback) {
        if (sthemeLottieContainer != null) {
            sthemeLottieContainer.loadLottieUrl(jsonUrl, callback);
        }
    }

    public void updateLottieContainerVisibile(boolean visibile) {
        if (sthemeLottieContainer != null) {
            sthemeLottieContainer.updateLottieBgVisibile(visibile);
        }
    }

    /**
     * Hides the skin-theme animation and brings the background back to the last pull alpha.
     */
    public void clearSThemeLottieBg() {
        updateLottieContainerVisibile(false);
        setBackgroundVisible(true);
    }

    /**
     * Lays the toolbar out for the current static type. In place-other mode the search view sits
     * below the toolbar row and the title row: for example 34 + 33 + 4 = 71 dp under the status
     * bar. Otherwise the search view uses the fixed top, clipping is removed and the title is
     * hidden. Run it after initAtmosphere.
     */
    public void changeHeight(ViewGroup overlayViewRootLayout, boolean placeOtherTypeImageReady) {
        boolean placeOtherTypeAndReady = isPlaceOtherType();
        if (!placeOtherTypeAndReady) {
            setClipBounds(null);
        }
        final int placeOtherTypeTopMargin = ScreenUtil2.dpToPx((float) getToolBarHeight()) + ScreenUtil2
                .dpToPxRounded((float) placeOtherHeight) + ScreenUtil2.dpToPxRounded(REDUCE_SEARCH_VIEW_PLACE_OTHER_MARGIN_TOP);
        updateSearchViewParams(placeOtherTypeAndReady ? placeOtherTypeTopMargin : ScreenUtil2.dpToPxRounded((float) getToolbarSearchFixedTop()));
        updateTitleImgViewParams(ScreenUtil2.dpToPx((float) getToolbarTitleImgTop()));
        if (!placeOtherTypeAndReady) {
            hideTitleImg();
        }
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            // Same height used by scrollUp: the collapsed height plus the place-other extra.
            layoutParams.height = getToolBarStickyHeight() + getToolBarPlaceOtherAddHeight();
            setLayoutParams(layoutParams);
        }
    }

    public void hideTitleImg() {
        if (llPlaceOtherTitle != null) {
            llPlaceOtherTitle.setVisibility(GONE);
        }
        if (placeOtherGrayView != null) {
            placeOtherGrayView.setVisibility(View.GONE);
        }
    }

    private Typeface placeOtherTypeface;

    /**
     * Loads a typeface from the app's private font_download directory path and caches it. A
     * failure returns null and leaves the cache empty, so the next call tries again.
     */
    private Typeface getPlaceOtherTypeface() {
        try {
            if (placeOtherTypeface == null) {
                String homeRes = BaseApplication.get().getApplicationContext().getDir("font_download", Context.MODE_PRIVATE).getAbsolutePath() + "";
                placeOtherTypeface = Typeface.createFromFile(homeRes);
            }
            return placeOtherTypeface;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * TYPE_PLACE_OTHER_IMG shows the image, but hides the row when the URL is empty.
     * TYPE_PLACE_OTHER_TEXT shows the title text and logo. TYPE_PLACE_OTHER_NONE leaves the row as
     * it is, and only the gray layer is updated.
     */
    public void showTitleImg(int type, String placeOtherImg, String placeOtherTitle, String placeOtherLogo) {
        if (type == TYPE_PLACE_OTHER_IMG) {
            if (titleImageView != null && !TextUtils.isEmpty(placeOtherImg)) {
                llPlaceOtherTitle.setVisibility(VISIBLE);
                titleImageView.setVisibility(VISIBLE);
                llPlaceOtherText.setVisibility(GONE);
                if (titleImageView.getLayoutParams() != null) {
                    ViewGroup.LayoutParams layoutParams = titleImageView.getLayoutParams();
                    layoutParams.height = getToolBarPlaceOtherImageHeight();
                    titleImageView.setLayoutParams(layoutParams);
                }
                // The image and logo loads use the same suffix and sharpness, so both are
                // requested the same way.
                EleImageLoader.load(ImageUrlBuilder.of(placeOtherImg)
                        .setSuffix("ELEME_HOME_SCENE_PAGE")
                        .setSharpness(3))
                        .into(titleImageView);
            } else {
                hideTitleImg();
            }
        } else if (type == TYPE_PLACE_OTHER_TEXT) {
            llPlaceOtherTitle.setVisibility(VISIBLE);
            titleImageView.setVisibility(GONE);
            llPlaceOtherText.setVisibility(VISIBLE);
            Typeface ty = getPlaceOtherTypeface();
            if (ty != null) {
                tvPlaceOther.setTypeface(ty);
            }
            tvPlaceOther.setTextColor(Color.parseColor(""));
            tvPlaceOther.setText(placeOtherTitle);
            if (ivPlaceOther.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = ivPlaceOther.getLayoutParams();
                layoutParams.height = getToolBarPlaceOtherImageHeight();
                ivPlaceOther.setLayoutParams(layoutParams);
            }
            EleImageLoader.load(ImageUrlBuilder.of(placeOtherLogo)
                    .setSuffix("ELEME_HOME_SCENE_PAGE")
                    .setSharpness(3))
                    .into(ivPlaceOther);
        }
        if (placeOtherGrayView != null) {
            // The gray layer is shown for any place-other type. Its top is the full toolbar height
            // less 95 dp; for example with placeOtherHeight 33 and no vic, 78 + 31 - 95 gives
            // about 14 dp below the status bar.
            boolean gray = type != TYPE_PLACE_OTHER_NONE;
            placeOtherGrayView.setVisibility(gray ? VISIBLE : GONE);
            if (gray && placeOtherGrayView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) placeOtherGrayView.getLayoutParams();
                layoutParams.topMargin = getToolBarStickyHeight() + getToolBarPlaceOtherAddHeight() - ScreenUtil2.dpToPxRounded(95);
                placeOtherGrayView.setLayoutParams(layoutParams);
            }
        }
    }

    protected AddressService addressService;

    /**
     * Upward scroll in pixels. In place-other mode the first placeOtherHeight pixels move the
     * search view, title and gray layer up with the scroll and move the clip edge up too. A larger
     * scroll pins them at the full offset. Otherwise everything goes back to rest.
     */
    public void scrollUp(int scroll) {
        int canUseHeight = getToolBarStickyHeight() + getToolBarPlaceOtherAddHeight();
        if (scroll > 0 && isPlaceOtherType()) {
            // This local is the static dp height in pixels, not the add height; for example 33 dp
            // at density 3 is 99 px.
            int placeOtherHeight = ScreenUtil2.dpToPx((float) HomeFragmentToolbar.placeOtherHeight);
            if (scroll <= placeOtherHeight) {
                //cliparea定位到原始地址占位栏的上边界
                setClipBounds(new Rect(0, 0, getWidth(), canUseHeight - scroll));
                //除地址外统计的占位高度往上滚动
                float fraction1 = scroll > placeOtherHeight ? 0.0f : (float) (placeOtherHeight - scroll) / placeOtherHeight;
                //文本跟随地址整体移动，按2倍速百分比消失
                float fraction2 = scroll > placeOtherHeight ? 0.0f : (float) (placeOtherHeight - scroll * 2) / placeOtherHeight;
                // With h = 90 px and a scroll of 30, fraction1 = 0.67 and fraction2 = 0.33. At a
                // scroll of 45, fraction2 reaches 0 and the title is fully faded out.
                fraction2 = fraction2 < 0 ? 0.0f : fraction2;
                searchView.setTranslationY(-scroll);
                llPlaceOtherTitle.setTranslationY(-scroll);
                llPlaceOtherTitle.setAlpha(fraction2);
                if (placeOtherGrayView != null) {
                    placeOtherGrayView.setTranslationY(-scroll);
                    placeOtherGrayView.setAlpha(1 - fraction1);
                }
            } else {
                Rect rect = getClipBounds();
                // Once the clip is already at its final edge, the translations and title alpha are
                // not set again, which avoids repeat work on every scroll step past the limit.
                if (rect == null || rect.bottom != canUseHeight - placeOtherHeight) {
                    setClipBounds(new Rect(0, 0, getWidth(), canUseHeight - placeOtherHeight));
                    searchView.setTranslationY(-placeOtherHeight);
                    llPlaceOtherTitle.setTranslationY(-placeOtherHeight);
                    llPlaceOtherTitle.setAlpha(0);
                }
                if (placeOtherGrayView != null) {
                    placeOtherGrayView.setTranslationY(-placeOtherHeight);
                    placeOtherGrayView.setAlpha(1);
                }
            }
        } else {
            Rect rect = getClipBounds();
            // A clip is restored to full height only if one was set, so a toolbar that never
            // clipped stays unclipped.
            if (rect != null && rect.bottom != canUseHeight) {
                setClipBounds(new Rect(0, 0, getWidth(), canUseHeight));
            }
            searchView.setTranslationY(0);
            if (isPlaceOtherType()) {
                llPlaceOtherTitle.setTranslationY(0);
                llPlaceOtherTitle.setAlpha(1);
            }
            if (placeOtherGrayView != null) {
                placeOtherGrayView.setTranslationY(0);
                placeOtherGrayView.setAlpha(0);
            }
        }
    }

    /**
     * Downward scroll in pixels, first passed to the campus toggle view. In place-other mode
     * outside always-show, the address bar absorbs the extra height as the scroll grows, the title
     * fades out at twice that rate, and the white search background shrinks and moves down to
     * match.
     */
    public void scrollDown(float toolBarFraction, int scroll) {
        if (toggleVersionView != null) {
            toggleVersionView.scrollDown(scroll);
        }

        if (isPlaceOtherType() && !PageStateListenerHolder.getInstance().isAlwaysShow()) {
            placeOtherGrayView.setAlpha(0);

            int placeOtherHeight = getToolBarPlaceOtherAddHeight();
            //除地址外统计的占位高度往上滚动
            float fraction1 = placeOtherHeight == 0 || scroll >= placeOtherHeight ? 1.0f : scroll * 1.0f / placeOtherHeight;
            //文本跟随地址整体移动，按2倍速百分比消失
            float fraction2 = placeOtherHeight == 0 || scroll >= placeOtherHeight ? 1.0f : scroll * 2.0f / placeOtherHeight;
            fraction2 = fraction2 > 1 ? 1.0f : fraction2;
            float reduceHeight = fraction1 * placeOtherHeight;

            if (addressToolbarLayout != null) {
                addressToolbarLayout.scrollHeadView((int) (scroll + reduceHeight), (int) reduceHeight);
            }

            llPlaceOtherTitle.setAlpha(1 - fraction2);
            int height = getWhiteSearchBgHeight(1 - fraction1);
            // This works out to about reduceHeight, clamped at zero; the white background then
            // starts 6 dp above the bottom of the status bar, unless gated mode is on.
            int topMargin = Math.max(getToolBarPlaceOtherAddHeight() - (int) ((getToolBarPlaceOtherAddHeight() * (1 - fraction1))), 0);
            topMargin = STATUS_BAR_HEIGHT - (JarvisHomePageConfig.getInstance().isGatedModeEnabled() ? 0 :
                    HomeFragmentToolbar.TOOLBAR_ATMOSPHERE_WHITE_BG_TOP) + topMargin;

            if (whiteThemeSearchBgView != null) {
                if (whiteThemeSearchBgView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    // The layout params are set again only when the height or top margin changed,
                    // to avoid a layout pass on every scroll step.
                    if (whiteThemeSearchBgView.getLayoutParams().height != height || ((FrameLayout.LayoutParams) whiteThemeSearchBgView.getLayoutParams()).topMargin != topMargin) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) whiteThemeSearchBgView.getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.topMargin = topMargin;
                        whiteThemeSearchBgView.setLayoutParams(layoutParams);
                    }
                }
            }
        } else {
            if (addressToolbarLayout != null) {
                addressToolbarLayout.scrollHeadView(scroll, 0);
            }
            placeOtherGrayView.setAlpha(0);
        }
    }

    private static final int REDUCE_OFTENBUY_TOOLBAR_HEIGHT = 39;

    /**
     * These heights are in dp; callers convert them with dpToPx or dpToPxRounded.
     */
    public static int getOftenBuyToolBarHeight() {
        return REDUCE_OFTENBUY_TOOLBAR_HEIGHT;
    }

    public static int getToolBarHeight() {
        return REDUCE_TOOLBAR_HEIGHT;
    }

    public static int getToolBarHeightIncludeMargin() {
        return REDUCE_TOOLBAR_VIEW_HEIGHT;
    }

    /**
     * Sets the homepageversion page parameter to school when flag is true and to recommend
     * otherwise; any error is logged and ignored.
     */
    public void handlePv(PageContext2 pageContext, boolean flag) {
        try {
            Map<String, String> descrip = new HashMap<String, String>();
            descrip.put("homepageversion", flag ? "school" : "recommend");
            LTracker.updatePageGlobalParams(HomePageMagexHelper.getHomePageFragment(pageContext), "", descrip);
        } catch (Throwable t) {
            Log.e(TAG, t);
        }
    }


    /**
     * delayHandleLayout runs even when there is no data. The two school flags default to false
     * when their info object is missing, and the page parameter is updated only when that object
     * exists. The address layout changes home version only on tab 1.
     */
    public void updateData(PageContext2 pageContext, PageEntity pageEntity) {
        JSONObject data = pageEntity.mtopData;
        boolean fromCache = pageEntity.isCache;
        if (searchView != null) {
            searchView.delayHandleLayout();
        }
        if (data == null) {
            return;
        }
        try {
            JSONObject vegaInfo = data.getJSONObject("");
            boolean inHigh = false, hasHigh = false;
            if (vegaInfo != null) {
                inHigh = vegaInfo.getBooleanValue("isHighSchoolPage");
                hasHigh = vegaInfo.getBooleanValue("hasHighSchoolFlag");
                final boolean needhigh = hasHigh && inHigh;
                handlePv(pageContext, needhigh);
            }
            if (toggleVersionView != null) {
                toggleVersionView.updateData(pageContext, inHigh, hasHigh, fromCache);
            }
            if (addressToolbarLayout != null && HomeToolbarActionHelper.getInstance().getTabIndex() == 1) {
                addressToolbarLayout.changeHomeVersion(fromCache);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Does nothing in the elder version. A null data argument throws inside the try block and is
     * only printed.
     */
    public void handleCampusGuide(PageContext2 pageContext, JSONObject data, boolean fromCache) {
        if (ElderVersionHelper.isElderVersion()) {
            Log.i(TAG, "handleCampusGuide isElder");
            return;
        }
        boolean needhigh = false, hasHigh = false;
        try {
            JSONObject vegaInfo = data.getJSONObject("");
            if (vegaInfo != null) {
                needhigh = vegaInfo.getBooleanValue("isHighSchoolPage");
                hasHigh = vegaInfo.getBooleanValue("hasHighSchoolFlag");
            }
            if (toggleVersionView != null) {
                toggleVersionView.handleCampusGuide(pageContext, needhigh, hasHigh, fromCache);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    /**
     * Set by updateTextColorWhenError and cleared by each new-style theme setter. While it is
     * true, the skin queries return false and updateAlphaForFloor falls through to the plain white
     * branch.
     */
    private boolean hasError = false;

    public CampusVersionToggleView getToggleVersionView() {
        return toggleVersionView;
    }

    public HomeAddressToolbarLayout getAddressToolbarLayout() {
        return addressToolbarLayout;
    }

    /**
     * When the page bucket is open, the caller's layout is used as is and may be null; otherwise
     * the inflated inner layout is used and made visible. The chosen layout gets this toolbar as
     * its atmosphere callback.
     */
    public void setAddressToolbarLayout(HomeAddressToolbarLayout addressToolbarLayoutNew) {
        if (JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
            addressToolbarLayout = addressToolbarLayoutNew;
        } else {
            addressToolbarLayout = innerAddressToolbarLayout;
            if (addressToolbarLayout != null) {
                addressToolbarLayout.setVisibility(VISIBLE);
            }
        }
        if (addressToolbarLayout != null) {
            addressToolbarLayout.setmAtmosphereCallback(this);
        }
    }

    public void setToolBarClickEnable(boolean enabled) {
        HomeAddressToolbarLayout addressToolbarLayout = getAddressToolbarLayout();
        if (addressToolbarLayout != null) {
            addressToolbarLayout.setEnabled(enabled);
            addressToolbarLayout.setFixTopTabEnable(enabled);
        }
    }

    public void destory() {
        if (toggleVersionView != null) {
            toggleVersionView.destory();
        }
    }

    public boolean isBookAniamtionShowing() {
        if (toggleVersionView != null) {
            return toggleVersionView.isBookAniamtionShowing();
        } else {
            return false;
        }
    }

    /**
     * Applies only in always-show mode: the search view, title and address bar fade out over the
     * first 15 dp of offset. For example, an offset of 7.5 dp gives alpha 0.5, and at 15 dp or
     * more they are hidden. Outside that mode only the search view and address bar are restored.
     */
    public void updateToolbarContentAlpha(int offset) {
        if (PageStateListenerHolder.getInstance().isAlwaysShow()) {
            float scale = Math.max(0, Math.min(1f, offset * 1f / ScreenUtil2.dpToPxRounded(15)));
            searchView.setAlpha(1 - scale);
            llPlaceOtherTitle.setAlpha(1 - scale);
            searchView.setVisibility(scale == 1 ? View.GONE : View.VISIBLE);

            if (addressToolbarLayout != null) {
                addressToolbarLayout.updateAlpha(1 - scale);
                addressToolbarLayout.setVisibility(scale == 1 ? GONE : VISIBLE);
            }
        } else {
            searchView.setVisibility(VISIBLE);
            searchView.setAlpha(1f);
            if (addressToolbarLayout != null) {
                addressToolbarLayout.setVisibility(VISIBLE);
                addressToolbarLayout.updateAlpha(1);
            }
        }
    }

    /**
     * With no listener registered, the offset is taken to be zero.
     */
    public boolean isAppBarOffsetZero() {
        return onAppBarOffsetListener == null || (onAppBarOffsetListener.getAppBarOffset() == 0 ? true : false);
    }

    /**
     * The argument has no effect on the result. In always-show mode the white background is
     * removed; otherwise it is created once and reused.
     */
    private void addSliceBgView(boolean forSThemeNew) {
        if (PageStateListenerHolder.getInstance().isAlwaysShow()) {
            removeSliceBgView();
        } else {
            if (whiteThemeSearchBgView == null) {
                addWhiteThemeSearchBg();
            }
        }
    }

    private void removeSliceBgView() {
        if (whiteThemeSearchBgView != null) {
            removeView(whiteThemeSearchBgView);
            whiteThemeSearchBgView = null;
        }
    }

    /**
     * The white search background height, excluding the status bar. In place-other mode it is 78
     * dp plus the 6 dp top overlap, unless gated, plus the place-other extra scaled by fraction.
     * Otherwise it is the collapsed height plus the same overlap.
     */
    private int getWhiteSearchBgHeight(float fraction) {
        int height;
        if (isPlaceOtherType()) {
            height = getToolBarAtmosphereHeight()
                    - STATUS_BAR_HEIGHT
                    + (JarvisHomePageConfig.getInstance().isGatedModeEnabled() ? 0 : TOOLBAR_ATMOSPHERE_WHITE_BG_TOP)
                    + (int) (getToolBarPlaceOtherAddHeight() * fraction);
        } else {
            height = getToolBarStickyHeight() - STATUS_BAR_HEIGHT + (JarvisHomePageConfig.getInstance().isGatedModeEnabled() ? 0 : TOOLBAR_ATMOSPHERE_WHITE_BG_TOP);
        }
        return height;
    }

    /**
     * Added at index 0 so it draws behind every other child. It starts 6 dp above the bottom of
     * the status bar, unless gated, and only its top two corners are rounded. Its width is this
     * view's width at creation, which is 0 before the first layout.
     */
    private void addWhiteThemeSearchBg() {
        int height = getWhiteSearchBgHeight(1);
        int radius = TOOLBAR_WHITE_THEME_RADIUS;
        whiteThemeSearchBgView = new View(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), height);
        layoutParams.gravity = Gravity.TOP;
        int topMargin = STATUS_BAR_HEIGHT - (JarvisHomePageConfig.getInstance().isGatedModeEnabled() ? 0 : HomeFragmentToolbar.TOOLBAR_ATMOSPHERE_WHITE_BG_TOP);
        layoutParams.topMargin = topMargin;
        GradientDrawable myGrad = new GradientDrawable();
        // The radii array holds x and y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top corners get the 20 dp radius.
        myGrad.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        myGrad.setColor(Color.WHITE);
        whiteThemeSearchBgView.setBackground(myGrad);
        addView(whiteThemeSearchBgView, 0, layoutParams);
    }

    /**
     * True on tab 1 after the page scrolls away from the top in skin-theme mode; it selects the
     * plain look in the skin queries and in updateAlphaForFloor.
     */
    private boolean isSThemeNormalStyle = false;

    /**
     * Showing restores the last pull alpha, so 0.5 gives 127; the alpha is written only when it
     * differs, which keeps repeat calls from logging or redrawing.
     */
    public void setBackgroundVisible(boolean visible) {
        if (getBackground() != null) {
            int alpha = visible ? (int) (backgroundDrawableAlpha * 255) : 0;
            if (getBackground().getAlpha() != alpha) {
                Log.i(TAG, "setBackgroundVisible visible=" + visible);
                getBackground().setAlpha(alpha);
            }
        }
    }

    /**
     * Changes alpha instead of visibility, and only while the container is visible, so a hidden
     * container stays hidden.
     */
    private void setSThemeLottieVisibile(boolean isLight) {
        if (sthemeLottieContainer != null && sthemeLottieContainer.getVisibility() == View.VISIBLE) {
            sthemeLottieContainer.setAlpha(isLight ? 1 : 0);
        }
    }

    /**
     * Marks the error state and gives the address bar default colors with light status-bar mode.
     * The theme flags are kept, so a later theme setter clears the error.
     */
    public void updateTextColorWhenError() {
        hasError = true;
        if (addressToolbarLayout != null) {
            addressToolbarLayout.setDefaultThemeNew();
        }
        HomePageUtils.setStatusBarLightMode(getContext(), true);
    }

    /**
     * -1 means no alpha has been received yet; updateNowAlpha does nothing until
     * updateAlphaForFloor stores a real value.
     */
    float nowAlpha = -1f;

    public boolean isSThemeNormalStyle() {
        return isSThemeNormalStyle;
    }

    /**
     * Re-runs the last alpha update, for example after a theme change, so the views match the
     * current pull state.
     */
    public void updateNowAlpha() {
        if (nowAlpha != -1f) {
            updateAlphaForFloor(nowAlpha);
        }
    }

    /**
     * Applies the pull alpha, from 0 to 1, to the active theme. Below 1, the themed look is
     * replaced by default colors over a rounded white background. At 1, the atmosphere or skin
     * colors and the animation come back and the white background is removed. With no theme, or
     * during an error, only plain white backgrounds are toggled.
     */
    public void updateAlphaForFloor(float alpha) {
        nowAlpha = alpha;
        //需要考虑下拉情况
        if (isAtmosphere || isSThemeNew) {
            pullingNow = alpha != 1;
        }
        // The skin-theme white layer belongs only to the scrolled normal style, so it is hidden
        // whenever that style is off.
        if (!isSThemeNormalStyle) {
            if (sThemeWhiteBgView != null && sThemeWhiteBgView.getVisibility() != View.GONE) {
                sThemeWhiteBgView.setVisibility(View.GONE);
            }
        }
        if (isAtmosphere && !isHasError()) {
            //系统彩虹类逻辑下，当透明度小于1时，不显示彩虹皮肤
            if (getBackground() != null) {
                backgroundDrawableAlpha = alpha;
                getBackground().setAlpha((int) (255 * alpha));
                if (alpha < 1f) {
                    setHomeLottieVisibile(false);
                    searchView.setDefaultTheme();
                    addSliceBgView(false);
                    if (addressToolbarLayout != null) {
                        addressToolbarLayout.setDefaultThemeNew();
                    }
                } else {
                    // The vic branch reapplies from vicData and the other branch from themeColor
                    // and forceBlackTextColor, which is why the setters keep those fields.
                    if (isVic) {
                        if (addressToolbarLayout != null && vicData != null) {
                            int color = HomePageUtils.parseColorSafe(vicData.getString("vicTopBarColor"));
                            addressToolbarLayout.setAtmosphereThemeForVic(color);
                        }
                        setHomeLottieVisibile(true);
                        searchView.setAtmosphereThemeForVic(vicData);
                    } else {
                        if (addressToolbarLayout != null) {
                            addressToolbarLayout.setAtmosphereTheme(themeColor, forceBlackTextColor);
                        }
                        setHomeLottieVisibile(true);
                        searchView.setAtmosphereTheme(themeColor);
                    }
                    removeSliceBgView();
                }
            }
        } else if (isSThemeNew && !isHasError()) {
            if (getBackground() != null) {
                backgroundDrawableAlpha = alpha;
                getBackground().setAlpha((int) (255 * alpha));
                if (alpha < 1f) {
                    if (sthemeLottieContainer != null && sthemeLottieContainer.getVisibility() == View.VISIBLE) {
                        setSThemeLottieVisibile(false);
                    }
                    searchView.setDefaultTheme();
                    if (addressToolbarLayout != null) {
                        addressToolbarLayout.setDefaultThemeNew();
                    }
                    addSliceBgView(true);
                } else {
                    if (sthemeLottieContainer != null && sthemeLottieContainer.getVisibility() == View.VISIBLE) {
                        setSThemeLottieVisibile(true);
                        // While the skin animation is showing, the toolbar's own background is
                        // hidden so the animation is not covered.
                        setBackgroundVisible(false);
                    }
                    // In normal style the search view keeps the plain look set by
                    // updateBackgroundWhenScroll.
                    if (!isSThemeNormalStyle) {
                        searchView.setSTheme(themeColor);
                    }
                    if (addressToolbarLayout != null) {
                        addressToolbarLayout.setSThemeNew(themeColor);
                    }
                    removeSliceBgView();
                }
            }
        } else {
            if (alpha >= 1.0f) {
                setBackgroundColor(ResourceHelper.getColor(R.color.white));
                removeSliceBgView();
            } else {
                // Dropping the background means the themed branches above skip their work, because
                // they check getBackground, until a white background is set again at alpha 1.
                setBackground(null);
                addSliceBgView(false);
            }
            if (headContainer.getBackground() != null) {
                headContainer.getBackground().setAlpha((int) (alpha * 255));
            }
        }
    }

    /**
     * Changes alpha instead of visibility, and only while the home animation container is visible.
     */
    private void setHomeLottieVisibile(boolean isLight) {
        if (homeLottieContainer != null && homeLottieContainer.getVisibility() == View.VISIBLE) {
            homeLottieContainer.setAlpha(isLight ? 1 : 0);
        }

    }
}
