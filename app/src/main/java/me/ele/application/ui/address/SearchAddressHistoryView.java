/*
 * Shows the user's saved address-search history as removable chips in a flow layout, with an
 * empty-state view and an operation bar holding a clear-all button. `update()` rebuilds every chip
 * from `SearchHistoryListAdapter.HistoryStore2` and picks which of the three areas is visible. It
 * runs once from construction and again after the confirm dialog clears the store. Removing a
 * single chip edits the store and the layout directly, without rebuilding. Clicks are forwarded to
 * an optional `ItemClickListener`, and each chip, click and dialog action is also logged through
 * `UTTrackerUtil`.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.R;
import me.ele.address.util.ElderDensityUtils;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.FlowLayout;
import me.ele.design.dialog.DesignDialog;
import me.ele.service.address2.PoiSearchResult;

public class SearchAddressHistoryView extends LinearLayout {

    private ImageView clearButton;
    private FlowLayout historicalAddressLayout;
    private View noHistoryView;
    private View operationView;
    private LayoutInflater layoutInflater;
    private ItemClickListener itemClickListener;

    public SearchAddressHistoryView(Context context) {
        this(context, null);
    }

    public SearchAddressHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Every constructor ends here, so the child views exist and the history is loaded before any
     * caller can use the view.
     */
    public SearchAddressHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Any touch that starts inside this view closes the soft keyboard first, then dispatch
     * continues as normal, so child clicks still arrive.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            SoftKeyboardHelper.hideKeyboardForActivity(getContext());
        }
        return super.dispatchTouchEvent(ev);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        layoutInflater = LayoutInflater.from(context);
        // `attachToRoot` is true, so the layout's views become children of this `LinearLayout`,
        // and the `findViewById` calls below search them.
        layoutInflater.inflate(R.layout.address_widget_search_address_history, this, true);

        historicalAddressLayout = (FlowLayout) findViewById(R.id.search_address_history_container);
        clearButton = (ImageView) findViewById(R.id.clear_data_bt);
        noHistoryView = findViewById(R.id.no_history_view);
        operationView = findViewById(R.id.operation_bar);
        clearButton.setVisibility(VISIBLE);
        // The clear icon is small, so its touch area is enlarged by 12 dp.
        ViewUtils3.setTouchPadding(clearButton, ScreenUtil2.dpToPx(12.0F));
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDataDialog();
                UTTrackerUtil.trackClick(
                        UTTrackerUtil.getPage(v),
                        "click_HistorySearchdelete",
                        ParamsBuilder.create().build(),
                        new SpmParams(UTTrackerUtil.getB(v), "HistorySearchdelete", 1)
                );
            }
        });

        // Fills the chips at construction, so the view never starts without a state.
        update();
    }

    /**
     * Safe to call more than once: existing chips are removed first, so repeated calls do not
     * duplicate them.
     */
    public void update() {
        historicalAddressLayout.removeAllViews();
        List<PoiSearchResult> list = null;
        // Any error from the store is only printed; `list` then stays null and falls into the
        // empty-state branch below.
        try {
            list = SearchHistoryListAdapter.HistoryStore2.getHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int i = 0;
        if (CollectionUtils2.isCollectionNotEmpty(list)) {
            while (i < list.size()) {
                // `p` freezes the 0-based index for the listeners. The only increment of `i` is
                // the `++i` in the exposure call at the end of the loop body. Removing or moving
                // that call would stop the loop from advancing.
                final int p = i;
                final PoiSearchResult poi = list.get(i);
                // The chip is inflated with its parent so layout params are resolved, but it is
                // not attached (`false`), because it is added explicitly below.
                final ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext())
                        .inflate(R.layout.address_item_search_address_history_widget,
                                historicalAddressLayout,
                                false);
                TextView text = (TextView) itemView.findViewById(R.id.text);
                final ImageView removeButton = (ImageView) itemView.findViewById(R.id.btn_remove);
                ViewUtils3.setTouchPadding(removeButton, 10);
                // Long names are cut to nine characters (see `shrinkText`).
                text.setText(shrinkText(poi.getName()));
                historicalAddressLayout.addView(itemView);
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            itemClickListener.onItemClick(v, poi);
                        }
                        // Reports the 1-based position, for example `p` = 0 gives position 1. This
                        // matches the number the exposure event sent for the same chip.
                        UTTrackerUtil.trackClick(
                                UTTrackerUtil.getPage(v),
                                "click_HistorySearch",
                                ParamsBuilder.buildParams("poiid", poi.getId()),
                                new SpmParams(UTTrackerUtil.getB(v), "HistorySearch", p + 1)
                        );
                    }
                });

                text.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        removeButton.setVisibility(VISIBLE);
                        return true;
                    }
                });
                removeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry from the persistent store and from the layout, without
                        // a full `update()`. When the last chip goes, only the empty view and
                        // operation bar are switched; the flow layout stays visible but empty.
                        SearchHistoryListAdapter.HistoryStore2.removeHistory(poi);
                        historicalAddressLayout.removeView(itemView);
                        if (historicalAddressLayout.getChildCount() == 0) {
                            noHistoryView.setVisibility(VISIBLE);
                            operationView.setVisibility(GONE);
                        }
                    }
                });
                // `++i` both advances the loop and yields the 1-based position. For the first
                // item, `i` goes from 0 to 1 and the event carries 1.
                UTTrackerUtil.trackExpo(
                        UTTrackerUtil.getPage(itemView),
                        "exposure_HistorySearch",
                        ParamsBuilder.buildParams("poiid", poi.getId()),
                        new SpmParams(UTTrackerUtil.getB(itemView), "HistorySearch", ++i)
                );
            }
            historicalAddressLayout.setVisibility(VISIBLE);
            operationView.setVisibility(VISIBLE);
            noHistoryView.setVisibility(GONE);
        } else {
            historicalAddressLayout.setVisibility(GONE);
            operationView.setVisibility(GONE);
            noHistoryView.setVisibility(VISIBLE);
        }
        // Both branches leave the widget itself visible; only the inner sections change.
        setVisibility(VISIBLE);
    }

    /**
     * A name longer than nine characters keeps its first nine and gains "...". A 12-character name
     * becomes 9 + 3 = 12 characters. A name of exactly nine characters is returned unchanged.
     */
    private static String shrinkText(String s) {
        if (s.length() > 9) {
            return s.substring(0, 9).concat("...");
        }
        return s;
    }

    /**
     * Shows a confirmation before wiping the whole history. Because the dialog is not cancelable,
     * only its two buttons close it.
     */
    private void showClearDataDialog() {
        final Context context = getContext();

        DialogDisplayer.showDialog(DesignDialog.builder(context)
                .elderMode(ElderDensityUtils.isElderModeEnabled())
                .cancelable(false)
                .title("确认删除历史记录?")
                .message("删除后不可恢复")
                .negativeText("取消").positiveText("删除")
                .onNegative(dialog1 -> {
                    DialogDisplayer.dismissDialog(dialog1);
                    UTTrackerUtil.trackClick(
                            UTTrackerUtil.getPage(context),
                            "click_HistorySearchdeletepopcancel",
                            ParamsBuilder.create().build(),
                            new SpmParams(UTTrackerUtil.getB(context), "HistorySearchdeletepopcancel", 1)
                    );
                })
                .onPositive(dialog12 -> {
                    // The store is cleared before `update()`, so the rebuild reads an empty list
                    // and shows the empty state.
                    DialogDisplayer.dismissDialog(dialog12);
                    SearchHistoryListAdapter.HistoryStore2.clearHistory();
                    update();
                    UTTrackerUtil.trackClick(
                            UTTrackerUtil.getPage(context),
                            "click_HistorySearchdeletepopdo",
                            ParamsBuilder.create().build(),
                            new SpmParams(UTTrackerUtil.getB(context), "HistorySearchdeletepopdo", 1)
                    );
                }).build());

        // Logged right after the dialog is requested, as an exposure of the dialog itself.
        UTTrackerUtil.trackExpo(
                UTTrackerUtil.getPage(context),
                "exposure_HistorySearchdeletepop",
                ParamsBuilder.create().build(),
                new SpmParams(UTTrackerUtil.getB(context), "HistorySearchdeletepop", 1)
        );
    }

    /**
     * May be null or never set. Chip clicks are then still logged but not forwarded.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, PoiSearchResult poi);
    }
}
