/*
 * Lays out search keywords in one horizontal row of white TextViews, each followed by a fixed
 * Space. setKeyWords rebuilds the row and reports the whole list once. onMeasure then removes
 * keywords that do not fit and widens the remaining spaces. setAlpha fades the text by recolouring
 * it, and each intercepted touch checks the stored alpha to turn clicks off below a threshold. A
 * tap opens either the search page or the keyword's scheme and reports the click.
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

import me.ele.ClickTracker;
import me.ele.SearchKeyWord;
import me.ele.DisplayUtils;
import me.ele.SchemeRouter;
import me.ele.StringUtils;
import me.ele.ViewUtils2;
import me.ele.EventTracker;
import me.ele.ContextUtils;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.search.SearchPageManager;
import me.ele.shopping.ui.search.SearchLauncher;

public class SearchKeyWordsView extends LinearLayout {

    /**
     * Width of each Space between keywords, used both when adding spaces and when measuring them.
     */
    private static final int SPACER_WIDTH = DisplayUtils.dp2px(16.0f);
    private static final float MIN_ALPHA = 0.2f;

    /**
     * Last value passed to setAlpha; starts fully opaque.
     */
    private float alpha = 1;

    public SearchKeyWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public SearchKeyWordsView(Context context) {
        this(context, null);
    }

    public SearchKeyWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept;
        if (alpha <= MIN_ALPHA) {
            //alpha太低时拦截触摸事件，并禁止txt item的点击
            setClickable(false);
            intercept = true;
        } else {
            // Back above the threshold, the row and, through the override below, each keyword
            // become clickable again.
            setClickable(true);
            intercept = super.onInterceptTouchEvent(event);
        }
        return intercept;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // 放不下的关键词（连同其前面的间隔）被移除，剩下的间隔平分多余的宽度
        int widthSum = 0;
        Set<Space> spaceSet = new HashSet<>();
        List<View> viewToBeRemove = new ArrayList<>();
        final int childCount = getChildCount();
        // Example with an exact 200px width and children text 60, space 16, text 70, space 16,
        // text 50: running sums are 60, 76, 146, 162, 212, so the last text and the space before
        // it are removed, leaving text, space, text.
        for (int ix = 0; ix < childCount; ++ix) {
            View child = getChildAt(ix);
            // Once the sum has passed the width, every later child is removed without being
            // measured.
            if (widthSum > width) {
                viewToBeRemove.add(child);
                continue;
            } else {
                if (child instanceof Space) {
                    // Spaces are measured at exactly SPACER_WIDTH; keywords may take up to the
                    // full width, though their 80dp max width caps them.
                    child.measure(MeasureSpec.makeMeasureSpec(SPACER_WIDTH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                } else {
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                }
            }

            widthSum += child.getMeasuredWidth();
            if (widthSum > width) {
                viewToBeRemove.add(child);
                // An overflowing keyword takes the Space before it along, so no gap is left at the
                // end; an overflowing Space is simply dropped, and the first child has no
                // predecessor to remove.
                if (child instanceof TextView && ix > 0) {
                    viewToBeRemove.add(getChildAt(ix - 1));
                    spaceSet.remove(getChildAt(ix - 1));
                }
            } else {
                if (child instanceof Space) {
                    spaceSet.add((Space) child);
                }
            }
        }

        // Removal waits until the loop ends, because removing inside it would shift the indexes
        // getChildAt relies on.
        for (int ix = 0; ix < viewToBeRemove.size(); ++ix) {
            removeView(viewToBeRemove.get(ix));
        }

        // Only after an overflow do the surviving spaces get width 0 and weight 1; with an exact
        // width spec, super.onMeasure splits the unused width among them, so in the example the
        // single space grows from 16 to 70px.
        if (widthSum > width) {
            if (spaceSet.size() > 0) {
                for (Space space : spaceSet) {
                    LinearLayout.LayoutParams layoutParams = (LayoutParams) space.getLayoutParams();
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Old views and any touch delegate are cleared first. Each keyword is capped at 80dp and
     * ellipsized at the end, and its touch area is widened after it is added.
     */
    public void setKeyWords(@NonNull final List<SearchKeyWord> keyWords) {
        removeAllViews();
        setTouchDelegate(null);
        for (final SearchKeyWord keyWord : keyWords) {
            TextView keyWordItem = new TextView(getContext());
            keyWordItem.setTextColor(Color.WHITE);
            keyWordItem.setTextSize(12);
            keyWordItem.setSingleLine();
            keyWordItem.setText(keyWord.getWord());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            keyWordItem.setMaxWidth(DisplayUtils.dp2px(80.0f));
            keyWordItem.setEllipsize(TextUtils.TruncateAt.END);
            keyWordItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keywords without a scheme open the search page with searchWord as the query;
                    // the others go through their scheme.
                    if (StringUtils.isEmpty(keyWord.getScheme())) {
                        SearchLauncher searchLauncher = new SearchLauncher();
                        final Intent intent = new Intent(getContext(), SearchActivity.class);
                        intent.putExtra("keyword", keyWord.getSearchWord());
                        searchLauncher.setIntent(intent);
                        SearchPageManager.getInstance().launch(ContextUtils.from(view), searchLauncher);
                    } else {
                        SchemeRouter.open(ContextUtils.from(view), keyWord.getScheme());
                    }
                    Map<String, Object> data = new HashMap<>();
                    data.put("keyword", keyWord.getWord());
                    // The index comes from the list passed to setKeyWords, so it ignores which
                    // keywords onMeasure removed; for equal elements indexOf gives the first one.
                    data.put("sort_index", keyWords.indexOf(keyWord));
                    data.put("from", keyWord.getSource());
                    data.put("url", keyWord.getScheme());
                    data.put("type", "情感化首页");
                    // Types without a mapped event id yield -1, and then no click event is sent.
                    int eventId = typeToEventId(keyWord.getType());
                    if (eventId != -1) {
                        EventTracker.track(SearchKeyWordsView.this, eventId, data);
                    }
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            addView(keyWordItem, layoutParams);
            Space space = new Space(getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(SPACER_WIDTH, LayoutParams.WRAP_CONTENT));
            addView(space);
            ViewUtils2.expandTouchArea(keyWordItem, 3, 6, 3, 6);
        }
        trackKeyWords(keyWords);
    }

    private int typeToEventId(SearchKeyWord.Type type) {
        int eventId = -1;
        switch (type) {
            case SEARCH_TEXT:
                eventId = 2876;
                break;
            case SHOP_DETAIL:
                eventId = 2878;
                break;
            case H5:
                eventId = 3157;
                break;
        }
        return eventId;
    }

    /**
     * Sends one event, 3158, whose content holds one map per keyword, including keywords that
     * later do not fit on screen.
     */
    private void trackKeyWords(List<SearchKeyWord> keyWords) {
        List<Map> mapList = new ArrayList<>();
        for (SearchKeyWord keyWord : keyWords) {
            Map data = new HashMap();
            data.put("keyword", keyWord.getWord());
            data.put("from", keyWord.getSource());
            data.put("type", typeToString(keyWord.getType()));
            mapList.add(data);
        }
        EventTracker.track(this, 3158, "content", mapList);
    }

    /**
     * SEARCH_TEXT, SHOP_DETAIL and H5 become "1", "2" and "3"; any other type becomes an empty
     * string.
     */
    private String typeToString(SearchKeyWord.Type type) {
        String typeString = "";
        if (type == SearchKeyWord.Type.SEARCH_TEXT) {
            typeString = "1";
        } else if (type == SearchKeyWord.Type.SHOP_DETAIL) {
            typeString = "2";
        } else if (type == SearchKeyWord.Type.H5) {
            typeString = "3";
        }
        return typeString;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        for (int ix = 0; ix < getChildCount(); ++ix) {
            if (getChildAt(ix) instanceof TextView) {
                ((TextView) getChildAt(ix)).setTextColor(applyAlpha(Color.WHITE, alpha));
            }
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (int ix = 0; ix < getChildCount(); ++ix) {
            if (getChildAt(ix) instanceof TextView) {
                ((TextView) getChildAt(ix)).setClickable(clickable);
            }
        }
    }

    /**
     * Scales only the alpha channel and keeps RGB, e.g. white with alpha 0.5 gives round(255 ×
     * 0.5) = 128.
     */
    private int applyAlpha(int color, float alpha) {
        int alphaInt = Math.round(Color.alpha(color) * alpha);
        return Color.argb(alphaInt, Color.red(color), Color.green(color), Color.blue(color));
    }

}
