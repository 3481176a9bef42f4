/*
 * Builds a home-page cell for one retail entry: three remote images, a title and a row of
 * attribute chips, with the height fixed at 94dp. The constructor inflates the layout into the
 * view and binds the fields. bindData then fills those fields from a RetailEntry, logs an exposure
 * event and installs a click handler. The handler routes to the entry's URL and logs a click
 * event. bindData may be called again on the same view: the chip row is rebuilt and the click
 * handler replaced each time.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.RetailEntry;
import me.ele.SafeClickListener;
import me.ele.SchemeRouter;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.RoundButton;

public class RetailEntryView extends RelativeLayout {
    @BindView(R.id.flCartTopContainer)
    LinearLayout vAttributeLayout;
    @BindView(R.id.index)
    ImageView vDisplayImage;
    @BindView(R.id.tvOldPrice)
    ImageView vRetailIcon;
    @BindView(R.id.address_container)
    ImageView vShopIcon;
    @BindView(R.id.flavor_filter_wheel1)
    TextView vTitle;

    public RetailEntryView(Context context) {
        this(context, null);
    }

    public RetailEntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ViewInjector.bind, because the bound fields are looked up
        // among the children this call adds.
        inflate(getContext(), me.ele.shopping.R.layout.sp_retail_entrance_view, this);
        // -2 is WRAP_CONTENT, so the width follows the content while the height stays at 94dp.
        setLayoutParams(new LayoutParams(-2, DisplayUtils.dp2px(94.0f)));
        ViewInjector.bind(this);
        int paddingHorizontal = DisplayUtils.dp2px(20.0f);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
    }

    /**
     * Returns false without touching any view when the entry is null, and true once every view is
     * filled.
     */
    public boolean bindData(final RetailEntry retailEntry) {
        if (retailEntry == null) {
            return false;
        }
        // Each image is requested at its own pixel size: 66x66 for the retail logo, 300x66 for the
        // shop logo and 312x282 for the display image.
        ImageLoader.getInstance().load(retailEntry.getRetailLogoUrl()).resize(66, 66).into(this.vRetailIcon);
        ImageLoader.getInstance().load(retailEntry.getShopLogoUrl()).resize(300, 66).into(this.vShopIcon);
        ImageLoader.getInstance().load(retailEntry.getDisplayImageUrl()).resize(312, 282).into(this.vDisplayImage);
        this.vTitle.setText(retailEntry.getTitle());
        List<String> attributeList = retailEntry.getAttributes();
        // Clearing first stops a rebind from stacking the new entry's chips after the previous
        // entry's.
        this.vAttributeLayout.removeAllViews();
        int i = 0;
        while (i < CollectionUtils.size(attributeList)) {
            // The chip is inflated with the layout as parent for its layout params but not
            // attached, so the addView below adds it exactly once.
            RoundButton textView = (RoundButton) LayoutInflater.from(getContext()).inflate(me.ele.shopping.R.layout.sp_item_retail_entrance_button, this.vAttributeLayout, false);
            textView.setText(attributeList.get(i));
            this.vAttributeLayout.addView(textView);
            i++;
        }
        // Replaces any listener from an earlier bind; the closure captures this entry, so a tap
        // uses the most recently bound data.
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SchemeRouter.route(v.getContext(), retailEntry.getUrl());
                Map<String, Object> args = new HashMap<>();
                args.put("title", retailEntry.getTitle());
                args.put("url", retailEntry.getUrl());
                args.put("rank_id", retailEntry.getRankId());
                EventTracker.track(v, 100940, args);
                try {
                    // A click-tracking exception is caught and printed, so it cannot interrupt the
                    // routing and event logging already done.
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The exposure event carries the same three fields as the click event and fires on every
        // bindData call, not only the first.
        Map<String, Object> args = new HashMap<>();
        args.put("title", retailEntry.getTitle());
        args.put("rank_id", retailEntry.getRankId());
        args.put("url", retailEntry.getUrl());
        EventTracker.track(this, 101090, args);
        return true;
    }
}
