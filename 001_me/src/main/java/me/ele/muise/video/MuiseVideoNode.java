/*
 * Defines a script-facing video node whose mount content is a WeexVideoView, handing itself to
 * that view during mount and unmount. A nested creator builds the node from incoming props, turns
 * a few raw prop names into attributes and lists the method names scripts may call. The node keeps
 * the last playback position passed to saveVideoState, which also applies mute on a background
 * thread. It answers an "isPlaying" call by reading the mounted view. Most methods first offer the
 * call to the $ipChange dispatch hook and skip their own body when the hook takes it.
 */
package me.ele.muise.video;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProp;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.UINodeCreator;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.widget.video.Video;

public class MuiseVideoNode extends Video {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Set as the tag of each WeexVideoView created in onCreateMountContent.
     */
    public static final String ELE_VIDEO_TAG = "weexVideo";
    /**
     * Last position passed to saveVideoState and read back by getCurrentPosition; 0 until the
     * first save.
     */
    private int mCurrentPosition = 0;

    public MuiseVideoNode(int nodeId) {
        super(nodeId);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "62169")) {
            return $ipChange.ipc$dispatch("62169", new Object[]{this, context});
        }
        // Each mount-content request gets a new view, and mount and unmount cast it back to
        // WeexVideoView, so the view returned here must stay that type.
        WeexVideoView videoView = new WeexVideoView(context);
        videoView.setTag(ELE_VIDEO_TAG);
        return videoView;
    }

    @Override
    protected void mount(MUSDKInstance instance, Object view) {
        if (AndroidInstantRuntime.support($ipChange, "62166")) {
            $ipChange.ipc$dispatch("62166", new Object[]{this, instance, view});
            return;
        }
        // Framework mounting runs before the view's onMount, and unmount reverses the order, so
        // the view's hooks run inside the framework's mount lifetime.
        super.mount(instance, view);
        ((WeexVideoView) view).onMount(this);
    }

    @Override
    protected void unmount(MUSDKInstance instance, Object view) {
        if (AndroidInstantRuntime.support($ipChange, "62232")) {
            $ipChange.ipc$dispatch("62232", new Object[]{this, instance, view});
            return;
        }
        ((WeexVideoView) view).onUnmount(this);
        super.unmount(instance, view);
    }

    public void saveVideoState(int currentPosition, boolean mute) {
        if (AndroidInstantRuntime.support($ipChange, "62215")) {
            $ipChange.ipc$dispatch("62215", new Object[]{this, Integer.valueOf(currentPosition), Boolean.valueOf(mute)});
            return;
        }
        // The position is stored before any thread starts, so getCurrentPosition returns it as
        // soon as this call returns.
        this.mCurrentPosition = currentPosition;
        // Mute is applied on a new thread named "weex video", so it may not be applied yet when
        // this method returns; two quick calls start two threads that may finish in either order.
        new Thread(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "62241")) {
                    $ipChange.ipc$dispatch("62241", new Object[]{this});
                    return;
                }
                setMute(MuiseVideoNode.this, MUSValue.ofBool(mute));
            }
        }, "weex video").start();
    }

    @Override
    public void onDispatchMethod(UINode sign, String method, MUSValue[] arguments) {
        if (AndroidInstantRuntime.support($ipChange, "62173")) {
            $ipChange.ipc$dispatch("62173", new Object[]{this, sign, method, arguments});
            return;
        }
        // The base class handles every call first; "isPlaying" gets an extra reply here.
        super.onDispatchMethod(sign, method, arguments);
        if (method.equals("isPlaying")) {
            // Argument 0 is parsed as the script callback; if it is missing or no view is mounted,
            // no reply is sent.
            MUSCallback callback = (MUSCallback) MUSUtils.parseArgument(getInstance(), null, MUSCallback.class, getArgument(arguments, 0));
            if (callback != null && getMountContent() != null) {
                callback.invoke(((WeexVideoView) getMountContent()).isPlaying());
            }
        }
    }

    public int getCurrentPosition() {
        if (AndroidInstantRuntime.support($ipChange, "62154")) {
            return ((Integer) $ipChange.ipc$dispatch("62154", new Object[]{this})).intValue();
        }
        return this.mCurrentPosition;
    }

    public static class VideoNodeCreator implements UINodeCreator {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public INode create(MUSDKInstance instance, int node, @Nullable MUSProps props, @Nullable MUSProps styles) {
            // Creation goes through createVideoNode so callers can also get the node as a
            // MuiseVideoNode.
            return createVideoNode(instance, node, props, styles);
        }

        public MuiseVideoNode createVideoNode(MUSDKInstance instance, int node, @Nullable MUSProps props, @Nullable MUSProps styles) {
            if (AndroidInstantRuntime.support($ipChange, "62259")) {
                return (MuiseVideoNode) $ipChange.ipc$dispatch("62259", new Object[]{this, instance, Integer.valueOf(node), props, styles});
            }
            MuiseVideoNode muiseVideoNode = new MuiseVideoNode(node);
            muiseVideoNode.setInstance(instance);
            if (props != null) {
                muiseVideoNode.updateStyles(props);
            }
            if (styles != null) {
                muiseVideoNode.updateAttrs(styles);
                // After the regular attributes are applied, three raw props are copied under
                // attribute names: controlStyle is copied as a string, and the other two booleans
                // are stored as the string "true" or "false", one of them under the name
                // playScenes; any other prop is ignored here.
                for (MUSProp prop : styles.getRawProps()) {
                    if (prop.name.equals("controlStyle")) {
                        muiseVideoNode.setAttribute("", prop.value.getStringValue());
                    } else if (prop.name.equals("needFixPlay")) {
                        muiseVideoNode.setAttribute("playScenes", String.valueOf(prop.value.getBoolValue()));
                    } else if (prop.name.equals("useExtCallback")) {
                        muiseVideoNode.setAttribute("useExtCallback", String.valueOf(prop.value.getBoolValue()));
                    }
                }
            }
            return muiseVideoNode;
        }

        public String getSupportedMethods() {
            if (AndroidInstantRuntime.support($ipChange, "62270")) {
                return (String) $ipChange.ipc$dispatch("62270", new Object[]{this});
            }
            // JSON array of the seven method names scripts may call; "isPlaying" is answered in
            // onDispatchMethod.
            return "[\"play\",\"pause\",\"seekTo\",\"stop\",\"setFov\",\"getFov\", \"isPlaying\"]";
        }
    }

    @MUSMethod
    public void play() {
        if (AndroidInstantRuntime.support($ipChange, "62202")) {
            $ipChange.ipc$dispatch("62202", new Object[]{this});
        }
    }

    @MUSMethod
    public void pause() {
        if (AndroidInstantRuntime.support($ipChange, "62196")) {
            $ipChange.ipc$dispatch("62196", new Object[]{this});
        }
    }

    @MUSMethod
    public void seekTo() {
        if (AndroidInstantRuntime.support($ipChange, "62227")) {
            $ipChange.ipc$dispatch("62227", new Object[]{this});
        }
    }

    /**
     * The reply to a script's isPlaying call is produced in onDispatchMethod through its callback
     * argument, not by this method.
     */
    @MUSMethod
    public void isPlaying() {
        if (AndroidInstantRuntime.support($ipChange, "62157")) {
            $ipChange.ipc$dispatch("62157", new Object[]{this});
        }
    }
}
