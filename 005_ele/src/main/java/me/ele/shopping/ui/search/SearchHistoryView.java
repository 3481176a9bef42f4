/*
 * Shows past search keywords as removable chips under a title, with a clear-all button. refresh
 * reads SearchHistory, rebuilds one chip per keyword, and shows the view only when at least one
 * keyword exists. Tapping a chip reports its full keyword to OnHistoryItemClickListener, a long
 * press reveals that chip's remove button, and removing the last chip hides the view. Clear-all
 * asks for confirmation, then clears SearchHistory and refreshes. The tracking calls cast
 * getContext() to Activity, so this view must sit in an Activity context.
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
import me.ele.base.ui.DialogBuilder;
import me.ele.component.widget.FlowLayout;
import me.ele.ViewUtils;
import me.ele.TrackUtils;
import me.ele.shopping.R;

public class SearchHistoryView extends LinearLayout {

    private FlowLayout hotWordsContainer;

    private ImageView clearButton;

    private LayoutInflater inflater;

    private TextView titleView;

    private OnHistoryItemClickListener itemClickListener;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the findViewById calls below find its children
        // inside this view.
        inflater.inflate(R.layout.sp_most_search_words, this, true);

        hotWordsContainer = (FlowLayout) findViewById(R.id.hot_words_container);
        this.clearButton = (ImageView) findViewById(R.id.clear_data_bt);
        this.titleView = (TextView) findViewById(R.id.title);

        this.titleView.setText("历史搜索");
        this.clearButton.setVisibility(VISIBLE);
        // Enlarges the clear button's touch area by 12 dp; chip remove buttons get a raw 10
        // instead.
        ViewUtils.expandTouchArea(this.clearButton, DisplayUtils.dp2px(12.0f));

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens first, and tracking runs whether or not the user confirms. A
                // tracker failure is printed and swallowed, so it cannot break the click.
                confirmClearHistory();

                TrackUtils.trackPageEvent((Activity) getContext(), 368);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void refresh() {
        // Old chips are dropped first, so repeated calls never duplicate them.
        hotWordsContainer.removeAllViews();

        List<String> hotWords = null;
        try {
            hotWords = SearchHistory.getHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtils.isNotEmpty(hotWords)) {
            for (int i = 0; i < hotWords.size(); i++) {
                // Each listener captures this final copy, so every chip acts on its own full
                // keyword rather than the abbreviated text.
                final String keyword = hotWords.get(i);
                final ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext())
                      .inflate(R.layout.sp_search_history_keyword_view, hotWordsContainer, false);
                final TextView tv = (TextView) itemView.findViewById(R.id.text);
                final ImageView removeBtn = (ImageView) itemView.findViewById(R.id.btn_remove);
                ViewUtils.expandTouchArea(removeBtn, 10);

                tv.setText(abbreviate(keyword));
                hotWordsContainer.addView(itemView);
                tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, keyword);
                        }
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                tv.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // The button stays visible until refresh rebuilds the chips.
                        removeBtn.setVisibility(View.VISIBLE);
                        return true;
                    }
                });

                removeBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes the keyword from storage and its chip from the container without
                        // a full refresh; the view is hidden once the last chip is gone.
                        SearchHistory.removeHistory(keyword);
                        hotWordsContainer.removeView(itemView);

                        if (hotWordsContainer.getChildCount() == 0) {
                            setVisibility(View.GONE);
                        }
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private static String abbreviate(String input) {
        // Strings of up to 9 characters pass unchanged; longer ones keep their first 9 characters
        // plus "...". Example: "abcdefghijk" (11 characters) becomes "abcdefghi...".
        return input.length() > 9 ? input.substring(0, 9) + "..." : input;
    }

    private void confirmClearHistory() {
        new DialogBuilder(getContext())
                .content("确认删除全部历史记录?")
                .positiveText("删除")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The refresh after clearing finds no history and hides the view.
                        SearchHistory.clearHistory();
                        refresh();
                        TrackUtils.trackPageEvent((Activity) getContext(), 369);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        TrackUtils.trackPageEvent((Activity) getContext(), 370);
                    }
                })
                .show();
    }

    public void setOnItemClickListener(OnHistoryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnHistoryItemClickListener {
        void onItemClick(View view, String keyword);
    }
}
