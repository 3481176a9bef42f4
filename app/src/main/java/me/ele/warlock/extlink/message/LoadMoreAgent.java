/*
 * Single-cell footer section that shows a LoadMoreView in its loading, finished or retry form.
 * Callers drive it with setState, and the view follows the stored state whenever the view exists
 * and again on every bind.
 */
package me.ele.warlock.extlink.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.warlock.extlink.widget.LoadMoreView;

public class LoadMoreAgent extends SingleCellSection {

    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_RETRY = 3;
    private final View.OnClickListener clickListener;
    /**
     * Starts at 0, which matches no constant, so the first setState call always takes effect.
     */
    private int state;
    private LoadMoreView loadMoreView;

    public LoadMoreAgent(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Calls with the same state as before skip the view update.
        if (this.state == state) {
            return;
        }
        this.state = state;
        updateView();
    }

    private void updateView() {
        // A state set before the view exists is kept and applied on the next bind.
        if (loadMoreView == null) {
            return;
        }
        switch (state) {
            case STATE_LOADING:
                loadMoreView.loading();
                break;
            case STATE_FINISHED:
                loadMoreView.finish();
                break;
            case STATE_RETRY:
                loadMoreView.retry();
                break;
            default:
                break;
        }
    }

    @Override
    public Section.Holder createViewHolder(ViewGroup viewGroup) {
        ensureView(viewGroup);
        return new Section.Holder(loadMoreView);
    }

    private void ensureView(ViewGroup viewGroup) {
        // Only the first holder creates the view; later holders wrap the same instance.
        if (loadMoreView == null) {
            loadMoreView = new LoadMoreView(viewGroup.getContext());
            loadMoreView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            loadMoreView.setOnClickListener(clickListener);
            // This overwrites any earlier state. For example, setState(STATE_RETRY) before the
            // view exists stores 3, and this call then changes it to 1 and shows loading.
            setState(STATE_LOADING);
        }
    }

    @Override
    public void bindViewHolder(Section.Holder holder) {
        updateView();
    }

    @Override
    public boolean hasItems() {
        // Always reports an item, so the footer is always laid out.
        return true;
    }
}
