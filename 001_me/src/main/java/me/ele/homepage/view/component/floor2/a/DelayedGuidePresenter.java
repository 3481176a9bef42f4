/*
 * Stores a guide on setGuide and shows it at the next nonzero refresh state or, failing that, on
 * page resume when the view is not flagged for re-display. setGuide clears refreshed, so each new
 * model waits afresh, and the pending flag is cleared before showing, so each stored model is
 * shown at most once.
 */
package me.ele.homepage.view.component.floor2.a;

import android.content.Context;
import android.view.ViewGroup;

import me.ele.shopping.biz.model.FloorGuideInfo;

public class DelayedGuidePresenter extends Floor2GuidePresenter {
    private boolean hasPendingGuide = false;
    private FloorGuideInfo pendingGuide;
    private boolean refreshed = false;

    public DelayedGuidePresenter(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void setGuide(FloorGuideInfo model) {
        this.pendingGuide = model;
        this.hasPendingGuide = true;
        this.refreshed = false;
    }

    @Override
    public void onRefreshState(int state) {
        super.onRefreshState(state);
        // State 0 is ignored; any other value counts as a refresh.
        if (state != 0) {
            this.refreshed = true;
            if (this.hasPendingGuide) {
                this.hasPendingGuide = false;
                showGuide(this.pendingGuide);
            }
        }
    }

    @Override
    protected void resumeGuide() {
        super.resumeGuide();
        // Show the pending guide on resume only if no refresh happened and it was not already re-displayed
        if (this.hasPendingGuide && !this.refreshed && !(this.guideView != null && this.guideView.isDisplayFloorGuideAgain())) {
            this.hasPendingGuide = false;
            showGuide(this.pendingGuide);
        }
    }
}
