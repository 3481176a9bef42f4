/*
 * Shows each guide the moment it is set: after the empty base setGuide, showGuide runs at once
 * with the new model.
 */
package me.ele.homepage.view.component.floor2.a;

import android.content.Context;
import android.view.ViewGroup;

import me.ele.shopping.biz.model.FloorGuideInfo;

public class ImmediateGuidePresenter extends Floor2GuidePresenter {
    public ImmediateGuidePresenter(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void setGuide(FloorGuideInfo model) {
        super.setGuide(model);
        showGuide(model);
    }
}
