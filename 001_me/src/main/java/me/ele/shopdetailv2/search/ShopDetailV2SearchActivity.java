/*
 * Hosts the in-shop item search page: a search bar is inserted above a RecyclerView, and every
 * search action stores the current text in keyword and calls load(), which sends a search request
 * through the view model. The Magex engine renders the results, with a list module agent
 * registered for the search list. Search text arrives from submit, live query changes, the Enter
 * key, the search button and local "WMSDSearchHotKeyAction" broadcasts. The broadcast receiver is
 * registered in onCreate and the EventBus subscriber in setupView, and onDestroy unregisters both.
 */
package me.ele.shopdetailv2.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseServices;
import me.ele.base.EventBus2;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.KeyboardUtils;
import me.ele.cart.CartUtils;
import me.ele.cart.util.BizExtUtils;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.ListModuleAgent;
import me.ele.service.account.AccountService;
import me.ele.service.location.LocationService;
import me.ele.shopdetailv2.magex.MagexError;
import me.ele.shopdetailv2.magex.ShopMagexActivity;
import me.ele.shopdetailv2.search.widget.SearchView;
import me.ele.wm.utils.LocationUtils;
import me.ele.wm.utils.ShopThemeUtils;

public class ShopDetailV2SearchActivity extends ShopMagexActivity {
    /**
     * Key under which the shop id is put in the map built when search focus is cleared.
     */
    private static final String restaurantIdKey = "restaurant_id";
    /**
     * Resolved once, when the activity object is created; load() reads latitude and longitude from
     * it on every request.
     */
    protected LocationService locationService = BaseServices.getLocationService();
    /**
     * Business type sent with the last request; onResume compares it with the current value to
     * decide whether to refresh.
     */
    private int businessType;
    private RecyclerView recyclerView;
    private ViewGroup layoutContainer;
    private SearchView searchView;
    // 搜索词
    private String keyword = "";

    /**
     * Paging offset sent as "offset" in every request, alongside a fixed limit of 20.
     */
    private int offset = 0;

    /**
     * Copies the "word" from a hot-key broadcast into keyword and into the search field's text.
     */
    private BroadcastReceiver searchHotKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 65535, the largest char value, marks "no match", so any other action falls to
            // default and is ignored.
            char c = 65535;
            switch (action.hashCode()) {
                // The hash case only narrows the action; the equals check confirms it, because
                // different strings can share a hash.
                case -802517641:
                    if (action.equals("WMSDSearchHotKeyAction")) {
                        c = 0;
                    }
                    break;
            }

