package me.ele.homepage;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.monitor.terminator.ApmGodEye;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.R;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.base.AppLogger;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.load.DataSource;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.PageLoadMonitor;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.rc.RegistryModule;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

@RegistryModule(module = "home_tab", stringKey = "0")
@TabContainerScheme(key = "eleme://tab-container/home/mist", group = "0")
public class HomePageFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController, FloatingGuidePresenter.PresenterProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {
    public static final String EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    private static final String MIST_UPDATE_ACTION = "com.alipay.lorrezo.mist.update";
    private FloorRefreshManager floorRefreshManager;
    private AddressViewModel addressViewModel;
    private JSONObject cardFields;
    protected ShopBizService backgroundBiz;
    private HomeAddressToolbarLayout addressToolbarLayout;
    private HomeFragmentToolbar toolbar;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    private ContentLoadingLayout contentLoadingLayout;
    /**
     * Tab-click behaviour: 1 scrolls back to top, 2 ignores the tap while a refresh is running,
     * and any other value (0 after an error) scrolls up and refreshes. It goes through
     * changeClickMode while selected and is set directly otherwise.
     */
    private int clickMode = 0;
    private boolean firstLoad = true;
    public LbsGuideHelper locationHelper = new LbsGuideHelper(this);
    private PageLoadMonitor errorHelper = new PageLoadMonitor();
    private long lastUpdateTime = Long.MAX_VALUE;
    private boolean addressStampPending = false;
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    /**
     * Written by whenLoginRequest with whether the floor could not be pulled at that moment.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    public static class EmptyMarker {
    }

    /**
     * Any address change resets the page to loading. The new address state itself is not read.
     */
    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            HomePageFragment.this.clearErrorView();
            HomePageFragment.this.showLoading();
        }
    }

    /**
     * The result is always the cache argument; the Boolean value is never used.
     */
    public static class BooleanResultCombiner implements BiFunction<Boolean, DataSource, DataSource> {

        @NonNull
        @Override
        public DataSource apply(@NonNull Boolean result, @NonNull DataSource cache) throws Exception {
            return cache;
        }
    }

    @Override
    public void onSingleClicked() {
        AppLogger.logInfo("HomePage", "HomePageFragment", "onSingleClicked start");
        super.onSingleClicked();
        // A positive target offset means the user is in the middle of a pull-to-refresh gesture.
        boolean isRefreshLayoutPulling = swipeRefreshLayout != null && swipeRefreshLayout.getRefreshManager() != null &&
                swipeRefreshLayout.getRefreshManager().getCurrentTargetOffsetTopAndBottom() > 0;

        if (!isRefreshLayoutPulling) {
            // Taps that arrive before the fragment is attached, or while it is not the selected
            // tab, are dropped.
            if (getActivity() == null || !isSelected()) {
                AppLogger.logInfoFormat("HomePage", "HomePageFragment", "on bottomTab clicked, but isSelected is %s", isSelected());
                return;
            }

            switch (clickMode) {
                case 1: {
                    AppLogger.logInfo("HomePage", "HomePageFragment", "on bottomTab clicked, back to top");
                    boolean isNoSupply = DataHolderProcessor.isNoSupply();
                    // The scroll is skipped while an error or no-supply page shows, but the tap is
                    // still tracked.
                    if (isSelected() && !isErrorViewVisible() && !isNoSupply) {
                        scrollToTop();
                    }
                    HashMap<String, String> trackMap = new HashMap<>();
                    UTTrackerUtil.trackClick(null, getPageName(), "", trackMap, (new SpmParams("bottombar", "tabbar", "slideup")));
                    break;
                }
                case 2:
                    AppLogger.logInfo("HomePage", "HomePageFragment", "on bottomTab clicked, but is refreshing");
                    break;
                default: {
                    boolean isSlideToTop = (toolbar != null) && toolbar.isHasError();
                    // With a floor presenter and the 700132 bucket mode on, a tap starts the
                    // sticky floor refresh instead of a plain feed refresh. A toolbar in error
                    // always takes the plain path.
                    if (floorRefreshManager != null && floorRefreshManager.hasFloorPresenterV2() && JarvisHomePageConfig.getInstance().isBucket700132Mode() && !isSlideToTop) {
                        scrollToTop();
                        HomeToolbarState.getInstance().setSticky(true);
                        floorRefreshManager.setRefreshing(true, true);
                    } else {
                        scrollToTop();
                        // request the address again while the address view is not in its fine state
                        if (addressToolbarLayout != null &&
                                addressToolbarLayout.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
                            requestAddress();
                        } else {
                            refreshFeeds("normalRefresh",
                                    String.format("%s#%s", "HomePageFragment", "onSingleClicked"),
                                    false, "bottomTapRefresh");
                        }
                    }
                    // Mode 2 makes further taps only log until the refresh outcome sets another
                    // mode.
                    changeClickMode(2, false, false);
                    HashMap<String, String> trackMap = new HashMap<>();
                    UTTrackerUtil.trackClick(null, getPageName(), "", trackMap, (new SpmParams("bottombar", "tabbar", "refresh")));
                }
            }
        } else {
            // While the layout is being pulled, a tap scrolls up only when the floor cannot be
            // pulled to. Otherwise it is ignored and the pull gesture keeps control.
            if (floorRefreshManager != null && !floorRefreshManager.canPullToFloor()) {
                scrollToTop();
            } else {
                Log.e("HomePageFragment", "tab icon onSingleClicked but not response cause refresh layout pulling");
            }
        }
    }

    @Override
    public void onDoubleClicked() {
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDoubleClicked start");
        super.onDoubleClicked();
        // After the base class handles it, a double tap behaves exactly like a single tap.
        onSingleClicked();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLogger.logDebugFormat("HomePage", "HomePageFragment", "onTabPageScrolled: %s, %s, %s", position, positionOffset, positionOffsetPixels);
        // Any tab paging dismisses the location bubbles.
        if (locationHelper != null) {
            locationHelper.dismissBubbles();
        }
    }

    @Override
    protected void onFragmentReady() {
        // The first display forces a refresh through the same path as an automatic refresh.
        autoRefreshPage("forceRefresh", "forceRefresh");
    }

    @Override
    public void onRefresh2(String refreshCaller, String desc, String refreshSource) {
        String invoke = String.format("%s#%s", refreshCaller, desc);
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "scroll2TopAndRefreshing, invoke: %s", invoke);
        // Both are needed below. Before they are set, the call only logs and returns.
        if (swipeRefreshLayout == null || addressViewModel == null) {
            AppLogger.logErrorFormat("HomePage", "HomePageFragment", "scroll2TopAndRefreshing, mRefreshLayout: %s, mAddressViewModel: %s", swipeRefreshLayout, addressViewModel);
            return;
        }
        boolean isRefreshing = swipeRefreshLayout.isRefreshing();
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "scroll2TopAndRefreshing, isRefreshing: %s", isRefreshing);
        // If a refresh is already running, the result is applied directly without scrolling.
        // Otherwise the refresh is posted, so it runs on a later pass of the UI handler after
        // scrollToTop returns.
        if (isRefreshing) {
            onResult("scrollToTopAndRefresh", invoke, addressViewModel.getAddressService().getAddress(), false, false, refreshSource);
        } else {
            scrollToTop();
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    HomePageFragment.this.autoRefreshPage(invoke, refreshSource);
                }
            });
        }
    }

    private void autoRefreshPage(String invoke, String refreshSource) {
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "autoRefreshPage, invoke: %s", invoke);
        // A tab that is not selected only gets the field updated; changeClickMode is used for the
        // selected tab.
        if (isSelected()) {
            changeClickMode(2, false, false);
        } else {
            clickMode = 2;
        }
        // addressViewModel is dereferenced here, so this must only run after it has been assigned.
        onResult("scrollToTopAndRefresh", String.format("%s#%s", invoke, "autoRefreshPage"), addressViewModel.getAddressService().getAddress(), false, false, refreshSource);
    }

    public void notifyRefreshHomePage() {
        Log.i("HomePageFragment", "notifyRefreshHomePage isHomeFirstOnline=" + firstLoad);
        // Skin notifications are ignored while firstLoad is still true.
        if (firstLoad) {
            return;
        }
        scrollToTop();
        // request the address again while the address view is not in its fine state
        if (addressToolbarLayout != null && addressToolbarLayout.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
            requestAddress();
        } else {
            refreshFeeds("normalRefresh", String.format("%s#%s", "HomePageFragment", "notifyRefreshHomePage"), false, "skinNotiRefresh");
        }
        changeClickMode(2, false, false);
    }

    public void whenLoginRequest() {
        boolean canPull = floorRefreshManager != null && !floorRefreshManager.canPullToFloor();
        Log.i("HomePageFragment", "whenLoginRequest: %s", canPull);
        // True only when a floor manager exists and cannot pull to the floor.
        loadingFlag.set(canPull);
    }

    @Override
    public void showLoading() {
        ContentLoadingLayout loadingLayout = getLoadingLayout();
        // Returns early when already loading, so the loading view and loading event are not
        // repeated.
        if (loadingLayout != null && loadingLayout.isLoading()) {
            return;
        }

        Log.i("HomePageFragment", "showLoading");
        // Falls back to the base loading view if the alternative loading view throws.
        try {
            super.showAlscLoading();
        } catch (Throwable t) {
            super.showLoading();
        }
        postLMagexEvent("event_page_loading", null);
    }

    public void showErrorWithMode(int code, int responseCode, boolean isFromRefreshManuel) {
        // if manuel refresh, toast
        if (isFromRefreshManuel) {
            showErrorToast(code, responseCode);
        } else {
            showErrorWithCode(code, responseCode);
        }
    }

    public void showErrorToast(int code, int responseCode) {
        String toast;
        switch (code) {
            case 1:
            case 10:
                toast = getString(R.string.ele_error_network_error_title);
                break;
            case 2:
                toast = getResources().getString(R.string.ele_error_no_location_error_title);
                break;
            case 3:
                toast = getString(R.string.ele_error_no_shop_error_title);
                break;
            case 19:
                toast = getString(R.string.ele_error_huge_crowd_title);
                break;
            default:
                // Unknown codes with response code -11 get the crowd message; every other unknown
                // code gets the generic error text.
                toast = responseCode == -11 ?
                        getString(R.string.ele_error_huge_crowd_title) :
                        getString(R.string.ele_error_normal_error_title);
                break;
        }
        // No toast is shown if the resolved text is empty.
        if (!TextUtils.isEmpty(toast)) {
            HomePageUtils.showToast(getContext(), toast);
        }
    }

    @Override
    public void showErrorView(int code) {
        showErrorWithCode(code, 0);
    }

    @Override
    public void showErrorWithCode(final int type, int responseCode) {
        // post error event
        postLMagexEvent(EVENT_SHOW_ERROR_VIEW, new HashMap<>());
        // Monitoring ends and the failure is tracked before any view work, so both are recorded
        // whatever happens to the view setup below.
        errorHelper.markEnd();
        HomePageTracker2.getInstance().putString("mainRenderStatus", "fail");
        // Code 2 is tracked as a location tip; every other code is tracked as an error.
        if (type == 2) {
            HomePageTracker2.getInstance().putString("pageStatus", "showLocationTip");
        } else {
            HomePageTracker2.getInstance().putString("pageStatus", "showError");
        }

        hideLoading();

        if (toolbar != null) {
            toolbar.updateTextColorWhenError();
        }

        String title, subtitle, image;
        EleErrorView errorView = getErrorView();
        errorView.setIsElder(ElderVersionHelper.isElderVersion());
        errorView.setNegativeButtonText(null);
        // Every button and listener is reset first so nothing from an earlier error type carries
        // over. The retry listener set next stays unless a case replaces it, as codes 2 and 500
        // do.
        errorView.setPositiveButtonText(null);
        errorView.setOnNegativeClickListener(null);
        errorView.setOnPositiveClickListener(null);
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewButtonClicked(v, type);
            }
        });

        switch (type) {
            case 1:
            case 10:
                title = getString(R.string.ele_error_network_error_title);
                subtitle = getString(R.string.ele_error_network_error_subtitle);
                image = "cp_no_network.png";
                errorView.setPositiveButtonText(getString(R.string.ele_error_network_error_positive_text));
                break;
            case 2:
                title = getResources().getString(R.string.ele_error_no_location_error_title);
                subtitle = getResources().getString(R.string.ele_error_no_location_error_subtitle);
                image = "cp_no_address.png";
                errorView.setPositiveButtonText(getString(R.string.ele_error_network_error_negative_text));
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logWarn("HomePage", "HomePageFragment", "error location go to change address");
                        HomePageUtils.openChangeAddress(getActivity());
                        EventTracker2.trackFragmentEvent(HomePageFragment.this, 1538);
                        ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
                    }
                });
                break;
            case 3:
                title = getString(R.string.ele_error_no_shop_error_title);
                subtitle = getString(R.string.ele_error_no_shop_error_subtitle);
                image = "cp_no_shop.png";
                break;
            case 19:
                title = getString(R.string.ele_error_huge_crowd_title);
                subtitle = getString(R.string.ele_error_huge_crowd_subtitle);
                image = "ele_normal_error.png";
                errorView.setPositiveButtonText(getString(R.string.ele_error_normal_error_negative_text));
                break;
            case 500:
                title = "抱歉，当前暂停服务";
                // Server card fields override both default texts when present. The fallback
                // subtitle is used when there are none or reading them throws.
                if (cardFields != null) {
                    try {
                        title = cardFields.getString("title");
                        subtitle = cardFields.getString("subTitle");
                    } catch (Exception e) {
                        e.printStackTrace();
                        subtitle = "抱歉，当前定位所在地区无法提供配送服务，如有疑问可联系客服咨询。";
                    }
                } else {
                    subtitle = "抱歉，当前定位所在地区无法提供配送服务，如有疑问可联系客服咨询。";
                }
                TextView titleText = errorView.findViewById(R.id.ele_error_title_text_view);
                TextView subtitleText = errorView.findViewById(R.id.ele_error_subtitle_text_view);
                if (titleText != null) {
                    // Only code 500 widens the side padding (24dp title, 45dp subtitle) and
                    // centres the text.
                    titleText.setPadding(ScreenUtil2.dpToPx(24.0F), titleText.getPaddingTop(), ScreenUtil2.dpToPx(24.0F), titleText.getPaddingRight());
                    titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                if (subtitleText != null) {
                    subtitleText.setPadding(ScreenUtil2.dpToPx(45.0F), titleText.getPaddingTop(), ScreenUtil2.dpToPx(45.0F), 0);
                    subtitleText.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                image = "cp_no_address.png";
                errorView.setPositiveButtonText("切换定位");
                errorView.setBackgroundResource(R.drawable.sp_no_reachable_background);
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logWarn("HomePage", "HomePageFragment", "error location go to change address");
                        HomePageUtils.openChangeAddress(getActivity());
                    }
                });
                break;
            default:
                if (responseCode == -11) {
                    title = getString(R.string.ele_error_huge_crowd_title);
                    subtitle = getString(R.string.ele_error_huge_crowd_subtitle);
                } else {
                    title = getString(R.string.ele_error_normal_error_title);
                    subtitle = getString(R.string.ele_error_normal_error_subtitle);
                }
                image = "ele_normal_error.png";
                errorView.setPositiveButtonText(getString(R.string.ele_error_normal_error_negative_text));
                break;
        }

        // Hides the list and shows the error view; clearErrorView reverses both.
        swipeRefreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setAssetImage(image);
        errorView.setErrorTitle(title);
        errorView.setErrorSubtitle(subtitle);
        errorView.setBackgroundColor(ElderVersionHelper.isElderVersion() ? Color.WHITE : HomePageUtils.backgroundColor);

        // Mode 0 makes the next tab tap refresh the page rather than scroll back to top.
        if (isSelected()) {
            changeClickMode(0, false, false);
        } else {
            clickMode = 0;
        }
    }

    @Override
    public boolean isErrorViewShown() {
        // Also counts an error view tagged "errorview_tag" inside the loading layout, on top of
        // the base check.
        return super.isErrorViewShown() || (contentLoadingLayout.findViewWithTag("errorview_tag") != null);
    }

    @Override
    public void clearErrorView() {
        // Only the base error view is hidden here. The location helper removes its own view from
        // the loading layout.
        if (isErrorViewVisible()) {
            getErrorView().setVisibility(View.GONE);
        }
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        locationHelper.hideErrorView(contentLoadingLayout);
    }
}
