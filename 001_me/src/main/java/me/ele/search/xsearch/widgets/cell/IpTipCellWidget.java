/*
 * Shows a tip line of text in the search result list, using an IpTipView that the static creator
 * builds and that is filled from a TextCell on each bind. On bind the holder sets the text, stores
 * the cell's track params and reorders how the RecyclerView draws its children, so the tip is
 * drawn after the child that follows it. One stored trackParams value feeds both the exposure tag
 * and the click event, and the two share the same fixed spm parts. The click listener is created
 * once per holder and is attached again on every bind.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.cell.TextCell;
import me.ele.search.views.cell.IpTipView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;

public class IpTipCellWidget extends SearchWidgetViewHolder {
    /**
     * Content value from the last bound TextCell; both tracking methods send it under the
     * "content" key.
     */
    private String trackParams;

    /**
     * Factory that the cell framework calls; the param pack supplies the activity, parent, list
     * style, bound width and model adapter.
     */
    public final static CellFactory.CellWidgetCreator cellCreator = new CellFactory.CellWidgetCreator() {
        @Override
        @NonNull
        public Object create(Object o) {
            return createWidget((CellFactory.CellWidgetParamsPack) o);
        }

        @NonNull
        public WidgetViewHolder<TextCell, SearchBarModelAdapter> createWidget(CellFactory.CellWidgetParamsPack cellWidgetParamsPack) {
            // Only the view construction is timed, and the elapsed milliseconds are stored as a
            // tag on the view under xs_cell_view_create_time.
            long start = SystemClock.elapsedRealtime();
            IpTipView itemView = new IpTipView(cellWidgetParamsPack.activity);
            itemView.setTag(R.id.xs_cell_view_create_time, SystemClock.elapsedRealtime() - start);
            // The cast requires the pack's model adapter to be a SearchBarModelAdapter; any other
            // type throws ClassCastException here.
            return new IpTipCellWidget(itemView, cellWidgetParamsPack.activity, cellWidgetParamsPack.parent, cellWidgetParamsPack.listStyle, cellWidgetParamsPack.boundWidth, (SearchBarModelAdapter) cellWidgetParamsPack.modelAdapter);
        }

    };


    public IpTipCellWidget(IpTipView itemView, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, int boundWidth, SearchBarModelAdapter model) {
        super(itemView, activity, parent, listStyle, boundWidth, model);
    }

    @Override
    protected void onBind(int position, Object o) {
        // The bound item must be a TextCell; any other type fails here with ClassCastException.
        bindData(position, (TextCell) o);
    }

    protected void bindData(int position, TextCell textCell) {
        // The base bind runs before recordStartTime, so the recorded start covers only this
        // class's own binding work.
        super.onBind(position, textCell);
        recordStartTime();
        IpTipView itemView = (IpTipView) this.itemView;
        itemView.setOnClickTrackListener(clickListener);
        trackExposure();
        itemView.setText(textCell.text);
        this.trackParams = textCell.trackParams;
        makeFullSpan();
        RecyclerView recyclerView = getRecyclerView();
        // On pages configured with a transparent background, the view's own background is removed
        // so the list behind it shows through.
        if (((SearchBarModelAdapter) getModel()).getScopeDatasource().getPageConfig().isTransparentBackground()) {
            itemView.setBackground(null);
        }
        if (recyclerView != null) {
            // Turning clipping off on both the list and the tip lets child content draw outside
            // its own bounds.
            recyclerView.setClipChildren(false);
            itemView.setClipChildren(false);
            // The callback is installed again on every bind and replaces whatever drawing-order
            // callback the RecyclerView had before.
            getRecyclerView().setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                @Override
                public int onGetChildDrawingOrder(int childCount, int i) {
                    // Draw the tip view after its following sibling so it stays on top
                    int ipTipIndex = -1;
                    // Only the first attached IpTipView is reordered. Example with children A,
                    // Tip, B (childCount 3): the tip index is 1, so drawing pass 1 returns 2 (B)
                    // and pass 2 returns 1 (Tip), and Tip is drawn last. If Tip is the last child,
                    // i + 1 < childCount fails and the order is left unchanged.
                    int attachedCount = recyclerView.getChildCount();
                    for (int j = 0; j < attachedCount; j++) {
                        if (recyclerView.getChildAt(j) instanceof IpTipView) {
                            ipTipIndex = j;
                            break;
                        }
                    }
                    if (ipTipIndex >= 0) {
                        if (i == ipTipIndex) {
                            if (i + 1 < childCount) {
                                return i + 1;
                            }
                        } else if (i == ipTipIndex + 1) {
                            return i - 1;
                        }
                    }
                    return i;
                }
            });
        }

        // Exposure is reported only after the text, background and drawing order are all set.
        reportCellExposure(this.itemView);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackClick();
        }
    };

    /**
     * Builds its args from fillTrackParams plus the stored content and sends a click event on
     * Page_SearchResult. Its spm parts are constants, and spmd is always "1".
     */
    public void trackClick() {
        HashMap<String, String> args = new HashMap<>();
        fillTrackParams(args);
        args.put("content", trackParams);
        UTTrackerUtil.trackClick(
                "Page_SearchResult",
                "Button-Click_TipsAssistant",
                args,
                new UTTrackerUtil.BaseSpmTrackable() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834799";
                    }

                    @Override
                    public String getSpmc() {
                        return "TipsAssistant";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(1);
                    }
                }

        );
    }

    /**
     * Uses the same args and spm parts as trackClick, but attaches them to itemView as an exposure
     * tag instead of sending an event.
     */
    public void trackExposure() {
        HashMap<String, String> args = new HashMap<>();
        fillTrackParams(args);
        args.put("content", trackParams);
        UTTrackerUtil.setExpoTag(
                this.itemView,
                "Exposure-Show_TipsAssistant",
                args,
                new UTTrackerUtil.BaseSpmTrackable() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834799";
                    }

                    @Override
                    public String getSpmc() {
                        return "TipsAssistant";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(1);
                    }
                }

        );
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getTrackName() {
        return "nt_ip-tip-cell";
    }
}
