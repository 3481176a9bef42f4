/*
 * Adapts a GuideModel to PageReporter by forwarding play and readiness checks and re-wrapping the
 * model's title and media lists as step and tip items. Each list getter builds a new LinkedList on
 * every call, wrapping AdTitle entries in ItemWrapper and AdMedia entries in InfoWrapper. A null
 * source is tolerated throughout: play does nothing, isReady is false, list getters return empty
 * lists and single-tip getters wrap null.
 */
package com.lorradex.proxy2;

import com.lorradex.adapter2.GuideModel;
import com.lorradex.rpv.AdMedia;
import com.lorradex.rpv.AdTitle;
import com.lorradex.page.PageReporter;
import com.lorradex.vp.StepItem;
import com.lorradex.vp.TipItem;
import com.lorradex.wrapper.InfoWrapper;
import com.lorradex.wrapper.ItemWrapper;
import com.lorradex.meta.VersionInfo;

import java.util.LinkedList;
import java.util.List;

@VersionInfo(version = {0, 1, 150, 91})
public class MediaSourceAdapter extends PageReporter {
    // Public and reassignable; every override reads it at call time, so replacing it changes all
    // later results.
    public GuideModel source;

    public MediaSourceAdapter(GuideModel source) {
        this.source = source;
    }

    @Override
    public void play() {
        if (source != null) {
            source.play();
        }
    }

    @Override
    public boolean isReady() {
        return source != null && source.isReady();
    }

    @Override
    public List<StepItem> getSteps() {
        if (source != null) {
            List<StepItem> items = new LinkedList<>();
            // Each element is cast to AdTitle, so another element type throws ClassCastException;
            // getTitles() is called again on every pass, including the size check.
            for (int index = 0; index < source.getTitles().size(); index++) {
                items.add(new ItemWrapper((AdTitle) source.getTitles().get(index)));
            }
            return items;
        }

        return new LinkedList<>();
    }

    @Override
    public List<TipItem> getTips() {
        if (source != null) {
            List<TipItem> items = new LinkedList<>();
            for (int index = 0; index < source.getMedias().size(); index++) {
                items.add(new InfoWrapper((AdMedia) source.getMedias().get(index)));
            }
            return items;
        }

        return new LinkedList<>();
    }

    @Override
    public TipItem getTip() {
        if (source != null) {
            return new InfoWrapper(source.getInfo());
        }
        // Callers get a wrapper rather than null even without a source.
        return new InfoWrapper(null);
    }

    @Override
    public List<TipItem> getMediaTips() {
        if (source != null) {
            List<TipItem> wrappers = new LinkedList<>();
            for (int index = 0; index < source.getMediaList().size(); index++) {
                wrappers.add(new InfoWrapper((AdMedia) source.getMediaList().get(index)));
            }

            return wrappers;
        }

        return new LinkedList<>();
    }

    @Override
    public TipItem getSummaryTip() {
        if (source != null) {
            return new InfoWrapper(source.getSummary());
        }
        return new InfoWrapper(null);
    }
}
