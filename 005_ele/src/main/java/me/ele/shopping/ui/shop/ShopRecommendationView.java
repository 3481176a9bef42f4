/*
 * Shows a horizontal row of rounded buttons, one for each recommendation, each opening that
 * recommendation's URL and reporting a click. setRecommendations rebuilds the row, then after
 * layout removes every button whose text was ellipsized, so only labels that fit remain. It
 * reports one exposure event with all names, including buttons removed later. Names longer than
 * four characters are cut to four plus "...".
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

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.Router;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Recommendation;

public class ShopRecommendationView extends LinearLayout {

    @BindView(R.id.container)
    protected LinearLayout vContainer;

    /**
     * Cached inflater used to create one button for each recommendation.
     */
    private LayoutInflater inflater;

    public ShopRecommendationView(Context context) {
        this(context, null);
    }

    public ShopRecommendationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopRecommendationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout into this view and binds vContainer; setRecommendations depends on
        // both having run.
        inflate(context, R.layout.sp_shop_recommendation, this);
        ViewInjector.inject(this);
        setOrientation(HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    /**
     * For example, a seven-character name keeps its first four characters followed by "..."; null,
     * empty or short names are returned unchanged.
     */
    private String shortenName(String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 4) {
            return name.substring(0, 4) + "...";
        }

        return name;
    }

    public void setRecommendations(List<Recommendation> recommendations, final String title) {
        // Clears the previous buttons so that repeated calls do not pile up.
        vContainer.removeAllViews();

        for (final Recommendation recommendation : recommendations) {
            // The button is inflated against vContainer for its layout params but not attached,
            // then added explicitly below.
            RoundButton button = (RoundButton) inflater.inflate(R.layout.sp_shop_recommendation_item, vContainer, false);
            button.setText(shortenName(recommendation.getName()));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.open(getContext(), recommendation.getUrl());

                    trackClick(recommendation, title);

                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            vContainer.addView(button);
        }

        // Buttons whose text gets ellipsized are removed once laid out
        vContainer.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the buttons have been laid out, since getLayout can be null before
                // then and the check would return false. Removal is deferred to the next animation
                // frame, so the child indices stay stable while this loop runs.
                final int childrenCount = vContainer.getChildCount();
                for (int i = 0; i < childrenCount; i++) {
                    final TextView childAt = (TextView) vContainer.getChildAt(i);

                    try {
                        if (isTextEllipsized(childAt)) {
                            ViewCompat.postOnAnimation(vContainer, new Runnable() {
                                @Override
                                public void run() {
                                    vContainer.removeView(childAt);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A failing check is only logged, and the loop goes on with the next
                        // child.
                        Crashlytics.logException(e);
                    }
                }
            }
        });

        trackExposure(recommendations, title);
    }

    /**
     * True if any line drops characters to ellipsis; false when the view has no layout yet.
     */
    private boolean isTextEllipsized(TextView tv) {
        final Layout layout = tv.getLayout();
        if (layout != null) {
            final int lineCount = layout.getLineCount();
            for (int i = 0; i < lineCount; i++) {
                if (layout.getEllipsisCount(i) > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The exposure event lists every recommendation name passed in, together with the page title
     * and the optional section title.
     */
    private void trackExposure(List<Recommendation> recommendations, String title) {
        Map<String, Object> map = new HashMap<>();
        List<String> names = new ArrayList<>();
        for (Recommendation r : recommendations) {
            names.add(r.getName());
        }

        map.put("names", names);
        map.put("page_title", ActivityUtils.getActivity(this).getTitle());

        // The title key is omitted entirely when the title is null or empty.
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }

        TrackUtils.trackPageEvent(ActivityUtils.getActivity(this), 100360, map);
    }

    /**
     * The click event carries the name, page title, optional section title and target URL of the
     * tapped recommendation.
     */
    private void trackClick(Recommendation recommendation, String title) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", recommendation.getName());
        map.put("page_title", ActivityUtils.getActivity(this).getTitle());
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        map.put("url", recommendation.getUrl());
        TrackUtils.trackPageEvent(ActivityUtils.getActivity(this), 100361, map);
    }
}
