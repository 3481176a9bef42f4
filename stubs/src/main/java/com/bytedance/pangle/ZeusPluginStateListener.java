/*
 * Stand-in for the plug-in framework's plugin state listener (com.bytedance.pangle.ZeusPluginStateListener):
 * only the members that the program calls. The framework is not in this build, so no state changes arrive.
 */
package com.bytedance.pangle;

public abstract class ZeusPluginStateListener {

    // Called on the current thread with the plugin's package, its new state and any extra values.
    public abstract void onStateChangeOnCurThread(String pluginPackage, int state, Object... args);
}
