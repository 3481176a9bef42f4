/*
 * Shows saved address searches as removable chips in a flow layout, with a clear-all button and an
 * empty-state view. refresh rebuilds every chip from the shared history store, so it runs at
 * construction and again after a confirmed clear-all. A tap passes the place to the registered
 * listener, and a long press reveals that chip's remove button. Removing a chip updates the store
 * and the layout directly, without a full rebuild. Any touch-down inside the view hides the
 * keyboard.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import me.ele.KeyboardUtils;
import me.ele.Poi;
import me.ele.ViewUtils;
import me.ele.application.R;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.widget.FlowLayout;

public class SearchAddressHistoryView extends LinearLayout {
    private FlowLayout flowLayout;
    private ImageView clearDataButton;
    private LayoutInflater inflater;
    private View operationBar;
    private OnItemClickListener itemClickListener;
    /**
     * Shown in place of the chips whenever there is no history.
     */
    private View noHistoryView;

    public SearchAddressHistoryView(Context context) {
        this(context, null);
    }

    public SearchAddressHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAddressHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action 0 is MotionEvent.ACTION_DOWN, so the keyboard hides once per gesture, before the
        // children handle it.
        if (ev.getAction() == 0) {
            KeyboardUtils.hideKeyboard(getContext());
        }
        return super.dispatchTouchEvent(ev);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout to this view, which the findViewById
        // calls below rely on.
        inflater.inflate(R.layout.ap_search_address, this, true);
        flowLayout = (FlowLayout) findViewById(R.id.search_address_history_container);
        clearDataButton = (ImageView) findViewById(R.id.clear_data_bt);
        noHistoryView = findViewById(R.id.no_history_view);
        operationBar = findViewById(R.id.operation_bar);

        clearDataButton.setVisibility(VISIBLE);
        // The extra touch area is 12dp, converted to pixels.
        ViewUtils.expandTouchArea(clearDataButton, DisplayUtils.dp2px(12.0F));
        clearDataButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        refresh();
    }

    public void refresh() {
        // Old chips are removed first, so that repeated refreshes do not duplicate entries.
        flowLayout.removeAllViews();
        List<Poi> historyPois = null;
        // A failure while reading the store is printed, and the history is then treated as empty,
        // which shows the empty-state view.
        try {
            historyPois = SearchHistoryListAdapter.HistoryStore.getHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtils.isNotEmpty(historyPois)) {
            for (int i = 0; i < historyPois.size(); i++) {
                // Final copies are captured so that each chip's listeners act on their own place.
                final int pos = i;
                final Poi poi = (Poi) historyPois.get(pos);

                ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                        R.layout.ap_search_address_history_item, flowLayout, false);
                TextView textView = (TextView) content.findViewById(R.id.text);

                final ImageView deleteView = (ImageView) content.findViewById(R.id.btn_remove);
                ViewUtils.expandTouchArea(deleteView, 10);
                // Long names are shortened by ellipsize before display.
                textView.setText(ellipsize(poi.getName()));

                flowLayout.addView(content);

                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional, so taps still get tracked when none is set.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, poi);
                        }
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A long press reveals the remove button for this entry.
                textView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        deleteView.setVisibility(VISIBLE);
                        return true;
                    }
                });

                final ViewGroup finalContent = content;
                // Removes the entry from both the store and the layout. Once the last chip is
                // gone, the empty view is shown without a full refresh.
                deleteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryListAdapter.HistoryStore.removeFromHistory(poi);
                        flowLayout.removeView(finalContent);
                        if (flowLayout.getChildCount() == 0) {
                            noHistoryView.setVisibility(VISIBLE);
                        }
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            flowLayout.setVisibility(VISIBLE);
            operationBar.setVisibility(VISIBLE);
            noHistoryView.setVisibility(GONE);
        } else {
            flowLayout.setVisibility(GONE);
            operationBar.setVisibility(GONE);
            noHistoryView.setVisibility(VISIBLE);
        }
        // The whole view becomes visible after refresh, even with no history, because the empty
        // view lives inside it.
        setVisibility(VISIBLE);
    }

    // Cuts names longer than nine characters and appends "...".
    private static String ellipsize(String text) {
        // Example: a 12-character name becomes its first 9 characters plus "...", 12 characters in
        // all; a name of exactly 9 characters is left unchanged.
        return text.length() > 9 ? text.substring(0, 9) + "..." : text;
    }

    private void showClearDialog() {
        // Only the positive button clears the store and rebuilds the chips; the negative button
        // registers no callback.
        new DialogBuilder(getContext()).title("确认删除历史记录?").content("删除后不可恢复").positiveText("删除").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        SearchHistoryListAdapter.HistoryStore.clearHistory();
                        refresh();
                    }
                }).show();
    }

    /**
     * Passing null removes the listener, after which taps are only tracked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Poi poi);
    }
}
