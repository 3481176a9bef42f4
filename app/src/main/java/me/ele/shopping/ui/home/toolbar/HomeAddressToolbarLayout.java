/*
 * Builds the home page address toolbar: a vertical layout inflated from a layout resource that
 * holds an address view, an address tag and a search row, together with a fixed tab layout
 * supplied from outside whose colors, alpha, visibility and vertical translation are driven
 * alongside it. Address text comes from the address service listeners registered in
 * observeAddressChange, or from the current business info, and each update moves addressViewStatus
 * between LOADING, FINE and ERROR. The theme entry points all feed updateFixTopTabTextColor, which
 * picks either skin colors or fixed dark, light or vic colors, plus a numeric tag style. The
 * address view's maximum width is recomputed from the tab layout's right edge and the tag width
 * once layout has run, so width updates only happen after setFixTopTabLayout has been given a
 * layout.
 */
package me.ele.shopping.ui.home.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.FloatRange;

import me.ele.R;
import me.ele.address.address.HomeAddress;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.MainFragment;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeSkinHelper;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.MourningStyleHelper;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.view.TabLayout;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.base.entry.EntryType;
import me.ele.warlock.extlink.util.ExtlinkUtils;

/**
 * Implements the click, address change, campus version and scroll gradient callbacks itself, so
 * this view is the listener object registered with each of those sources.
 */
public class HomeAddressToolbarLayout extends LinearLayout implements View.OnClickListener, AddressService.AddressChangeListener, CampusVersionManager.ChangeListener, ToolbarScrollManager.GradientListener {

    public static final int DEFAULT_THEME_COLOR = 0xFF00ABF5;

    private static final String TAG = "HomeFragmentToolbar";

    private LinearLayout searchContainer;

    /**
     * Tag shown next to the address. When it is visible, its measured width plus spacing is
     * subtracted from the width the address text may use.
     */
    AddressTagView addressTagView;

    private boolean isCollapsing = false;

    /**
     * Taken from the cached service instance in the constructor. It receives the listeners added
     * in observeAddressChange, and onFragmentDestroyView unregisters them.
     */
    protected AddressService addressService;
    private AccountFacade mUserService;

    /**
     * Receives every address change after this view has updated its own text, tag and width.
     */
    private AddressService.AddressChangeListener mOuterAddressChangeListener;

    private int grayTextColor = Color.parseColor("");
    private int whiteTextColor = Color.WHITE;

    /**
     * Zero means no vic color has been set. intermediateOffset ignores it while it is zero, and
     * the "atmosphereVic" style uses it as the primary color.
     */
    private int vicTopBarColor = 0;
    /**
     * Written only by showLocating, showLocateFail and showGetAddress.
     */
    public AddressViewStatus addressViewStatus = AddressViewStatus.FINE;

    protected View headContainer;
    protected AddressView longAddressView;

    private View.OnClickListener mOnAddressClickExtListener = null;
    private ToolbarSkinProvider mAtmosphereCallback;

    private TabLayout fixTopTabLayout;
    /**
     * Records only user-driven tab selections in the shared helper. The theme methods act only
     * when getTabIndex() is 1, so a programmatic selection does not change which theme path runs.
     */
    private TabLayout.TabCallback mTabCallback = new TabLayout.TabCallbackAdapter() {
        @Override
        public void onTabSelected(int position, boolean fromUser, TabLayout.TabView view) {
            if (fromUser) {
                HomeToolbarActionHelper.getInstance().setTabIndex(position);
            }
        }
    };

    /**
     * Receives the tag width including a 4dp gap, or 0 when the tag is hidden or has no width. The
     * call can happen later, after a layout pass.
     */
    interface AddressWidthCallback {
        void onWidthReady(int width);
    }

    public HomeAddressToolbarLayout(Context context) {
        this(context, null);
    }

