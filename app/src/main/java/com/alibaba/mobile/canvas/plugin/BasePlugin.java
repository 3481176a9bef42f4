package com.alibaba.mobile.canvas.plugin;

/** A plugin that CanvasPluginManager registers with the native canvas engine, by name. */
public abstract class BasePlugin {
}
