/*
 * Renders one clickable header row that reports how many shops matched a query, with a small logo
 * and an optional bottom divider, and records exposure and click events for it. Construction
 * inflates the layout and caches the logo, text and divider views. update then fills those views,
 * starts the logo load, replaces the click listener and records an exposure. The click and
 * exposure calls both use the query and entry code from the latest update, plus tracking info
 * looked up through mContext.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.search.utils.SearchClickTracker;
import me.ele.search.utils.SearchContextHelper;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchShopType;

public class SearchShopOutScopeHeaderView extends LinearLayout {

    private static transient IpChange $ipChange;
    protected TextView content;
    protected View dividerBottom;
    protected ImageView logo;
    /**
     * The context given at construction, kept so the click and exposure calls can fetch tracking
     * info from SearchContextHelper.
     */
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(-1735478794);
    }

    public SearchShopOutScopeHeaderView(Context context) {
        this(context, null);
    }

    public SearchShopOutScopeHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchShopOutScopeHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6777")) {
            ipChange.ipc$dispatch("6777", new Object[]{this});
            return;
        }
        inflate(getContext(), R.layout.sc_search_shop_out_scope_header, this);
        setBackgroundResource(R.drawable.sc_selector_food_list_item);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        this.logo = (ImageView) findViewById(R.id.image);
        this.content = (TextView) findViewById(R.id.content);
        this.dividerBottom = findViewById(R.id.divider_bottom);
    }

    public void update(int searchEntryCode, String logoUrl, int shopCount, String query, boolean showDivider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6783")) {
            ipChange.ipc$dispatch("6783", new Object[]{this, Integer.valueOf(searchEntryCode), logoUrl, Integer.valueOf(shopCount), query, Boolean.valueOf(showDivider)});
            return;
        }
        View view = this.dividerBottom;
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden divider takes no space in the layout.
        view.setVisibility(showDivider ? 0 : 8);
        // The formatted resource receives the shop count first and the query second.
        SpannableString spannableString = new SpannableString(ResourceUtils.getString(R.string.sc_search_out_shop, Integer.valueOf(shopCount), query));
        // The blue span starts at index 1 and ends 7 characters plus the query length before the
        // end of the text, so it depends on how the resource text is laid out. For a 20-character
        // result with a 4-character query, the end is 20 - 7 - 4 = 9, which colours indices 1 to
        // 8. Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.blue)), 1, (spannableString.length() - 7) - query.length(), 33);
        this.content.setText(spannableString);
        // The logo is requested at size 32 with a default placeholder. The callback makes the logo
        // visible only when a non-null bitmap arrives, so a failed load leaves the visibility the
        // layout gave it.
        ImageLoader.load(ImageUrlBuilder.of(logoUrl).size(32)).placeholder(R.drawable.sc_shop_logo_default).listener(new ImageLoadCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1347809021);
            }

            @Override
            public void onSuccess(@Nullable BitmapDrawable bitmapDrawable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7628")) {
                    ipChange.ipc$dispatch("7628", new Object[]{this, bitmapDrawable});
                    return;
                }
                if (bitmapDrawable != null) {
                    SearchShopOutScopeHeaderView.this.logo.setVisibility(0);
                }
            }
        }).into(this.logo).start();
        // Each update sets a new click listener, so a tap uses the query and entry code captured
        // from the most recent update's parameters.
        setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1347809020);
            }

            @Override
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7037")) {
                    ipChange.ipc$dispatch("7037", new Object[]{this, view});
                    return;
                }
                // Sends code "2" with the captured query and entry code and the same fixed label
                // and SPECIALSHOP type as the exposure call below. The shop id, title, distance
                // and rank id slots are null.
                SearchClickTracker.trackClick(view, "2", null, null, null, null, query, SearchContextHelper.getInstance().getTrackInfo(SearchShopOutScopeHeaderView.this.mContext), null, searchEntryCode, 0, "\u81ea\u7136\u7ed3\u679c", SearchShopType.SPECIALSHOP);
            }
        });
        // Exposure is recorded on every update call, not once per view. It passes an empty string
        // where the click call passes null.
        SearchExposureTracker.trackExposure(this, "2", null, null, "", query, SearchContextHelper.getInstance().getTrackInfo(this.mContext), null, searchEntryCode, 0, "\u81ea\u7136\u7ed3\u679c", SearchShopType.SPECIALSHOP);
    }
}
