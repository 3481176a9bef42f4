/*
 * Hosts the order rating flow. onCreate sets up the toolbar, creates a RatingSubmitter and calls
 * loadOrder, which passes orderId to it. showRatingFragment then adds either the editable rating
 * fragment or the read-only rated fragment into fragment_container. A centred slot in the toolbar
 * lets fragments place their own title view there. Back presses are offered first to attached
 * fragments that implement BackHandler, and every touch-down is posted on EventBus2.
 */
package me.ele.order.ui.rate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.ExtraKey;
import me.ele.WindowUtils;
import me.ele.base.EventBus2;
import me.ele.component.ContentLoadingActivity;
import me.ele.order.R;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.event.MotionEventWrapper;

public class OrderRateActivity extends ContentLoadingActivity {

    /**
     * Injected from the intent extra order_id; loadOrder and reload both send it to the presenter.
     */
    @Inject
    @ExtraKey(value = "order_id")
    protected String orderId;

    @Inject
    @ExtraKey(value = "restaurant_id")
    protected String restaurantId;

    private RatingSubmitter presenter;
    private FrameLayout toolbarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rate);
        setupToolbar();
        presenter = new RatingSubmitter(this);
        loadOrder();
        WindowUtils.setLightStatusBar(getWindow(), true);
    }

    public void loadOrder() {
        presenter.submitRating(orderId);
    }

    public void showRatingFragment(OrderRatingDetail orderRating) {
        // Details whose isOrderRatingBeyond24Hours returns true get the editable
        // OrderRatingFragment, and all others get the read-only OrderRatedFragment. add is used
        // rather than replace, so a fragment already in the container stays unless it is removed
        // first, as ModifyRateFragment does before calling loadOrder.
        if (orderRating.isOrderRatingBeyond24Hours()) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, OrderRatingFragment.newInstance(orderRating))
                .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, OrderRatedFragment.newInstance(orderRating))
                .commitAllowingStateLoss();
        }
    }

    private void setupToolbar() {
        int color = ColorUtils.parseColor("#f5f5f5");
        WindowUtils.setStatusBarColor(getActivity().getWindow(), color);
        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(color);
        toolbar.setNavigationIcon(R.drawable.od_page_back_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs after the back action, and any failure in it is only printed, so
                // it cannot stop the navigation.
                onBackPressed();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setTitle("");
        //留个口子添加按钮
        toolbarContainer = new FrameLayout(this);
        // The container starts empty, centred in the toolbar with wrap-content size;
        // setCustomToolbarContent fills it later.
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        toolbar.addView(toolbarContainer, lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is posted, so each gesture produces a single event, and the event still
        // goes through normal dispatch afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus2.getDefault().post(new MotionEventWrapper(event));
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Fragments are asked in the manager's list order, and detached ones are skipped. The
        // first handler returning true ends the loop and suppresses the default behaviour; if none
        // claims the press, super handles it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment next : fragments) {
            if (next instanceof BackHandler) {
                if (!next.isDetached() && (((BackHandler)next).handleBack())) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    public void setCustomToolbarContent(View child) {
        // Does nothing before setupToolbar has created the container. Otherwise it removes earlier
        // content first, so only one custom view shows at a time.
        if (toolbarContainer != null) {
            toolbarContainer.removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            toolbarContainer.addView(child, lp);
        }
    }

    @Override
    public void reload() {
        // Repeats the same request as loadOrder, using the same orderId.
        presenter.submitRating(orderId);
    }

    public interface BackHandler {
        /**
         * 返回true表示已经处理，阻止由后续fragment处理
         *
         * @return true | false
         */
        boolean handleBack();
    }
}
