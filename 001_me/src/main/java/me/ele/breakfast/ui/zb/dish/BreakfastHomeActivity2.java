/*
 * Hosts the breakfast home screen: a pull-to-refresh area with a banner, a horizontal strip of day
 * tabs and a pager of per-day dish pages, plus a cart view and a floating red-packet icon. It acts
 * as the view for BreakfastHomePresenter, asking it to load menus, promotions and the cart, and
 * reacting to results that arrive through showBanners, showRedPacket and the onEventMainThread
 * event handlers. A menu load normally ends in MenuLoadedEvent, which rebuilds the day strip and
 * pager in bindMenuData and then, after a delay, applies any menu date or dish id taken from the
 * launching intent. Two flags, isRefreshPending and skipReloadOnReset, hold that rebuild back
 * during a pull-to-refresh until the refresh header has reset.
 */
package me.ele.breakfast.ui.zb.dish;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mycommons.aoplog.library.LogTraceMethod;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.DayMenu;
import me.ele.BreakfastHomeBinding;
import me.ele.AppConfig;
import me.ele.DishItem;
import me.ele.ScreenUtils;
import me.ele.ImageLoader2;
import me.ele.ParamUtils;
import me.ele.ToastUtils;
import me.ele.ViewUtils;
import me.ele.Logger;
import me.ele.DishItemTouchListener;
import me.ele.DishItemAnimator;
import me.ele.ClickTracker;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.BreakfastNavigator;
import me.ele.breakfast.ui.base.mvp.MvpActivity;
import me.ele.breakfast.ui.view.banner.BannerItemClickListener;
import me.ele.breakfast.ui.zb.dish.cart.CartView;
import me.ele.breakfast.ui.zb.dish.other.UserGuideDialog;
import me.ele.breakfast.ui.zb.dish.view.AnimationLayout;
import me.ele.breakfast.widget.boxheader.BoxHeaderView;
import me.ele.breakfast.widget.boxheader.PtrResetHandler;
import me.ele.breakfast.widget.scrollablelayout.ScrollHelper;
import me.ele.AppPreferences;
import me.ele.DishChangedEvent;
import me.ele.DatePickerRefreshEvent;
import me.ele.CartUpdateEvent;
import me.ele.LoadDishFailEvent;
import me.ele.MenuSwitchEvent;
import me.ele.MenuLoadedEvent;
import me.ele.AutoRefreshEvent;
import me.ele.ShoppingCartEvent;
import me.ele.MenuReloadEvent;
import me.ele.DishDataChangedEvent;
import me.ele.BannerItem;
import me.ele.RedPacketInfo;

/**
 * Every view is reached through binding, which is assigned only in bindLayout, so the other
 * methods assume bindLayout has run. The presenter is null-checked at almost every use, and a null
 * presenter usually turns a step into a no-op.
 */
public class BreakfastHomeActivity2 extends MvpActivity<BreakfastHomePresenter, BreakfastHomePresenter.BreakfastHomeView> implements BreakfastHomePresenter.BreakfastHomeView, HomeFloatingView {

    /**
     * Request codes passed to BreakfastNavigator and matched again in onActivityResult. LOGIN and
     * ACCOUNT retry the action that needed a login once the result is OK.
     */
    private static final int REQUEST_CODE_MENU = 100;
    private static final int REQUEST_CODE_LOGIN = 101;
    private static final int REQUEST_CODE_ACCOUNT = 102;

    // 红包动画时长
    private static final int ANIMATION_DURATION = 300;

    // 刷新状态重置延迟
    private static final int REFRESH_RESET_DELAY = 10; // 10ms
    // 红包半透
    private static final float HALF_ALPHA = 0.5F;

    // 冷启动scheme handle delay
    private static final int SCHEME_HANDLE_DELAY = 500;

    /**
     * Generated data-binding object for bf_activity_home2; nested groups such as content, loading,
     * guide and cartView are reached through it.
     */
    private BreakfastHomeBinding binding;

    /**
     * Created in initViews and detached and nulled in onDestroy.
     */
    @Nullable
    private AnimationLayout animationLayout;

