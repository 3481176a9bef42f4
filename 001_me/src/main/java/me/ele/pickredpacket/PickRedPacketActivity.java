/*
 * Builds a screen whose list, empty, progress, rule and error views are all handed to one
 * presenter, which loads and shows the data. The presenter class is chosen once by MagexSwitch
 * when the activity is created, and it receives request parameters built from four string intent
 * extras. The activity itself only wires the close and rule buttons, sends tracking events, and
 * forwards each lifecycle callback to the presenter. The presenter must be built in onCreate,
 * after the layout is set, because every later callback dereferences it.
 */
package me.ele.pickredpacket;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.UrlRouter;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.pickredpacket.magex.MagexPickPresenter;
import me.ele.pickredpacket.pick.PickHost;
import me.ele.pickredpacket.pick.PickPresenter;
import me.ele.pickredpacket.pick.PickPresenterImpl;
import me.ele.pickredpacket.pick.PickRequestParams;
import me.ele.pickredpacket.pick.PickView;
import me.ele.pickredpacket.utils.MagexSwitch;
import me.ele.router.RouteAlias;
import me.ele.router.RouteMapping;
import me.ele.service.account.AccountService;

/**
 * The alias keys are the same names that createRequestParams reads as intent extras.
 */
@RouteMapping("eleme://pick_redpackage")
@RouteAlias({":S{cartid}", ":S{snList}", ":S{extra}", ":S{restaurant_id}"})
public class PickRedPacketActivity extends ContentLoadingActivity implements PickHost {

    // Assigned only in initPresenter; onResume, onStop, onDestroy, onConfigurationChanged and the
    // retry listener all call it without a null check.
    private PickPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initPresenter and bindListeners, because both look up views with
        // findViewById and would get null without the layout.
        setContentView(R.layout.activity_pick_redpacket);
        this.initPresenter();

        getToolbar().setVisibility(View.GONE);
        // mutate() gives this drawable its own state, so it does not change other users of the
        // same drawable resource.
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.black_selectable_item_bg).mutate();
        ViewCompat.setBackground(findViewById(R.id.rule_layout), drawable);

        this.bindListeners();

        getContentLoadingLayout().setContentOverlayColor(Color.TRANSPARENT);
    }

    private void bindListeners() {
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The view with id faq is also passed to PickView as its rule text view in initPresenter.
        final View faqButton = findViewById(R.id.faq);
        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's tag may carry a custom URL; fall back to the default exchange page
                final Object tag = faqButton.getTag();
                // A tag that is missing, not a String, or empty all take the default page.
                if (tag instanceof String && !TextUtils.isEmpty((String) tag)) {
                    UrlRouter.open(PickRedPacketActivity.this, (String) tag);
                } else {
                    UrlRouter.open(PickRedPacketActivity.this, "https://h5.redpacket.example/exchangehongbao/");
                }

                // The click is tracked after navigation starts, whichever URL was opened.
                UTTrackerUtil.trackClick(faqButton, "click-convert", new UTTrackerUtil.SpmProvider2() {
                    @Override
                    public String getSpmc() {
                        return "convert";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
    }

    private void initPresenter() {
        final RecyclerView listView = (RecyclerView) this.findViewById(R.id.list);
        final ViewGroup emptyView = (ViewGroup) this.findViewById(R.id.empty);
        final ViewGroup progressView = (ViewGroup) this.findViewById(R.id.progress);
        final TextView ruleTextView = (TextView) this.findViewById(R.id.faq);
        final EleErrorView errorView = (EleErrorView) this.findViewById(R.id.error_view);

        PickView pickView = new PickView(listView, emptyView, progressView, ruleTextView, errorView, this);
        PickRequestParams requestParams = this.createRequestParams();

        // The switch is read only here, so a change to it later does not affect a screen that is
        // already open.
        if (MagexSwitch.isEnabled()) {
            presenter =
                    new MagexPickPresenter(pickView, requestParams, this);
        } else {
            presenter =
                    new PickPresenterImpl(pickView, requestParams, this);
        }

        // Loading starts in onCreate, before the first onResume reaches the presenter.
        presenter.loadData();

        // The retry listener is set only after the presenter exists, and it hides the error view
        // before loading again.
        pickView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorView.setVisibility(View.GONE);
                presenter.loadData();
            }
        });

    }

    private String getUserId() {
        AccountService accountService = BaseApplication.getInstance(AccountService.class);
        // A logged-out user gives an empty user_id rather than null.
        return (accountService.isLogin()) ? accountService.getUserId() : "";
    }

    // Any extra that is absent comes back as null from getStringExtra and goes into the request
    // params and into the restaurant_id page property unchanged.
    PickRequestParams createRequestParams() {
        final String restaurantID = getIntent().getStringExtra("restaurant_id");
        final String sn = getIntent().getStringExtra("snList");
        final String cartID = getIntent().getStringExtra("cartid");
        final String extra = getIntent().getStringExtra("extra");

        final PickRequestParams requestParams = new PickRequestParams();
        requestParams.setParams(restaurantID, sn, cartID, extra);

        // Capacity 2 matches the two properties put into the map.
        final HashMap<String, String> props = new HashMap<>(2);
        props.put("user_id", getUserId());
        props.put("restaurant_id", restaurantID);
        UTTrackerUtil.updatePageProperties(props);

        return requestParams;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed first; the exposure event is then sent on every resume, so
        // returning to the screen counts again.
        presenter.onResume();

        UTTrackerUtil.trackExpo("exposure-convert", null, new UTTrackerUtil.SpmProvider2() {
            @Override
            public String getSpmc() {
                return "convert";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged(newConfig);
    }

    @Override
    public String getPageName() {
        return "coupon_select_new";
    }

    @Override
    public String getSpmb() {
        return "13316922";
    }
}
