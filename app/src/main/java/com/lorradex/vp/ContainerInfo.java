package com.lorradex.vp;

import com.lorradex.gi.ShopHeaderListener;

import java.util.List;

/**
 * A container that plays a sequence of steps and tips. Subclasses supply the state and the
 * control.
 */
public abstract class ContainerInfo {
    public abstract boolean isAutoStart();

    public abstract void setAutoStart(boolean start);

    public abstract void setListener(ShopHeaderListener listener);

    public abstract void start();

    public abstract void stop();

    public abstract boolean isReady();

    public abstract boolean isFinished();

    public abstract List<StepItem> getSteps();

    public abstract List<TipItem> getTips();

    public abstract TipItem getCurrentTip();

    public abstract List<TipItem> getExtraTips();

    public abstract TipItem getDefaultTip();
}
