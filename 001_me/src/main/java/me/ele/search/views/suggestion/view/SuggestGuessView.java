/*
 * Vertical guess-word panel showing suggestion entities as one row of tappable words. init
 * inflates the layout, limits the flow container to one line, and sizes the title by
 * SearchGlobal's user flag. update clears the container and adds one inflated item per entity
 * through updateUI, hiding the whole panel when the list is empty. It then posts a pass that hides
 * children beyond the container's visible count. A tap forwards the entity's keyword, its list
 * index and the entity itself to itemClickListener.
 */
package me.ele.search.views.suggestion.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.FlowLayout;
import me.ele.search.SearchGlobal;
import me.ele.search.views.elder.SupportElderTextView;
import me.ele.search.views.suggestion.model.SuggestCardData;

public class SuggestGuessView extends AbsSearchGuessView {
    private static transient IpChange $ipChange;

    @Override
    protected String getPageType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5860")) {
            return (String) ipChange.ipc$dispatch("5860", new Object[]{this});
        }
        return "1";
    }

    public SuggestGuessView(Context context) {
        this(context, null);
    }

    public SuggestGuessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so init always runs after the base LinearLayout is set up.
     */
    public SuggestGuessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5868")) {
            ipChange.ipc$dispatch("5868", new Object[]{this, context});
            return;
        }
        // 1 is LinearLayout.VERTICAL, stacking the title above the word row.
        setOrientation(1);
        // Passing true attaches the inflated children to this view, so the findViewById lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.sc_suggest_guess_words, this, true);
        this.hotWordsContainer = (FlowLayout) findViewById(R.id.hot_words_container);
        // One line means words that would wrap are not shown. The posted pass in update relies on
        // getVisibleChildCount to hide them.
        this.hotWordsContainer.setMaxLineCount(1);
        View title = findViewById(R.id.title_layout);
        // The title gets 2 dp of bottom padding and a 26 dp height when the flag is set, otherwise
        // 0 padding and 20 dp.
        if (!SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), title.getPaddingRight(), 0);
        } else {
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), title.getPaddingRight(), ScreenUtil2.dpToPx(2.0f));
        }
        SupportElderTextView titleText = (SupportElderTextView) findViewById(R.id.title);
        ViewGroup.LayoutParams params = titleText.getLayoutParams();
        if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
            params.height = ScreenUtil2.dpToPxRounded(26.0f);
        } else {
            params.height = ScreenUtil2.dpToPxRounded(20.0f);
        }
        titleText.setLayoutParams(params);
        this.hotWordsContainer.setHorizontalSpacing(0);
        this.hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(8.0f));
    }

    /**
     * Inflating against the container with attachToRoot false gives the item the container's
     * layout params, and addView then attaches it explicitly. Word height is 30 dp with the user
     * flag and 24 dp without.
     */
    protected ViewGroup updateUI(final String keyword, String text, final int index, final SuggestCardData.SuggestEntity entity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5880")) {
            return (ViewGroup) ipChange.ipc$dispatch("5880", new Object[]{this, keyword, text, Integer.valueOf(index), entity});
        }
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sc_suggest_guess_keyword_view, this.hotWordsContainer, false);
        SupportElderTextView textView = (SupportElderTextView) itemView.findViewById(R.id.text);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
            layoutParams.height = ScreenUtil2.dpToPxRounded(30.0f);
        } else {
            layoutParams.height = ScreenUtil2.dpToPxRounded(24.0f);
        }
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor("#191919"));
        // The label is shortened, but the click reports the untouched keyword rather than the
        // displayed text.
        textView.setText(shrinkText(text));
        this.hotWordsContainer.addView(itemView);
        // The listener sits on the text view, not on the item root, so only taps on the text are
        // reported.
        textView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5831")) {
                    ipChange.ipc$dispatch("5831", new Object[]{this, v});
                } else if (SuggestGuessView.this.itemClickListener != null) {
                    SuggestGuessView.this.itemClickListener.onItemClick(v, keyword, index, entity);
                }
            }
        });
        return itemView;
    }

    public void update(List<SuggestCardData.SuggestEntity> suggestEntities) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5873")) {
            ipChange.ipc$dispatch("5873", new Object[]{this, suggestEntities});
            return;
        }
        // Clearing first keeps repeated updates from piling up words.
        this.hotWordsContainer.removeAllViews();
        if (CollectionUtils2.isCollectionNotEmpty(suggestEntities)) {
            // 0 is VISIBLE and 8 is GONE.
            setVisibility(0);
            for (int i = 0; i < suggestEntities.size(); i++) {
                SuggestCardData.SuggestEntity entity = suggestEntities.get(i);
                // index is the entity's position in the input list. A null entity throws here.
                updateUI(entity.keyword, entity.text, i, entity);
            }
        } else {
            setVisibility(8);
        }
        // Once laid out, hide the children that do not fit into the visible lines
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5903")) {
                    ipChange.ipc$dispatch("5903", new Object[]{this});
                    return;
                }
                for (int i = 0; i < SuggestGuessView.this.hotWordsContainer.getChildCount(); i++) {
                    // With 6 children and a visible count of 4, indices 0 to 3 become VISIBLE and
                    // 4 to 5 become GONE.
                    if (i < SuggestGuessView.this.hotWordsContainer.getVisibleChildCount()) {
                        SuggestGuessView.this.hotWordsContainer.getChildAt(i).setVisibility(0);
                    } else {
                        SuggestGuessView.this.hotWordsContainer.getChildAt(i).setVisibility(8);
                    }
                }
            }
        });
    }

    /**
     * Returns the item root at position i, or null when i is not below the child count. getChildAt
     * also gives null for a negative i.
     */
    public View getChildLayout(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5847")) {
            return (View) ipChange.ipc$dispatch("5847", new Object[]{this, Integer.valueOf(i)});
        } else if (this.hotWordsContainer.getChildCount() > i) {
            return this.hotWordsContainer.getChildAt(i);
        } else {
            return null;
        }
    }
}
