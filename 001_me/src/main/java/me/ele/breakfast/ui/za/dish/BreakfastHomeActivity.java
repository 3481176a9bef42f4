/*
 * Shows the breakfast menu as a strip of day tabs kept in step with a ViewPager of per-day
 * fragments, along with banners, a text notice, a red packet button and a cart. On create it reads
 * a target menu date and an auto-buy dish id from the intent, builds the views and asks the
 * presenter to load menus and promotions. Results come back through the presenter-view methods and
 * the onEventMainThread handlers. On a menu load, loadDishes rebuilds both adapters from
 * presenter.getDays() and, after a delay, handleSchemeData picks the page to show and may
 * auto-buy. Pull-to-refresh uses the refreshPending and skipNextRefresh flags so the rebuild waits
 * until the pull header has reset, and login-gated actions go through a login screen and are
 * retried in onActivityResult.
 */
package me.ele.breakfast.ui.za.dish;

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

import me.ele.ApiConfig;
import me.ele.AppPreferences;
import me.ele.AutoRefreshEvent;
import me.ele.Banner;
import me.ele.CartUpdateEvent;
import me.ele.ClickTracker;
import me.ele.DatePickerRefreshEvent;
import me.ele.DishChangedEvent;
import me.ele.DishDataChangedEvent;
import me.ele.DishItem;
import me.ele.DishItemAnimator;
import me.ele.DishItemTouchListener;
import me.ele.HomeBinding;
import me.ele.ImageLoader2;
import me.ele.LoadDishFailEvent;
import me.ele.Logger;
import me.ele.MapUtils;
import me.ele.MenuLoadedEvent;
import me.ele.MenuReloadEvent;
import me.ele.MenuSwitchEvent;
import me.ele.RedPacketInfo;
import me.ele.ScreenUtils;
import me.ele.ScrollableFragment;
import me.ele.ShoppingCartEvent;
import me.ele.ToastUtils;
import me.ele.ViewUtils;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.BreakfastNavigator;
import me.ele.breakfast.ui.base.mvp.MvpActivity;
import me.ele.breakfast.ui.view.banner.BannerItemClickListener;
import me.ele.breakfast.ui.za.dish.cart.CartView;
import me.ele.breakfast.ui.za.dish.other.UserGuideDialog;
import me.ele.breakfast.ui.za.dish.view.AnimationLayout;
import me.ele.breakfast.widget.boxheader.BoxHeaderView;
import me.ele.breakfast.widget.boxheader.PtrResetHandler;
import me.ele.breakfast.widget.scrollablelayout.ScrollHelper;

/**
 * Serves as both the presenter's view and a BreakfastHomeCallback. The presenter field comes from
 * MvpActivity and is null-checked before nearly every use, so each action degrades to a no-op or a
 * default when it is absent.
 */