            switch (c) {
                case 0:
                    Bundle extras = intent.getExtras();
                    // A broadcast without extras carries no word and is dropped.
                    if (extras == null) {
                        return;
                    }
                    Object params = extras.get("params");
                    // The word is read only when "params" is a TemplateObject; any other payload
                    // leaves keyword unchanged.
                    if (params != null && params instanceof TemplateObject) {
                        String word = (String) ((TemplateObject) params).get("word");
                        keyword = word;
                        searchView.getEditText().setText(keyword);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered through the application context; onDestroy unregisters the same receiver
        // instance from the same manager.
        IntentFilter searchHotkeyFilter = new IntentFilter();
        searchHotkeyFilter.addAction("WMSDSearchHotKeyAction");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(searchHotKeyReceiver, searchHotkeyFilter);
    }

    @Override
    protected void setupView() {
        setContentView(R.layout.spd2_shop_detail_v2_search_layout);
        layoutContainer = (ViewGroup) findViewById(R.id.layoutContainer);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Hands the list to the base class, which works with mRecyclerView.
        mRecyclerView = recyclerView;
        initSearchView();
        // Needed so onEvent receives cart height changes; it is balanced by the unregister call in
        // onDestroy.
        EventBus2.getDefault().register(this);
    }

    private void initSearchView() {
        // Inserted at index 0, so the bar sits above the container's other children.
        searchView = new SearchView(this, 2);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutContainer.addView(searchView, 0, lp);
        // 设置颜色
        if (ShopThemeUtils.hasTheme(mShopId)) {
            String pic = ShopThemeUtils.getTheme(mShopId);
            if (!TextUtils.isEmpty(pic)) {
                searchView.setColor(ShopThemeUtils.getColor(pic));
            }
        }
        searchView.setHint("想吃什么搜一搜");
        searchView.setOnSearchViewClickListener(new SearchView.OnSearchViewClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onSearchClick() {
                searchView.clearFocus();
                // reloadSearch for click
                reloadSearch();
            }
        });
        // Both callbacks store the text and reload. Submit also drops focus, which hides the
        // keyboard through onFocusCleared, and records a click.
        searchView.setOnQueryChangeListener(new SearchView.OnQueryChangeListener() {
            @Override
            public void onQuerySubmit(String key) {
                keyword = key;
                searchView.clearFocus();
                reloadSearch();
                UTTrackerUtil.trackClick("button-click_searchbutton", new UTTrackerUtil.TrackerSpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "search_button";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }

            @Override
            public void onQueryChange(String str) {
                keyword = str;
                reloadSearch();
            }
        });
        EditText editText = searchView.getEditText();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to ACTION_DOWN, so one Enter press reloads once rather than on both
                // down and up. Returning false lets the edit text still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchView.clearFocus();
                    reloadSearch();
                }
                return false;
            }
        });
        searchView.updateFinalState();
        searchView.setOnFocusChangeListener(new SearchView.FocusListener() {
            @Override
            public void onFocusCleared() {
                // Dropping focus from any path (submit, Enter, outside touch) closes the soft
                // keyboard here.
                KeyboardUtils.hideSoftInput(ShopDetailV2SearchActivity.this);
                Map<String, String> params = new HashMap<>();
                params.put(restaurantIdKey, mShopId);
                params.put("keyword", keyword);
            }

            @Override
            public void onFocused() {
            }
        });
        // The listener removes itself first, so the margin is set once, after the first layout
        // gives a measured height. For example, a 56px action bar, a 40px search view and a 24px
        // status bar give a gap of (56-40)/2 = 8, so topMargin = 32.
        searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeOnGlobalLayoutListener(searchView, this);
                // Center the search view vertically in the bar below the status bar
                int gapTopEditText = (DimenUtils.getActionBarHeight(ShopDetailV2SearchActivity.this) - searchView.getMeasuredHeight()) / 2;
                ((ViewGroup.MarginLayoutParams) searchView.getLayoutParams()).topMargin = gapTopEditText + DimenUtils.getStatusBarHeight();
                searchView.requestLayout();
            }
        });
    }

    /**
     * Shows the loading state before the request, so every search started by the user shows
     * feedback until the result arrives.
     */
    private void reloadSearch() {
        showLoading();
        load();
    }

    @NonNull
    @Override
    protected PageContent onCreateContent() {
        // The first search request starts while the page content is being created, with keyword
        // still empty.
        load();
        return new PageContent(this, true);
    }

    @Override
    protected void setupTheme() {
        StatusBarUtils.setLightMode(getWindow(), true);
        StatusBarUtils.setStatusBarColor(getWindow(), Color.WHITE);
    }

    @Override
    protected void load() {
        // The base load runs first, then the request parameters are built from the current field
        // values.
        super.load();
        Map<String, String> options = new HashMap<>();
        // Index 0 is latitude and index 1 is longitude.
        double[] location = LocationUtils.getLatLng(locationService);
        options.put("latitude", String.valueOf(location[0]));
        options.put("longitude", String.valueOf(location[1]));
        options.put("eleStoreId", mShopId);
        options.put("keyword", keyword);
        options.put("offset", String.valueOf(offset));
        options.put("limit", "20");
        options.put("bizExt", JSON.toJSONString(BizExtUtils.getBizExt()));
        AccountService accountService = BaseServices.getAccountService();
        // The user id is sent only for a logged-in account; anonymous searches omit it.
        if (null != accountService && accountService.isLogin()) {
            options.put("elemeUserId", accountService.getUserId());
        }

        // businessType
        Map<String, Object> extInfo = new HashMap<>();
        // Stored so that onResume can tell whether the shop's business type changed after this
        // request.
        businessType = CartUtils.getBusinessType(mShopId);
        extInfo.put("businessType", businessType);

        options.put("extInfo", JSON.toJSONString(extInfo));

        // The response reaches handlePageSuccess or handlePageError through the base class.
        getViewModel().request("mtop.alsc.wamai.store.detail.item.search", options);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the business type changed while the page was hidden, the whole page is refreshed so
        // the results match the current type.
        int curBusinessType = CartUtils.getBusinessType(mShopId);
        if (businessType != curBusinessType) {
            businessType = curBusinessType;
            refresh();
        }
    }

    @Override
    protected void handlePageSuccess(MagexError data) {
        super.handlePageSuccess(data);
    }

    @Override
    protected void handlePageError(MagexError data) {
        super.handlePageError(data);
    }

    @Override
    protected MagexEngine getMagexEngine() {
        MagexEngine engine = super.getMagexEngine();
        // Registering this agent lets the engine build the "wm_store_search_shoplist_module"
        // section of the search response as a list.
        engine.getAgentRegistry().register("wm_store_search_shoplist_module", ListModuleAgent.class);
        return engine;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN. The event is always passed on to super, so the touch still
        // reaches the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean touchSearchView = getViewBoundsInWindow(searchView).contains(ev.getX(), ev.getY());
            // Touching outside the search view drops its focus
            if (searchView.hasFocus() && !touchSearchView) {
                searchView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private RectF getViewBoundsInWindow(View view) {
        // Builds the view's rectangle from its position in the window plus its width and height,
        // so it can be compared with touch coordinates.
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public void onEvent(CartHeightChangedEvent event) {
        // Events for other shops are ignored. The bottom padding equals the cart bar height, so
        // the last items can scroll clear of it.
        if (TextUtils.equals(event.getShopId(), mShopId)) {
            recyclerView.setPadding(0, 0, 0, event.getHeight());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends both subscriptions made in setupView and onCreate, so the destroyed activity gets
        // no further events or broadcasts.
        EventBus2.getDefault().unregister(this);

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(searchHotKeyReceiver);
    }

    @Override
    public String getPageName() {
        // Page name and the spmb value below identify this page in tracking.
        return "Page_ShopSearch";
    }

    @Override
    public String getSpmb() {
        return "13088415";
    }
}
