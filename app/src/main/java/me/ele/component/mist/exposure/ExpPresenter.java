package me.ele.component.mist.exposure;

/** A mist item that carries the tracker its node exposures go through. */
public interface ExpPresenter {

    ExposureTracker getExpPresenter();
}
