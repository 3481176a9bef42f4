/*
 * Card for one quality entrance: a styled title line and two square thumbnails, taken from the
 * entry's foods or, if there are too few foods, from its shops. bind builds the title, picks the
 * image source and records an exposure. It also installs a click handler that opens the first
 * item's link and records the click in both tracking systems. trackClick and buildTrackParams
 * share the sort_index, title and H5_id values, so the same keys reach TrackUtils and
 * ClickTracker.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.Navigator;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.SearchEntry;
import me.ele.shopping.biz.model.Shop;

import timber.log.Timber;

public class EnjoyQualityView extends LinearLayout {
    TextView tvEnjoyQualityTitle;
    RoundedImageView[] ivEnjoyQualities;

    public EnjoyQualityView(Context context) {
        this(context, null);
    }

    public EnjoyQualityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnjoyQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each thumbnail is a square a quarter of the screen width after 30dp is taken off. For
     * example, on a 1080px screen at 3x density the gap is 90, so (1080 - 90) / 4 = 247px per
     * side.
     */
    private void initView() {
        inflate(getContext(), 2130969259, this);
        setOrientation(VERTICAL);
        ViewInjector.inject(this);
        int gap = DisplayUtils.dp(30);
        int ivEnjoyQuality = (DisplayUtils.screenWidth() - gap) / 4;
        Timber.d("ivEnjoyQuality = " + ivEnjoyQuality);
        for (RoundedImageView iv : ivEnjoyQualities) {
            // Weight 1 lets the squares share the row evenly while keeping the computed size.
            iv.setLayoutParams(new LayoutParams(ivEnjoyQuality, ivEnjoyQuality, 1));
        }
    }

    /**
     * seek must be non-null. The title line is title + " · " + description when both exist, and
     * the title alone when only the title exists. When the title is empty, the text view is left
     * unchanged.
     */
    public void bind(SearchEntry seek, int index) {
            final String title = seek.getTitle();
            final String description = seek.getDescription();
            String mainTitle = "";
            final String id = seek.getId();
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                mainTitle = title + " · " + description;
            } else if(!TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
                mainTitle = title;
            }
            if (!TextUtils.isEmpty(mainTitle)) {
                tvEnjoyQualityTitle.setText(buildTitle(mainTitle, seek));
            }
            String enjoyQualityLink = "";
            final List<Food> allEnjoyFoods = seek.getFoods();
            final List<Shop> allIntentShops = seek.getShops();
            final int h5Id = seek.getActivityId();
            // Foods win over shops. A branch needs at least two items because the loop reads index
            // 0 and 1. If neither list has two items, the title is hidden and nothing is tracked.
            if (CollectionUtils.size(allEnjoyFoods) > 1) {
                tvEnjoyQualityTitle.setVisibility(VISIBLE);
                for (int i = 0; i < 2; i++) {
                    if (allEnjoyFoods.get(i) != null) {
                        loadImage(allEnjoyFoods.get(i).getImageUrl(), ivEnjoyQualities[i]);
                    }
                }
                // The click target is the first food's link.
                enjoyQualityLink = allEnjoyFoods.get(0).getLink();
                // The exposure is recorded here, at bind time, under event 105457. trackClick also
                // sends a ClickTracker exposure.
                trackClick(id, 105457, index, title, h5Id);
            } else if (CollectionUtils.size(allIntentShops) > 1) {
                tvEnjoyQualityTitle.setVisibility(VISIBLE);
                for (int i = 0; i < 2; i++) {
                    if (allIntentShops.get(i) != null) {
                        loadImage(allIntentShops.get(i).getImageUrl(), ivEnjoyQualities[i]);
                    }
                }
                if (TextUtils.isEmpty(enjoyQualityLink)) {
                    enjoyQualityLink = allIntentShops.get(0).getLink();
                }
                trackClick(id, 105457, index, title, h5Id);
            } else {
                tvEnjoyQualityTitle.setVisibility(GONE);
            }
            // Final copy so the click listener can capture it. If neither list qualified, no link
            // was chosen.
            final String url = enjoyQualityLink;

            // Each bind replaces the previous listener. A click opens url, tracks event 105458
            // through trackClick (which sends the ClickTracker exposure again), and then sends a
            // ClickTracker button click with category "quality" and the index as its value.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.open(getContext(), url);
                    trackClick(id, 105458, index, title, h5Id);
                    ClickTracker.track(ClickTracker.getPage(), "Button-ClickQuality", buildTrackParams(index, title, h5Id), new ClickTracker.TrackButtonInfo() {
                        @Override
                        public String getCategory() {
                            return "quality";
                        }

                        @Override
                        public String getValue() {
                            return String.valueOf(index);
                        }
                    });
                }
            });

    }

    /**
     * Null or empty URLs are skipped, so the image view keeps whatever it showed before.
     */
    private void loadImage(String imageUrl, ImageView iv) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().load(imageUrl).into(iv);
        }
    }

    /**
     * Colors the title. With a " · " separator, the text before it is bold in the title color and
     * the part after it takes the description color. Without a separator, the title color covers
     * the text. A separator at index 0 leaves the text unstyled. For example, "Tea · New" has
     * position 4, so the bold title color covers 0 to 4 and the description color starts at 4.
     */
    private Spannable buildTitle(String title, SearchEntry seek) {
        Spannable spanTitle = new SpannableString(title);
        String color1 = seek.getTitleColor();
        String color2 = seek.getDescriptionColor();
        int position = title.indexOf(" · ");
        if (position != 0) {
            if (position != -1) {
                spanTitle.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(color1)), 0, position, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, position, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanTitle.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(color2)), position, title.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spanTitle.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(color1)), 0, title.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spanTitle;
    }

    /**
     * Sends the event with sort_index, title, H5_id and id to TrackUtils. It also sends a
     * ClickTracker exposure with the same fields except id.
     */
    private void trackClick(String id, int event, int index, String title, int h5Id) {
        Map<String, Object> map = new HashMap<>();
        map.put("sort_index", index);
        map.put("title", title);
        map.put("H5_id", h5Id);
        map.put("id", id);
        TrackUtils.track(this, event, map);
        ClickTracker.trackExposure(this, "quality", "Exposure-ShowQuality", buildTrackParams(index, title, h5Id));
    }

    /**
     * String-valued copy of the tracking fields, without id, in the form ClickTracker takes.
     */
    private Map<String, String> buildTrackParams(int index, String title, int h5Id) {
        Map<String, String> map = new HashMap<>();
        map.put("sort_index", String.valueOf(index));
        map.put("title", title);
        map.put("H5_id", String.valueOf(h5Id));
        return map;
    }
}
