/*
 * Defines a video node: attribute setters store values on the UINode, refresh handlers push some
 * of them to the mounted MUSVideoView, and the dispatch methods play, pause, seek or stop that
 * view. onNodeCreate builds the per-node Remount, video callback and native-state listener, with
 * the last two sharing one EventState. onMount registers the listener for the video and visibility
 * states, mounts the view with the stored loop and mute flags, then decides whether to play. A src
 * refresh flags a remount, which the runnable queued in onPostCollectBatch carries out by calling
 * onUnmount and then onMount.
 */
package com.taobao.android.weex_uikit.widget.video;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_annotations.MUSAttrDefault;
import com.taobao.android.muise_annotations.MUSNodeSpec;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_annotations.OnCreateMountContent;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_annotations.OnMount;
import com.taobao.android.muise_annotations.OnNodeCreate;
import com.taobao.android.muise_annotations.OnPostCollectBatch;
import com.taobao.android.muise_annotations.OnRefreshAttr;
import com.taobao.android.muise_annotations.OnUnmount;
import com.taobao.android.muise_annotations.OnUpdateAttr;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.Output;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_uikit.UIKitEngine;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@MUSNodeSpec(poolSize = 10)
public class VideoSpec {
  /**
   * Each method first asks AndroidInstantRuntime whether this field supports the method's key; if
   * so, the call goes to ipc$dispatch with the same arguments and the body below is skipped.
   */
  private static transient IpChange $ipChange;
  /**
   * Attribute keys shared by the setters and the readers. Some setters pass the literal text
   * instead of the constant, so the literal and the constant must stay identical or the reader
   * will find nothing.
   */
  static final String ATTR_AUTO_PLAY = "autoplay";
  static final String ATTR_BIZ_FROM = "bizFrom";
  static final String ATTR_CONTENT_ID = "contentId";
  static final String ATTR_CONTROLS = "controls";
  static final String ATTR_CONTROL_BY_LIST = "controlByList";
  static final String ATTR_LOOP = "loop";
  static final String ATTR_MUTE = "muted";
  static final String ATTR_OBJECT_FIT = "objectFit";
  static final String ATTR_POSTER = "poster";
  static final String ATTR_SHOW_CENTER_PLAY_BTN = "showCenterPlayBtn";
  static final String ATTR_SHOW_FULLSCREEN_BTN = "showFullscreenBtn";
  static final String ATTR_SHOW_MUTE_BTN = "showMuteBtn";
  static final String ATTR_SHOW_PLAY_BTN = "showPlayBtn";

  static final String ATTR_SRC = "src";
  static final String ATTR_UT_PARAMS = "utParams";
  static final String ATTR_VIDEO_ID = "videoId";
  /**
   * Defaults for the boolean attributes read by isAutoPlay, isControlByList, isLoop and isMuted;
   * controlByList alone defaults to true.
   */
  @MUSAttrDefault(name = "autoplay")
  static final boolean DEFAULT_AUTO_PLAY = false;
  @MUSAttrDefault(name = "controlByList")
  static final boolean DEFAULT_CONTROL_BY_LIST = true;
  @MUSAttrDefault(name = "loop")
  static final boolean DEFAULT_LOOP = false;
  @MUSAttrDefault(name = "muted")
  static final boolean DEFAULT_MUTE = false;

  /**
   * The status values match the literals "play" and "stop" compared in tryControlByListByState and
   * autoPlayVideo, and VIDEO_STATUS and VISIBILITY_STATUS are the two state keys registered in
   * onMount.
   */
  public static final String STATUS_FINISH = "finish";
  public static final String STATUS_PLAY = "play";
  public static final String STATUS_START = "start";
  public static final String STATUS_STOP = "stop";
  public static final String VIDEO_CALLBACK = "videocallback";
  public static final String VIDEO_STATUS = "videostatus";
  public static final String VISIBILITY_STATUS = "visibility";
  static String KEY_DETAIL;
  static String KEY_VIDEO_DURATION;
  static String KEY_CURRENT_TIME;

  static {
    ReportUtil.addClassCallTime(1365367887);
    KEY_DETAIL = "detail";
    KEY_VIDEO_DURATION = "videoDuration";
    KEY_CURRENT_TIME = "currentTime";
  }

