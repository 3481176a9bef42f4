/*
 * Holds a guide back instead of showing it on setGuide: the latest model is stored, and the next
 * page-appear event, after the base resume handling, shows it once and clears the flag. A later
 * setGuide overwrites an earlier model that was not yet shown.
 */
package me.ele.homepage.view.component.floor2.a;

import android.content.Context;
import android.view.ViewGroup;

import me.ele.shopping.biz.model.FloorGuideInfo;

public class DeferredGuidePresenter extends Floor2GuidePresenter {
    private boolean hasPendingGuide = false;
    private FloorGuideInfo pendingGuide;

    public DeferredGuidePresenter(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void setGuide(FloorGuideInfo model) {
        this.pendingGuide = model;
        this.hasPendingGuide = true;
    }

    @Override
    protected void resumeGuide() {
        super.resumeGuide();
        if (this.hasPendingGuide) {
            this.hasPendingGuide = false;
            showGuide(this.pendingGuide);
        }
    }
}
