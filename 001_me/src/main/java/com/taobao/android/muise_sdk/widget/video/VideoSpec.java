/*
 * Defines the video node: attribute setters store values on the UINode, mount hooks attach a
 * MUSVideoView, and the dispatch methods drive playback on the UI thread. onNodeCreate builds the
 * per-node state, which is one EventState shared by the video callback and the native-state
 * listener, plus a Remount record. Changing src only flags Remount; the runnable queued by
 * onPostCollectBatch then unmounts and remounts the same view. Playback follows one of two modes:
 * with controlByList on (the default) the native videostatus state chooses play or stop; otherwise
 * autoplay starts playback once per src at mount, and again whenever tryAutoPlayByState sees an
 * appear event.
 */
package com.taobao.android.muise_sdk.widget.video;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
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
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.Output;
import com.taobao.android.muise_sdk.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 视频组件
 */
@MUSNodeSpec(poolSize = 10)
public class VideoSpec {
    /**
     * When this hook is non-null, each method forwards its signature string and arguments to it
     * and skips its own body, returning the hook's result where the method has one.
     */
    public transient static volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(277042827);
    }
    /**
     * Attribute names, each matched by an OnUpdateAttr setter below that stores the value on the
     * node under the same key.
     */
    public static final String ATTR_SRC = "src";
    public static final String ATTR_CONTENT_ID = "contentId";
    public static final String ATTR_POSTER = "poster";
    public static final String ATTR_AUTO_PLAY = "autoplay";
    public static final String ATTR_MUTE = "muted";
    public static final String ATTR_CONTROLS = "controls";
    public static final String ATTR_BIZ_FROM = "bizFrom";
    public static final String ATTR_VIDEO_ID = "videoId";
    public static final String ATTR_CONTROL_BY_LIST = "controlByList";
    public static final String ATTR_LOOP = "loop";
    public static final String ATTR_UT_PARAMS = "utParams";
    public static final String ATTR_OBJECT_FIT = "objectFit";
    public static final String ATTR_SHOW_FULLSCREEN_BTN = "showFullscreenBtn";
    public static final String ATTR_SHOW_PLAY_BTN = "showPlayBtn";
    public static final String ATTR_SHOW_CENTER_PLAY_BTN = "showCenterPlayBtn";
    public static final String ATTR_SHOW_MUTE_BTN = "showMuteBtn";


    /**
     * Defaults for boolean attributes. Because controlByList defaults to true, autoplay takes
     * effect only when a page sets controlByList to false.
     */
    @MUSAttrDefault(name = "controlByList")
    public final static boolean DEFAULT_CONTROL_BY_LIST = true;

    @MUSAttrDefault(name = "autoplay")
    public final static boolean DEFAULT_AUTO_PLAY = false;

    @MUSAttrDefault(name = "muted")
    public final static boolean DEFAULT_MUTE = false;

    @MUSAttrDefault(name = "loop")
    public final static boolean DEFAULT_LOOP = false;

    /**
     * Keys of the native states the node listens to, and the values read for them; only "play" is
     * compared against videostatus in this class.
     */
    public static final String VIDEO_STATUS = "videostatus";
    public static final String VISIBILITY_STATUS = "visibility";
    public static final String STATUS_PLAY = "play";
    public static final String STATUS_START = "start";
    public static final String STATUS_FINISH = "finish";
    public static final String STATUS_STOP = "stop";
    
    public static final String VIDEO_CALLBACK = "videocallback";

    public static String KEY_DETAIL = "detail";
    public static String KEY_VIDEO_DURATION = "videoDuration";
    public static String KEY_CURRENT_TIME = "currentTime";

  

    /**
     * Fires only when the node has a handler for the event, its instance exists and is not
     * destroyed, and the name is non-empty; otherwise the call is silently dropped.
     */
    public static void fireEvent(UINode node, String eventName, JSONObject eventObject) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("fireEvent.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] {node, eventName, eventObject});
    		return;
    	}
        if (node.hasEvent(eventName)) {
            MUSDKInstance instance = node.getInstance();
            if (instance != null && !instance.isDestroyed() && !TextUtils.isEmpty(eventName)) {
                instance.fireEventOnNode(node.getNodeId(), eventName, eventObject);
            }
        }
    }

    /**
     * Tracks whether the video is considered paused. It starts true so that a stop arriving before
     * any play fires no pause event.
     */
    public static class EventState {
    	public transient static volatile IpChange $ipChange;
        public boolean paused = true;

        static {
            ReportUtil.addClassCallTime(194881008);
        }
    }

    /**
     * needRemount is set when src changes and cleared by the post-collect runnable. autoPlayed
     * keeps autoplay from firing again on remounts of the same src.
     */
    public static class Remount {
    	public transient static volatile IpChange $ipChange;
        public boolean autoPlayed;
        public boolean needRemount;

        static {
            ReportUtil.addClassCallTime(-1678993267);
        }
    }

    /**
     * Both callbacks receive the same EventState instance, so a pause recorded by one is seen by
     * the other.
     */
    @OnNodeCreate
    public static void onNodeCreate(UINode node, Output<IMUSVideoCalback> callbackOutput, Output<MUSInstance.OnNativeStateChangeListener> stateCallbackOutput,
                                    Output<Remount> remountOutput) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("onNodeCreate.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/util/Output;Lcom/taobao/android/muise_sdk/util/Output;Lcom/taobao/android/muise_sdk/util/Output;)V", new Object[] {node, callbackOutput, stateCallbackOutput, remountOutput});
    		return;
    	}
        EventState es = new EventState();
        remountOutput.set(new Remount());
        callbackOutput.set(new DefaultVideoCallback(node, es));
        stateCallbackOutput.set(new DefaultStateImpl(node, es));
    }


    /**
     * Acts only when controlByList is on. "play" starts the view, while "stop" stops it and fires
     * a single "pause" event. For example, if paused is false, the first stop fires "pause" and
     * sets paused to true, so a second stop fires nothing.
     */
    public static void tryControlByListByState(UINode node, String eventName, EventState state) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("tryControlByListByState.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/lang/String;Lcom/taobao/android/muise_sdk/widget/video/VideoSpec$EventState;)V", new Object[] {node, eventName, state});
    		return;
    	}
        if (isControlByList(node)) {
            if (TextUtils.equals(eventName, STATUS_PLAY)) {
                play(node);
            } else if (TextUtils.equals(eventName, STATUS_STOP)) {
                stop(node);
                if (!state.paused) {
                    fireEvent(node, "pause", null);
                    state.paused = true;
                }
            }
        }

    }

    /**
     * Starts playback on "appear" only if autoplay is on and list control is off. Unlike
     * autoPlayVideo it does not check Remount.autoPlayed, so every appear calls play.
     */
    public static void tryAutoPlayByState(UINode node, String eventName) {
        if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("tryAutoPlayByState.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/lang/String;)V", new Object[] {node, eventName});
    		return;
    	}
        if (TextUtils.equals(eventName, "appear") && isAutoPlay(node) && !isControlByList(node)) {
            play(node);
        }
    }

    /**
     * The view is created from a Context alone and gets its node, instance and size later in
     * onMount.
     */
    @OnCreateMountContent
    public static MUSVideoView onCreateMountContent(Context context) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		return (MUSVideoView)$ipChange.ipc$dispatch("onCreateMountContent.(Landroid/content/Context;)Lcom/taobao/android/muise_sdk/widget/video/MUSVideoView;", new Object[] {context});
    	}
        return new MUSVideoView(context);
    }

    @OnUpdateAttr(name = ATTR_SRC)
    public static void setSrc(UINode node, String src) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setSrc.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/lang/String;)V", new Object[] {node, src});
    		return;
    	}
        node.setAttribute(ATTR_SRC, src);
    }

    /**
     * The view is not touched here. The flags make the post-collect runnable remount with the new
     * src, and clearing autoPlayed lets autoplay run again for it.
     */
    @OnRefreshAttr(name = ATTR_SRC)
    public static void refreshSrc(UINode node, MUSVideoView view, String src, @MUSVariable Remount state) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("refreshSrc.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/widget/video/MUSVideoView;Ljava/lang/String;Lcom/taobao/android/muise_sdk/widget/video/VideoSpec$Remount;)V", new Object[] {node, view, src, state});
    		return;
    	}
        // Without this flag the new src would not reach the already mounted view.
        state.needRemount = true;
        state.autoPlayed = false;
    }

    /**
     * No refresh hook exists for loop, so a new value only takes effect when onMount next reads it
     * through isLoop.
     */
    @OnUpdateAttr(name = ATTR_LOOP)
    public static void setLoop(UINode node, boolean loop) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setLoop.(Lcom/taobao/android/muise_sdk/ui/UINode;Z)V", new Object[] {node, loop});
    		return;
    	}
        node.setAttribute(ATTR_LOOP, loop);
    }

    @OnUpdateAttr(name = ATTR_MUTE)
    public static void setMute(UINode node, boolean mute) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setMute.(Lcom/taobao/android/muise_sdk/ui/UINode;Z)V", new Object[] {node, mute});
    		return;
    	}
        node.setAttribute(ATTR_MUTE, mute);
    }

    /**
     * Unlike src, mute is applied straight to the mounted view with no remount.
     */
    @OnRefreshAttr(name = ATTR_MUTE)
    public static void refreshMute(UINode node, MUSVideoView view, boolean mute) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("refreshMute.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/widget/video/MUSVideoView;Z)V", new Object[] {node, view, mute});
    		return;
    	}
        view.mute(mute);
    }

    @OnUpdateAttr(name = ATTR_CONTROLS)
    public static void setControls(UINode node, boolean controls) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setControls.(Lcom/taobao/android/muise_sdk/ui/UINode;Z)V", new Object[] {node, controls});
    		return;
    	}
        node.setAttribute(ATTR_CONTROLS, controls);
    }

    @OnUpdateAttr(name = ATTR_AUTO_PLAY)
    public static void setAutoPlay(UINode node, boolean autoPlay) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setAutoPlay.(Lcom/taobao/android/muise_sdk/ui/UINode;Z)V", new Object[] {node, autoPlay});
    		return;
    	}
        node.setAttribute(ATTR_AUTO_PLAY, autoPlay);
    }

    @OnUpdateAttr(name = ATTR_VIDEO_ID)
    public static void setVideoId(UINode uiNode, String videoId) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setVideoId.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/lang/String;)V", new Object[] {uiNode, videoId});
    		return;
    	}
        uiNode.setAttribute(ATTR_VIDEO_ID, videoId);
    }


    /**
     * defaultBoolean = true keeps the stored value in line with DEFAULT_CONTROL_BY_LIST when the
     * attribute is absent.
     */
    @OnUpdateAttr(name = ATTR_CONTROL_BY_LIST, defaultBoolean = true)
    public static void setControlByList(UINode node, boolean controlByList) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setControlByList.(Lcom/taobao/android/muise_sdk/ui/UINode;Z)V", new Object[] {node, controlByList});
    		return;
    	}
       node.setAttribute(ATTR_CONTROL_BY_LIST, controlByList);
    }

    /**
     * The cast unboxes the stored attribute, so it must hold a Boolean; the same holds for the
     * three readers below.
     */
    public static boolean isControlByList(UINode node) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    	   return (boolean)$ipChange.ipc$dispatch("isControlByList.(Lcom/taobao/android/muise_sdk/ui/UINode;)Z", new Object[] {node});
    	}
        return (boolean) node.getAttribute(ATTR_CONTROL_BY_LIST);
    }

    public static boolean isAutoPlay(UINode node) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		return (boolean)$ipChange.ipc$dispatch("isAutoPlay.(Lcom/taobao/android/muise_sdk/ui/UINode;)Z", new Object[] {node});
    	}
        return (boolean) node.getAttribute(ATTR_AUTO_PLAY);
    }
    
    public static boolean isMuted(UINode node) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		return (boolean)$ipChange.ipc$dispatch("isMuted.(Lcom/taobao/android/muise_sdk/ui/UINode;)Z", new Object[] {node});
    	}
        return (boolean) node.getAttribute(ATTR_MUTE);
    }

    public static boolean isLoop(UINode node) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		return (boolean)$ipChange.ipc$dispatch("isLoop.(Lcom/taobao/android/muise_sdk/ui/UINode;)Z", new Object[] {node});
    	}
        return (boolean) node.getAttribute(ATTR_LOOP);
    }

    @OnUpdateAttr(name = ATTR_BIZ_FROM)
    public static void setBizFrom(UINode node, String bizFrom) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setBizFrom.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/lang/String;)V", new Object[] {node, bizFrom});
    		return;
    	}
        node.setAttribute(ATTR_BIZ_FROM, bizFrom);
    }

    @OnUpdateAttr(name = ATTR_CONTENT_ID)
    public static void setContentId(UINode node, String contentId) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setContentId.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/lang/String;)V", new Object[] {node, contentId});
    		return;
    	}
        node.setAttribute(ATTR_CONTENT_ID, contentId);
    }

    @OnUpdateAttr(name = ATTR_UT_PARAMS)
    public static void setUtParams(UINode node, JSONObject utParams) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setUtParams.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] {node, utParams});
    		return;
    	}
        node.setAttribute(ATTR_UT_PARAMS, utParams);
    }
    
    @OnUpdateAttr(name = ATTR_POSTER)
    public static void setPoster(UINode node, String poster) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setPoster.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/lang/String;)V", new Object[] {node, poster});
    		return;
    	}
        node.setAttribute(ATTR_POSTER, poster);
    }
    
    @OnUpdateAttr(name = ATTR_OBJECT_FIT)
    public static void setObjectFit(UINode node, String objectFit) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setObjectFit.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/lang/String;)V", new Object[] {node, objectFit});
    		return;
    	}
    	node.setAttribute(ATTR_OBJECT_FIT, objectFit);
    }
    
    @OnUpdateAttr(name = ATTR_SHOW_FULLSCREEN_BTN)
    public static void setShowFullscreenBtn(UINode node, boolean showFullscreenBtn) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setShowFullscreenBtn.(Lcom/taobao/android/muise_sdk/ui/UINode;Z)V", new Object[] {node, showFullscreenBtn});
    		return;
    	}
    	node.setAttribute(ATTR_SHOW_FULLSCREEN_BTN, showFullscreenBtn);
    }
    
    @OnUpdateAttr(name = ATTR_SHOW_PLAY_BTN)
    public static void setShowPlayBtn(UINode node, boolean showPlayBtn) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setShowPlayBtn.(Lcom/taobao/android/muise_sdk/ui/UINode;Z)V", new Object[] {node, showPlayBtn});
    		return;
    	}
    	node.setAttribute(ATTR_SHOW_PLAY_BTN, showPlayBtn);
    }
    
    @OnUpdateAttr(name = ATTR_SHOW_CENTER_PLAY_BTN)
    public static void setShowCenterPlayBtn(UINode node, boolean showCenterPlayBtn) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setShowCenterPlayBtn.(Lcom/taobao/android/muise_sdk/ui/UINode;Z)V", new Object[] {node, showCenterPlayBtn});
    		return;
    	}
    	node.setAttribute(ATTR_SHOW_CENTER_PLAY_BTN, showCenterPlayBtn);
    }
    
    @OnUpdateAttr(name = ATTR_SHOW_MUTE_BTN)
    public static void setShowMuteBtn(UINode node, boolean showMuteBtn) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setShowMuteBtn.(Lcom/taobao/android/muise_sdk/ui/UINode;Z)V", new Object[] {node, showMuteBtn});
    		return;
    	}
    	node.setAttribute(ATTR_SHOW_MUTE_BTN, showMuteBtn);
    }
    
    /**
     * All four dispatch methods run on the UI thread and do nothing when the node has no mount
     * content, for instance before onMount or after it has been unmounted.
     */
    @OnDispatchMethod(uiThread = true)
    public static void play(UINode node) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("play.(Lcom/taobao/android/muise_sdk/ui/UINode;)V", new Object[] {node});
    		return;
    	}
        MUSVideoView view = (MUSVideoView) node.getMountContent();
        if (view != null) {
            view.play();
        }
    }

    @OnDispatchMethod(uiThread = true)
    public static void pause(UINode node) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("pause.(Lcom/taobao/android/muise_sdk/ui/UINode;)V", new Object[] {node});
    		return;
    	}
        MUSVideoView view = (MUSVideoView) node.getMountContent();
        if (view != null) {
            view.pause();
        }
    }


    @OnDispatchMethod(uiThread = true)
    public static void seekTo(UINode node, int pos) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("seekTo.(Lcom/taobao/android/muise_sdk/ui/UINode;I)V", new Object[] {node, pos});
    		return;
    	}
        MUSVideoView view = (MUSVideoView) node.getMountContent();
        if (view != null) {
            view.seekTo(pos);
        }
    }

    @OnDispatchMethod(uiThread = true)
    public static void stop(UINode node) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("stop.(Lcom/taobao/android/muise_sdk/ui/UINode;)V", new Object[] {node});
    		return;
    	}
        MUSVideoView view = (MUSVideoView) node.getMountContent();
        if (view != null) {
            view.stop();
        }
    }

    /**
     * Listeners are registered before the view mounts. Size, padding, loop and mute are read from
     * the node at this moment, and autoPlayVideo runs last because it plays or stops the view that
     * has just been mounted.
     */
    @OnMount
    public static void onMount(UINode node, MUSDKInstance instance, MUSVideoView view,
                               @MUSVariable MUSInstance.OnNativeStateChangeListener listener,
                               @MUSVariable Remount state,
                             @MUSVariable IMUSVideoCalback calback) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("onMount.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/MUSDKInstance;Lcom/taobao/android/muise_sdk/widget/video/MUSVideoView;Lcom/taobao/android/muise_sdk/MUSInstance$OnNativeStateChangeListener;Lcom/taobao/android/muise_sdk/widget/video/VideoSpec$Remount;Lcom/taobao/android/muise_sdk/widget/video/IMUSVideoCalback;)V", new Object[] {node, instance, view, listener, state, calback});
    		return;
    	}
        // 监听node状态
        node.registerNativeStateListener(VIDEO_STATUS, listener);
        node.registerNativeStateListener(VISIBILITY_STATUS, listener);
        // The video creator comes from the SDK instance, and the callback passed here is the
        // DefaultVideoCallback that holds the shared EventState.
        view.mount(node, instance, instance.getVideoCreator(), calback, node.getContentWidth(), node.getContentHeight(),
                node.getPadding(), isLoop(node), isMuted(node));
        autoPlayVideo(node, view, state);
    }

    @OnUnmount
    public static void onUnmount(UINode node, MUSDKInstance instance, MUSVideoView view,
                                 @MUSVariable IMUSVideoCalback calback,
                                 @MUSVariable MUSInstance.OnNativeStateChangeListener listener) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("onUnmount.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/MUSDKInstance;Lcom/taobao/android/muise_sdk/widget/video/MUSVideoView;Lcom/taobao/android/muise_sdk/widget/video/IMUSVideoCalback;Lcom/taobao/android/muise_sdk/MUSInstance$OnNativeStateChangeListener;)V", new Object[] {node, instance, view, calback, listener});
    		return;
    	}
        // Undoes onMount in reverse order, then tells the callback the video stopped so its pause
        // state can follow.
        node.unregisterNativeStateListener(VIDEO_STATUS, listener);
        node.unregisterNativeStateListener(VISIBILITY_STATUS, listener);
        view.unmount(instance);
        calback.onVideoStop();
    }

    /**
     * Queues a runnable rather than remounting at once; the runnable reads the Remount flag only
     * when the batch runs, so it sees the state after every attribute in the batch has been
     * applied.
     */
    @OnPostCollectBatch
    public static void onPostCollectBatch(final UINode node, List<Runnable> list,
                                          @MUSVariable final Remount needRemount,
                                          @MUSVariable final MUSInstance.OnNativeStateChangeListener stateCallback,
                                          @MUSVariable final IMUSVideoCalback callback) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("onPostCollectBatch.(Lcom/taobao/android/muise_sdk/ui/UINode;Ljava/util/List;Lcom/taobao/android/muise_sdk/widget/video/VideoSpec$Remount;Lcom/taobao/android/muise_sdk/MUSInstance$OnNativeStateChangeListener;Lcom/taobao/android/muise_sdk/widget/video/IMUSVideoCalback;)V", new Object[] {node, list, needRemount, stateCallback, callback});
    		return;
    	}
        list.add(new RunnableEx() {
			public transient static volatile IpChange $ipChange;

			@Override
			public void safeRun() throws Exception {
				if($ipChange != null && $ipChange instanceof IpChange) {
		    		$ipChange.ipc$dispatch("safeRun.()V", new Object[] {this});
		    		return;
		    	}
				// A remount is done only for a mounted node, and it unmounts before mounting so
				// listeners are not registered twice.
				if (node.isMounted()) {
		                    if (needRemount.needRemount) {
		                        onUnmount(node, node.getInstance(), (MUSVideoView) node.getMountContent(), callback, stateCallback);
		                        onMount(node, node.getInstance(), (MUSVideoView) node.getMountContent(), stateCallback, needRemount, callback);
		                    }
		                }
		                // Cleared whether or not a remount happened, so a src change made while
		                // unmounted does not trigger a later remount from this runnable.
		                needRemount.needRemount = false;
				
			}
        	
        });

    }

    /**
     * Does nothing while the visibility state is "disappear". With list control on, the
     * videostatus state decides: "play" plays and anything else (including null) stops. With list
     * control off, autoplay plays once per src. For example, on the first mount with autoplay
     * true, autoPlayed goes from false to true and the view plays; a later remount with the same
     * src does not replay.
     */
    private static void autoPlayVideo(final UINode node, MUSVideoView view, Remount state) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("autoPlayVideo.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/widget/video/MUSVideoView;Lcom/taobao/android/muise_sdk/widget/video/VideoSpec$Remount;)V", new Object[] {node, view, state});
    		return;
    	}
        boolean control = isControlByList(node);
        String playOrStop = node.getNativeState(VIDEO_STATUS);
        if(!isNativeStateDisappear(node)) {
	        if (control) {
	            if (TextUtils.equals(playOrStop, "play")) {
	                view.play();
	            } else {
	                // Goes through stop(node), which takes the view from the node's mount content
	                // rather than the view parameter.
	                stop(node);
	            }
	        } else if (isAutoPlay(node) && !state.autoPlayed) {
	            state.autoPlayed = true;
	            view.play();
	        }
        }
    }
    
    /**
     * Returns false when the visibility state is null or any value other than "disappear", so a
     * node with no reported visibility counts as visible.
     */
    public static boolean isNativeStateDisappear(UINode node) {
    	if($ipChange != null && $ipChange instanceof IpChange) {
    		return (boolean)$ipChange.ipc$dispatch("isNativeStateDisappear.(Lcom/taobao/android/muise_sdk/ui/UINode;)Z", new Object[] {node});
    	}
    	String status = node.getNativeState(VISIBILITY_STATUS);
    	return "disappear".equals(status);
    }

}
