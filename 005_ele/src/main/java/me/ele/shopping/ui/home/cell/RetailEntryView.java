/*
 * Renders a retail entrance card from a SearchEntry: a name with an asynchronously loaded icon, a
 * title and subtitle with optional highlighted text, and a row of RetailImageView thumbnails. bind
 * fills all parts, sets a card-wide click, and sends a tracking event each time it succeeds. The
 * card and every thumbnail open the same entry scheme, but they report different event ids. The
 * tracking parameters come from the entry in the same shape in two places: buildTrackParams and
 * ItemClickListener.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.SafeClickListener;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.UrlRouter3;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SearchEntry;

public class RetailEntryView extends RelativeLayout {
    @BindView(R.id.cart_list_view)
    protected TextView vName;

    @BindView(R.id.show_thirdparty_pay_methods_divider)
    protected TextView vSubTitle;

    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;

    /**
     * Bound by a numeric id, while the binding class looks up R.id.image_container.
     */
    @BindView(2131820891)
    protected LinearLayout vImageContainer;

    public RetailEntryView(Context context) {
        this(context, null);
    }

    public RetailEntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_retail_entrance_view, this);
        // Turning off child clipping lets children draw past the card's bounds.
        setClipChildren(false);
        // The params must be set before the margin call below, because getLayoutParams returns
        // null until some params exist. LayoutParams here is RelativeLayout's nested class, so the
        // cast below matches what was just set.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(94.0F)));
        ViewInjector.inject(this);
        ViewUtils2.setBackground(this, ResourceUtils.getDrawable(R.drawable.sp_background_gradient_favorable_trending_cell));
        // 10dp margins on the left and right only; the height stays fixed at 94dp and the width
        // wraps the content.
        int p = DisplayUtils.dp2px(10.0F);
        ((LayoutParams) getLayoutParams()).setMargins(p, 0, p, 0);
    }

    private void bindName(SearchEntry.Pattern2 pattern2, String iconHash) {
        if (pattern2 != null) {
            // The icon arrives later; on success it is placed left of the name with a 3dp gap. The
            // text and color below are set at once and do not wait for the image.
            ImageLoader.newRequest().size(12).hash(iconHash).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(String url, View view, Drawable drawable) {
                    vName.setCompoundDrawablePadding(DisplayUtils.dp2px(3.0F));
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }).load();
            SearchEntry.Pattern2 first = pattern2;
            vName.setText(first.getFirstText());
            // Black is the fallback when the pattern gives no text color.
            vName.setTextColor(first.getTextColorOrDefault(Color.BLACK));
        } else {
            vName.setVisibility(View.GONE);
        }
    }

    private void bindText(TextView vText, SearchEntry.TitleSpan titleSpan) {
        if (titleSpan != null) {
            String text = titleSpan.getContentText();
            vText.setTextColor(titleSpan.getContentColor());
            if (titleSpan.hasHighlight()) {
                SpannableString spannableString = new SpannableString(titleSpan.getContentText());
                String highlightText = titleSpan.getHighlightText();
                // Only the first occurrence of the highlight is colored. For example, content
                // "Save 5 now" with highlight "5" gives i = 5 and colors the range [5, 6). If the
                // highlight is not found, the text is shown with no span.
                int i = text.indexOf(highlightText);
                if (i >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(titleSpan.getHighlightColor()),
                            i,
                            i + highlightText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                vText.setText(spannableString);
            } else {
                vText.setText(text);
            }
        } else {
            vText.setVisibility(View.GONE);
        }
    }

    private Map<String, Object> buildTrackParams(SearchEntry item) {
        Map<String, Object> param = new HashMap<>();
        // title is added only when a main title exists; the other four keys are always present,
        // even with null values.
        if (item.getMainTitle() != null) {
            param.put("title", item.getMainTitle().getContentText());
        }
        param.put("rank_id", item.getRankId());
        param.put("id", item.getId());
        param.put("url", item.getScheme());
        param.put("type", item.getType());
        return param;
    }

    public boolean bind(final SearchEntry entry) {
        // A null entry leaves the view untouched and returns false, so the caller can tell that
        // nothing was bound.
        if (entry == null) {
            return false;
        } else {
            bindName(entry.getName(), entry.getIconHash());
            bindText(vTitle, entry.getMainTitle());
            bindText(vSubTitle, entry.getSubTitle());
            populateImages(entry);
            setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Opens the entry's scheme and sends event 100940. A tracking exception is
                    // printed and swallowed after navigation has already happened.
                    UrlRouter3.open(v.getContext(), entry.getScheme());
                    TrackUtils.trackEvent(RetailEntryView.this, 100940, buildTrackParams(entry));
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Event 101090 is sent on every successful bind, so rebinding the same entry sends it
            // again.
            TrackUtils.trackEvent(this, 101090, buildTrackParams(entry));
            return true;
        }
    }

    private void populateImages(SearchEntry entry) {
        // Thumbnails are rebuilt on every bind, one per pattern in order.
        vImageContainer.removeAllViews();
        for (SearchEntry.Pattern2 pattern2 : entry.getPatterns()) {
            RetailImageView image = new RetailImageView(getContext());
            image.bind(pattern2);
            image.setOnClickListener(new ItemClickListener(entry));
            vImageContainer.addView(image);

            // The cast works only after addView, which gives the child default LinearLayout params
            // when it has none. The 15dp right margin is written into the params object the
            // container holds, so it applies at the next layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
            params.rightMargin = DisplayUtils.dp2px(15.0F);
        }
    }

    /**
     * Static, so it holds only the entry and not the card view. It sends the same parameter keys
     * as buildTrackParams but under event 103072, with the clicked thumbnail as the tracked view.
     */
    private static class ItemClickListener extends SafeClickListener {
        SearchEntry item;

        public ItemClickListener(SearchEntry item) {
            this.item = item;
        }

        @Override
        public void onSafeClick(View v) {
            UrlRouter3.open(v.getContext(), item.getScheme());
            Map<String, Object> param = new HashMap<>();
            if (item.getMainTitle() != null) {
                param.put("title", item.getMainTitle().getContentText());
            }
            param.put("rank_id", item.getRankId());
            param.put("id", item.getId());
            param.put("url", item.getScheme());
            param.put("type", item.getType());
            TrackUtils.trackEvent(v, 103072, param);
            try {
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
