/*
 * Order list screen opened by route with two optional parameters, needGoback and tabIndex.
 * onCreate first sets up the window and layout, then finds the OrderListFragment declared in that
 * layout, reads both extras and wires the title bar. needGoBack decides whether the back button
 * and system back just finish or go to the home scheme. A tabIndex from 1 to 3 is passed to the
 * fragment as its pending tab. onDestroy tells the fragment it is unselected and then drops the
 * reference.
 */
package me.ele.orderlist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.orderlist.payment.SearchViewUtils;
import me.ele.orderlist.ui.OrderListFragment;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

/**
 * The parameter names match the extra keys read in onCreate, including the spelling needGoback.
 */
@Route
@Params({":B{needGoback}", ":i{tabIndex}"})
@RouterAlias("eleme://orderlist")
public class OrderListActivity extends BaseActivity {
    private static transient IpChange $ipChange;

    private View backContainer;
    private View searchContainer;
    private View newSearchIcon;
    private View searchBox;

    private OrderListFragment orderListFragment;
    // These defaults, 0 and false, apply when an extra is absent or reading it throws.
    private int tabIndex = 0;
    private boolean needGoBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2261")) {
            ipChange.ipc$dispatch("2261", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        setContentView(R.layout.ol_layout_actvity);
        StatusBarUtils2.setStatusBarColor(getWindow(), Color.parseColor("#f5f5f5"));
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);

        // The fragment comes from the inflated layout, so this lookup must follow setContentView.
        // It is later used without a null check when tabIndex is 1 to 3.
        orderListFragment = ((OrderListFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment));

        // Any exception while reading extras is swallowed, and the defaults stay.
        try {
            tabIndex = getIntent().getIntExtra("tabIndex", 0);
            needGoBack = getIntent().getBooleanExtra("needGoback", false);
        } catch (Exception ex) {
        }

        backContainer = findViewById(R.id.back_container);
        searchContainer = findViewById(R.id.search_container);
        newSearchIcon = findViewById(R.id.iv_new_search);
        searchBox = findViewById(R.id.ol_page_titlebar_searchbox);
        // initTitleBar dereferences all four views, so the lookups above must run first.
        initTitleBar();
        // Only 1, 2 and 3 are forwarded. For example, tabIndex=2 calls setPendingTabIndex(2),
        // while 0, negatives and 4 or more leave the fragment's own starting tab.
        if (tabIndex > 0 && tabIndex < 4) {
            orderListFragment.setPendingTabIndex(tabIndex);
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2285")) {
            ipChange.ipc$dispatch("2285", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2229")) {
            return (String) ipChange.ipc$dispatch("2229", new Object[]{this});
        }
        return "11834828";
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2222")) {
            ipChange.ipc$dispatch("2222", new Object[]{this});
        }
    }

    private void initTitleBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2240")) {
            ipChange.ipc$dispatch("2240", new Object[]{this});
            return;
        }
        // Exposure is logged twice on the back container, once per tracking id. The click handler
        // below logs only the returnButton id.
        LTracker.trackExpo(backContainer, "a2ogi.11834828.return", null);
        LTracker.trackExpo(backContainer, "a2ogi.11834828.return.returnButton", null);
        backContainer.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2297")) {
                    ipChange.ipc$dispatch("2297", new Object[]{this, v});
                    return;
                }
                LTracker.trackClick(v, "a2ogi.11834828.return.returnButton", null);
                // With needGoback the screen just closes; otherwise the home scheme is dispatched
                // with to_top=true.
                if (needGoBack) {
                    finish();
                } else {
                    SchemeDispatcher.dispatchUrl(OrderListActivity.this, "eleme://home?to_top=true");
                }
            }
        });

        searchContainer.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1342")) {
                    ipChange.ipc$dispatch("1342", new Object[]{this, v});
                    return;
                }
                SearchViewUtils.openSearchPage(v, null);
            }
        });

        // The search box is always shown and the new search icon always hidden. Search opens
        // through the container's click listener.
        searchBox.setVisibility(View.VISIBLE);
        newSearchIcon.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2249")) {
            ipChange.ipc$dispatch("2249", new Object[]{this});
            return;
        }
        // super.onBackPressed runs first, then the same needGoBack branch as the title bar back
        // button.
        super.onBackPressed();
        if (needGoBack) {
            finish();
        } else {
            SchemeDispatcher.dispatchUrl(this, "eleme://home?to_top=true");
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2276")) {
            ipChange.ipc$dispatch("2276", new Object[]{this});
            return;
        }
        // The null check covers a layout without the fragment. The field is then cleared so the
        // activity no longer holds it.
        if (orderListFragment != null) {
            orderListFragment.onFragmentUnSelected();
        }
        orderListFragment = null;

        super.onDestroy();
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2270")) {
            return (ActivityInflater) ipChange.ipc$dispatch("2270", new Object[]{this});
        }
        return new ActivityInflater(this, true);
    }

}
