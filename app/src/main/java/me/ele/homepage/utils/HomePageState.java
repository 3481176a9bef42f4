/*
 * Holds the mutable state of one home-page load: atomic flags for a request in flight and for
 * completion, the load source, the location used and a weak link to the fragment. reset clears all
 * of them for the next load.
 */
package me.ele.homepage.utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.homepage.HomePageFragment;
import me.ele.location.ELMLocation;

public class HomePageState {

    /**
     * Weak, so this state never keeps a discarded fragment alive; getFragment returns null once it
     * is collected, reset or never bound.
     */
    private WeakReference<HomePageFragment> fragmentRef = null;
    public AtomicBoolean requesting = new AtomicBoolean(false);
    public AtomicBoolean completed = new AtomicBoolean(false);
    public String source = "";
    public ELMLocation locator = null;

    public void bindFragment(HomePageFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public HomePageFragment getFragment() {
        if (fragmentRef != null && fragmentRef.get() != null) {
            return fragmentRef.get();
        }
        return null;
    }

    public void reset() {
        requesting.set(false);
        completed.set(false);
        source = "";
        fragmentRef = null;
        locator = null;
    }
}
