/*
 * Renders one sticky, full-screen empty-result cell on top of EleErrorView, and its look depends
 * on the errorType given at construction. createViewHolder delegates to createEmptyView, which
 * sets the background, top padding, texts and, for one type, a retry button. bindViewHolder then
 * attaches a click handler that asks the MagexEngine's data center to clear filters. Both the
 * retry listener and the engine are read only when a click happens, so setting them any time
 * before a press is enough.
 */
package me.ele.newretail.gate.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.cell.StickyChecker;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class EmptyResultCell extends SingleCellSection implements StickyChecker {
    private AgentHost agentContext;
    private Context context;
    private OnRetryClickListener clickListener;
    private JSONObject extras;
    private MistTemplatePO template;
    /**
     * Selects the branch in createEmptyView: 2 shows an image with an empty subtitle and no
     * button, and 3 shows a reset button. Any other value gets only the background, padding and
     * setErrorType.
     */
    private int errorType;
    private MagexEngine engine;
    private String query;

    @Override
    @NonNull
    public CellAdapter.CellViewHolder createViewHolder(ViewGroup parent) {
        return createEmptyView(parent);
    }

    public EmptyResultCell(AgentHost agentContext, Context ctx, int errorType) {
        this.agentContext = agentContext;
        this.context = ctx;
        this.errorType = errorType;
    }

    public OnRetryClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnRetryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEngine(MagexEngine engine) {
        this.engine = engine;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Builds a new EleErrorView on every call. With errorType 3 the positive button forwards
     * debounced clicks to clickListener, which is read at click time, and a null listener makes
     * the click do nothing.
     */
    @NonNull
    public EmptyResultViewHolder createEmptyView(ViewGroup parent) {
        EleErrorView emptyView = new EleErrorView(parent.getContext());
        emptyView.setBackground(ContextCompat.getDrawable(emptyView.getContext(), R.drawable.newretail_bg_error_view_white));
        // Pushes the content down by 150dp, converted to pixels for the current screen density.
        emptyView.setPadding(0, ScreenUtils2.dp2px(150.0F), 0, 0);
        emptyView.setErrorType(errorType);
        if (errorType == 2) {
            emptyView.setAssetImage("cp_no_collection.png");
            emptyView.setErrorTitle("暂无符合条件的内容");
            emptyView.setErrorSubtitle("");
        } else if (errorType == 3) {
            emptyView.setPositiveButtonText("重置筛选");
            emptyView.setErrorTitle("暂无符合条件的内容");
            emptyView.setErrorSubtitle("");
            emptyView.setOnPositiveClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (null != clickListener) {
                        clickListener.onRetryClick(v);
                    }
                }
            });
        }
        // MATCH_PARENT in both directions makes the error view fill whatever parent the cell
        // adapter hands in.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new EmptyResultViewHolder(emptyView);
    }

    /**
     * Runs after createEmptyView and sets another positive-click listener on the same view. Once
     * bound, a press sends event_clear_filter with a null payload to the engine's data center. The
     * null checks make the press do nothing when setEngine was never called or the engine has no
     * data center.
     */
    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder holder) {
        final View emptyView = holder.getView();

        if (emptyView != null) {
            ((EleErrorView) emptyView).setOnPositiveClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (engine != null && engine.getDataCenter() != null) {
                        engine.getDataCenter().sendMessage("event_clear_filter", null);
                    }
                }
            });
        }
    }

    /**
     * Always reporting content and stickiness keeps this single cell shown and pinned whatever its
     * position.
     */
    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public boolean isSticky(int position) {
        return true;
    }

    public interface OnRetryClickListener {
        void onRetryClick(View view);
    }

    public static class EmptyResultViewHolder extends CellAdapter.CellViewHolder {
        public EmptyResultViewHolder(View view) {
            super(view);
        }
    }

}
