package com.lorradex.page;

import com.lorradex.vp.StepItem;
import com.lorradex.vp.TipItem;

import java.util.List;

/**
 * A page that plays a guide: its steps, its tips and the tips of its media. Subclasses supply the
 * values.
 */
public abstract class PageReporter {
    public abstract void play();

    public abstract boolean isReady();

    public abstract List<StepItem> getSteps();

    public abstract List<TipItem> getTips();

    public abstract TipItem getTip();

    public abstract List<TipItem> getMediaTips();

    public abstract TipItem getSummaryTip();
}
