/*
 * Connects a media-platform caller to the live room's UI through the shared TBLiveEventCenter.
 * Widget show and hide requests, editor open and close requests and favor-image updates are posted
 * as events, and widget keys are translated through a static table before posting. In the other
 * direction, after onStart registers the service as an observer, two room events are turned into
 * JSON strings and passed to notifyMessageCallback. This continues until onDestroy unregisters it.
 * Orientation queries are answered directly from the Activity's requested orientation, as strings.
 */
package com.taobao.taolive.room.mediaplatform.service.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.ui.bottombar.BottomBarFrame;
import com.taobao.taolive.room.ui.chat.ChatFrame;
import com.taobao.taolive.room.ui.favor.FavorCountFrame;
import com.taobao.taolive.room.ui.favor.FavorFrame;
import com.taobao.taolive.room.ui.follow.FollowFrame;
import com.taobao.taolive.room.ui.topbar.TopBarFrame;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLiveUIService extends AbsService implements IEventObserver {
    /**
     * Each method first asks AndroidInstantRuntime whether it supports that method's id string;
     * when it does, the call and its arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Translates public widget keys into the names carried by the hide and show events. The first
     * six keys map to the simple class name of a room frame, so "comment" becomes "ChatFrame"; the
     * rest map to themselves. hideWidget and showWidget drop any key that is not in this table.
     */
    private static HashMap<String, String> sWidgetsMap = new HashMap();

    static {
        ReportUtil.addClassCallTime(-670339906);
        ReportUtil.addClassCallTime(191318335);
        sWidgetsMap.put("topBar", TopBarFrame.class.getSimpleName());
        sWidgetsMap.put("comment", ChatFrame.class.getSimpleName());
        sWidgetsMap.put("favorAni", FavorFrame.class.getSimpleName());
        sWidgetsMap.put("favor", FavorCountFrame.class.getSimpleName());
        sWidgetsMap.put("bottomBar", BottomBarFrame.class.getSimpleName());
        sWidgetsMap.put("follow", FollowFrame.class.getSimpleName());
        sWidgetsMap.put("enterInfo", "enterInfo");
        sWidgetsMap.put("goods", "goods");
        sWidgetsMap.put("more", "more");
        sWidgetsMap.put("gift", "gift");
        sWidgetsMap.put("roomNum","roomNum");//房间号
        sWidgetsMap.put("commentInput","commentInput");//评论输入框
        sWidgetsMap.put("fullScreenOverlay","fullScreenOverlay");//半全屏遮盖层，包括房间号、评论输入框
        sWidgetsMap.put("backToLiveWidget","backToLiveWidget");//全屏时回到直播的按钮
        sWidgetsMap.put("close","close");//关闭按钮（左上角）
        sWidgetsMap.put("useLevelPoints", "useLevelPoints");
    }

    /**
     * Returns "true" only when context is an Activity whose requested orientation is 0, Android's
     * SCREEN_ORIENTATION_LANDSCAPE; a null or non-Activity context gives "false". It reads the
     * requested orientation, not the current one, so an unspecified or sensor-driven request also
     * reads as "false".
     */
    public String isLandscape(Context context) {
        IpChange ipChange = $ipChange;
        return (!AndroidInstantRuntime.support(ipChange, "92753")) ? context != null && (context instanceof Activity) && ((Activity) context).getRequestedOrientation() == 0 ? "true" : "false" : (String) ipChange.ipc$dispatch("92753", new Object[]{this, context});
    }

    /**
     * @return landscape : is landscape mode, otherwise is "portrait".
     */
    public String getScreenOrientation(Context context) {

        IpChange ipChange = $ipChange;
        // Uses the same test as isLandscape but answers "landscape" or "portrait"; any requested
        // orientation other than 0, reverse landscape included, reports "portrait".
        return (!AndroidInstantRuntime.support(ipChange,
            "92721")) ? context != null && (context instanceof Activity) && ((Activity) context)
            .getRequestedOrientation() == 0 ? "landscape" : "portrait" : (String) ipChange.ipc$dispatch(
            "92721", new Object[] {this, context});
    }

    /**
     * 隐藏相应的widget
     * @param key widget的标识
     */
    public void hideWidget(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92732")) {
            ipChange.ipc$dispatch("92732", new Object[]{this, key});
            return;
        }
        // An empty key, or one missing from sWidgetsMap, posts nothing, so the caller gets no
        // signal that the key was unknown.
        if (!TextUtils.isEmpty(key) && sWidgetsMap.get(key) != null) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_hide_widgets", sWidgetsMap.get(key));
        }

    }

    /**
     * 显示相应的widget
     * @param key widget的标识
     */
    public void showWidget(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92807")) {
            ipChange.ipc$dispatch("92807", new Object[]{this, key});
            return;
        }
        if (!TextUtils.isEmpty(key) && sWidgetsMap.get(key) != null) {
            // The event payload is the mapped name, not the key; showWidget("favor") posts
            // "FavorCountFrame".
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_show_widgets", sWidgetsMap.get(key));
        }
    }

    /**
     * 弹出评论软键盘
     */
    public void invokeEditor(Map<String,String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92742")) {
            ipChange.ipc$dispatch("92742", new Object[]{this, params});
            return;
        }
        // The params map is forwarded unchanged as the event payload, null included; whichever
        // observer handles input_show reads its contents.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show", params);
    }

    /**
     * 关闭评论软键盘
     */
    public void closeEditor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92711")) {
            ipChange.ipc$dispatch("92711", new Object[]{this});
            return;
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_hide");
    }

    /**
     * 更新点赞Image
     */
    public void updateFavorImage(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92815")) {
            ipChange.ipc$dispatch("92815", new Object[]{this, url});
            return;
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_update_favor_image", url);
    }

    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92802")) {
            ipChange.ipc$dispatch("92802", new Object[]{this});
            return;
        }
        // onEvent receives nothing until this registration; before onStart or after onDestroy no
        // screen events are relayed.
        super.onStart();
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92774")) {
            ipChange.ipc$dispatch("92774", new Object[]{this});
            return;
        }
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    public void onEvent(String event, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92786")) {
            ipChange.ipc$dispatch("92786", new Object[]{this, event, object});
            return;
        }
        // Only String payloads are relayed, and the string is passed through as newOrientation
        // without checking its value, so "landscape" yields {"newOrientation":"landscape"}.
        if ("com.taobao.taolive.room.screen_orientation_changed".equals(event)) {
            if (object != null && object instanceof String) {
                String screenStatus = (String) object;

                JSONObject jsonObject = new JSONObject();
                // JSONObject.put with a non-null name and a String value does not throw, so this
                // catch only satisfies the checked exception.
                try {
                    jsonObject.put("newOrientation", screenStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyMessageCallback("TBLiveWVPlugin.Event.screenOrientationChanged",
                    jsonObject.toString());
            }
        } else if ("com.taobao.taolive.room.mediaplatform_screen_flipped".equals(event)) {
            if (object != null && object instanceof Boolean) {
                // The Boolean is sent as the string "true" or "false", not as a JSON boolean, so
                // Boolean.TRUE becomes {"isScreenEmpty":"true"}.
                boolean isScreenEmpty = (boolean) object;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("isScreenEmpty", isScreenEmpty ? "true" : "false");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyMessageCallback("TBLiveWVPlugin.Event.screenFlipped",
                    jsonObject.toString());
            }
        }
    }

    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        // These two names must stay in step with the branches in onEvent: a name missing here is
        // never delivered, and one with no branch there is silently ignored.
        return (!AndroidInstantRuntime.support(ipChange, "92764")) ? new String[]{"com.taobao.taolive.room.screen_orientation_changed",
            "com.taobao.taolive.room.mediaplatform_screen_flipped"} : (String[]) ipChange.ipc$dispatch("92764",
            new Object[]{this});
    }
}