    // 菜品 adapter
    @Nullable
    private DishPagerAdapter dishAdapter;

    // 菜品标题栏 adapter
    @Nullable
    private DishStickyAdapter stickyAdapter;

    /**
     * Menu date from the intent extra "menu_date". It is consumed and cleared by handleSchemeData,
     * so a later call falls back to the default tab.
     */
    @Nullable
    private String menuDate;

    /**
     * Dish to auto-buy from the intent; 0 means none, because handleSchemeData only acts when it
     * is greater than 0.
     */
    private long autoBuyDishId;

    // 菜品是否被拖动
    private boolean isPageDragging;

    // 当前页码
    private int currentPage;

    /**
     * Syncs the day strip with the pager and tracks swipes. It is removed before being added in
     * bindMenuData, so repeated rebinds never register it twice.
     */
    @NonNull
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Runs for user swipes and for setCurrentItem calls. The strip scrolls to the tab and
        // highlights it in both cases.
        @Override
        public void onPageSelected(int position) {
            binding.content.dateList.smoothScrollToPosition(position);
            if (stickyAdapter != null) {
                stickyAdapter.setSelectedPosition(position);
            }
            // 用户拖动切换时记录方向
            if (isPageDragging) {
                // Direction is taken against the previous page before currentPage is updated:
                // going from page 1 to page 2 gives "right", and from 2 to 1 gives "left".
                // Programmatic page changes while not dragging are not tracked.
                BreakfastTracker.track(BreakfastHomeActivity2.this, 3316,
                        ParamUtils.map(ParamUtils.pair("direction", currentPage < position ? "right" : "left")));
            }
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // The flag is set on DRAGGING and cleared only on IDLE. A SETTLING state after a drag
        // leaves it true, so the selection that the settle produces still counts as a swipe.
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isPageDragging = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                isPageDragging = false;
            }
        }
    };

    // 刷新周期内是否有待重载的菜单数据
    private boolean isRefreshPending = false;

    // 刷新重置时是否跳过重载
    private boolean skipReloadOnReset = true;


    @Override
    protected void bindLayout() {
        // skip call super, use DataBinding#setContentView
        binding = DataBindingUtil.setContentView(this, R.layout.bf_activity_home2);
    }

    /**
     * The order matters: intent params must be read before the first bind can use them, and
     * initActionBar creates the custom title view that updateTitle looks up. loadData(true) shows
     * the full-screen loading state rather than marking a refresh as pending.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParamsFromIntent(getIntent());
        initViews();
        initActionBar();
        updateTitle();
        loadData(true);
    }

    /**
     * 解析传入的参数
     */
    private void initParamsFromIntent(@NonNull Intent intent) {
        // Extras are only stored here; they take effect later, when handleSchemeData runs after
        // the menus are bound.
        Logger.info("initParamFromIntent");
        menuDate = intent.getStringExtra("menu_date");
        autoBuyDishId = intent.getLongExtra("auto_buy_dish_id", 0);
        Logger.debug("menuDate = " + menuDate);
        Logger.debug("autoBuyId = " + autoBuyDishId);
    }

    /**
     * 初始化View
     */
    private void initViews() {

        // 控制购物车动画的肩扛
        animationLayout = new AnimationLayout(getActivity());
        // The cart indicator is passed as the target view for the layout's animations.
        animationLayout.attachToActivity(this, binding.cartView.getCartIndicator());

        // 红包点击事件
        binding.redPacketIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ad tracking and opening happen only when the presenter has red-packet info; the
                // click tracker runs either way, and its exceptions are printed and swallowed.
                RedPacketInfo info = presenter != null ? presenter.getRedPacketInfo() : null;
                if (info != null) {
                    BreakfastTracker.track(BreakfastHomeActivity2.this, 3315, null);
                    BreakfastTracker.openAd(BreakfastHomeActivity2.this,
                            info.adUrl(),
                            info.shareTitle(),
                            info.shareSubTitle(),
                            info.adImage());
                }
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        initPtrFrame();
        initDishList();
    }


    /**
     * 下拉触发View
     */
    private void initPtrFrame() {
        // Sets up pull-to-refresh with a custom box header, a reset callback that may finish a
        // deferred rebind, and a handler that starts refreshData.
        final PtrClassicFrameLayout frameLayout = binding.content.ptrFrame;
        frameLayout.setKeepHeaderWhenRefresh(true);

        // 使用自定义 header
        final BoxHeaderView headerView = new BoxHeaderView(this);
        headerView.setLayoutParams(new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is both the visible header and a UI handler, so it receives the frame's pull
        // and refresh state changes.
        headerView.setUp(frameLayout);

        frameLayout.setHeaderView(headerView);
        frameLayout.addPtrUIHandler(headerView);

        // 在 reset 状态回调(刷新完成或失败)
        frameLayout.addPtrUIHandler(new PtrResetHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // 用户点击切换菜单(位于刷新周期内) 或 切换菜单失败,进行数据重载
                if (isRefreshPending && !skipReloadOnReset) {
                    // The rebind is posted 10 ms later on the main looper rather than run inside
                    // the reset callback. Both flags must agree: a refresh must be pending and
                    // MenuLoadedEvent must already have cleared skipReloadOnReset.
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bindMenuData();
                        }
                    }, REFRESH_RESET_DELAY);
                }
            }
        });
        frameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, @NonNull View content, View header) {
                // A pull is allowed only when the scrollable layout permits it and the content is
                // already scrolled to its top.
                return binding.content.scrollableLayout.canPullToRefresh()
                        && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // false keeps the loading view hidden and marks the refresh as pending.
                refreshData(false);
            }
        });

        // 购物车点击
        binding.cartView.setOnCarViewCallback(new CartView.OnCartActionListener() {
            @Override
            public void onCartAction() {
                BreakfastTracker.track(BreakfastHomeActivity2.this, 3310, null);
                openCart();
            }
        });

    }

    /**
     * 拉起数据
     */
    private void refreshData(boolean showProgress) {
        // 记录本次刷新点
        if (presenter != null) {
            // The current pager page is handed to the presenter before reloading.
            presenter.setRefreshPosition(binding.content.dishPager.getCurrentItem());
        }
        loadData(showProgress);
    }

    /**
     * 打开购物车
     */
    private void openCart() {
        // Without a presenter or a login, this goes to login; onActivityResult calls openCart
        // again for REQUEST_CODE_LOGIN when the result is OK.
        if (presenter != null && presenter.isLogin()) {
            presenter.showCart();
        } else {
            BreakfastNavigator.toLogin(this, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * <li>配置菜品标题栏</li>
     * <li>配置菜品 Item 点击事件</li>
     * <li>配置菜品交换事件</li>
     */
    private void initDishList() {
        // The day strip is a horizontal RecyclerView whose sticky headers come from the same
        // adapter that supplies its items.
        stickyAdapter = new DishStickyAdapter();
        binding.content.dateList.setItemAnimator(new DishItemAnimator());
        binding.content.dateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.content.dateList.setAdapter(stickyAdapter);
        binding.content.dateList.addItemDecoration(new StickyRecyclerHeadersDecoration(stickyAdapter));
        binding.content.dateList.addOnItemTouchListener(new DishItemTouchListener(this, new DishItemTouchListener.OnDishSwapListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tracking runs inside try so that any failure is ignored, while finally always
                // switches the page. For example, with no presenter the menu list is empty,
                // menus.get throws, and the page still changes.
                try {
                    int oldPos = binding.content.dishPager.getCurrentItem();

                    // 记录换菜埋点
                    List<DayMenu> menus = new ArrayList<>();
                    if (presenter != null) {
                        menus = presenter.getDayMenus();
                    }
                    DayMenu oldMenu = menus.get(oldPos);
                    DayMenu newMenu = menus.get(position);

                    // Each tracked value joins the week category name and the menu day, for
                    // example the category name followed directly by the day.
                    String old = oldMenu.getWeekCategory().name() + oldMenu.getMenuBean().getDay();
                    String newValue = newMenu.getWeekCategory().name() + newMenu.getMenuBean().getDay();
                    BreakfastTracker.track(BreakfastHomeActivity2.this, 3304, ParamUtils.map(ParamUtils.pair("from", old),
                            ParamUtils.pair("to", newValue)));
                } catch (Exception e) {
                    // 埋点异常时忽略
                } finally {
                    // The sticky highlight is set explicitly here, and onPageSelected then sets it
                    // again when the page actually changes.
                    binding.content.dishPager.setCurrentItem(position);
                    if (stickyAdapter != null) {
                        stickyAdapter.setSelectedPosition(position);
                    }
                }
            }
        }));

    }

    /**
     * 菜品菜品数据
     */
    private void bindMenuData() {
        // reset status
        isRefreshPending = false;
        // Both flags are reset first, so any later header reset will not trigger another rebind
        // until a new refresh sets them again.
        skipReloadOnReset = true;

        // 隐藏加载状态
        binding.loading.loadingView.showContent();

        // 刷新之后,需要让菜单定位到顶部
        binding.content.scrollableLayout.scrollTo(0, 0);

        // show categories dishes contents
        List<DayMenu> menuList = presenter != null ? presenter.getDayMenus() : null;
        // On a null or empty menu list, only the loading view and the scroll position change; the
        // strip, the pager adapter and the pending scheme data are left as they were.
        if (menuList != null && menuList.size() > 0) {
            List<DishListItem> stickyList = new ArrayList<>();
            for (DayMenu dayMenu : menuList) {
                stickyList.add(new DishListItem(dayMenu));
            }

            if (stickyAdapter != null) {
                // wrap sticky type
                stickyAdapter.setItems(stickyList);
            }

            // 移除旧 adapter
            if (dishAdapter != null) {
                // The previous pager adapter is released before a new one is built for the new
                // list.
                dishAdapter.release();
                dishAdapter = null;
            }

            // wrap pager contents, create new adapter, register
            dishAdapter = new DishPagerAdapter(getSupportFragmentManager(), menuList);

            dishAdapter.setCallback(new DishPagerAdapter.DishAdapterCallback() {
                @Override
                public void onItemReady(@Nullable Object object) {
                    // Only DishItem pages become the scroll helper's current container; other
                    // objects are ignored.
                    if (object != null && object instanceof DishItem) {
                        DishItem target = (DishItem) object;
                        binding.content.scrollableLayout.getHelper().setCurrentContainer(target);
                    }
                }
            });
            // The listener is detached and then re-attached, which keeps it registered exactly
            // once however many times the menus are rebound.
            binding.content.dishPager.setAdapter(dishAdapter);

            binding.content.dishPager.removeOnPageChangeListener(pageChangeListener);
            binding.content.dishPager.addOnPageChangeListener(pageChangeListener);

            // 刷新购物车
            binding.cartView.refresh();

            // 此时才可以处理 scheme 解析的数据
            if (handler != null) {
                // Scheme data is applied 500 ms after binding, and only when the inherited handler
                // is non-null. Each successful bind posts one such call.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleSchemeData();
                    }
                }, SCHEME_HANDLE_DELAY);
            }
        }
    }

    /**
     * 处理 scheme 跳转
     */
    private void handleSchemeData() {
        Logger.info("handleSchemeData menuDate = %s, autoBuyId = %s", menuDate, autoBuyDishId);

        // The position starts from the presenter's default, or 0 without a presenter. A menu date
        // that indexOfDate finds (index 0 or more) overrides it; a return of -1 keeps the default.
        // For example, indexOfDate returning 3 opens page 3.
        int position = presenter != null ? presenter.getDefaultPosition() : 0;
        if (!TextUtils.isEmpty(menuDate) && presenter != null) {
            // 没找到有效的 position 数据, 使用默认的 tab
            int dateIndex = presenter.indexOfDate(menuDate);
            if (dateIndex >= 0) {
                position = dateIndex;
            }
        }

        // Auto-buy needs both a non-empty menu date and a dish id greater than 0.
        if (!TextUtils.isEmpty(menuDate) && autoBuyDishId > 0 && presenter != null) {
            presenter.autoBuy(menuDate, autoBuyDishId);
        }

        // reset temp data
        this.menuDate = null;
        this.autoBuyDishId = 0;

        // sync dish pager position
        if (stickyAdapter != null) {
            // The strip highlight and the pager are both set, because setCurrentItem fires
            // onPageSelected only when the page actually changes.
            stickyAdapter.setSelectedPosition(position);
        }
        binding.content.dishPager.setCurrentItem(position);
    }

    /**
     * 设置标题部分,标题和切换餐厅的按钮
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            // The inflated title view is both the tap target for switching location and the holder
            // of the R.id.text label used by updateTitle.
            final View customView = LayoutInflater.from(this).inflate(R.layout.bf_view_dish_custom_view2, null, false);
            customView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换餐厅
                    BreakfastNavigator.toSelectBuilding(BreakfastHomeActivity2.this, REQUEST_CODE_MENU);
                    Map<String, String> map = ParamUtils.map(ParamUtils.pair("status", "home_click"));
                    BreakfastTracker.track(BreakfastHomeActivity2.this, 3284, map);
                    BreakfastTracker.track(BreakfastHomeActivity2.this, 3299, null);

                    // 用户第一次进入话底部可能出现一个浮层,点击标题消失
                    final LinearLayout llGuide = binding.guide.guideLayout;
                    // The first-run guide overlay is removed from the root only while it is still
                    // attached, so repeated title taps do nothing more.
                    if (llGuide != null && ViewUtils.isAttached(llGuide)) {
                        ((ViewGroup) binding.getRoot()).removeView(llGuide);
                    }

                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Only the custom view display option is set here; home-as-up is then enabled
            // separately.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(customView);
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // This depends on initActionBar having set the custom view. Without an action bar, the
            // activity title is used instead.
            final TextView customTxt = (TextView) actionBar.getCustomView().findViewById(R.id.text);
            if (presenter != null) {
                customTxt.setText(presenter.getTitleText());
            }
        } else if (presenter != null) {
            setTitle(presenter.getTitleText());
        }
    }

    /**
     * 加载数据，包括刷新用到的
     */
    private void loadData(boolean status) {
        // true shows the full-screen loader, as on first load; false marks a pull-to-refresh as
        // pending so the result is bound only after the header resets.
        if (status) {
            binding.loading.loadingView.showLoading();
        } else {
            isRefreshPending = true;
        }
        if (presenter != null) {
            // 每日菜单
            presenter.loadMenus();
            // 营销区信
            presenter.loadPromotions();
        }

        Map<String, Object> map = new HashMap<>();
        // The page view is tracked on every load, with an empty building id when there is no
        // presenter.
        map.put("building_id", presenter == null ? "" : presenter.getBuildingId());
        BreakfastTracker.trackPage(this, map);
    }

    /**
     * 显示引导
     */
    private void showUserGuideIfFirst() {
        //首次进入APP
        if (AppPreferences.getInstance().getBoolean("first_enter_home_activity", true)) {
            // The flag is written before the guide is shown, so the dialog appears at most once
            // per stored preference, even though this runs on every showBanners call.
            AppPreferences.getInstance().putBoolean("first_enter_home_activity", false);
            showUserGuide();
        } else {
            //隐藏掉
            binding.guide.guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示用户引导
     */
    private void showUserGuide() {
        UserGuideDialog guideDialog = new UserGuideDialog();
        // Closing the dialog reveals the bottom guide overlay, and its button hides the overlay
        // again.
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                binding.guide.guideLayout.setVisibility(View.VISIBLE);
                binding.guide.guideButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.guide.guideLayout.setVisibility(View.GONE);
                        BreakfastTracker.track(BreakfastHomeActivity2.this, 3300, null);

                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        guideDialog.showGuide(getSupportFragmentManager(), "userGuideFragment");
    }

    @Override
    protected void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced first so that getIntent returns the new one. Its date and dish
        // are applied right away, without waiting for another menu load, when the handler exists.
        setIntent(intent);
        Logger.info("onNewIntent");
        if (getIntent() != null) {
            initParamsFromIntent(getIntent());
            if (handler != null) {
                handleSchemeData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner auto-scroll runs only while the activity is in the foreground.
        binding.content.bannerView.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.content.bannerView.stopAutoScroll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bf_menu_dish2, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Only the account-center item is handled here; every other item goes to the superclass.
        boolean handled = false;
        if (item.getItemId() == R.id.accountCenter) {
            openAccountCenter();
            BreakfastTracker.track(this, 3301, null);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * 打开账号中心
     */
    private void openAccountCenter() {
        // Without a presenter or a login, this goes to login; a successful result reopens the
        // account center and reloads the cart.
        if (presenter != null && presenter.isLogin()) {
            BreakfastNavigator.toWeb(BreakfastHomeActivity2.this, AppConfig.getInstance().getH5AccountCenter());
        } else {
            BreakfastNavigator.toLogin(BreakfastHomeActivity2.this, REQUEST_CODE_ACCOUNT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful location pick finishes this screen and opens either the upgraded or the
            // normal home, chosen by the "isUpgrade" extra, which defaults to false.
            case REQUEST_CODE_MENU:
                if (resultCode == RESULT_OK) {
                    finish();
                    boolean isUpgrade = data.getBooleanExtra("isUpgrade", false);
                    if (isUpgrade) {
                        // 挂到升级版本
                        BreakfastNavigator.toUpgradeHome(this);
                        reportAbTest("TestB");
                    } else {
                        // 挂到普通版本
                        BreakfastNavigator.toHome(this);
                        reportAbTest("TestA");
                    }
                }
                break;
            case REQUEST_CODE_LOGIN:
                if (resultCode == RESULT_OK) {
                    openCart();
                }
                break;

            case REQUEST_CODE_ACCOUNT:
                if (resultCode == RESULT_OK) {
                    openAccountCenter();
                    if (presenter != null) {
                        presenter.loadCart();
                    }
                }
                break;
        }
    }

    private void reportAbTest(String testName) {
        // The chosen variant name is shown as a toast only in non-release builds.
        if (!BreakfastTracker.isRelease()) {
            ToastUtils.show(testName);
        }
    }

    /**
     * The banner data is cleared and the pager adapter is detached before the adapters are
     * released. The sticky adapter is released but its field is not nulled.
     */
    @Override
    protected void onDestroy() {
        // detach animation layout
        if (animationLayout != null) {
            animationLayout.detach();
            animationLayout = null;
        }

        // clear banner info
        HomeDataManager.getInstance().clear();
        binding.content.bannerView.setItems(Collections.<BannerItem>emptyList());

        // null view pager
        binding.content.dishPager.setAdapter(null);

        // 解除 helper
        binding.content.scrollableLayout.getHelper().setCurrentContainer((ScrollHelper.ScrollableView) null);

        // 解绑购车
        binding.cartView.unbind();

        // destroy dish pager
        if (dishAdapter != null) {
            dishAdapter.release();
            dishAdapter = null;
        }

        // destroy sticky
        if (stickyAdapter != null) {
            stickyAdapter.release();
        }

        // must call after do your logic
        super.onDestroy();
    }

    /**
     * Declared final so that subclasses cannot restore saving state.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // prevent call #super#onSaveInstanceState
    }

    @Override
    public void onBackPressed() {
        // 购物车展开时收起购物车
        if (binding.cartView.isExpanded()) {
            binding.cartView.collapse(null);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void showBanners(@NonNull List<BannerItem> list) {
        // Items with an image, or with no text, go to the carousel. An item with text but no image
        // becomes the red-packet bar, and if there are several, the last one wins. For example,
        // [img A, text-only B, img C] shows A and C and puts B's text in the bar.
        BannerItem redPacketItem = null; // 最后一个只带 text 字段的 item

        List<BannerItem> filterList = new ArrayList<>();
        for (BannerItem item : list) {
            if (!TextUtils.isEmpty(item.getImgUrl()) || TextUtils.isEmpty(item.getText())) {
                filterList.add(item);
            } else {
                redPacketItem = item;
            }
        }

        // update banner rotation
        binding.content.bannerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // The carousel is hidden only when the incoming list is empty, so it stays visible even if
        // every item was filtered out as text-only.
        binding.content.bannerView.setItems(filterList);

        // update red packet
        if (redPacketItem != null && !TextUtils.isEmpty(redPacketItem.getText())) {
            binding.content.redPacketText.setText(redPacketItem.getText());
            binding.content.redPacketBar.setVisibility(View.VISIBLE);
            // Selecting the TextView is needed for its marquee scrolling to run, if the layout
            // enables it.
            binding.content.redPacketText.setSelected(true);
            binding.content.redPacketDivider.setVisibility(View.VISIBLE);
        } else {
            binding.content.redPacketBar.setVisibility(View.GONE);
            binding.content.redPacketDivider.setVisibility(View.GONE);
        }

        binding.content.bannerView.setOnBannerItemClick(new BannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BreakfastTracker.track(BreakfastHomeActivity2.this, 3302, ParamUtils.map(ParamUtils.pair("sort_index", String.valueOf(position))));
            }
        });

        // Guide handling is tied to the banner result, so it runs once per promotions load.
        showUserGuideIfFirst();
    }

    @Override
    public void showRedPacket(boolean visible, @Nullable String img) {
        // The image is loaded, with a default drawable, even when the icon is about to be hidden.
        ImageLoader2.load(img, binding.redPacketIcon, R.drawable.bf_icon_red_packet);

        binding.redPacketIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            BreakfastTracker.track(this, 3314, null);
        }
    }

    @Override
    public void showMessage(int status) {
        showText(getString(status));
    }

    public boolean isBannerVisible() {
        return binding.content.bannerView.getVisibility() == View.VISIBLE;
    }

    public boolean isRedPacketVisible() {
        return binding.content.redPacketBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Used when a ShoppingCartEvent reports failure: the cart is refreshed and expanded only if
     * the presenter reports it is not empty.
     */
    private void updateCartView() {
        binding.cartView.refresh();
        if (presenter != null && !presenter.isCartEmpty()) {
            binding.cartView.expand();
        }
    }

    private void openShoppingCart(long shoppingId) {
        BreakfastNavigator.toShoppingDetail(getActivity(), shoppingId);
    }

    private void stopRefreshing() {
        // Completes the pull-to-refresh only if one is running, so calls made after an initial
        // non-refresh load do nothing.
        if (binding.content.ptrFrame != null && binding.content.ptrFrame.isRefreshing()) {
            binding.content.ptrFrame.refreshComplete();
        }
    }

    @Override
    public void selectSecondPage() {
        binding.content.dishPager.setCurrentItem(1, true);
    }

    private boolean isRedPacketExpanded = true;

    @Override
    public void foldRedPacket() {
        if (binding.redPacketIcon.getVisibility() != View.GONE && isRedPacketExpanded) {
            // The icon moves from flush against the right edge to half off-screen. With a screen
            // width of 1080 and an icon width of 120, x goes from 960 to 1020 while alpha drops
            // from 1.0 to 0.5.
            int x1 = ScreenUtils.getScreenWidth() - binding.redPacketIcon.getWidth();
            int x2 = ScreenUtils.getScreenWidth() - binding.redPacketIcon.getWidth() / 2;

            AnimatorSet set = new AnimatorSet();

            ObjectAnimator alpha = ObjectAnimator.ofFloat(binding.redPacketIcon, "alpha", 1.0F, HALF_ALPHA);
            ObjectAnimator xTo = ObjectAnimator.ofFloat(binding.redPacketIcon, "x", x1, x2);

            set.setDuration(ANIMATION_DURATION);
            set.playTogether(alpha, xTo);
            set.start();
            // The expanded flag keeps repeated fold calls from replaying the animation.
            isRedPacketExpanded = false;
        }
    }

    @Override
    public void unfoldRedPacket() {
        // Unlike fold, this does not check isRedPacketExpanded, so it animates back to full
        // position and alpha on every call while the icon is visible.
        if (binding.redPacketIcon.getVisibility() != View.GONE) {
            int x1 = ScreenUtils.getScreenWidth() - binding.redPacketIcon.getWidth() / 2;
            int x2 = ScreenUtils.getScreenWidth() - binding.redPacketIcon.getWidth();

            AnimatorSet set = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(binding.redPacketIcon, "alpha", HALF_ALPHA, 1.0F);
            ObjectAnimator xTo = ObjectAnimator.ofFloat(binding.redPacketIcon, "x", x1, x2);
            set.setDuration(ANIMATION_DURATION);
            set.playTogether(alpha, xTo);
            set.start();
            isRedPacketExpanded = true;
        }
    }

    /**
     * 切换每日菜单时
     */
    @LogTraceMethod
    public void onEventMainThread(MenuSwitchEvent event) {
        // Clearing the pending flag makes the coming MenuLoadedEvent bind immediately instead of
        // waiting for a header reset. The current page is recorded for the presenter first.
        isRefreshPending = false;
        if (presenter != null) {
            presenter.setRefreshPosition(binding.content.dishPager.getCurrentItem());
            presenter.loadMenus();
        }
    }

    /**
     * 每日菜单加载结束
     */
    @LogTraceMethod
    public void onEventMainThread(MenuLoadedEvent event) {
        // 停止刷新
        stopRefreshing();

        // During a pull-to-refresh the bind is handed to the reset callback by clearing
        // skipReloadOnReset; otherwise the menus are bound at once. The cart is reloaded in both
        // cases.
        if (isRefreshPending) {
            skipReloadOnReset = false;
        } else {
            bindMenuData();
        }

        // 加载最新的购物车内容
        if (presenter != null) {
            presenter.loadCart();
        }
    }

    /**
     * 菜品加载失败
     */
    @LogTraceMethod
    public void onEventMainThread(@NonNull LoadDishFailEvent event) {
        // 停止刷新
        isRefreshPending = false;
        // Both flags are reset so that the header reset after this failure will not rebind stale
        // data. The user is then sent to pick a location again.
        skipReloadOnReset = true;
        stopRefreshing();

        BreakfastNavigator.toSelectBuilding(this, REQUEST_CODE_MENU);
        BreakfastTracker.track(this, 3284, ParamUtils.map(ParamUtils.pair("status", "load_dish_fail")));

        if (event.getMsg() != null) {
            BreakfastTracker.track(this, 3313, null);
        }
    }


    @LogTraceMethod
    public void onEventMainThread(CartUpdateEvent event) {
        // A cart change reloads both the cart and the promotions.
        if (presenter != null) {
            presenter.loadCart();
            presenter.loadPromotions();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(DishDataChangedEvent event) {
        if (stickyAdapter != null) {
            stickyAdapter.notifyDataSetChanged();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(@NonNull DatePickerRefreshEvent event) {
        // Only events that report a date-picker refresh redraw the strip and the cart; other
        // events are ignored.
        if (event.isDatePickerRefresh()) {
            if (stickyAdapter != null) {
                stickyAdapter.notifyDataSetChanged();
            }
            binding.cartView.refresh();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(DishChangedEvent event) {
        if (stickyAdapter != null) {
            stickyAdapter.notifyDataSetChanged();
        }
        // 通知购物车,加减菜成功
        binding.cartView.refresh();
    }

    @LogTraceMethod
    public void onEventMainThread(@NonNull ShoppingCartEvent event) {
        // On success the shopping detail for the returned id is opened; otherwise the cart view is
        // refreshed and expanded if it has items.
        if (event.isSuccess()) {
            openShoppingCart(event.getShoppingId());
        } else {
            updateCartView();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(MenuReloadEvent event) {
        // Rebinds from the presenter's current menus without loading, and replays any pending
        // scheme data.
        bindMenuData();
    }

    /**
     * 处理刷新事件
     */
    @LogTraceMethod
    public void onEventMainThread(AutoRefreshEvent event) {
        // Starts the pull-to-refresh programmatically, which reaches refreshData(false) through
        // onRefreshBegin just like a manual pull.
        binding.content.ptrFrame.autoRefresh();
    }
}
