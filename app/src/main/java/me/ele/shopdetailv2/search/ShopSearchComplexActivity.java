/*
 * Hosts a shop search page on top of CartComplexPageActivity. It reads the shop id from the
 * launching intent, inserts a SearchView above the page fragment, and calls refreshPage whenever
 * the query is typed, submitted, confirmed with Enter or filled from a hot-keyword broadcast. The
 * current keyword and offset live in fields, and addLocationParams copies them into outgoing page
 * requests, so each refresh sends the latest text. onCreate registers a local broadcast receiver
 * and an EventCenter subscription, and onDestroy removes both. A shop basket component is built
 * once, attached to the root view, and can trigger refreshes and resize the fragment's bottom
 * padding. Each method first offers the call to a non-null $ipChange through ipc$dispatch and
 * skips its own body when AndroidInstantRuntime.support accepts it.
 */
package me.ele.shopdetailv2.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventCenter;
import me.ele.base.ui.LoadingHelper;
import me.ele.base.utils.DensityUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.component.complexpage.request.PageRequestItem;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.shopdetailv2.magex.CartComplexPageActivity;
import me.ele.shopdetailv2.magex.ShopBasketComponent;
import me.ele.shopdetailv2.search.widget.SearchView;
import me.ele.wm.utils.ThemeColorManager;

import rx.functions.Action1;

/**
 * ShopSearchRouteHandler forwards to this same alias and fills pageId, restaurant_id,
 * requestParams, utParams and showMustBuyOnCurrent.
 */
