/*
 * Shows the stored search history as tappable keyword chips in a flow layout, under a header with
 * a clear-all button. The constructors inflate the header layout once. refresh() rebuilds every
 * chip from SearchHistory and shows or hides the whole view depending on whether any words exist.
 * Tapping a chip passes the full keyword to the listener set by setOnItemClickListener, and a long
 * press reveals that chip's remove button. The clear button asks for confirmation before wiping
 * the history and calling refresh() again.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.ViewUtils2;
import me.ele.base.ui.ConfirmDialogBuilder;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;

public class SearchHistoryView extends LinearLayout {

    public interface KeywordClickListener {
        void onKeywordClick(View view, String keyword);
    }
    private FlowLayout hotWordsContainer;
    private TextView titleView;
    private ImageView clearButton;
    private LayoutInflater inflater;
    /**
     * Optional; when null, chip taps are still tracked but nothing else happens.
     */
    private KeywordClickListener itemClickListener;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The inflated layout is attached to this view itself, so the findViewById calls below search
     * its children. The clear button is always shown and gets a touch area 12dp larger.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.sp_most_search_words, this, true);
        hotWordsContainer = (FlowLayout) findViewById(R.id.hot_words_container);
        clearButton = (ImageView) findViewById(R.id.clear_data_bt);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("历史搜索");
        clearButton.setVisibility(VISIBLE);
        ViewUtils2.expandTouchArea(clearButton, DisplayUtils.dp2px(12.0F));
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearHistory();
                // The context is cast to Activity, so this view must sit in an Activity context or
                // the click throws ClassCastException.
                EventTracker.trackEvent((Activity) getContext(), (int) 368);  //点击清楚搜索历史tag
                // Tracking failures are caught and printed so they do not stop the click from
                // completing.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Call this after the history changes; the container is emptied first so repeated calls do not
     * duplicate chips.
     */
    public void refresh() {
        hotWordsContainer.removeAllViews();
        List<String> historyWords = null;
        // If reading the history throws, historyWords stays null and is passed as is to the
        // emptiness check below.
        try {
            historyWords = SearchHistory.getHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtils.isNotEmpty(historyWords)) {
            for (int i = 0; i < historyWords.size(); i++) {
                final String keyword = historyWords.get(i);
                // Each chip is inflated against the container only for its layout params and is
                // attached by addView below. keyword and parent are final, so the listeners set
                // below act on this chip alone.
                final ViewGroup parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                        R.layout.sp_search_history_keyword_view, hotWordsContainer, false);
                TextView keywordView = (TextView) parent.findViewById(R.id.text);
                final ImageView removeButton = (ImageView) parent.findViewById(R.id.btn_remove);
                ViewUtils2.expandTouchArea(removeButton, 10);
                // The chip shows a shortened label, while the listeners get the full keyword.
                keywordView.setText(shortenKeyword(keyword));
                hotWordsContainer.addView(parent);

                keywordView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onKeywordClick(v, keyword);
                        }
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                keywordView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so the chip's click listener
                        // does not also fire.
                        removeButton.setVisibility(VISIBLE);
                        return true;
                    }
                });

                removeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the word from storage and this one chip in place instead of
                        // calling refresh, and hides the whole view once the last chip is gone.
                        SearchHistory.removeHistory(keyword);
                        hotWordsContainer.removeView(parent);
                        if (hotWordsContainer.getChildCount() == 0) {
                            setVisibility(GONE);
                        }
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Keeps at most 9 characters and appends an ellipsis. An 11-character keyword becomes its
     * first 9 characters plus "...", while a 9-character one is returned unchanged. keyword must
     * not be null.
     */
    private static String shortenKeyword(String keyword) {
        if (keyword.length() > 9) {
            return keyword.substring(0, 9) + "...";
        } else {
            return keyword;
        }
    }

    /**
     * Only the positive button changes data: it clears the stored history and calls refresh(),
     * which then finds no words and hides this view. Both buttons log their own tracking event
     * with the same Activity cast as the clear button.
     */
    private void confirmClearHistory() {
        new ConfirmDialogBuilder(getContext()).message("确认删除全部历史记录?").positiveText("删除").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                SearchHistory.clearHistory();
                refresh();

                //点击搜索历史tag删除按钮并确定
                EventTracker.trackEvent((Activity) getContext(), 369);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //点击搜索历史tag删除按钮并取消
                EventTracker.trackEvent((Activity) getContext(), 370);
            }
        }).show();
    }

    /**
     * Replaces any earlier listener; pass null to stop passing on chip taps.
     */
    public void setOnItemClickListener(KeywordClickListener listener) {
        this.itemClickListener = listener;
    }
}
