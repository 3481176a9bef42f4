package com.alibaba.mobile.canvas.plugin;

/** The built-in "Util" plugin registered with the native canvas engine. */
public class DefaultUtilPlugin extends BasePlugin {
}