public class BreakfastHomeActivity extends MvpActivity<IBreakfastPresenter, IBreakfastPresenter.View> implements
        IBreakfastPresenter.View, BreakfastHomeCallback {
    /**
     * Request codes matched in onActivityResult: the entrance screen, login before opening the
     * cart, and login before opening the account center.
     */
    private static final int REQUEST_CODE_ENTER_HOME = 100;
    private static final int REQUEST_CODE_LOGIN = 101;
    private static final int REQUEST_CODE_ACCOUNT_LOGIN = 102;

    private static final int ANIMATION_DURATION = 300;
    /**
     * Milliseconds to wait after the pull header finishes resetting before the dish pages are
     * rebuilt.
     */
    private static final int REFRESH_DELAY = 10;
    private static final float HALF_ALPHA = 0.5f;

    /**
     * Milliseconds to wait after a new pager adapter is installed before the intent's date and
     * auto-buy request are applied.
     */
    private static final int SCHEME_HANDLE_DELAY = 500;

    private HomeBinding binding;

    @Nullable
    private AnimationLayout cartAnimationLayout;
    @Nullable
    private DishPagerAdapter pagerAdapter;
    @Nullable
    private DishAdapter dishAdapter;

    /**
     * Target day taken from the "menu_date" extra. handleSchemeData consumes it once and then sets
     * it back to null.
     */
    @Nullable
    private String menuDate;
    /**
     * Dish to buy automatically on the target day; 0 means none. It is reset to 0 once handled.
     */
    private long autoBuyDishId;
    /**
     * True from the start of a drag until the pager is idle again, so swipe tracking fires only
     * for user swipes and not for setCurrentItem calls.
     */
    private boolean userSwiping;
    /**
     * Previously selected page, compared against the new position to work out the swipe direction.
     */
    private int currentPage;

    /**
     * Keeps the tab strip scrolled to and highlighting the pager's page. loadDishes removes and
     * re-adds it so each rebuild leaves exactly one registration.
     */
    @NonNull
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener=new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position){
            binding.content.dayTabs.smoothScrollToPosition(position);
            if(dishAdapter!=null){
                dishAdapter.setSelectedPosition(position);
            }
            // The settling phase after a fling keeps userSwiping true, so that selection is still
            // tracked. Example: going from page 2 to page 3 reports "right", and from 3 to 2
            // reports "left".
            if(userSwiping){
                BreakfastTracker.trackEvent(BreakfastHomeActivity.this,3316,
                        MapUtils.mapOf(MapUtils.entry("direction",
                                currentPage<position?
                                        "right":
                                        "left")));
            }
            // Updated only after tracking, so the direction check above compares against the old
            // page.
            currentPage=position;
        }

        @Override
        public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels){

        }

        @Override
        public void onPageScrollStateChanged(int state){
            // SCROLL_STATE_SETTLING changes nothing here, so the flag keeps whatever value the
            // last drag or idle state gave it.
            if(state==ViewPager.SCROLL_STATE_DRAGGING){
                userSwiping=true;  //用户在swipe动作
            }else if(state==ViewPager.SCROLL_STATE_IDLE){
                userSwiping=false;
            }
        }
    };

    /**
     * True while the red packet sits fully on screen. showRedPacketAnimated only runs while it is
     * true, so repeated calls do not replay the slide-out, and hideRedPacketAnimated sets it back
     * to true.
     */
    private boolean redPacketVisible=true;

    /**
     * Set by a non-forced loadHomeData, which is the pull-to-refresh path. While it is set, a
     * MenuLoadedEvent defers loadDishes to the pull header's reset callback.
     */
    private boolean refreshPending=false;
    /**
     * Starts true and is cleared only when menus arrive during a pending refresh. This lets
     * onUIReset rebuild only once data is actually there. loadDishes and LoadDishFailEvent set
     * both flags back to their resting values.
     */
    private boolean skipNextRefresh=true;

    @Override
    protected void initBinding(){
        binding=DataBindingUtil.setContentView(this,R.layout.bf_activity_home);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        // Order matters here: intent params are read before any view uses them, and initActionBar
        // must run before initTitle, which reads the custom view it installs. The forced load
        // shows the full-screen loading view.
        super.onCreate(savedInstanceState);
        initParamsFromIntent(getIntent());
        initViews();
        initActionBar();
        initTitle();
        loadHomeData(true);
    }

    private void initParamsFromIntent(@NonNull Intent intent){
        Logger.debug("initParamFromIntent");

        intent.getExtras();
        // A missing date gives null and a missing id gives 0, and both mean no scheme action.
        menuDate=intent.getStringExtra("menu_date");
        autoBuyDishId=intent.getLongExtra("auto_buy_dish_id",0L);

        Logger.info("menuDate = "+menuDate);
        Logger.info("autoBuyId = "+autoBuyDishId);
    }

    private void initViews(){
        // Flying items animate toward the cart indicator. This layout is detached in onDestroy.
        cartAnimationLayout=new AnimationLayout(getContext());
        cartAnimationLayout.attach(this,binding.cartView.getCartIndicator());

        binding.redPacket.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                final RedPacketInfo redPacketInfo;
                // With no presenter or no red packet info, nothing opens, but the click is still
                // passed to the click tracker below.
                if(presenter!=null){
                    redPacketInfo=presenter.getRedPacket();
                }else{
                    redPacketInfo=null;
                }
                if(redPacketInfo!=null){
                    BreakfastTracker.trackEvent(BreakfastHomeActivity.this,3315,null);
                    BreakfastTracker.openRedPacketPage(BreakfastHomeActivity.this,redPacketInfo.adUrl(),
                            redPacketInfo.shareTitle(),redPacketInfo.shareSubTitle(),redPacketInfo.adImage());
                }
                // Tracking failures are printed and swallowed so they cannot break the click.
                try{
                    ClickTracker.track(v,this);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        initPullToRefresh();
        initDishList();
    }

    private void initPullToRefresh(){
        final PtrClassicFrameLayout ptr=binding.content.ptrLayout;
        // Keeps the header visible while the refresh runs, until refreshComplete is called in
        // stopRefreshing.
        ptr.setKeepHeaderWhenRefresh(true);

        // The BoxHeaderView is both the header view and a UI handler, so it follows the pull
        // states it draws.
        final BoxHeaderView header=new BoxHeaderView(this);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setUp(ptr);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);

        // Rebuild happens only after the header is back in place and only if fresh menus arrived.
        // Trace: a pull sets refreshPending; MenuLoadedEvent calls refreshComplete and clears
        // skipNextRefresh; the reset then lands here and posts loadDishes, which clears both flags
        // again.
        ptr.addPtrUIHandler(new PtrResetHandler(){
            @Override
            public void onUIReset(PtrFrameLayout frame){
                if((refreshPending)&&(!skipNextRefresh)){
                    new Handler(getMainLooper()).postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            loadDishes();
                        }
                    },REFRESH_DELAY);
                }
            }
        });

        ptr.setPtrHandler(new PtrHandler(){
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,@NonNull View content,View header){
                // A pull is allowed only when the outer scrollable layout is at its top and the
                // content itself cannot scroll up any further.
                return (binding.content.scrollableLayout.isAtTop())&&(PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header));
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame){

                // A non-forced reload shows no loading view and marks the refresh as pending.
                refreshData(false);
            }
        });

        // The cart view's action is tracked first and then goes through the login check in
        // openCart.
        binding.cartView.setOnCarViewCallback(new CartView.Callback(){
            @Override
            public void onCartAction(){
                BreakfastTracker.trackEvent(BreakfastHomeActivity.this,3310,null);
                openCart();
            }
        });
    }

    /**
     * Records the pager's current page with the presenter before reloading.
     */
    private void refreshData(boolean showLoading){
        if(presenter!=null){
            presenter.setCurrentPosition(binding.content.dayPager.getCurrentItem());
        }
        loadHomeData(showLoading);
    }

    private void openCart(){
        // A null presenter counts as logged out. A successful login comes back as
        // REQUEST_CODE_LOGIN and calls openCart again.
        boolean loggedIn=(presenter!=null)&&(presenter.isLoggedIn());
        if(loggedIn){
            presenter.showCart();
        }else{
            BreakfastNavigator.startLoginForResult(this,REQUEST_CODE_LOGIN);
        }
    }

    /**
     * The day tabs are a horizontal RecyclerView with sticky headers drawn from the same adapter.
     * Its data is only filled in by loadDishes.
     */
    private void initDishList(){
        dishAdapter=new DishAdapter();

        binding.content.dayTabs.setItemAnimator(new DishItemAnimator());
        binding.content.dayTabs.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        binding.content.dayTabs.setAdapter(dishAdapter);
        binding.content.dayTabs.addItemDecoration(new StickyRecyclerHeadersDecoration(dishAdapter));

        // A tap on a tab tracks the move from the pager's current day to the tapped day. Any
        // failure, for example an empty list when there is no presenter, is ignored, and the
        // finally block still moves the pager and the selection.
        binding.content.dayTabs.addOnItemTouchListener(new DishItemTouchListener(this,new DishItemTouchListener.OnDishSwapListener(){
            @Override
            public void onItemClick(View view,int position){
                try{
                    final int currentItem=binding.content.dayPager.getCurrentItem();
                    List<DishItem> dishes=new ArrayList();
                    if(presenter!=null){
                        dishes=presenter.getDays();
                    }
                    final DishItem fromDish=dishes.get(currentItem);
                    final DishItem toDish=dishes.get(position);
                    // The label is the week category's enum name joined directly to the menu day,
                    // with no separator.
                    final String from=fromDish.getWeekCategory().name()+fromDish.getMenuBean().getDay();
                    final String to=toDish.getWeekCategory().name()+toDish.getMenuBean().getDay();
                    BreakfastTracker.trackEvent(BreakfastHomeActivity.this,3304,
                            MapUtils.mapOf(MapUtils.entry("from",from),MapUtils.entry("to",to)));
                }catch(Exception e){
                    // for tolerance
                }finally{
                    binding.content.dayPager.setCurrentItem(position);
                    if(dishAdapter!=null){
                        dishAdapter.setSelectedPosition(position);
                    }
                }
            }
        }));
    }

    /**
     * Clears the refresh flags, hides the loading view and scrolls to the top before rebuilding.
     * With a null or empty day list, nothing beyond those steps changes and the old pages stay.
     */
    private void loadDishes(){
        refreshPending=false;
        skipNextRefresh=true;
        binding.loading.loadingView.hideLoading();
        binding.content.scrollableLayout.scrollTo(0,0);

        List<DishItem> dishes=null;
        if(presenter!=null){
            dishes=presenter.getDays();
        }
        if((dishes != null) && (dishes.size() > 0)) {
            // Builds one view model per day in presenter order, so tab index and pager page index
            // always refer to the same day.
            final List<DishViewModel> viewModels = new ArrayList<>();
            for (DishItem dish : dishes) {
                viewModels.add(new DishViewModel(dish));
            }
            if(dishAdapter!=null){
                dishAdapter.setData(viewModels);
            }

            // The old pager adapter is released before a new one is built over the fresh list.
            if(pagerAdapter!=null){
                pagerAdapter.release();
                pagerAdapter=null;
            }

            pagerAdapter=new DishPagerAdapter(getSupportFragmentManager(),dishes);
            // Points the outer scrollable layout at whichever page fragment is primary, so outer
            // and inner scrolling track the visible day. Items that are not ScrollableFragment are
            // ignored.
            pagerAdapter.setOnPrimaryItemListener(new DishPagerAdapter.OnPrimaryItemListener(){
                @Override
                public void onPrimaryItem(@Nullable Object primaryItem){
                    if((primaryItem!= null) && ((primaryItem instanceof ScrollableFragment))){
                        ScrollableFragment fragment=(ScrollableFragment)primaryItem;
                        binding.content.scrollableLayout.getHelper().setCurrentScrollableContainer(fragment);
                    }
                }
            });
            binding.content.dayPager.setAdapter(pagerAdapter);

            binding.content.dayPager.removeOnPageChangeListener(pageChangeListener);
            binding.content.dayPager.addOnPageChangeListener(pageChangeListener);

            binding.cartView.refresh();
            // The handler comes from the base class. When it is null, the intent's page selection
            // and auto-buy are not applied after this load.
            if(handler!=null){
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        handleSchemeData();
                    }
                },SCHEME_HANDLE_DELAY);
            }
        }
    }

    /**
     * Starts from the presenter's default page, or 0 without one. It switches to the page for
     * menuDate only when findPageByDate returns 0 or more. Example: default 1 and the date found
     * on page 3 gives 3; a result of -1 keeps 1.
     */
    private void handleSchemeData(){
        Logger.debug("handleSchemeData menuDate = %s, autoBuyId = %s",menuDate,autoBuyDishId);

        int currentPage=0;
        if(presenter!=null){
            currentPage=presenter.getDefaultPage();
        }
        String date=menuDate;
        if((!TextUtils.isEmpty(date))&&(presenter!=null)){
            final int page=presenter.findPageByDate(date);
            if(page>=0){
                currentPage=page;
            }
        }

        // Auto-buy needs both a non-empty date and a positive dish id.
        if((!TextUtils.isEmpty(menuDate))&&(autoBuyDishId>0)&&(presenter!=null)){
            presenter.autoBuyDish(menuDate,autoBuyDishId);
        }
        // Cleared so the handleSchemeData call scheduled by each later loadDishes does not jump to
        // the date again or buy again.
        menuDate=null;
        autoBuyDishId=0;

        if(dishAdapter!=null){
            dishAdapter.setSelectedPosition(currentPage);
        }
        binding.content.dayPager.setCurrentItem(currentPage);
    }

    private void initActionBar(){
        final ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null){
            // The custom title view opens the entrance screen. Its result comes back under
            // REQUEST_CODE_ENTER_HOME.
            final View customView=LayoutInflater.from(this).inflate(R.layout.bf_view_dish_custom_view,null,false);
            customView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    BreakfastNavigator.startEntranceForResult(BreakfastHomeActivity.this,REQUEST_CODE_ENTER_HOME);
                    final Map<String,String> properties=MapUtils.mapOf(MapUtils.entry("status","home_click"));
                    BreakfastTracker.trackEvent(BreakfastHomeActivity.this,3284,properties);
                    BreakfastTracker.trackEvent(BreakfastHomeActivity.this,3299,null);

                    // If the inline user guide is showing, it is removed from the root view when
                    // the title is tapped.
                    final LinearLayout guideLayout=binding.userGuide.guideLayout;
                    if((guideLayout!=null)&&(ViewUtils.isShowing(guideLayout))){
                        ((ViewGroup)binding.getRoot()).removeView(guideLayout);
                    }
                    try{
                        ClickTracker.track(v,this);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // setDisplayOptions replaces every flag with SHOW_CUSTOM alone, so the up arrow has to
            // be turned back on afterward.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(customView);
        }
    }

    private void initTitle(){
        final ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null){
            final View customView=actionBar.getCustomView();
            // Relies on the custom view installed by initActionBar having a TextView with id text.
            final TextView titleText=(TextView)customView.findViewById(R.id.text);

            if(presenter!=null){
                titleText.setText(presenter.getPageTitle());
            }
        }else if(presenter!=null){
            // Without an action bar, the presenter's title goes to the window title instead.
            setTitle(presenter.getPageTitle());
        }
    }

    /**
     * A forced load shows the loading view. A non-forced one marks refreshPending so
     * MenuLoadedEvent defers the rebuild. Every call tracks a page view, with an empty building id
     * when there is no presenter.
     */
    private void loadHomeData(boolean force){
        if(!force){
            refreshPending=true;
        }else{
            binding.loading.loadingView.showLoading();
        }
        if(presenter!=null){
            presenter.loadMenus();
            presenter.loadPromotions();
        }

        final Map<String,Object> properties=new HashMap();
        properties.put("building_id",presenter==null?"":presenter.getBuildingId());

        BreakfastTracker.trackPage(this,properties);
    }

    private void showUserGuideIfFirst(){
        // A missing key reads as true, so the dialog shows on the first render, and the stored
        // false keeps it from showing again. Later renders only hide the inline guide.
        final boolean firstEnterBreakfastHome=AppPreferences.getInstance().getBoolean("first_enter_home_activity",true);
        if(firstEnterBreakfastHome){
            AppPreferences.getInstance().putBoolean("first_enter_home_activity",false);
            showUserGuideDialog();
        }else{
            binding.userGuide.guideLayout.setVisibility(View.GONE);
        }
    }

    private void showUserGuideDialog(){
        final UserGuideDialog dialog=new UserGuideDialog();
        // Once the dialog is dismissed, the inline guide layout appears. Its confirm button hides
        // it and tracks the tap.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog){
                binding.userGuide.guideLayout.setVisibility(View.VISIBLE);
                binding.userGuide.confirmButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        binding.userGuide.guideLayout.setVisibility(View.GONE);
                        BreakfastTracker.trackEvent(BreakfastHomeActivity.this,3300,null);
                        try{
                            ClickTracker.track(v,this);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        dialog.showGuide(getSupportFragmentManager(),"userGuideFragment");
    }

    @Override
    protected void onNewIntent(@Nullable Intent intent){
        super.onNewIntent(intent);
        // Replaces the stored intent and reads its date and dish id again. When a handler exists,
        // they are applied to the pages already built straight away rather than after the next
        // loadDishes.
        setIntent(intent);
        Logger.debug("onNewIntent");
        if(getIntent()!=null){
            initParamsFromIntent(getIntent());
            if(handler!=null){
                handleSchemeData();
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Banner auto-scroll runs only between onResume and onPause.
        binding.content.bannerView.startAutoScroll();
    }

    @Override
    protected void onPause(){
        super.onPause();
        binding.content.bannerView.stopAutoScroll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.bf_menu_dish,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item){
        // Only the account center item is handled here; every other item goes to the superclass.
        final boolean isAccountCenterItem=item.getItemId()==R.id.accountCenter;
        boolean done;
        if(isAccountCenterItem){
            openAccountCenter();
            BreakfastTracker.trackEvent(this,3301,null);
            done=true;
        }else{
            done=super.onOptionsItemSelected(item);
        }
        return done;
    }

    private void openAccountCenter(){
        boolean logon=(presenter!=null)&&(presenter.isLoggedIn());
        if(logon){
            BreakfastNavigator.startWebPage(this,ApiConfig.current().getH5AccountCenter());
        }else{
            BreakfastNavigator.startLoginForResult(this,REQUEST_CODE_ACCOUNT_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        switch(requestCode){
            case REQUEST_CODE_ENTER_HOME:
                // -1 is the value of Activity.RESULT_OK. This screen finishes and starts either
                // the upgraded or the regular home, depending on the "isUpgrade" extra.
                if(resultCode==-1){
                    finish();
                    final boolean upgrade=data.getBooleanExtra("isUpgrade",false);
                    if(upgrade){
                        BreakfastNavigator.startUpgradedHome(this);
                        // The group name is shown as a toast only in non-release builds.
                        recordTestGroup("TestB");
                    }else{
                        BreakfastNavigator.startHome(this);
                        recordTestGroup("TestA");
                    }
                }
                break;

            case REQUEST_CODE_LOGIN:
                if(resultCode==-1){
                    openCart();
                }
                break;

            case REQUEST_CODE_ACCOUNT_LOGIN:
                // After a login made for the account center, the account center opens and the cart
                // is refreshed for the logged-in user.
                if(resultCode==-1){
                    openAccountCenter();
                    if(presenter!=null){
                        presenter.refreshCart();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void recordTestGroup(String group){
        if(!BreakfastTracker.isRelease()){
            ToastUtils.show(group);
        }
    }

    @Override
    protected void onDestroy(){
        // Teardown detaches the cart animation, clears the shared DishStore singleton, empties the
        // banners, unhooks the pager and scroll container, and releases the cart view and both
        // adapters before calling super.
        if(cartAnimationLayout!=null){
            cartAnimationLayout.detach();
            cartAnimationLayout=null;
        }
        DishStore.getInstance().clear();
        binding.content.bannerView.setBanners(Collections.emptyList());
        binding.content.dayPager.setAdapter(null);
        binding.content.scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollHelper.ScrollableContainer)null);
        binding.cartView.release();

        if(pagerAdapter!=null){
            pagerAdapter.release();
            pagerAdapter=null;
        }
        if(dishAdapter!=null){
            dishAdapter.release();
        }

        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState){
        // Intentionally empty: no instance state is saved.
    }

    @Override
    public void onBackPressed(){
        // Back first collapses an expanded cart and only leaves the screen when the cart is
        // already collapsed.
        if(binding.cartView.isExpanded()){
            binding.cartView.collapse(null);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void renderBanners(@NonNull List<Banner> banners){
        // A banner goes to the carousel when it has an image URL or has no text. Text-only banners
        // overwrite each other, so the last one wins. Example: [image A, text B, text C] gives
        // carousel [A] and notice C.
        final List<Banner> bannerImages=new ArrayList();
        Banner latestBanner=null;
        // Image banners go to the carousel; the last text-only banner is shown as a notice.
        for(Banner banner:banners){
            if((!TextUtils.isEmpty(banner.getImgUrl()))||(TextUtils.isEmpty(banner.getText()))){
                bannerImages.add(banner);
            }else{
                latestBanner=banner;
            }
        }
        // Visibility follows the full list, not just the image banners.
        binding.content.bannerView.setVisibility(banners.isEmpty()?View.GONE:View.VISIBLE);
        binding.content.bannerView.setBanners(bannerImages);
        if((latestBanner!=null)&&(!TextUtils.isEmpty(latestBanner.getText()))){
            binding.content.noticeText.setText(latestBanner.getText());
            binding.content.noticeLayout.setVisibility(View.VISIBLE);
            // Selecting the text view is what lets a marquee-ellipsized TextView scroll.
            binding.content.noticeText.setSelected(true);
        }else{
            binding.content.noticeLayout.setVisibility(View.GONE);
        }
        binding.content.bannerView.setOnBannerItemClick(new BannerItemClickListener(){
            @Override
            public void onBannerClick(int index){
                BreakfastTracker.trackEvent(BreakfastHomeActivity.this,3302,
                        MapUtils.mapOf(MapUtils.entry("sort_index",String.valueOf(index))));
            }
        });

        // Runs on every banner render; after the first visit it only hides the inline guide.
        showUserGuideIfFirst();
    }

    @Override
    public void showRedPacket(boolean show,@Nullable String imageUrl){
        // Loads the image with the default red packet drawable as the fallback, then sets
        // visibility. Showing it is tracked.
        ImageLoader2.load(imageUrl,binding.redPacket,R.drawable.bf_icon_red_packet);
        binding.redPacket.setVisibility(show?View.VISIBLE:View.GONE);
        if(show){
            BreakfastTracker.trackEvent(this,3314,null);
        }
    }

    @Override
    public void showToastRes(int resId){
        showToast(getString(resId));
    }

    public boolean isBannerVisible(){
        return binding.content.bannerView.getVisibility()==View.VISIBLE;
    }

    public boolean isRedPacketVisible(){
        return binding.content.noticeLayout.getVisibility()==View.VISIBLE;
    }

    /**
     * The indicator is shown only when the presenter reports a non-empty cart; it is never shown
     * without a presenter.
     */
    private void refreshCartIndicator(){
        binding.cartView.refresh();
        if((presenter!=null)&&(!presenter.isCartEmpty())){
            binding.cartView.showIndicator();
        }
    }

    private void showCartWithShoppingId(long shoppingId){
        BreakfastNavigator.startShoppingDetail(getContext(),shoppingId);
    }

    private void stopRefreshing(){
        // Completes only an active refresh, so calling this when no pull is in progress is
        // harmless.
        if((binding.content.ptrLayout!=null)&&(binding.content.ptrLayout.isRefreshing())){
            binding.content.ptrLayout.refreshComplete();
        }
    }

    @Override
    public void selectSecondPage(){
        // Smooth-scrolls to the page at index 1.
        binding.content.dayPager.setCurrentItem(1,true);
    }

    @Override
    public void showRedPacketAnimated(){
        // Slides the button so half of it hangs off the right edge and fades it to half alpha.
        // Example: with a 1080 px screen and a 200 px button, x goes from 880 to 980.
        if((binding.redPacket.getVisibility()!=View.GONE)&&(redPacketVisible)){
            final int from=ScreenUtils.getScreenWidth()-binding.redPacket.getWidth();
            final int to=ScreenUtils.getScreenWidth()-binding.redPacket.getWidth()/2;
            final AnimatorSet animatorSet=new AnimatorSet();
            final ObjectAnimator alpha=ObjectAnimator.ofFloat(binding.redPacket,"alpha",1.0F,0.5F);
            final ObjectAnimator translationX=ObjectAnimator.ofFloat(binding.redPacket,"x",new float[]{from,to});
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.playTogether(alpha,translationX);
            animatorSet.start();
            redPacketVisible=false;
        }
    }

    @Override
    public void hideRedPacketAnimated(){
        // Reverses the slide, for example from 980 back to 880 at full alpha. Unlike the show
        // animation, it is not gated by redPacketVisible.
        if(binding.redPacket.getVisibility()!=View.GONE){
            final int from=ScreenUtils.getScreenWidth()-binding.redPacket.getWidth()/2;
            final int to=ScreenUtils.getScreenWidth()-binding.redPacket.getWidth();
            final AnimatorSet animatorSet=new AnimatorSet();
            final ObjectAnimator alpha=ObjectAnimator.ofFloat(binding.redPacket,"alpha",0.5F,1.0F);
            final ObjectAnimator translationX=ObjectAnimator.ofFloat(binding.redPacket,"x",new float[]{from,to});
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.playTogether(alpha,translationX);
            animatorSet.start();
            redPacketVisible=true;
        }
    }

    @LogTraceMethod
    public void onEventMainThread(MenuSwitchEvent event){
        // Clearing refreshPending makes the resulting MenuLoadedEvent rebuild right away. The
        // current page is saved with the presenter first.
        refreshPending=false;
        if(presenter!=null){
            presenter.setCurrentPosition(binding.content.dayPager.getCurrentItem());
            presenter.loadMenus();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(MenuLoadedEvent event){
        // During a pull refresh, it only marks the data as arrived and leaves the rebuild to
        // onUIReset after the header resets; otherwise it rebuilds now. The cart is refreshed in
        // both cases.
        stopRefreshing();
        if(refreshPending){
            skipNextRefresh=false;
        }else{
            loadDishes();
        }
        if(presenter!=null){
            presenter.refreshCart();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(@NonNull LoadDishFailEvent event){
        // Resets both refresh flags, ends any pull, and sends the user to the entrance screen. An
        // extra event is tracked when the failure carries a message.
        refreshPending=false;
        skipNextRefresh=true;
        stopRefreshing();
        BreakfastNavigator.startEntranceForResult(this,REQUEST_CODE_ENTER_HOME);
        BreakfastTracker.trackEvent(this,3284,MapUtils.mapOf(MapUtils.entry("status","load_dish_fail")));
        if(event.getMsg()!=null){
            BreakfastTracker.trackEvent(this,3313,null);
        }
    }

    @LogTraceMethod
    public void onEventMainThread(CartUpdateEvent event){
        // A cart change reloads both the cart and the promotions through the presenter.
        if(presenter!=null){
            presenter.refreshCart();
            presenter.loadPromotions();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(DishDataChangedEvent event){
        if(dishAdapter!=null){
            dishAdapter.notifyDataSetChanged();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(@NonNull DatePickerRefreshEvent event){
        // Only events flagged as date-picker refreshes redraw the tabs and the cart.
        if(event.isDatePickerRefresh()){
            if(dishAdapter!=null){
                dishAdapter.notifyDataSetChanged();
            }
            binding.cartView.refresh();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(DishChangedEvent event){
        if(dishAdapter!=null){
            dishAdapter.notifyDataSetChanged();
        }
        binding.cartView.refresh();
    }

    @LogTraceMethod
    public void onEventMainThread(@NonNull ShoppingCartEvent event){
        // On success the shopping detail opens for the returned id; on failure only the cart
        // indicator is refreshed.
        if(event.isSuccess()){
            showCartWithShoppingId(event.getShoppingId());
        }else{
            refreshCartIndicator();
        }
    }

    @LogTraceMethod
    public void onEventMainThread(MenuReloadEvent event){
        // Rebuilds the pages from the presenter's current days without fetching menus again.
        loadDishes();
    }

    @LogTraceMethod
    public void onEventMainThread(AutoRefreshEvent event){
        // Starts the pull-to-refresh flow in code, which leads to refreshData(false) just like a
        // manual pull.
        binding.content.ptrLayout.autoRefresh();
    }
}
