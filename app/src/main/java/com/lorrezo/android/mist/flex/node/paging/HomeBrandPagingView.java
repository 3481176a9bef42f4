/*
 * Pager view whose automatic paging follows its real visibility: the three visibility overrides
 * defer to PagingView, and only the aggregated one acts.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class HomeBrandPagingView extends PagingView {

    public HomeBrandPagingView(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // The flag merges this view's, its ancestors' and the window's visibility, so hiding a
        // parent also stops the runner.
        if (isVisible) {
            startAutoRunner();
        } else {
            stopAutoRunner();
        }
    }
}
