/*
 * Single-cell section that shows a load-more footer whose look follows an integer state: loading,
 * finished or retry. The view is created lazily on the first createViewHolder and then reused. The
 * state lives in the agent and is reapplied on each bind, so changes made before a view exists
 * still show once one is bound. Clicks on the footer go to the listener passed in at construction.
 */
package me.ele.warlock.extlink.agent;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.warlock.extlink.widget.LoadMoreView;

public class LoadMoreAgent extends SingleCellSection {
    /**
     * These values match the cases in updateLoadMoreView; the initial 0 maps to no view change.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_RETRY = 3;

    private LoadMoreView loadMoreView;
    private int state;
    private final View.OnClickListener clickListener;

    public LoadMoreAgent(View.OnClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        // Setting the current state again does nothing, so the view is not redrawn needlessly.
        if (this.state != state) {
            this.state = state;
            updateLoadMoreView();
        }

    }

    private void updateLoadMoreView() {
        // Before the view exists only the field changes; states other than 1 to 3 leave the view
        // as it is.
        if (this.loadMoreView != null) {
            switch (this.state) {
                case 0:
                default:
                    break;
                case 1:
                    this.loadMoreView.loading();
                    break;
                case 2:
                    this.loadMoreView.finish();
                    break;
                case 3:
                    this.loadMoreView.retry();
            }

        }
    }

    @Override
    public Section.Holder createViewHolder(ViewGroup viewGroup) {
        ensureLoadMoreView(viewGroup);
        return new Section.Holder(this.loadMoreView);
    }

    private void ensureLoadMoreView(ViewGroup viewGroup) {

        // Created once; later holders wrap the same view instance.
        if (this.loadMoreView == null) {
            this.loadMoreView = new LoadMoreView(viewGroup.getContext());
            this.loadMoreView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            this.loadMoreView.setOnClickListener(this.clickListener);
            // Creating the view forces the loading state, replacing any state set earlier, such as
            // retry.
            this.setState(1);
        }

    }

    @Override
    public void bindViewHolder(final Section.Holder cellViewHolder) {
        // Rebinding reapplies the stored state to the shared view.
        this.updateLoadMoreView();
    }

    @Override
    public boolean hasItems() {
        // Always reports an item, so the footer cell is always present.
        return true;
    }
}