    public HomeAddressToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation has to come before the findViewById calls. showLocating leaves the address
     * unclickable until an address or a failure arrives. The campus listener added at the end is
     * removed in onDetachedFromWindow.
     */
    public HomeAddressToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.sp_home_fragment_address_toolbar, this);

        ViewUtils.setBackground(this, new ColorDrawable(Color.TRANSPARENT));
        longAddressView = (AddressView) findViewById(R.id.address);
        longAddressView.setOnClickListener(this);
        addressService = HomePageUtils.getCachedInstance(AddressService.class);
        headContainer = findViewById(R.id.head_container);
        addressTagView = (AddressTagView) findViewById(R.id.address_tag);

        // The new address style is used only when the page bucket is not open. The same flag later
        // chooses how scrollHeadView translates the views.
        if (!JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
            longAddressView.setUseNewAddressStyle(true);
        } else {
            longAddressView.setUseNewAddressStyle(false);
        }
        initSearchContainerLayout();
        showLocating();
        longAddressView.setTag(R.id.page_view_key, EntryType.of("", ""));
        setDefaultThemeNew();
        CampusVersionManager.getInstance().addListener(this);
    }

    /**
     * A campus mode switch changes the tag style and the campus offset that the width calculation
     * subtracts, so both are refreshed.
     */
    @Override
    public void onChanged(boolean isCampus) {
        if (addressTagView != null) {
            addressTagView.initData(getAddressTagStyle());
        }
        updateAddressLayoutWidth();
    }

    /**
     * Looked up lazily on first use, then reused.
     */
    public AccountFacade getUserService() {
        if (mUserService == null) {
            mUserService = HomePageUtils.getCachedInstance(AccountFacade.class);
        }
        return mUserService;
    }

    public void setmAtmosphereCallback(ToolbarSkinProvider atmosphereCallback) {
        mAtmosphereCallback = atmosphereCallback;
    }

    public int getVicTopBarColor() {
        return vicTopBarColor;
    }

    /**
     * Only the address view is handled. The change-address flow gets the address currently shown
     * and the tag text, or "" when there is no tag. The extra listener is then called with a null
     * view.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.address == i) {
            if (longAddressView != null) {
                String tagText = addressTagView != null ? addressTagView.getTagText() : "";
                HomeToolbarActionHelper.getInstance().openChangeAddress(getContext(), v, longAddressView.getShowAddress(), tagText);
                if (mOnAddressClickExtListener != null) {
                    mOnAddressClickExtListener.onClick(null);
                }
            }
        }
    }

    /**
     * Removing the callback before adding it keeps a single registration when the same layout is
     * set more than once.
     */
    public void setFixTopTabLayout(TabLayout fixTopTabLayout) {
        this.fixTopTabLayout = fixTopTabLayout;

        if (fixTopTabLayout != null) {
            fixTopTabLayout.removeCallback(mTabCallback);
            fixTopTabLayout.addCallback(mTabCallback, true);
            updateAddressLayoutWidth();
        }
    }

    /**
     * Registers a global layout listener on the tab layout and keeps it until the layout's right
     * edge is non-zero, then removes it and computes the width once. Example: a 1080px screen,
     * right edge 400, 20dp at density 3 (60px) and a tag of 150px plus a 12px gap give
     * 1080-400-60-162 = 458. With campus mode on and a 54dp offset (162px), the result is 296.
     */
    private void updateAddressLayoutWidth() {
        if (fixTopTabLayout != null && fixTopTabLayout.getViewTreeObserver() != null) {
            fixTopTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (fixTopTabLayout == null) {
                        Log.i(TAG, "updateAddressLayoutWidth fixTopTabLayout is null");
                        return;
                    }

                    final int right = fixTopTabLayout.getRight();
                    Log.i(TAG, "updateAddressLayoutWidth right=" + right);
                    // A right edge of 0 means the tab layout has not been laid out yet, so the
                    // listener stays registered for the next pass.
                    if (right > 0) {
                        if (fixTopTabLayout.getViewTreeObserver() != null) {
                            fixTopTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        getAddressTagWidth(new AddressWidthCallback() {
                            @Override
                            public void onWidthReady(int width) {
                                if (longAddressView != null) {
                                    final int campusRight = CampusVersionManager.getInstance().isEnabled() ? getCampusVersionAddressRight() : 0;
                                    int addressMaxWidth = ScreenUtil2.getScreenWidth()
                                            - right
                                            - ScreenUtil2.dpToPxRounded(20)
                                            - width
                                            - campusRight;
                                    longAddressView.updateAddressMaxWidth(addressMaxWidth);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            Log.i(TAG, "updateAddressLayoutWidth fixTopTabLayout or treeObserver is null");
        }
    }

    /**
     * Runs right after an address change, using the tab layout's current right edge. It returns
     * early if the tab layout is not laid out or the tag is not visible. Unlike
     * updateAddressLayoutWidth, it does not subtract the campus offset.
     */
    private void updateAddressLayoutWidthAfterChanged() {
        if (fixTopTabLayout == null || fixTopTabLayout.getRight() == 0) {
            return;
        }
        if (addressTagView == null || addressTagView.getVisibility() != View.VISIBLE) {
            return;
        }
        final int right = fixTopTabLayout.getRight();
        getAddressTagWidth(new AddressWidthCallback() {
            @Override
            public void onWidthReady(int width) {
                if (longAddressView != null) {
                    int addressMaxWidth = ScreenUtil2.getScreenWidth() - right - ScreenUtil2.dpToPxRounded(20) - width;
                    longAddressView.updateAddressMaxWidth(addressMaxWidth);
                }
            }
        });
    }

    /**
     * A hidden tag reports 0 at once. A visible tag whose width is still 0 waits for one global
     * layout pass, removes that listener and reports the width then, or 0 if it is still
     * unmeasured. Any non-zero width has dpToPx(4) added as spacing.
     */
    private void getAddressTagWidth(final AddressWidthCallback callback) {
        if (addressTagView == null || addressTagView.getVisibility() != View.VISIBLE) {
            callback.onWidthReady(0);
            return;
        }
        if (addressTagView.getWidth() == 0) {
            addressTagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addressTagView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callback.onWidthReady(addressTagView.getWidth() != 0 ? addressTagView.getWidth() + ScreenUtil2.dpToPx(4) : 0);
                }
            });
        } else {
            callback.onWidthReady(addressTagView.getWidth() != 0 ? addressTagView.getWidth() + ScreenUtil2.dpToPx(4) : 0);
        }
    }


    /**
     * The top margin is the status bar height plus 6dp, which puts the search row below the status
     * bar. The row height is the toolbar height including margin, converted from dp to px.
     */
    private void initSearchContainerLayout() {
        searchContainer = (LinearLayout) findViewById(R.id.container_search);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchContainer.getLayoutParams();
        if (lp != null) {
            lp.topMargin = ScreenUtil2.getStatusBarHeight() + ScreenUtil2.dpToPxRounded(6);
            lp.height = ScreenUtil2.dpToPxRounded(HomeFragmentToolbar.getToolBarHeightIncludeMargin());
            searchContainer.setLayoutParams(lp);
        }
    }


    /**
     * While disabled, every touch is intercepted so child views, including the address view, never
     * receive it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Uses the recommended display name and falls back to the plain name when that is empty. The
     * tag is unhidden and refilled before the width update, so that update sees the new tag's
     * visibility and size. Its third argument is true only on tab 0.
     */
    @Override
    public void onAddressChange(AddressSuggestion addressSuggestion) {
        String name = addressSuggestion.getRecommendDisplayName();
        if (TextUtils.isEmpty(name)) {
            name = addressSuggestion.getName();
        }
        if (addressTagView != null) {
            addressTagView.setHidden(false);

            addressTagView.initData(addressSuggestion.getPreTag(),
                    getAddressTagStyle(), HomeToolbarActionHelper.getInstance().getTabIndex() == 0 ? true : false);
        }
        showGetAddress(name);
        if (mOuterAddressChangeListener != null) {
            mOuterAddressChangeListener.onAddressChange(addressSuggestion);
        }
        updateAddressLayoutWidthAfterChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers this view for onEvent(AccountChangeEvent), and unregisters it again on detach.
        super.onAttachedToWindow();
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusWrapper.getDefault().unregister(this);
        CampusVersionManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * The host has to call this to remove the location and address listeners that
     * observeAddressChange added.
     */
    public void onFragmentDestroyView() {
        addressService.unregister(this);
    }

    /**
     * Hides the tag when the account changes. The next onAddressChange unhides it.
     */
    public void onEvent(AccountChangeEvent event) {
        if (addressTagView != null) {
            addressTagView.hidden();
        }
    }

    /**
     * 绑定到地址ToolBar上
     */
    public void observeAddressChange(AddressService.AddressChangeListener addrListener) {
        // A location resolve error shows the failure state only when the config flag is on.
        // Otherwise the view keeps its current state. A cached address name is shown at once, so
        // the view does not stay in LOADING until the first change event.
        mOuterAddressChangeListener = addrListener;
        addressService.addLocationListener(this, new AddressService.LocationListenerAdapter() {
            @Override
            public void onResolveError(AddressResolveException error) {
                if (!HomeConfigManager.getInstance().isListenLocationFailEnabled()) {
                    return;
                }
                showLocateFail("");
            }
        });
        addressService.addAddressChangeListener(this, this);
        String addrName = getAddressName();
        if (!TextUtils.isEmpty(addrName)) {
            showGetAddress(addrName);
        }
    }

    /**
     * Tries three names in order: the POI display name of the current address when the business
     * info is a HomeAddress holding a Poi2, then the address name, then the raw address. It
     * returns "" when the business info is null.
     */
    private String getAddressName() {
        AddressInfo addressInfo = addressService.getBusinessInfo();
        AddressInfo currentAddress;
        String name = "";
        if (addressInfo instanceof HomeAddress) {
            currentAddress = ((HomeAddress) addressInfo).getCurrentAddress();
            if (currentAddress instanceof Poi2) {
                Poi2 poi2 = (Poi2) currentAddress;
                name = poi2.getDisplayName();
            }
        }
        if (addressInfo != null && (TextUtils.isEmpty(name))) {
            name = addressInfo.getAddressName();
        }
        if (addressInfo != null && (TextUtils.isEmpty(name))) {
            name = addressInfo.getAddress();
        }

        Log.i(TAG, "getAddressName name=" + name);
        return name;
    }

    /**
     * The status bar is made transparent only when the offset is 0 or below. Any positive offset
     * turns transparency off. If no Activity can be found from the context, nothing happens.
     */
    @Override
    public void gradient(@FloatRange(from = 0.0, to = 1.0) float offset) {
        Activity activity = ExtlinkUtils.findActivity(getContext());
        if (activity == null) {
            return;
        }
        boolean isTransparent = offset <= 0;
        StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), isTransparent);
    }

    public enum AddressViewStatus {
        LOADING,
        FINE,
        ERROR
    }

    /**
     * While locating, the address cannot be clicked.
     */
    public void showLocating() {
        longAddressView.showLocating();
        longAddressView.setClickable(false);
        addressViewStatus = AddressViewStatus.LOADING;
        Log.d(TAG, "showLocating");
    }


    /**
     * Clicking is allowed again after a failure, so the user can pick an address by hand.
     */
    public void showLocateFail(String msg) {
        longAddressView.showLocateFail(msg);
        longAddressView.setClickable(true);
        addressViewStatus = AddressViewStatus.ERROR;
        Log.d(TAG, "showLocateFail");
    }

    /**
     * Besides showing the text, this records an exposure of the address together with the current
     * tag text.
     */
    public void showGetAddress(String address) {
        longAddressView.showAddress(address);
        longAddressView.setClickable(true);
        addressViewStatus = AddressViewStatus.FINE;
        Log.i(TAG, "showGetAddress=" + address);
        longAddressView.trackExpo(address, addressTagView != null ? addressTagView.getTagText() : "");
    }

    public boolean isCollapsing() {
        return isCollapsing;
    }

    public void setOnAddressClickExtListener(View.OnClickListener listener) {
        mOnAddressClickExtListener = listener;
    }

    /**
     * Light mode with the "normal" style. The skin colors still win when the skin conditions in
     * updateFixTopTabTextColor hold.
     */
    public void setDefaultThemeNew() {
        updateFixTopTabTextColor(false, "normal");
    }

    private void updateTextOrIconColor(int color) {
        longAddressView.setTheme(color);
    }

    /**
     * Acts only on tab index 1. It applies white text with tag style 2 and then mourning styling
     * to this view and to the tab layout.
     */
    public void setSThemeNew(int sTheme) {
        if (HomeToolbarActionHelper.getInstance().getTabIndex() == 1) {
            updateFixTopTabTextColor(true, "sTheme");
            MourningStyleHelper.getInstance().applyMourning(this);
            MourningStyleHelper.getInstance().applyMourning(fixTopTabLayout);
        }
    }

    @Deprecated
    public void setSTheme(int sTheme) {
    }

    /**
     * The mapping is inverted: a dark atmosphere color gives white text and the "atmosphereDark"
     * style would not be used. isDarkColor true leads to light mode with "atmosphereLight" (tag
     * style 3), and false leads to white text with "atmosphereDark" (tag style 2).
     */
    public void setAtmosphereTheme(int colorAlpha, boolean isDarkColor) {
        if (HomeToolbarActionHelper.getInstance().getTabIndex() == 1) {
            if (isDarkColor) {
                updateFixTopTabTextColor(false, "atmosphereLight");
            } else {
                updateFixTopTabTextColor(true, "atmosphereDark");
            }

            MourningStyleHelper.getInstance().applyMourning(this);
            MourningStyleHelper.getInstance().applyMourning(fixTopTabLayout);
        }
    }

    /**
     * The color is stored and passed to the tag on every tab, but the toolbar recolor and mourning
     * styling happen only on tab index 1.
     */
    public void setAtmosphereThemeForVic(int color) {
        this.vicTopBarColor = color;
        addressTagView.setVicColor(color);
        if (HomeToolbarActionHelper.getInstance().getTabIndex() == 1) {
            updateFixTopTabTextColor(true, "atmosphereVic");

            MourningStyleHelper.getInstance().applyMourning(this);
            MourningStyleHelper.getInstance().applyMourning(fixTopTabLayout);
        }
    }

    /**
     * Applies the same alpha to this view and to the fixed tab layout, so they fade together.
     */
    public void updateLayoutAlpha(float alpha) {
        if (fixTopTabLayout != null) {
            fixTopTabLayout.setAlpha(alpha);
        }
        setAlpha(alpha);
    }

    /**
     * 灰--深色
     */
    public void intermediateOffset(float offset) {
        //氛围用白色蒙层时白色，否则用灰色。
        int color = isDarkAtmosphere() ? HomeSkinHelper.getInstance().getColor("HomePage.header.select_color", whiteTextColor) : grayTextColor;
        //大众项目参数覆盖，其他逻辑正常
        if (isVicAtmosphere() && vicTopBarColor != 0) {
            // A vic atmosphere replaces the target color, but only when a non-zero vic color has
            // been set.
            color = vicTopBarColor;
        }
        updateTextOrIconColor(HomePageUtils.blendColor(offset, grayTextColor, color));
    }

    private void updateFixTopTabTextColor(boolean isDarkMode, String styleType) {
        updateFixTopTabTextColor(isDarkMode, true, styleType);
    }

    /**
     * The skin branch needs all three conditions: a skin select color exists, the atmosphere
     * callback accepts skin resources, and the caller passed true. In that branch the tabs use the
     * select color for the selected tab and 70% alpha of it otherwise, and the tag gets style 4.
     */
    private void updateFixTopTabTextColor(boolean isDarkMode, boolean useSkinResource, String styleType) {
        if (HomeSkinHelper.getInstance().hasSelectColor()
                && useSkinResource(false)
                && useSkinResource) {
            int selectColor = HomeSkinHelper.getInstance().getColor("HomePage.header.select_color", 0xFFFFFFFF);
            int dividerColor = HomeSkinHelper.getInstance().getColor("HomePage.header.divider_color", 0xFFFFFFFF);

            updateTextOrIconColor(selectColor);
            if (fixTopTabLayout != null) {
                fixTopTabLayout.setTabTextColor(HomePageUtils.withAlpha(selectColor, 0.7f), selectColor);
                fixTopTabLayout.setTabDividerColor(0, dividerColor);
            }
            if (addressTagView != null) {
                addressTagView.updateStyle(4);
            }
        } else {
            // Light mode uses the main fragment's selected and normal tab colors. Dark mode uses
            // white and white at 70% alpha.
            int primaryColor = !isDarkMode ? MainFragment.SELECTED_TAB_COLOR : whiteTextColor;
            int secondColor = !isDarkMode ? MainFragment.NORMAL_TAB_COLOR : HomePageUtils.withAlpha(primaryColor, 0.7f);

            // The vic style replaces both colors whichever mode was asked for, using the stored
            // vic color and 70% of it.
            if ("atmosphereVic".equals(styleType)) {
                primaryColor = vicTopBarColor;
                secondColor = HomePageUtils.withAlpha(primaryColor, 0.7f);
            }

            updateTextOrIconColor(primaryColor);
            if (fixTopTabLayout != null) {
                fixTopTabLayout.setTabTextColor(secondColor, primaryColor);
                fixTopTabLayout.setTabDividerColor(0, secondColor);
            }

            if (addressTagView != null) {
                int style;
                // Maps style names to tag styles: "sTheme" and "atmosphereDark" give 2,
                // "atmosphereVic" gives 5, "atmosphereLight" gives 3, and any other name,
                // including "normal" and "", gives 1.
                if ("sTheme".equals(styleType)) {
                    style = 2;
                } else if ("atmosphereDark".equals(styleType)) {
                    style = 2;
                } else if ("atmosphereVic".equals(styleType)) {
                    style = 5;
                } else if ("atmosphereLight".equals(styleType)) {
                    style = 3;
                } else {
                    style = 1;
                }

                addressTagView.updateStyle(style);
            }
        }
    }

    /**
     * Turns the atmosphere tag style back into a style name. If that style is 4 (skin), the name
     * is "", but the skin branch then runs, so the name is not used. A dark atmosphere chooses
     * white text and passes false to the status bar light mode setter. Otherwise it chooses light
     * mode and passes true.
     */
    public void showAtmosphere(boolean showAtmosphere) {
        if (showAtmosphere) {
            String styleType = getStyleType(getAddressTagStyle(showAtmosphere));
            if (isDarkAtmosphere()) {
                updateFixTopTabTextColor(true, styleType);
                HomePageUtils.setStatusBarLightMode(getContext(), false);
            } else {
                updateFixTopTabTextColor(false, styleType);
                HomePageUtils.setStatusBarLightMode(getContext(), true);
            }
        } else {
            // Passing false for skin use forces the fixed colors even when a skin color exists.
            updateFixTopTabTextColor(false, false, "normal");
        }
    }


    public boolean isDarkAtmosphere() {
        return mAtmosphereCallback != null && mAtmosphereCallback.isDarkAtmosphere();
    }

    public boolean useSkinResource(boolean b) {
        return mAtmosphereCallback != null && mAtmosphereCallback.useSkinResource(b);
    }

    public boolean isVicAtmosphere() {
        return mAtmosphereCallback != null && mAtmosphereCallback.isVicAtmosphere();
    }

    /**
     * The atmosphere style is used only while tab index 1 is selected.
     */
    public int getAddressTagStyle() {
        return getAddressTagStyle(HomeToolbarActionHelper.getInstance().getTabIndex() == 1);
    }

    /**
     * Priority order: no atmosphere gives 1, usable skin colors give 4, then the callback's
     * default style. Without a callback the result is 1.
     */
    public int getAddressTagStyle(boolean showAtmosphere) {
        if (!showAtmosphere) {
            return 1;
        }

        if (HomeSkinHelper.getInstance().hasSelectColor()
                && useSkinResource(false)) {
            return 4;
        }

        if (mAtmosphereCallback != null) {
            return mAtmosphereCallback.getDefaultAddressTagStyle();
        }

        return 1;
    }

    /**
     * 获取地址在父view中的中心x轴坐标
     */
    public int getAddressCenterPosition() {
        if (longAddressView != null) {
            return longAddressView.getAddressCenterPosition();
        }
        return 0;
    }

    /**
     * 返回地址toolbar要展示的地址
     */
    public String getShowAddress() {
        if (longAddressView != null) {
            return longAddressView.getShowAddress();
        }
        return "";
    }


    /**
     * With the page bucket open, both this view and the tab layout move by the first argument.
     * Otherwise, when the place-other type is on, only this view moves, by the second argument.
     * The comparisons skip redundant setTranslationY calls.
     */
    public void scrollHeadView(int dx, int dy) {
        if (JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
            if (getTranslationY() != dx) {
                setTranslationY(dx);
            }
            if (fixTopTabLayout != null && fixTopTabLayout.getTranslationY() != dx) {
                fixTopTabLayout.setTranslationY(dx);
            }
        } else if (HomeFragmentToolbar.isPlaceOtherType()) {
            if (getTranslationY() != dy) {
                setTranslationY(dy);
            }
        }
    }

    public void setFixTopTabEnable(boolean enable) {
        if (fixTopTabLayout != null) {
            fixTopTabLayout.setClickEnable(enable);
        }
    }

    /**
     * In campus mode outside preview, the toolbar is shifted left by the campus offset. In every
     * other case it returns to 0.
     */
    public void changeHomeVersion(boolean enablePreviewMode) {
        setTranslationX(CampusVersionManager.getInstance().isEnabled() && !enablePreviewMode ?
                -getCampusVersionAddressRight() : 0);
    }

    /**
     * The percent is clamped to the range 0 to 1. Example: 0.5 with a 162px offset gives a
     * translation of -81, and a percent of 3 is treated as 1.
     */
    public void updateAddressPosition(float percent) {
        percent = Math.max(Math.min(percent, 1f), 0f);

        setTranslationX(CampusVersionManager.getInstance().isEnabled()
                ? -getCampusVersionAddressRight() * percent : 0);
    }

    /**
     * Without the animation helper, the offset is a fixed 54dp. With it, the toolbar normal height
     * is scaled by 441/414, multiplied by 0.54, and 10dp is subtracted. For a height of 414 at
     * density 3 this gives 441*0.54 = 238.14, minus 30, truncated to 208. Negative results are
     * raised to 0.
     */
    private int getCampusVersionAddressRight() {
        if (!CampusVersionAnimationHelper.isEnabled()) {
            return ScreenUtil2.dpToPx(54);
        } else {
            // 按 441/414 缩放后取 0.54 作为右侧偏移，最小为 0 px
            final int backgroundHeight = (int) (HomeFragmentToolbar.getToolBarNormalHeight() * 441f / 414);
            return Math.max((int) (backgroundHeight * 0.54f - ScreenUtil2.dpToPxRounded(10)), 0);
        }

    }

    /**
     * The tag is rebuilt with the current style, and the negated selection flag is passed as its
     * second argument.
     */
    public void onTabSelectedChanged(boolean isNewSelect) {
        if (addressTagView != null) {
            addressTagView.initData(getAddressTagStyle(), !isNewSelect);
        }
    }

    /**
     * GONE rather than INVISIBLE, so neither view keeps its space in the layout.
     */
    public void updateVisibile(boolean visibile) {
        setVisibility(visibile ? VISIBLE : GONE);
        if (fixTopTabLayout != null) {
            fixTopTabLayout.setVisibility(visibile ? VISIBLE : GONE);
        }
    }

    public void updateAlpha(float alpha) {
        setAlpha(alpha);
        if (fixTopTabLayout != null) {
            fixTopTabLayout.setAlpha(alpha);
        }
    }

    /**
     * The reverse of the tag style mapping in updateFixTopTabTextColor. Style 2 gives
     * "atmosphereDark", 3 gives "atmosphereLight", 5 gives "atmosphereVic" and 1 gives "normal".
     * Style 4 and any unknown style give "".
     */
    private String getStyleType(int style) {
        String styleType = "";
        if (1 == style) {
            styleType = "normal";
        } else if (2 == style) {
            styleType = "atmosphereDark";
        } else if (3 == style) {
            styleType = "atmosphereLight";
        } else if (5 == style) {
            styleType = "atmosphereVic";
        }
        return styleType;
    }

    public void onEvent(String event) {

    }
}