@Params({":S{pageId}+", ":S{restaurant_id}", ":S{requestParams}", ":S{utParams}", ":i{selectedTab}", ":i{showMustBuyOnCurrent}", ":S{request}", ":S{cart_tag}"})
@RouterAlias("eleme://wm_shop_search_complexLayer")
public class ShopSearchComplexActivity extends CartComplexPageActivity {
    // Every method of this class checks this field: when AndroidInstantRuntime.support accepts it
    // for the method's id, ipc$dispatch takes the call and the method's own body does not run.
    private static transient IpChange $ipChange;
    private static final String RESTAURANT_ID_KEY = "restaurant_id";
    private LoadingHelper loadingHelper;
    private SearchView searchView;
    // Starts as an empty string rather than null, so a request sent before any typing carries an
    // empty keyword. It is replaced by each typed, submitted or broadcast query.
    private String keyword = "";
    // Nothing in this class changes it, so requests always receive the string "0" as the offset.
    private int offset = 0;
    // Stays null if the launching intent or its extras are missing. The theme lookup, the basket
    // builder, the focus-lost map and the basket height calculation all read it.
    private String restaurantId = null;
    // Puts the tapped hot keyword into the search box.
    private BroadcastReceiver hotKeyReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23752")) {
                ipChange.ipc$dispatch("23752", new Object[]{this, context, intent});
                return;
            }
            String action = intent.getAction();
            // Acts as a one-case selector: 65535 means no match, and 0 means the action is the
            // hot-key action.
            char c = 65535;
            // Both the hash comparison and the exact equals check must pass, so only this one
            // action string selects case 0.
            if (action.hashCode() == -802517641 && action.equals("WMSDSearchHotKeyAction")) {
                c = 0;
            }
            if (c == 0) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                // Only a TemplateObject payload is used. Any other type, or a missing params
                // entry, leaves the keyword and the text box unchanged.
                Object obj = extras.get("params");
                if (obj != null && (obj instanceof TemplateObject)) {
                    String str = (String) ((TemplateObject) obj).get("word");
                    // The keyword field is set before the text, so any request triggered by the
                    // text change already sees the new word.
                    ShopSearchComplexActivity.this.keyword = str;
                    ShopSearchComplexActivity.this.searchView.getEditText().setText(ShopSearchComplexActivity.this.keyword);
                }
            }
        }
    };

    @Override
    public void addLocationParams(PageRequestItem request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23690")) {
            ipChange.ipc$dispatch("23690", new Object[]{this, request});
            return;
        }
        // The superclass adds its own params first. This override then touches only keys the
        // request already declares, and never adds keyword or offset to a request that lacks them.
        super.addLocationParams(request);
        if (request == null || request.params == null) {
            return;
        }
        if (request.params.containsKey("keyword")) {
            // The current keyword and offset are handed to putIfWildcard as strings. The route
            // handler seeds both of these keys with "*" in its request params.
            putIfWildcard(request.params, "keyword", this.keyword);
        }
        if (request.params.containsKey("offset")) {
            putIfWildcard(request.params, "offset", String.valueOf(this.offset));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23695")) {
            ipChange.ipc$dispatch("23695", new Object[]{this, bundle});
            return;
        }
        // The shop id is read before super.onCreate, so the field is already set during any
        // superclass creation step, including the overridden initBasketComponent if it runs there.
        readRestaurantId(this);
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WMSDSearchHotKeyAction");
        // Registered on the application context's LocalBroadcastManager. onDestroy unregisters the
        // same receiver instance from the same manager.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.hotKeyReceiver, intentFilter);
        // The search bar is built only after super.onCreate has run, because it is added to the
        // views that getRootView and getFragmentView return.
        hideSkeleton();
        EventCenter.getInstance().register(this);
    }

    private void hideSkeleton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23705")) {
            ipChange.ipc$dispatch("23705", new Object[]{this});
            return;
        }
        StatusBarUtils.setTranslucent(getWindow());
        StatusBarUtils.setLightMode(getWindow(), true);
        // -1 is the color int 0xFFFFFFFF, opaque white, matching the white backgrounds set in
        // getLocationInfo. Light mode is switched on for this white bar.
        StatusBarUtils.setStatusBarColor(getWindow(), -1);
        getLocationInfo();
    }

    private void readRestaurantId(FragmentActivity fragmentActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23702")) {
            ipChange.ipc$dispatch("23702", new Object[]{this, fragmentActivity});
            return;
        }
        Intent intent = fragmentActivity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Reads the same "restaurant_id" key that the route handler appends. A missing key leaves
        // the field null.
        this.restaurantId = extras.getString("restaurant_id");
    }

    private void getLocationInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23688")) {
            ipChange.ipc$dispatch("23688", new Object[]{this});
            return;
        }
        ViewGroup rootView = getRootView();
        rootView.setBackgroundColor(ResourceUtil.getColor(R.color.white));
        final View fragmentView = getFragmentView();
        if (fragmentView != null) {
            fragmentView.setBackgroundColor(ResourceUtil.getColor(R.color.white));
        }
        // Added at index 0 so it becomes the first child of the root view, with full width and
        // wrapped height.
        this.searchView = new SearchView(this, 2);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        rootView.addView(this.searchView, 0, layoutParams);
        // The shop's theme color is applied only when one is registered and non-empty. Otherwise
        // the search view keeps its default color.
        if (ThemeColorManager.hasTheme(this.restaurantId)) {
            String themeColor = ThemeColorManager.getThemeColor(this.restaurantId);
            if (!TextUtils.isEmpty(themeColor)) {
                this.searchView.setColor(ThemeColorManager.parseThemeColor(themeColor));
            }
        }
        this.searchView.setHint("想吃什么搜一搜");
        this.searchView.setOnSearchViewClickListener(new SearchView.OnSearchViewClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onBackClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23875")) {
                    ipChange.ipc$dispatch("23875", new Object[]{this});
                } else {
                    ShopSearchComplexActivity.this.onBackPressed();
                }
            }

            @Override
            public void onSearchClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23886")) {
                    ipChange.ipc$dispatch("23886", new Object[]{this});
                    return;
                }
                // The keyword is not read here. The refreshed request uses whatever the field last
                // received from a text change, a submit or a hot key.
                ShopSearchComplexActivity.this.searchView.clearFocus();
                ShopSearchComplexActivity.this.refreshPage();
            }
        });
        this.searchView.setOnQueryChangeListener(new SearchView.OnQueryChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onQuerySubmitted(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23855")) {
                    ipChange.ipc$dispatch("23855", new Object[]{this, str});
                    return;
                }
                // Stores the submitted text before refreshing, so addLocationParams puts it into
                // the request.
                ShopSearchComplexActivity.this.keyword = str;
                ShopSearchComplexActivity.this.searchView.clearFocus();
                ShopSearchComplexActivity.this.refreshPage();
                // Tracks the submit as a click with spm c "search_button" and spm d "1".
                UTTrackerUtil.trackClick("button-click_searchbutton", new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "23818")) {
                            return (String) ipChange.ipc$dispatch("23818", new Object[]{this});
                        }
                        return "1";
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "23807")) {
                            return (String) ipChange.ipc$dispatch("23807", new Object[]{this});
                        }
                        return "search_button";
                    }
                });
            }

            @Override
            public void onQueryTextChanged(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23844")) {
                    ipChange.ipc$dispatch("23844", new Object[]{this, str});
                    return;
                }
                // Each text change refreshes immediately, so typing a word sends one request per
                // change.
                ShopSearchComplexActivity.this.keyword = str;
                ShopSearchComplexActivity.this.refreshPage();
            }
        });
        // 3 is EditorInfo.IME_ACTION_SEARCH, which puts a search action on the soft keyboard.
        this.searchView.getEditText().setImeOptions(3);
        this.searchView.getEditText().setOnKeyListener(new View.OnKeyListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "23727")) {
                    // 66 is KeyEvent.KEYCODE_ENTER and 0 is ACTION_DOWN, so the refresh runs once
                    // per press and not again on key up. Returning false leaves the event to other
                    // handlers.
                    if (i == 66 && keyEvent.getAction() == 0) {
                        ShopSearchComplexActivity.this.searchView.clearFocus();
                        ShopSearchComplexActivity.this.refreshPage();
                        return false;
                    }
                    return false;
                }
                return ((Boolean) ipChange.ipc$dispatch("23727", new Object[]{this, view, Integer.valueOf(i), keyEvent})).booleanValue();
            }
        });
        this.searchView.updateFinalState();
        this.searchView.setOnFocusChangeListener(new SearchView.OnEditorFocusListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFocusGained() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23717")) {
                    ipChange.ipc$dispatch("23717", new Object[]{this});
                }
            }

            @Override
            public void onFocusLost() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23713")) {
                    ipChange.ipc$dispatch("23713", new Object[]{this});
                    return;
                }
                // Hides the soft keyboard whenever the editor loses focus.
                KeyboardUtils.hideSoftInput(ShopSearchComplexActivity.this);
                HashMap hashMap = new HashMap();
                hashMap.put("restaurant_id", ShopSearchComplexActivity.this.restaurantId);
                hashMap.put("keyword", ShopSearchComplexActivity.this.keyword);
            }
        });
        this.searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23784")) {
                    ipChange.ipc$dispatch("23784", new Object[]{this});
                    return;
                }
                // The listener removes itself on its first call, so the offsets are computed once
                // from the first measured height and are not redone on later layouts.
                ViewUtils.removeOnGlobalLayoutListener(ShopSearchComplexActivity.this.searchView, this);
                // Centers the search view vertically below the status bar.
                int freeSpace = DensityUtils.getActionBarHeight(ShopSearchComplexActivity.this) - ShopSearchComplexActivity.this.searchView.getMeasuredHeight();
                // Example: an action bar of 168 px and a search view of 120 px give freeSpace 48
                // and i 24. With a 72 px status bar, the top margin is 96 and the search view's
                // bottom sits at 216. If the view is taller than the action bar, i is negative and
                // shrinks the margin.
                int i = freeSpace / 2;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ShopSearchComplexActivity.this.searchView.getLayoutParams();
                marginLayoutParams.topMargin = DensityUtils.getStatusBarHeight() + i;
                // The fragment is moved with setY rather than a margin. Its top lands at the
                // search view's bottom edge, 216 in the example above.
                fragmentView.setY(ShopSearchComplexActivity.this.searchView.getMeasuredHeight() + i + DensityUtils.getStatusBarHeight());
                ShopSearchComplexActivity.this.searchView.requestLayout();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23670")) {
            return ((Boolean) ipChange.ipc$dispatch("23670", new Object[]{this, motionEvent})).booleanValue();
        }
        // 0 is ACTION_DOWN, so only the start of a touch is checked, and a touch outside the
        // search view clears its focus. The event is always passed on to super, so the touched
        // view still receives it.
        if (motionEvent.getAction() == 0) {
            // The event coordinates and getLocationInWindow both refer to the window, so the
            // rectangle test compares like with like.
            boolean contains = getRectInWindow(this.searchView).contains(motionEvent.getX(), motionEvent.getY());
            if (this.searchView.hasFocus() && !contains) {
                this.searchView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    private RectF getRectInWindow(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23684")) {
            return (RectF) ipChange.ipc$dispatch("23684", new Object[]{this, view});
        }
        int[] iArr = new int[2];
        view.getLocationInWindow(iArr);
        // Example: a view at (0, 96) measuring 1080 by 120 yields RectF(0, 96, 1080, 216).
        // RectF.contains treats the right and bottom edges as outside.
        return new RectF(iArr[0], iArr[1], iArr[0] + view.getWidth(), iArr[1] + view.getHeight());
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23698")) {
            ipChange.ipc$dispatch("23698", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Undoes both registrations made in onCreate.
        EventCenter.getInstance().unregister(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.hotKeyReceiver);
    }

    @Override
    protected void initBasketComponent(FragmentActivity fragmentActivity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23708")) {
            ipChange.ipc$dispatch("23708", new Object[]{this, fragmentActivity, bundle});
            return;
        }
        // The component is built only once. Later calls reuse it, but still attach it, init it and
        // set the interceptor each time.
        if (this.basketComponent == null) {
            this.basketComponent = new ShopBasketComponent.Builder().setActivity(this).setShopId(this.restaurantId).setCartSource(this.cartTag).setRefreshCallback(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22953")) {
                        ipChange.ipc$dispatch("22953", new Object[]{this});
                    } else {
                        // The basket's refresh callback reloads the page with the current keyword
                        // and offset.
                        ShopSearchComplexActivity.this.refreshPage();
                    }
                }
            }).setHeightListener(new Action1<Integer>() {
                private static transient IpChange $ipChange;

                @Override
                public void call(Integer num) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22946")) {
                        ipChange.ipc$dispatch("22946", new Object[]{this, num});
                        return;
                    }
                    // The reported height is not used. Instead, the fragment's bottom padding is
                    // recomputed through computeBasketHeight from the shop id and 50, which keeps
                    // the content clear of the basket.
                    View view = ShopSearchComplexActivity.this.findViewById(R.id.complex_page_fragment);
                    if (view != null) {
                        ShopSearchComplexActivity activity = ShopSearchComplexActivity.this;
                        view.setPadding(0, 0, 0, activity.computeBasketHeight(activity.restaurantId, 50));
                    }
                }
            }).build();
        }
        View findViewById = findViewById(R.id.root_view);
        if (this.basketComponent != null) {
            // The cast requires R.id.root_view to be a ViewGroup in this layout.
            this.basketComponent.attachTo(fragmentActivity, (ViewGroup) findViewById, bundle);
            this.basketComponent.init(bundle);
            // The interceptor delegates to shouldIntercept.
            this.basketComponent.setInterceptor(map -> shouldIntercept((Map) map));
        }
    }

    private static Boolean shouldIntercept(Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23693")) {
            return (Boolean) ipChange.ipc$dispatch("23693", new Object[]{map});
        }
        // Unless dispatched through $ipChange, this answers false whatever the map holds, so the
        // basket is never intercepted.
        return false;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23700")) {
            ipChange.ipc$dispatch("23700", new Object[]{this});
            return;
        }
        super.onResume();
        // The cart is rechecked on resume only in single mode, and only once a food presenter
        // exists.
        if (isSingleMode() && this.foodPresenter != null) {
            this.foodPresenter.checkRefreshCartWhenResume();
        }
    }
}
