/*
 * Turns typed calls into runCommand(pluginName, payload) calls on a MediaEditorSession, so callers
 * don't build command maps themselves. Most payloads are maps keyed by the AbstractRecordPlugin
 * constants ACTION, MODULE_NAME and MODULE_BUNDLE, or by "data" and "extra_msg_*" keys. A few
 * commands send a bare value, or null, instead. The target plugin is chosen by name, grouped as
 * curtain, video-editor module, image-editor module, container colour, view pager lock, image
 * merge, extra messages and session client. The class keeps no state between calls besides the
 * session.
 */
package com.taobao.taopai.container.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.imp.AbstractRecordPlugin;
import com.taobao.taopai.container.plugin.imp.SessionClientPlugin;

import java.util.HashMap;
import java.util.Map;

public class PluginCompat {

    /**
     * Every command is routed through this session; it is set once in the constructor.
     */
    MediaEditorSession mEditorSession;

    public PluginCompat(MediaEditorSession editorSession) {
        mEditorSession = editorSession;
    }

    public void setCurtainRatio(int[] ratio) {
        // The three curtain setters share the plugin name and the "data" key and differ only in
        // the action string, for example "bind_gravity" with an int gravity.
        Map<String, Object> map = new ArrayMap<>();
        map.put(AbstractRecordPlugin.ACTION, "bind_ratio");
        // The array reference itself goes into the map, so later changes the caller makes to it
        // are visible to the receiver.
        map.put("data", ratio);
        mEditorSession.runCommand("plugin_curatain", map);
    }

    public void setCurtainGravity(int gravity) {
        Map<String, Object> map = new ArrayMap<>();
        map.put(AbstractRecordPlugin.ACTION, "bind_gravity");
        map.put("data", gravity);
        mEditorSession.runCommand("plugin_curatain", map);
    }

    public void setCurtainColor(int color) {
        Map<String, Object> map = new ArrayMap<>();
        map.put(AbstractRecordPlugin.ACTION, "bind_color");
        map.put("data", color);
        mEditorSession.runCommand("plugin_curatain", map);
    }

    public void showVideoModule(String name, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        // Show request: the action SHOWCUSTOMMODULE plus the module name and bundle; the bundle is
        // null when called through the one-argument overload.
        map.put(AbstractRecordPlugin.ACTION, AbstractRecordPlugin.SHOWCUSTOMMODULE);
        map.put(AbstractRecordPlugin.MODULE_NAME, name);
        map.put(AbstractRecordPlugin.MODULE_BUNDLE, bundle);
        mEditorSession.runCommand("plugin_video_editor_module", map);
    }

    public void showVideoModule(String name) {
        showVideoModule(name, null);
    }

    public void setVEContainerColor(int color) {
        Map<String, Object> map1 = new HashMap<>();
        // No action key here; the colour alone is sent under "container_color".
        map1.put("container_color", color);
        mEditorSession.runCommand("plugin_container_color", map1);
    }

    public void showImageModule(String name, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        map.put(AbstractRecordPlugin.ACTION, AbstractRecordPlugin.SHOWCUSTOMMODULE);
        map.put(AbstractRecordPlugin.MODULE_NAME, name);
        map.put(AbstractRecordPlugin.MODULE_BUNDLE, bundle);
        // The payload is the same as showVideoModule's, but it goes to the image editor plugin
        // instead of the video one.
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    /**
     * 展示可以叠加的Module
     */
    public void showImageOverlayModule(String name, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        // Differs from showImageModule only in the action string "showOverlayModule".
        map.put(AbstractRecordPlugin.ACTION, "showOverlayModule");
        map.put(AbstractRecordPlugin.MODULE_NAME, name);
        map.put(AbstractRecordPlugin.MODULE_BUNDLE, bundle);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    public void closeImageModule(String name) {
        Map<String, Object> map = new HashMap<>();
        // Close requests carry only the action and the module name, with no bundle.
        map.put(AbstractRecordPlugin.ACTION, AbstractRecordPlugin.CLOSECUSTOMMODULE);
        map.put(AbstractRecordPlugin.MODULE_NAME, name);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    public void closeImagePanelModule(String name) {
        Map<String, Object> map = new HashMap<>();
        // Same shape as closeImageModule, but with the action "closePanelModule".
        map.put(AbstractRecordPlugin.ACTION, "closePanelModule");
        map.put(AbstractRecordPlugin.MODULE_NAME, name);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    /**
     * 锁定图片居中滑动
     */
    public void setImageViewPagerLocked(boolean locked) {
        // The boolean is sent as the whole payload, not wrapped in a map.
        mEditorSession.runCommand("plugin_viewpager_lock", locked);
    }

    /**
     * 生成图片
     */
    public void runImageMerge() {
        // This command carries no payload; null is passed.
        mEditorSession.runCommand("plugin_image_merge", null);
    }

    /**
     * 给不同位置的提供消息
     */
    public void injectExtaMsg(Integer index, String key, Object value) {
        // index is a boxed Integer, so null can be passed through unchanged.
        Map<String, Object> paras = new HashMap<>();
        paras.put("extra_msg_index", index);
        paras.put("extra_msg_key", key);
        paras.put("extra_msg_value", value);
        mEditorSession.runCommand("plugin_image_extra_msg", paras);
    }

    public void initializeSession(Intent targetCommands) {
        // The Intent itself is the payload for the session client plugin.
        mEditorSession.runCommand(SessionClientPlugin.PLUGIN_SESSIONCLIENT, targetCommands);
    }
}
