/*
 * Wraps one static MutableLiveData; ViewPager, an Observer<Boolean>, can be passed to observe so
 * that a true value lets it create its held-back pages.
 */
package me.ele.homepage.state;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Whether the home page has rendered, as a value that observers follow.
 */
public final class RenderState {

    private static final MutableLiveData<Boolean> STATE = new MutableLiveData<>();

    private RenderState() {
    }

    public static void observe(LifecycleOwner owner, Observer<Boolean> observer) {
        STATE.observe(owner, observer);
    }

    public static void removeObserver(Observer<Boolean> observer) {
        STATE.removeObserver(observer);
    }

    /**
     * This is null before any value is set, so unboxing it directly can throw.
     */
    public static Boolean getLatestValue() {
        return STATE.getValue();
    }
}
