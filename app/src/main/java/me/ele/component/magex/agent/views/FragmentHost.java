package me.ele.component.magex.agent.views;

import androidx.fragment.app.Fragment;

/**
 * Callbacks a host receives. Status, event and error are plain Objects, so receivers must check
 * the runtime type.
 */
public interface FragmentHost extends LaunchTaskConfig{
    /**
     * Get Fragment.
     */
    public Fragment getFragment2();

    /**
     * Notify host status change.
     */
    public void onStateChanged(Object status);

    /**
     * Dispatch event to host.
     */
    public void onEvent(Object event);


    /**
     * Handle error.
     */
    public void onError(Object error);

    /**
     * Dispatch event to view.
     */
    public void dispatchEvent(int viewId, Object eventObj);
}
