/*
 * Hosts the order-rating screen. On creation it styles the toolbar, builds a RatePresenter and
 * asks it to load the order by orderId. showRatingFragment takes a loaded RateableOrder and adds
 * either an editable rating fragment or a read-only rated fragment to fragment_container. Retry
 * and loadData both reload through the same presenter. Back presses are first offered to attached
 * fragments implementing BackPressHandler, and each ACTION_DOWN touch is posted on the event bus
 * before normal dispatch.
 */
package me.ele.order.ui.newrate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.ExtraName;
import me.ele.StatusBarTint;
import me.ele.base.EventBusHolder;
import me.ele.component.ContentLoadingActivity;
import me.ele.order.R;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.event.TouchEvent;

public class OrderRateActivity extends ContentLoadingActivity {

    /**
     * Filled by injection from the "order_id" extra and used for every load request.
     */
    @Inject
    @ExtraName(value = "order_id")
    protected String orderId;

    @Inject
    @ExtraName(value = "restaurant_id")
    protected String restaurantId;
    private RatePresenter ratePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rate);
        setupToolbar();
        // The presenter must exist before loadData runs, since loadData dereferences it.
        ratePresenter = new RatePresenter(this);
        loadData();
    }

    /**
     * Public so the rating fragment can call it after a successful modification; each call starts
     * a fresh load through the presenter.
     */
    public void loadData() {
        ratePresenter.load(orderId);
    }

    public void showRatingFragment(RateableOrder rateableOrder) {
        // isRateable picks the mode: a rateable order gets the editable form with isModifying
        // false, any other order gets the read-only summary. commitAllowingStateLoss lets the add
        // go through even if the order arrives after the activity's state was saved.
        if (rateableOrder.isRateable()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, OrderRatingFragment.newInstance(rateableOrder, false)).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, OrderRatedFragment.newInstance(rateableOrder)).commitAllowingStateLoss();
        }
    }

    private void setupToolbar() {
        // The same color is used for the status bar and the toolbar background.
        int toolbarColor = ColorUtils.parseColor("#f5f5f5");
        StatusBarTint.setStatusBarColor(getActivity().getWindow(), toolbarColor);

        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setNavigationIcon(R.drawable.od_page_back_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderRateActivity.this.onBackPressed();

                try {
                    // A tracking failure is caught and printed, so it never undoes the back
                    // navigation that already ran.
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setTitle("");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is posted, so subscribers get one TouchEvent per gesture rather than
        // one per move; the event still goes through normal dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            EventBusHolder.getInstance().post(new TouchEvent(ev));
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Fragments are asked in manager order, and detached ones are skipped. The first handler
        // that returns true consumes the press and stops both the loop and the default back
        // behavior.
        for (Fragment fragment : fragments) {
            if (fragment instanceof BackPressHandler && !fragment.isDetached()) {
                if (((BackPressHandler) fragment).handleBackPressed()) return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onRetry() {
        ratePresenter.load(orderId);
    }

    /**
     * Implemented by fragments that want first say over a back press; return true when the press
     * was handled.
     */
    public interface BackPressHandler {
        boolean handleBackPressed();
    }
}
