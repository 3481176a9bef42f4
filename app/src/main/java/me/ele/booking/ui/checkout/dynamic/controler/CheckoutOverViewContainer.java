/*
 * Connects the checkout page's native header, bottom bar and scroll view. bindViews looks up the
 * views from the activity and registers this object as the scroll listener. renderPage then fills
 * the bottom tip and address tip views from a CheckoutNativePage, shows the bottom container and
 * refreshes the header title. Scroll events come back through onScrollChange and are passed to the
 * header, and setBottomVisible toggles the bottom container afterwards. Every method reads the
 * view fields that bindViews sets, so bindViews has to run first.
 */
package me.ele.booking.ui.checkout.dynamic.controler;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.CheckoutHeader;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.BottomTip;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.CheckoutNativePage;
import me.ele.booking.ui.checkout.dynamic.view.BottomAddressTipView;
import me.ele.booking.ui.checkout.dynamic.view.BottomTipView;
import me.ele.performance.core.AppMethodBeat;

/**
 * Implements the NestedScrollView listener so that scroll offsets from the checkout scroll view
 * reach the header.
 */
public class CheckoutOverViewContainer implements NestedScrollView.OnScrollChangeListener {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * arguments to this dispatcher and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    private ViewGroup bottomContainer;
    private NestedScrollView scrollView;
    private BottomTipView bottomTipView;
    private BottomAddressTipView bottomAddressTipView;
    private CheckoutHeader header;

    static {
        // AppMethodBeat.i and AppMethodBeat.o bracket each method body in this class, and every
        // early return calls o first, so each entry has a matching exit.
        AppMethodBeat.i(28639);
        ReportUtil.addClassCallTime(2094298241);
        ReportUtil.addClassCallTime(-687743670);
        AppMethodBeat.o(28639);
    }

    public void bindViews(BaseActivity activity) {
        AppMethodBeat.i(28635);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21021")) {
            change.ipc$dispatch("21021", new Object[]{this, activity});
            AppMethodBeat.o(28635);
            return;
        }

        // These fields stay null until this method runs, and the other methods use them directly.
        this.header = (CheckoutHeader) activity.findViewById(R.id.checkout_native_header);
        this.bottomContainer = (ViewGroup) activity.findViewById(R.id.bottom_container);
        this.bottomTipView = (BottomTipView) activity.findViewById(R.id.bottom_tip_view);
        this.bottomAddressTipView = (BottomAddressTipView) activity.findViewById(R.id.bottom_address_tip_view);

        scrollView = (NestedScrollView) activity.findViewById(R.id.checkout_nestedscrollview);
        // The listener is attached only when the scroll view is found, so the header gets scroll
        // updates only in that case.
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(this);
        }
        AppMethodBeat.o(28635);
    }

    public void renderPage(CheckoutNativePage checkoutNativePage) {
        AppMethodBeat.i(28636);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21078")) {
            change.ipc$dispatch("21078", new Object[]{this, checkoutNativePage});
            AppMethodBeat.o(28636);
            return;
        }
        // A null page returns early and leaves the current views and the bottom container's
        // visibility unchanged.
        if (checkoutNativePage == null) {
            AppMethodBeat.o(28636);
            return;
        }

        // The container is made visible before its child views are filled, which uses the fields
        // set in bindViews.
        bottomContainer.setVisibility(View.VISIBLE);
        // The tip view receives the scroll view along with the page's bottom tip, and the listener
        // defined here handles taps on that tip.
        bottomTipView.update(scrollView, checkoutNativePage.getBottomTip(), new BottomTipView.BottomTipListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(28634);
                ReportUtil.addClassCallTime(-1719051058);
                ReportUtil.addClassCallTime(-1732715188);
                AppMethodBeat.o(28634);
            }

            @Override
            public void onTipClick(BottomTip model) {
                AppMethodBeat.i(28633);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21085")) {
                    change.ipc$dispatch("21085", new Object[]{this, model});
                    AppMethodBeat.o(28633);
                    return;
                }

                // A tap scrolls the content to its bottom and then records a click event.
                scrollView.fullScroll(View.FOCUS_DOWN);

                // The map is sized for the three entries that follow.
                Map<String, String> properties = new HashMap<>(4);
                properties.put("restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId());
                // The business type is reported one-based: a type of 0 from the checkout info is
                // sent as "1", and 2 is sent as "3".
                properties.put("biz_type", String.valueOf(CheckoutManager.getInstance().getCheckoutInfo().getBusinessType() + 1));
                properties.put("type", "1");
                // The provider returns the fixed c and d segments "tyingguide" and "1" for this
                // click.
                UTTrackerUtil.trackClick("button-tyingguide", properties, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(28632);
                        ReportUtil.addClassCallTime(1554343387);
                        ReportUtil.addClassCallTime(974942724);
                        AppMethodBeat.o(28632);
                    }

                    @Override
                    public String getSpmc() {
                        AppMethodBeat.i(28630);
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "20685")) {
                            String result = (String) change.ipc$dispatch("20685", new Object[]{this});
                            AppMethodBeat.o(28630);
                            return result;
                        }
                        AppMethodBeat.o(28630);
                        return "tyingguide";
                    }

                    @Override
                    public String getSpmd() {
                        AppMethodBeat.i(28631);
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "20693")) {
                            String result = (String) change.ipc$dispatch("20693", new Object[]{this});
                            AppMethodBeat.o(28631);
                            return result;
                        }
                        AppMethodBeat.o(28631);
                        return "1";
                    }
                });
                AppMethodBeat.o(28633);
            }
        });
        // The address tip view receives the address tip, the pickup tip and the comment model from
        // the same page, together with the scroll view.
        bottomAddressTipView.update(scrollView, checkoutNativePage.getAddressTip(),
                checkoutNativePage.getPickupTip(), checkoutNativePage.getCheckoutCommentModel());
        // The header title is refreshed only after both bottom views have been updated.
        header.refreshTitle();
        AppMethodBeat.o(28636);
    }

    public void setBottomVisible(boolean visible) {
        AppMethodBeat.i(28637);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21067")) {
            change.ipc$dispatch("21067", new Object[]{this, visible});
            AppMethodBeat.o(28637);
            return;
        }

        // When showing, setVisibility is called only if the container is not already visible. When
        // hiding, INVISIBLE is used, so the container keeps its layout space instead of collapsing
        // the way GONE would.
        if (visible) {
            if (bottomContainer.getVisibility() != View.VISIBLE) {
                bottomContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.INVISIBLE);
            }
        }
        AppMethodBeat.o(28637);
    }

    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AppMethodBeat.i(28638);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21040")) {
            change.ipc$dispatch("21040", new Object[]{this, v, Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY)});
            AppMethodBeat.o(28638);
            return;
        }

        // Each scroll offset, old and new, is passed unchanged to the header along with the scroll
        // view.
        header.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        AppMethodBeat.o(28638);
    }
}