  /**
   * Sends the event only when the node has a listener for that name and its instance is non-null
   * and not destroyed; otherwise the call does nothing. The payload may be null, as with the pause
   * event below.
   */
  static void fireEvent(UINode uINode, String str, JSONObject jSONObject) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99631")) {
      ipChange.ipc$dispatch("99631", uINode, str, jSONObject);
    } else if (uINode.hasEvent(str)) {
      MUSDKInstance instance = uINode.getInstance();
      if (instance != null && !instance.isDestroyed() && !TextUtils.isEmpty(str)) {
        instance.fireEventOnNode(uINode.getNodeId(), str, jSONObject);
      }
    }
  }

  @OnNodeCreate
  static void onNodeCreate(UINode uINode, Output<IMUSVideoCalback> output, Output<MUSInstance.OnNativeStateChangeListener> output2, Output<Remount> output3) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99701")) {
      ipChange.ipc$dispatch("99701", uINode, output, output2, output3);
      return;
    }
    EventState eventState = new EventState();
    output3.set(new Remount());
    output.set(new DefaultVideoCallback(uINode, eventState));
    output2.set(new DefaultStateImpl(uINode, eventState));
  }

  /**
   * Acts only when controlByList is on. "play" starts the view; "stop" stops it and fires one
   * pause event, then marks paused so repeated stops fire nothing more until paused is set back to
   * false. Because paused starts true, a stop that comes right after creation fires no event, and
   * any other state is ignored.
   */
  static void tryControlByListByState(UINode uINode, String str, EventState eventState) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99849")) {
      ipChange.ipc$dispatch("99849", uINode, str, eventState);
    } else if (isControlByList(uINode)) {
      if (TextUtils.equals(str, "play")) {
        play(uINode);
      } else if (TextUtils.equals(str, "stop")) {
        stop(uINode);
        if (!eventState.paused) {
          fireEvent(uINode, "pause", null);
          eventState.paused = true;
        }
      }
    }
  }

  /**
   * Plays on "appear" only when autoplay is on and controlByList is off, so list mode and autoplay
   * mode never both drive playback. This path does not check Remount.autoPlayed, so every appear
   * passed in calls play again.
   */
  static void tryAutoPlayByState(UINode uINode, String str) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99846")) {
      ipChange.ipc$dispatch("99846", uINode, str);
    } else if (TextUtils.equals(str, "appear") && isAutoPlay(uINode) && !isControlByList(uINode)) {
      play(uINode);
    }
  }

  @OnCreateMountContent
  static MUSVideoView onCreateMountContent(Context context) {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "99687") ? (MUSVideoView) ipChange.ipc$dispatch("99687", context) : new MUSVideoView(context);
  }

  @OnUpdateAttr(name = "src")
  static void setSrc(UINode uINode, String str) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99832")) {
      ipChange.ipc$dispatch("99832", uINode, str);
    } else {
      uINode.setAttribute(ATTR_SRC, str);
    }
  }

  @OnRefreshAttr(name = "src")
  static void refreshSrc(UINode uINode, MUSVideoView mUSVideoView, String str, @MUSVariable Remount remount) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99754")) {
      ipChange.ipc$dispatch("99754", uINode, mUSVideoView, str, remount);
      return;
    }
    remount.needRemount = true;
    remount.autoPlayed = false;
  }

  @OnUpdateAttr(name = "loop")
  static void setLoop(UINode uINode, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99790")) {
      ipChange.ipc$dispatch("99790", uINode, z);
    } else {
      uINode.setAttribute("loop", z);
    }
  }

  @OnUpdateAttr(name = "muted")
  static void setMute(UINode uINode, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99799")) {
      ipChange.ipc$dispatch("99799", uINode, z);
    } else {
      uINode.setAttribute(ATTR_MUTE, z);
    }
  }

  @OnRefreshAttr(name = "muted")
  static void refreshMute(UINode uINode, MUSVideoView mUSVideoView, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99748")) {
      ipChange.ipc$dispatch("99748", uINode, mUSVideoView, Boolean.valueOf(z));
    } else {
      mUSVideoView.mute(z);
    }
  }

  @OnUpdateAttr(name = "controls")
  static void setControls(UINode uINode, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99785")) {
      ipChange.ipc$dispatch("99785", uINode, Boolean.valueOf(z));
    } else {
      uINode.setAttribute("controls", Boolean.valueOf(z));
    }
  }

  @OnUpdateAttr(name = "autoplay")
  static void setAutoPlay(UINode uINode, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99763")) {
      ipChange.ipc$dispatch("99763", uINode, Boolean.valueOf(z));
    } else {
      uINode.setAttribute("autoplay", Boolean.valueOf(z));
    }
  }

  @OnUpdateAttr(name = "videoId")
  static void setVideoId(UINode uINode, String str) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99839")) {
      ipChange.ipc$dispatch("99839", uINode, str);
    } else {
      uINode.setAttribute(ATTR_VIDEO_ID, str);
    }
  }

  @OnUpdateAttr(defaultBoolean = true, name = "controlByList")
  static void setControlByList(UINode uINode, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99778")) {
      ipChange.ipc$dispatch("99778", uINode, Boolean.valueOf(z));
    } else {
      uINode.setAttribute("controlByList", Boolean.valueOf(z));
    }
  }

  /**
   * Unboxes the stored attribute, so the value has to have been stored as a Boolean, which the
   * setters here do.
   */
  static boolean isControlByList(UINode uINode) {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "99656") ? ((Boolean) ipChange.ipc$dispatch("99656", uINode)).booleanValue() : ((Boolean) uINode.getAttribute("controlByList")).booleanValue();
  }

  static boolean isAutoPlay(UINode uINode) {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "99648") ? ((Boolean) ipChange.ipc$dispatch("99648", uINode)).booleanValue() : ((Boolean) uINode.getAttribute("autoplay")).booleanValue();
  }

  static boolean isMuted(UINode uINode) {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "99673") ? ((Boolean) ipChange.ipc$dispatch("99673", uINode)).booleanValue() : ((Boolean) uINode.getAttribute("muted")).booleanValue();
  }

  static boolean isLoop(UINode uINode) {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "99661") ? ((Boolean) ipChange.ipc$dispatch("99661", uINode)).booleanValue() : ((Boolean) uINode.getAttribute("loop")).booleanValue();
  }

  @OnUpdateAttr(name = "bizFrom")
  static void setBizFrom(UINode uINode, String str) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99768")) {
      ipChange.ipc$dispatch("99768", uINode, str);
    } else {
      uINode.setAttribute(ATTR_BIZ_FROM, str);
    }
  }

  @OnUpdateAttr(name = "contentId")
  static void setContentId(UINode uINode, String str) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99773")) {
      ipChange.ipc$dispatch("99773", uINode, str);
    } else {
      uINode.setAttribute(ATTR_CONTENT_ID, str);
    }
  }

  @OnUpdateAttr(name = "utParams")
  static void setUtParams(UINode uINode, JSONObject jSONObject) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99837")) {
      ipChange.ipc$dispatch("99837", uINode, jSONObject);
    } else {
      uINode.setAttribute(ATTR_UT_PARAMS, jSONObject);
    }
  }

  @OnUpdateAttr(name = "poster")
  static void setPoster(UINode uINode, String str) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99810")) {
      ipChange.ipc$dispatch("99810", uINode, str);
    } else {
      uINode.setAttribute(ATTR_POSTER, str);
    }
  }

  @OnUpdateAttr(name = "objectFit")
  static void setObjectFit(UINode uINode, String str) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99805")) {
      ipChange.ipc$dispatch("99805", uINode, str);
    } else {
      uINode.setAttribute(ATTR_OBJECT_FIT, str);
    }
  }

  @OnUpdateAttr(name = "showFullscreenBtn")
  static void setShowFullscreenBtn(UINode uINode, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99819")) {
      ipChange.ipc$dispatch("99819", uINode, Boolean.valueOf(z));
    } else {
      uINode.setAttribute("showFullscreenBtn", Boolean.valueOf(z));
    }
  }

  @OnUpdateAttr(name = "showPlayBtn")
  static void setShowPlayBtn(UINode uINode, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99828")) {
      ipChange.ipc$dispatch("99828", uINode, Boolean.valueOf(z));
    } else {
      uINode.setAttribute("showPlayBtn", Boolean.valueOf(z));
    }
  }

  @OnUpdateAttr(name = "showCenterPlayBtn")
  static void setShowCenterPlayBtn(UINode uINode, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99814")) {
      ipChange.ipc$dispatch("99814", uINode, Boolean.valueOf(z));
    } else {
      uINode.setAttribute("showCenterPlayBtn", Boolean.valueOf(z));
    }
  }

  @OnUpdateAttr(name = "showMuteBtn")
  static void setShowMuteBtn(UINode uINode, boolean z) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99825")) {
      ipChange.ipc$dispatch("99825", uINode, Boolean.valueOf(z));
    } else {
      uINode.setAttribute("showMuteBtn", Boolean.valueOf(z));
    }
  }

  /**
   * Runs on the UI thread per the annotation. It, and the other dispatch methods, return silently
   * when getMountContent yields null, so a call without a mounted view is ignored.
   */
  @OnDispatchMethod(uiThread = true)
  static void play(UINode uINode) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99746")) {
      ipChange.ipc$dispatch("99746", uINode);
      return;
    }
    MUSVideoView mUSVideoView = (MUSVideoView) uINode.getMountContent();
    if (mUSVideoView == null) {
      return;
    }
    mUSVideoView.play();
  }

  @OnDispatchMethod(uiThread = true)
  static void pause(UINode uINode) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99739")) {
      ipChange.ipc$dispatch("99739", uINode);
      return;
    }
    MUSVideoView mUSVideoView = (MUSVideoView) uINode.getMountContent();
    if (mUSVideoView == null) {
      return;
    }
    mUSVideoView.pause();
  }

  @OnDispatchMethod(uiThread = true)
  static void seekTo(UINode uINode, int i) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99757")) {
      ipChange.ipc$dispatch("99757", uINode, Integer.valueOf(i));
      return;
    }
    MUSVideoView mUSVideoView = (MUSVideoView) uINode.getMountContent();
    if (mUSVideoView == null) {
      return;
    }
    mUSVideoView.seekTo(i);
  }

  @OnDispatchMethod(uiThread = true)
  static void stop(UINode uINode) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99842")) {
      ipChange.ipc$dispatch("99842", uINode);
      return;
    }
    MUSVideoView mUSVideoView = (MUSVideoView) uINode.getMountContent();
    if (mUSVideoView == null) {
      return;
    }
    mUSVideoView.stop();
  }

  @OnMount
  static void onMount(UINode uINode, MUSDKInstance mUSDKInstance, MUSVideoView mUSVideoView, @MUSVariable MUSInstance.OnNativeStateChangeListener onNativeStateChangeListener, @MUSVariable Remount remount, @MUSVariable IMUSVideoCalback iMUSVideoCalback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99690")) {
      ipChange.ipc$dispatch("99690", uINode, mUSDKInstance, mUSVideoView, onNativeStateChangeListener, remount, iMUSVideoCalback);
      return;
    }
    uINode.registerNativeStateListener(VIDEO_STATUS, onNativeStateChangeListener);
    uINode.registerNativeStateListener(VISIBILITY_STATUS, onNativeStateChangeListener);
    mUSVideoView.mount(uINode, mUSDKInstance, UIKitEngine.getVideoCreator(), iMUSVideoCalback, uINode.getContentWidth(), uINode.getContentHeight(), uINode.getPadding(), isLoop(uINode), isMuted(uINode));
    autoPlayVideo(uINode, mUSVideoView, remount);
  }

  @OnUnmount
  static void onUnmount(UINode uINode, MUSDKInstance mUSDKInstance, MUSVideoView mUSVideoView, @MUSVariable IMUSVideoCalback iMUSVideoCalback, @MUSVariable MUSInstance.OnNativeStateChangeListener onNativeStateChangeListener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99729")) {
      ipChange.ipc$dispatch("99729", uINode, mUSDKInstance, mUSVideoView, iMUSVideoCalback, onNativeStateChangeListener);
      return;
    }
    uINode.unregisterNativeStateListener(VIDEO_STATUS, onNativeStateChangeListener);
    uINode.unregisterNativeStateListener(VISIBILITY_STATUS, onNativeStateChangeListener);
    mUSVideoView.unmount(mUSDKInstance);
    iMUSVideoCalback.onVideoStop();
  }

  @OnPostCollectBatch
  static void onPostCollectBatch(final UINode uINode, List<Runnable> list, @MUSVariable final Remount remount, @MUSVariable final MUSInstance.OnNativeStateChangeListener onNativeStateChangeListener, @MUSVariable final IMUSVideoCalback iMUSVideoCalback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99716")) {
      ipChange.ipc$dispatch("99716", uINode, list, remount, onNativeStateChangeListener, iMUSVideoCalback);
      return;
    }
    list.add(new RunnableEx() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(-2141452004);
      }

      // Remounts the video view after its source changed, then clears the remount flag.
      @Override
      public void safeRun() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99886")) {
          ipChange.ipc$dispatch("99886", new Object[]{this});
          return;
        }
        // Checks mount state again when the runnable actually runs. The remount reuses the same
        // view, callback, listener and Remount; since refreshSrc cleared autoPlayed, the
        // autoPlayVideo call inside onMount can start autoplay again.
        if (uINode.isMounted() && remount.needRemount) {
          UINode uINode1 = uINode;
          VideoSpec.onUnmount(uINode1, uINode1.getInstance(), (MUSVideoView) uINode.getMountContent(), iMUSVideoCalback, onNativeStateChangeListener);
          UINode uINode2 = uINode;
          VideoSpec.onMount(uINode2, uINode2.getInstance(), (MUSVideoView) uINode.getMountContent(), onNativeStateChangeListener, remount, iMUSVideoCalback);
        }
        // Cleared whether or not a remount ran, so a request made while the node was unmounted is
        // dropped.
        remount.needRemount = false;
      }
    });
  }

  /**
   * Nothing plays while visibility is "disappear". With controlByList on, the video status
   * decides: "play" starts the view, and any other value, null included, stops it. Otherwise, with
   * autoplay on, the view plays only if autoPlayed is false and then sets it. For example,
   * mounting with autoplay true plays and sets the flag, and a later remount without a src refresh
   * finds it true and does not play.
   */
  private static void autoPlayVideo(UINode uINode, MUSVideoView mUSVideoView, Remount remount) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "99613")) {
      ipChange.ipc$dispatch("99613", uINode, mUSVideoView, remount);
      return;
    }
    boolean isControlByList = isControlByList(uINode);
    String nativeState = uINode.getNativeState(VIDEO_STATUS);
    if (!isNativeStateDisappear(uINode)) {
      if (isControlByList) {
        if (TextUtils.equals(nativeState, "play")) {
          mUSVideoView.play();
        } else {
          stop(uINode);
        }
      } else if (isAutoPlay(uINode)) {
        if (!remount.autoPlayed) {
          remount.autoPlayed = true;
          mUSVideoView.play();
        }
      }
    }
  }

  /**
   * True only when the visibility state equals "disappear", so a null or unset state counts as
   * visible.
   */
  static boolean isNativeStateDisappear(UINode uINode) {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "99680") ? ((Boolean) ipChange.ipc$dispatch("99680", uINode)).booleanValue() : "disappear".equals(uINode.getNativeState(VISIBILITY_STATUS));
  }

  /**
   * Per-node flags shared by refreshSrc, autoPlayVideo and the post-batch runnable: needRemount
   * requests a remount, and autoPlayed limits autoplay to one play per source.
   */
  static class Remount {
    boolean autoPlayed;
    boolean needRemount;

    static {
      ReportUtil.addClassCallTime(819665489);
    }
  }

  /**
   * Shared by the callback and the state listener built in onNodeCreate. paused starts true, so
   * tryControlByListByState fires no pause event until other code sets the flag to false.
   */
  public static class EventState {
    boolean paused = true;

    static {
      ReportUtil.addClassCallTime(1659674028);
    }
  }
}
