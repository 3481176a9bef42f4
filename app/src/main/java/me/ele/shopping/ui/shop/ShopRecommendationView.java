/*
 * Shows a horizontal row of recommendation buttons, each opening its recommendation's link when
 * tapped. setRecommendations rebuilds the row from scratch and posts a check that removes any
 * button whose text was ellipsized. It then records one exposure event for the whole list, and
 * each tap records its own click event. Both events carry the hosting activity's title and, when
 * it is not empty, the title passed in.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.ContextUtils;
import me.ele.EventTracker;
import me.ele.R;
import me.ele.shopping.biz.model.Recommendation;
import me.ele.Router;
import me.ele.base.ViewInjector;
import me.ele.component.widget.RoundButton;

public class ShopRecommendationView extends LinearLayout {

    @BindView(R.id.v_translucence_background)
    protected LinearLayout vContainer;

    private LayoutInflater inflater;

    public ShopRecommendationView(Context context) {
        this(context, null);
    }

    public ShopRecommendationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopRecommendationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, me.ele.shopping.R.layout.sp_shop_recommendation, this);
        ViewInjector.inject(this);

        setOrientation(HORIZONTAL);
        // These layout params assume a FrameLayout parent: full width, with height wrapping the
        // buttons.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        setGravity(Gravity.CENTER_VERTICAL);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Names longer than four characters are cut to their first four plus three dots, so a
     * nine-character name becomes four characters followed by "...". Null, empty and names of up
     * to four characters come back unchanged.
     */
    private String shorten(String string) {
        if (!TextUtils.isEmpty(string) && string.length() > 4) {
            return string.substring(0, 4) + "...";
        }
        return string;
    }

    public void setRecommendations(final List<Recommendation> recommendItems, final String title) {
        // Old buttons are removed first, so each call replaces the row rather than appending to
        // it.
        vContainer.removeAllViews();

        for (final Recommendation item : recommendItems) {
            // The button is inflated with vContainer as parent but not attached, so the item
            // layout's own layout parameters apply when it is added below.
            RoundButton tv = (RoundButton) inflater.inflate(me.ele.shopping.R.layout.sp_shop_recommendation_item, vContainer, false);
            tv.setText(shorten(item.getName()));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.open(ShopRecommendationView.this.getContext(), item.getUrl());
                    ShopRecommendationView.this.trackClick(item, title);
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            vContainer.addView(tv);
        }

        // After layout, drop buttons whose text does not fit and got ellipsized
        vContainer.post(new Runnable() {
            @Override
            public void run() {
                // The child count is read once; removals are themselves deferred, so indices stay
                // valid throughout this loop.
                int childCount = vContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final TextView childAt = (TextView) vContainer.getChildAt(i);
                    try {
                        if (isEllipsized(childAt)) {
                            // Removing inside the loop would shift later children to lower indices
                            // and skip some of them, so each removal is posted for the next
                            // animation frame instead.
                            ViewCompat.postOnAnimation(vContainer, new Runnable() {
                                @Override
                                public void run() {
                                    vContainer.removeView(childAt);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A failure on one child is reported and the loop continues with the rest.
                        Crashlytics.logException(e);
                    }
                }
            }
        });

        // Exposure is tracked for every recommendation passed in, including ones later removed for
        // not fitting.
        trackExposure(recommendItems, title);
    }

    /**
     * Returns true when any line of the text's current layout has ellipsized characters; a view
     * with no layout yet counts as not ellipsized.
     */
    private boolean isEllipsized(TextView tv) {
        Layout layout = tv.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            for (int i = 0; i < lines; i++) {
                if (layout.getEllipsisCount(i) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void trackExposure(List<Recommendation> recommendItems, String title) {
        Map<String, Object> data = new HashMap<>();

        List<String> names = new ArrayList<>();
        for (Recommendation item : recommendItems) {
            names.add(item.getName());
        }

        data.put("names", names);
        data.put("page_title", ContextUtils.getActivity(this).getTitle());
        if (!TextUtils.isEmpty(title)) {
            data.put("title", title);
        }
        EventTracker.track(ContextUtils.getActivity(this), 100360, data);
    }

    private void trackClick(Recommendation recommendItem, String title) {
        Map<String, Object> data = new HashMap<>();

        data.put("name", recommendItem.getName());
        data.put("page_title", ContextUtils.getActivity(this).getTitle());
        if (!TextUtils.isEmpty(title)) {
            data.put("title", title);
        }
        data.put("url", recommendItem.getUrl());

        // Click events use a different event id from exposure, and carry the single name and url
        // instead of the list of names.
        EventTracker.track(ContextUtils.getActivity(this), 100361, data);
    }
}
