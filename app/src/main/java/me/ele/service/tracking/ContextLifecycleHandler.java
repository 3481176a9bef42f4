package me.ele.service.tracking;

import android.content.Context;

import me.ele.m.module.RegistryMarker;

/**
 * Registered hook that gets the Context on attach and detach; unlike the tracking sender, it is
 * not marked singleton.
 */
@RegistryMarker
public interface ContextLifecycleHandler {

    /**
     * 当View 或 ViewGroup被Attach 时调用
     *
     * @param context Context
     */
    void onAttach(final Context context);

    /**
     * 当View 或 ViewGroup被Detach 时调用
     *
     * @param context Context
     */
    void onDetach(final Context context);

}
