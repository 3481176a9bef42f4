/*
 * Adapts a GuideModel to the GuideDataSource interface by forwarding each call to the held
 * delegate and wrapping what comes back. Step elements become ItemWrapper objects, while tip,
 * media tip, title and description values become InfoWrapper objects. A null delegate is tolerated
 * throughout, giving empty lists, false availability or wrappers around null.
 */
package com.lorradex.guide;

import com.lorradex.ad.AdMedia;
import com.lorradex.ad.AdTitle;
import com.lorradex.adapter2.GuideModel;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.source.GuideDataSource;
import com.lorradex.source.StepItem;
import com.lorradex.source.TipItem;
import com.lorradex.wrapper.InfoWrapper;
import com.lorradex.wrapper.ItemWrapper;

import java.util.List;

@VersionInfo(value = {0, 1, 2426, 39})
public class GuideAdapter extends GuideDataSource {
    // May be null; every method below checks it before use.
    public GuideModel delegate;

    public GuideAdapter(GuideModel d) {
        this.delegate = d;
    }

    @Override
    public void reset() {
        if (delegate != null) delegate.reset();
    }

    @Override
    public boolean isAvailable() {
        return delegate != null && delegate.isAvailable();
    }

    @Override
    public List<StepItem> getSteps() {
        if (delegate == null) return new java.util.LinkedList<>();
        // A new list is built on each call and each element is cast to AdMedia, so any other
        // element type throws ClassCastException; delegate.getSteps() is called again on each pass
        // of the loop.
        java.util.List<StepItem> result = new java.util.LinkedList<>();
        for (int i = 0; i < delegate.getSteps().size(); i++) {
            result.add(new ItemWrapper((AdMedia) delegate.getSteps().get(i)));
        }
        return result;
    }

    @Override
    public List<TipItem> getTips() {
        if (delegate == null) return new java.util.LinkedList<>();
        java.util.List<TipItem> items = new java.util.LinkedList<>();
        // Same pattern as getSteps, but each element must be an AdTitle.
        for (int i = 0; i < delegate.getTips().size(); i++) {
            items.add(new InfoWrapper((AdTitle) delegate.getTips().get(i)));
        }
        return items;
    }

    @Override
    public TipItem getTitle() {
        // With no delegate a wrapper around null is still returned, so callers never receive null
        // here.
        return delegate != null ? new InfoWrapper(delegate.getTitle()) : new InfoWrapper(null);
    }

    @Override
    public List<TipItem> getMediaTips() {
        if (delegate == null) return new java.util.LinkedList<>();
        java.util.List<TipItem> items = new java.util.LinkedList<>();
        for (int i = 0; i < delegate.getMediaTips().size(); i++) {
            items.add(new InfoWrapper((AdTitle) delegate.getMediaTips().get(i)));
        }
        return items;
    }

    @Override
    public TipItem getDescription() {
        return delegate != null ? new InfoWrapper(delegate.getDescription()) : new InfoWrapper(null);
    }
}
