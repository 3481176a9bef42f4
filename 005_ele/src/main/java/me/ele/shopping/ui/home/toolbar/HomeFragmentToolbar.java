/*
 * Builds the vertical home-page toolbar. It holds an address entry, a search box with hint and
 * keyword row, a greeting view and an emotion area, all found by view injection in the
 * constructor. Attaching to a window ties it to the ToolbarBehavior of its CoordinatorLayout
 * parent by registering a logo/overlay scroll callback and a ScrollHelper listener, and subscribes
 * to the presenter's location results and errors and to the event bus. Detaching removes the
 * scroll callback, scroll listener, bus registration and request listener. Location callbacks
 * drive the address text, and the host feeds data through the setters, click listeners and an
 * address tip popup.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.LocationFailure;
import me.ele.LocationResult;
import me.ele.PageTrackParams;
import me.ele.PopupUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.ViewUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.OrderDeliveryStatus;
import me.ele.shopping.biz.model.SearchBarConfig;
import me.ele.shopping.biz.model.SearchSuggestion2;
import me.ele.shopping.biz.model.ShopBanner;
import me.ele.shopping.biz.model.Weather;

public class HomeFragmentToolbar extends LinearLayout implements UserService2.HomeRequestListener {

    @BindView(R.id.promotionDesc)
    protected View space1View;

    @BindView(R.id.tv_simple_text)
    protected View space2View;

    @BindView(R.id.overflow_anchor)
    protected HelloView helloView;

    @BindView(R.id.sviEmotion)
    protected EmotionView emotionView;

    @BindView(R.id.edit_cmbinput)
    protected AddressView addressView;

    @BindView(R.id.sortBySalesVolume)
    protected SearchView searchView;

    @BindView(R.id.ivCountOperationDecrease)
    protected SearchKeyWordsView searchKeyWordsView;

    @BindView(R.id.sortByPrice)
    protected View bottomTagView;

    @Inject
    protected UserService2 presenter;

    /**
     * Created in onAttachedToWindow, so it is null until the toolbar has been attached;
     * setToolbarBackground depends on it.
     */
    private HomeToolbarLogoDrawable scrollCallback;
    private ScrollHelper scrollHelper;
    private PopupWindow addressTipPopup;
    private View.OnClickListener searchClickListener;
    private View.OnClickListener addressClickListener;
    /**
     * Process-wide switch read by every OrderStatusTextView. When false, their rotation tasks keep
     * rescheduling but leave the text unchanged.
     */
    private static boolean textRotationEnabled = true;

    public static void setTextRotationEnabled(boolean enable) {
        textRotationEnabled = enable;
    }

    public static boolean isTextRotationEnabled() {
        return textRotationEnabled;
    }

    public HomeFragmentToolbar(Context context) {
        this(context, null);
    }

    public HomeFragmentToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFragmentToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setClickable(true);
        // The layout must be inflated before injection, because the injected fields are looked up
        // among the inflated children.
        inflate(context, R.layout.sp_home_fragment_toolbar, this);
        ViewInjector.inject(this, this);
        ViewInjector.inject(this);
        // The address entry starts in its locating state and is not clickable until a location
        // result or error arrives.
        resetAddressView();
        // When DeviceUtils.isCompact() is false, each spacer's height is reduced by the status bar
        // height; e.g. a 72px spacer with a 48px status bar becomes 24px.
        if (!DeviceUtils.isCompact()) {
            for (View spaceView : new View[] {space1View, space2View}) {
                ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
                layoutParams.height -= DisplayUtils.getStatusBarHeight();
                spaceView.setLayoutParams(layoutParams);
            }
        }
        // Tags read by page tracking to label the address and search entries.
        addressView.setTag(R.id.page_view_key, PageTrackParams.of("定位入口", ""));
        searchView.setTag(R.id.page_view_key, PageTrackParams.of("搜索入口", ""));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled toolbar intercepts every touch so no child receives it; being clickable, the
        // toolbar itself then consumes the gesture.
        if (!isEnabled()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onAddressChanged(LocationResult result) {
        setAddressText(result.getAddress());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requires the parent to be a CoordinatorLayout and the layout params to carry a
        // ToolbarBehavior; otherwise these casts throw ClassCastException.
        getBehavior().attachTo((CoordinatorLayout) getParent(), this);
        bindScrollCallback();
        bindLocationListeners();
        // The scroll helper is built with the behavior and registers its listener on it, so the
        // behavior must be reachable at this point.
        initScrollHelper();
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes exactly the callback and listener objects registered on the latest attach, since
        // both are recreated on each attach.
        getBehavior().removeScrollCallback(scrollCallback);
        getBehavior().removeScrollListener(scrollHelper.getListener());
        EventBus2.getDefault().unregister(this);
        presenter.removeRequestListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posted after every layout pass, so subscribers learn that the toolbar's size or position
        // may have changed.
        EventBus2.getDefault().post(new ToolbarLayoutEvent());
    }

    // Event bus subscriber; string events need no handling here.
    public void onEvent(String event) {}

    private void bindScrollCallback() {
        // The same drawable is attached to this view through ViewUtils2 and registered with the
        // behavior, so scroll progress reaches what the toolbar draws.
        scrollCallback = new HomeToolbarLogoDrawable(this);
        ViewUtils2.attachScrollCallback(this, scrollCallback);
        getBehavior().addScrollCallback(scrollCallback);
    }

    private void bindLocationListeners() {
        // Locating shows a progress message and an error shows an error message, and both leave
        // the entry clickable. Successful results arrive through onAddressChanged, because this
        // toolbar is also registered as the request listener below.
        presenter.addErrorListener(this, new UserService2.HomeErrorListener() {

            @Override
            public void onLocating(me.ele.location.LocationInfo location) {
                showLocatingText("正在识别地址…");
            }

            @Override
            public void onLocationError(LocationFailure locationFailure) {
                showAddressError("地址出错了");
            }
        });
        presenter.addRequestListener(this, this);
    }

    private void initScrollHelper() {
        scrollHelper = ScrollHelper.builder(ActivityUtils.getActivity(this))
                .behavior(getBehavior())
                .searchView(searchView)
                .helloView(helloView)
                .addressView(addressView)
                .emotionView(emotionView)
                .searchKeyWordsView(searchKeyWordsView)
                .build();
        getBehavior().addScrollListener(scrollHelper.getListener());
    }

    public ToolbarBehavior getBehavior() {
        // Read from the CoordinatorLayout params on every call rather than cached, so it reflects
        // whatever behavior is currently assigned.
        return (ToolbarBehavior) ((CoordinatorLayout.LayoutParams)getLayoutParams()).getBehavior();
    }

    private void resetAddressView() {
        addressView.showLocating();
        addressView.setClickable(false);
    }

    private void showLocatingText(String s) {
        // The locating message goes through showAddress and enables clicks, so taps reach the
        // address listener even while locating.
        addressView.showAddress(s);
        addressView.setClickable(true);
    }

    private void showAddressError(String s) {
        // Error text goes through setDisplayText, while located addresses and the locating message
        // go through showAddress.
        addressView.setDisplayText(s);
        addressView.setClickable(true);
    }

    private void setAddressText(String s) {
        addressView.showAddress(s);
        addressView.setClickable(true);
    }

    @OnClick({R.id.sortBySalesVolume})
    public void onClickSearch(View btnSearch) {
        // Forwards to the host's listener; with none set, the click is ignored.
        if (searchClickListener != null) {
            searchClickListener.onClick(btnSearch);
        }
    }

    @OnClick({R.id.edit_cmbinput})
    public void onClickAddress(View view) {
        if (addressClickListener != null) {
            addressClickListener.onClick(view);
        }
    }

    public void setToolbarBackground(Drawable background) {
        // Only valid after attach, since scrollCallback is created in onAttachedToWindow.
        scrollCallback.setOverlay(background);
    }

    public void setSearchHintView(String searchKey) {
        // A null or empty key falls back to the default hint string resource.
        if (StringUtils2.isEmpty(searchKey)) {
            searchView.setHint(ResourceUtils.getString(R.string.sp_search_default_hint));
        } else {
            searchView.setHint(searchKey);
        }
    }

    public void setSearchKeyWords(@Nullable List<SearchSuggestion2> keywords) {
        // A null or empty list hides the keyword row instead of showing an empty one.
        if (CollectionUtils.isEmpty(keywords)) {
            searchKeyWordsView.setVisibility(GONE);
        } else {
            searchKeyWordsView.setVisibility(VISIBLE);
            searchKeyWordsView.setKeyWords(keywords);
        }
    }

    public void setHello(@Nullable SearchBarConfig searchBarConfig) {
        // The greeting shows only when a config exists and has a greeting or title. The address
        // view's style follows, so it lays out with or without the greeting.
        if (searchBarConfig != null && searchBarConfig.hasGreetingsOrTitle()) {
            helloView.setVisibility(VISIBLE);
            helloView.setSearchBarConfig(searchBarConfig);
            addressView.setToolbarStyle(HelloState.WITH_HELLO);
            TrackUtils.track(this, 3623);
        } else {
            helloView.setVisibility(GONE);
            addressView.setToolbarStyle(HelloState.NO_HELLO);
        }

        // The QR scanner is enabled only for a non-null config whose flag is set, independently of
        // the greeting branch.
        searchView.setQRCodeScanner(searchBarConfig != null && searchBarConfig.isQrcodeScanner());
    }

    public void setEmotionInfo(@Nullable OrderDeliveryStatus orderDeliveryStatus, @Nullable ShopBanner shopBanner, @Nullable Weather weather) {
        emotionView.setEmotionInfo(orderDeliveryStatus, shopBanner, weather);
    }

    public void setSearchClickListener(View.OnClickListener listener) {
        this.searchClickListener = listener;
    }

    public void setAddressClickListener(View.OnClickListener listener) {
        this.addressClickListener = listener;
    }

    public void showAddressTip() {
        // The popup is created once and reused on later calls.
        ensureAddressTip();
        // Positioning waits for the next global layout so the address view has a measured height
        // and a window position.
        addressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the popup is shown once per call rather than on every later
                // layout pass.
                ViewUtils2.removeGlobalLayoutListener(HomeFragmentToolbar.this, this);
                int[] location = new int[2];
                addressView.getLocationInWindow(location);
                // Shown 12dp from the left and 3dp below the address view; e.g. address top at
                // 60px, height 40px and density 2 gives y = 60 + 40 + 6 = 106px.
                addressTipPopup.showAtLocation(HomeFragmentToolbar.this,
                        Gravity.LEFT | Gravity.TOP,
                        DisplayUtils.dpToPx(12f),
                        location[1] + addressView.getMeasuredHeight() + DisplayUtils.dpToPx(3f));
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each time the window becomes visible, a tip still showing 3000 ms later is dismissed.
        // The null check covers visibility changes before any tip was created.
        if (visibility == VISIBLE) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (addressTipPopup != null && addressTipPopup.isShowing()) {
                        PopupUtils.dismiss(addressTipPopup);
                    }
                }
            }, 3000);
        }
    }

    public void resetScroll() {
        getBehavior().reset();
    }

    public int getToolbarDrawHeight() {
        return getBehavior().getDrawHeight();
    }

    public View getBottomTagView() {
        return bottomTagView;
    }

    public SearchView getSearchView() {
        return this.searchView;
    }

    private void ensureAddressTip() {
        if (addressTipPopup == null) {
            // The tip content gets a callback that dismisses this same popup, letting the tip
            // close itself.
            addressTipPopup = new PopupWindow(new AddressAlterTip(getContext(), new Runnable() {
                @Override
                public void run() {
                    PopupUtils.dismiss(addressTipPopup);
                }
            }), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addressTipPopup.setAnimationStyle(R.style.sp_PopUpWindowAnimationStyle);
            // The transparent background, together with outside touchability, lets a touch outside
            // the tip dismiss it without drawing anything behind it.
            addressTipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            addressTipPopup.setOutsideTouchable(true);
            // Focusable so the popup takes focus, while INPUT_METHOD_NOT_NEEDED keeps the soft
            // keyboard from appearing.
            addressTipPopup.setFocusable(true);
            addressTipPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        }
    }

    /**
     * Marker event with no fields; only its type tells subscribers that the toolbar was laid out.
     */
    public static class ToolbarLayoutEvent {

    }

}
