package me.ele.component.magex.agent.views;

/**
 * The list side of a host: the key of the list block it shows and the place a loaded result is
 * handed to. Like the other host callbacks, the result is a plain Object.
 */
public interface LaunchTaskConfig {

    /**
     * Key of the list block this host shows.
     */
    String getListKey();

    /**
     * Receive a loaded result.
     */
    void onResult(Object result);
}
