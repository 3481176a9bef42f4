/*
 * A horizontal strip of keyword labels built from search suggestions. Each label is followed by a
 * Space that is 16 dp wide. During measuring, children that would overflow the width are removed
 * for good. If the strip overflowed, the remaining spaces are turned into equal weights that
 * spread the leftover width. Clicking a label either starts an animated transition to the search
 * screen or routes to the suggestion's scheme, then sends tracking events. setAlpha fades only the
 * label text color, and the stored alpha decides in onInterceptTouchEvent whether touches reach
 * the labels.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.ViewUtils;
import me.ele.shopping.biz.model.SearchSuggestion2;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.search.SearchHeaderAnimator;
import me.ele.shopping.ui.search.SearchTransitionManager;

public class SearchKeyWordsView extends LinearLayout {

    private static final int SPACE_WIDTH = DisplayUtils.dp2px(16.0f);
    private static final float ALPHA_THRESHOLD = 0.2f;

    /**
     * This is stored separately because the setAlpha override never calls super, so the view's own
     * alpha stays unchanged.
     */
    private float alpha = 1.0f;

    public SearchKeyWordsView(Context context) {
        this(context, null);
    }

    public SearchKeyWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchKeyWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    // While nearly transparent, touches are swallowed so the keywords can't be clicked.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // At or below 0.2, setClickable(false) also disables every label, and returning true keeps
        // the event from the children.
        if (alpha <= ALPHA_THRESHOLD) {
            setClickable(false);
            return true;
        } else {
            setClickable(true);
            return super.onInterceptTouchEvent(ev);
        }
    }

    // Removes the children that don't fit and lets the remaining spaces share the width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The loop adds up the measured widths. Once the sum exceeds the width, every later child
        // is removed without being measured. When a label crosses the limit, the Space before it
        // is removed too and dropped from the weighted set. Example with a width of 300: label
        // 100, space 16 (116), label 120 (236), space 16 (252), label 80 (332). The last label and
        // the space before it are removed, and only the first space becomes weighted.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Removal waits until after the loop, because removing views during the walk would shift
        // the indices read by getChildAt.
        List<View> viewsToBeRemove = new ArrayList<>();
        Set<Space> spaces = new HashSet<>();
        int childCount = getChildCount();

        int measuredWith = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (measuredWith > width) {
                viewsToBeRemove.add(child);
            } else {
                if (child instanceof Space) {
                    // Spaces are measured at exactly SPACE_WIDTH, while labels may take up to the
                    // full width.
                    child.measure(MeasureSpec.makeMeasureSpec(SPACE_WIDTH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                } else {
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                }
                measuredWith += child.getMeasuredWidth();
                if (measuredWith > width) {
                    viewsToBeRemove.add(child);
                    // The i > 0 check skips the first label, which has no preceding Space.
                    if (child instanceof TextView && i > 0) {
                        viewsToBeRemove.add(getChildAt(i - 1));
                        spaces.remove(getChildAt(i - 1));
                    }
                } else {
                    if (child instanceof Space) {
                        spaces.add((Space) child);
                    }
                }
            }
        }

        for (int i = 0; i < viewsToBeRemove.size(); i++) {
            removeView(viewsToBeRemove.get(i));
        }

        // Weights are only applied when something overflowed. Otherwise the spaces keep their
        // fixed 16 dp.
        if (measuredWith > width && spaces.size() > 0) {
            for (Space space : spaces) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) space.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.weight = 1;
            }
        }

        // The parent measures only after the removals and the weight changes, so it lays out what
        // remains.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setKeyWords(@NonNull final List<SearchSuggestion2> suggestions) {
        // Removed children return only when this rebuilds the strip.
        removeAllViews();
        setTouchDelegate(null);

        for (final SearchSuggestion2 suggestion : suggestions) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            textView.setSingleLine();
            textView.setText(suggestion.getWord());

            // -2 is WRAP_CONTENT, and the width is then capped at 80 dp with an end ellipsis.
            LinearLayout.LayoutParams params = new LayoutParams(-2, -2);

            textView.setMaxWidth(DisplayUtils.dp2px(80.0f));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty scheme opens SearchActivity with the search word through the header
                    // transition. Otherwise the scheme is routed directly.
                    if (StringUtils2.isEmpty(suggestion.getScheme())) {
                        SearchHeaderAnimator searchHeaderAnimator = new SearchHeaderAnimator();
                        Intent intent = new Intent(getContext(), SearchActivity.class);
                        intent.putExtra("keyword", suggestion.getSearchWord());
                        searchHeaderAnimator.setIntent(intent);
                        SearchTransitionManager.getInstance().startTransition(ActivityUtils.getActivity(v), searchHeaderAnimator);
                    } else {
                        UrlRouter3.open(ActivityUtils.getActivity(v), suggestion.getScheme());
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("keyword", suggestion.getWord());
                    // indexOf relies on equals, so duplicate suggestions report the index of the
                    // first match.
                    params.put("sort_index", suggestions.indexOf(suggestion));
                    params.put("from", suggestion.getSource());
                    params.put("url", suggestion.getScheme());
                    params.put("type", "情感化首页");
                    // Types without an event code are left out of the click event. ClickTracker
                    // still records the click.
                    int code = typeToEventCode(suggestion.getType());
                    if (code != -1) {
                        TrackUtils.track(SearchKeyWordsView.this, code, params);
                    }
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
            // Every label, including the last, is followed by a Space, so the strip ends with a
            // gap unless measuring removes it.
            addView(textView, params);

            Space space = new Space(getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(SPACE_WIDTH, -2));
            addView(space);

            ViewUtils.expandTouchArea(textView, 3, 6, 3, 6);
        }
        // Exposure is tracked for all suggestions, including any that onMeasure later drops.
        trackKeyWords(suggestions);
    }

    /**
     * Only SEARCH_TEXT, SHOP_DETAIL and H5 map to event codes. Every other type returns -1.
     */
    private int typeToEventCode(SearchSuggestion2.SuggestionType type) {
        int code = -1;
        switch (type) {
            case SEARCH_TEXT:
                code = 2876;
                break;
            case SHOP_DETAIL:
                code = 2878;
                break;
            case H5:
                code = 3157;
                break;
            default:
                break;
        }
        return code;
    }

    private void trackKeyWords(List<SearchSuggestion2> suggestion2s) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (SearchSuggestion2 suggestion2 : suggestion2s) {
            Map<String, Object> contents = new HashMap<>();
            contents.put("keyword", suggestion2.getWord());
            contents.put("from", suggestion2.getSource());
            contents.put("type", typeToString(suggestion2.getType()));
            results.add(contents);
        }
        TrackUtils.track(this, 3158, "content", results);
    }

    private String typeToString(SearchSuggestion2.SuggestionType type) {
        // Types other than the three listed stay "".
        String value = "";
        if (type == SearchSuggestion2.SuggestionType.SEARCH_TEXT) {
            value = "1";
        } else if (type == SearchSuggestion2.SuggestionType.SHOP_DETAIL) {
            value = "2";
        } else if (type == SearchSuggestion2.SuggestionType.H5) {
            value = "3";
        }
        return value;
    }

    @Override
    public void setAlpha(float alpha) {
        // Only labels are recolored: white with its alpha scaled, so 0.5 gives round(255 × 0.5) =
        // 128.
        this.alpha = alpha;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(applyAlpha(Color.WHITE, alpha));
            }
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Passing the flag on to the labels lets onInterceptTouchEvent switch them all on or off
        // together.
        super.setClickable(clickable);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setClickable(clickable);
            }
        }
    }

    private int applyAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
