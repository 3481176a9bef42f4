/*
 * A search-result shop row that builds on BaseSearchShopViewHolder. It paints the shop container
 * with a selector background and returns the bound shop's expanded or folded tag list. It also
 * returns a fixed label for each of those two states. Feedback wiring is opt-in: bindActions shows
 * the "more" control and forwards attach and detach events to a FeedbackHolderListener, or hides
 * the control when the listener is null. bindLongClick makes a long press on the container report
 * attachment as well. Each method first asks AndroidInstantRuntime whether a patch is registered
 * under its id; if one is, the arguments go to that patch and the body is skipped.
 */
package me.ele.search.main;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.ViewBackgroundUtil;
import me.ele.search.biz.model.SearchSupportTag;

public class SearchShopViewHolder extends BaseSearchShopViewHolder {
    /**
     * Patch hook read at the top of every method of this class; the anonymous listeners below each
     * declare their own field with separate ids.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialised and reports it to ReportUtil under its fixed
        // numeric id.
        ReportUtil.addClassCallTime(632774278);
    }

    /**
     * Package-private, so holders are expected to come from a factory in this package rather than
     * from outside callers.
     */
    SearchShopViewHolder(View view) {
        super(view);
    }

    /**
     * Gives the shop container a selector drawable as its background rather than a flat colour.
     */
    @Override
    protected void updateExtra() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29633")) {
            ipChange.ipc$dispatch("29633", new Object[]{this});
            return;
        }

        ViewBackgroundUtil.setBackground(shopContainer, ResourceUtils.getDrawable(R.drawable.sc_selector_shop_cell_background));
    }

    /**
     * isSpread picks the list: true returns shop.getExpandTags(), false returns
     * shop.getFoldedTags(). This relies on the shop field being bound before the base class asks
     * for tags.
     */
    @Override
    protected List<SearchSupportTag> getSupportTags(boolean isSpread) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29619")) {
            return (List) ipChange.ipc$dispatch("29619", new Object[]{this, isSpread});
        }

        return isSpread ? shop.getExpandTags() : shop.getFoldedTags();
    }

    /**
     * Call after the row is bound; applyStyle(0) runs on every call, whether or not a listener is
     * given. With a null listener only the "more" control's visibility changes to GONE.
     */
    public void bindActions(SearchAdapter.FeedbackHolderListener listener) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29637")) {
            ipChange.ipc$dispatch("29637", new Object[]{this, listener});
            return;
        }

        applyStyle(0);

        if (listener != null) {
            shopMore.setVisibility(View.VISIBLE);
            // The "more" tap tells the listener that feedback is being attached to this holder,
            // passing the outer holder rather than the clicked view.
            shopMore.setOnClickListener(new SingleClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1789273709);
                }

                @Override
                public void onSingleClick(View v) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29643")) {
                        ipChange.ipc$dispatch("29643", new Object[]{this, v});
                        return;
                    }

                    listener.onFeedbackAttached(SearchShopViewHolder.this);
                }
            });

            // The detach path goes through clickDelegate, so closing feedback reports this same
            // holder to onFeedbackDetached.
            clickDelegate.setOnDetachClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1789273708);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29651")) {
                        ipChange.ipc$dispatch("29651", new Object[]{this, v});
                        return;
                    }

                    listener.onFeedbackDetached(SearchShopViewHolder.this);
                }
            });
        } else {
            shopMore.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the container's long press to the attach callback. The listener must be non-null,
     * because it is dereferenced when the long press fires.
     */
    public void bindLongClick(final SearchAdapter.FeedbackHolderListener listener) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29630")) {
            ipChange.ipc$dispatch("29630", new Object[]{this, listener});
            return;
        }

        shopContainer.setOnLongClickListener(new View.OnLongClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1789273707);
                ReportUtil.addClassCallTime(1426707756);
            }

            @Override
            public boolean onLongClick(View v) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29490")) {
                    return (Boolean) ipChange.ipc$dispatch("29490", new Object[]{this, v});
                }

                listener.onFeedbackAttached(SearchShopViewHolder.this);
                // Returning true marks the long press as consumed, so Android does not also
                // deliver a normal click for the same gesture.
                return true;
            }
        });
    }

    /**
     * Fixed label text for the expanded state; it does not depend on the bound shop.
     */
    @Override
    protected String getExpandLabel() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29624")) {
            return (String) ipChange.ipc$dispatch("29624", new Object[]{this});
        }

        return "店带品(店铺)";
    }

    /**
     * Fixed label text for the folded state, the counterpart of getExpandLabel.
     */
    @Override
    protected String getFoldLabel() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29612")) {
            return (String) ipChange.ipc$dispatch("29612", new Object[]{this});
        }

        return "自然结果";
    }
}
