/*
 * Defines a Weex video node whose mounted view is a WeexVideoView tagged "weexVideo", along with
 * the creator that builds it from style and attribute props. The creator maps three raw attributes
 * onto other attribute names. Mounting and unmounting pass the node to the view's onMount and
 * onUnmount hooks. An "isPlaying" method call from script is answered through a callback with the
 * mounted view's playing state. saveVideoState keeps the last position reported to it for later
 * reads.
 */
package me.ele.muise.video;

import android.content.Context;

import androidx.annotation.Nullable;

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

public class EleVideoNode extends Video {

    public static final String ELE_VIDEO_TAG = "weexVideo";

    /**
     * Written only by saveVideoState and read through getCurrentPosition; stays 0 until the first
     * save.
     */
    private int mCurrentPosition = 0;

    public EleVideoNode(int nativeRef) {
        super(nativeRef);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        WeexVideoView videoView = new WeexVideoView(context);
        videoView.setTag(ELE_VIDEO_TAG);
        return videoView;
    }

    @Override
    protected void mount(MUSDKInstance instance, Object contentView) {
        // The base mount runs first, so the view receives onMount only after the node is attached.
        super.mount(instance, contentView);
        ((WeexVideoView) contentView).onMount(this);
    }

    @Override
    protected void unmount(MUSDKInstance instance, Object contentView) {
        ((WeexVideoView) contentView).onUnmount(this);
        // The view's onUnmount runs before the base unmount.
        super.unmount(instance, contentView);
    }

    public void saveVideoState(int currentPosition, boolean mute){
        mCurrentPosition = currentPosition;

        // Each call starts a new thread named "weex video" to apply the mute flag, while the
        // position is stored at once on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setMute(EleVideoNode.this, MUSValue.ofBool(mute));
            }
        }, "weex video").start();

    }

    @Override
    public void onDispatchMethod(UINode node, String name, MUSValue[] params) {
        super.onDispatchMethod(node, name, params);
        // The base class has already dispatched the call, so this adds handling only for
        // "isPlaying".
        if (name.equals("isPlaying")) {
            MUSCallback callback = (MUSCallback) MUSUtils.parseArgument(getInstance(), null, MUSCallback.class, getArgument(params, 0));
            // Nothing is invoked when the first argument is not a callback or no view is mounted,
            // so the script gets no answer in those cases.
            if (callback != null && getMountContent() != null) {
                callback.invoke(((WeexVideoView)getMountContent()).isPlaying());
            }

        }
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Builds nodes for the framework, setting the instance first, then styles and attributes, each
     * only when present.
     */
    public static class EleVideoNodeCreator implements UINodeCreator {

        @Override
        public INode create(MUSDKInstance instance, int nativeRef, @Nullable MUSProps style, @Nullable MUSProps attrs) {
            return createNode(instance, nativeRef, style, attrs);
        }

        public EleVideoNode createNode(MUSDKInstance instance, int nativeRef, @Nullable MUSProps style, @Nullable MUSProps attrs) {
            EleVideoNode eleVideoNode = new EleVideoNode(nativeRef);
            eleVideoNode.setInstance(instance);
            if (style != null) {
                eleVideoNode.updateStyles(style);
            }

            if (attrs != null) {
                eleVideoNode.updateAttrs(attrs);

                // controlStyle is copied as a string into "bizFrom". needFixPlay becomes
                // "playScenes" as "true" or "false". useExtCallback keeps its own name as a
                // boolean string. Any other prop is left to updateAttrs.
                for (MUSProp prop: attrs.getRawProps()) {
                    if (prop.name.equals("controlStyle")) {
                        eleVideoNode.setAttribute("bizFrom", prop.value.getStringValue());
                    } else if (prop.name.equals("needFixPlay")) {
                        eleVideoNode.setAttribute("playScenes", String.valueOf(prop.value.getBoolValue()));
                    } else if (prop.name.equals("useExtCallback")) {
                        eleVideoNode.setAttribute("useExtCallback", String.valueOf(prop.value.getBoolValue()));
                    }
                }
            }
            return eleVideoNode;
        }

        public String getSupportedMethods() {
            // A JSON array string of method names, including isPlaying, which this node answers in
            // onDispatchMethod.
            return "[\"play\",\"pause\",\"seekTo\",\"stop\",\"setFov\",\"getFov\", \"isPlaying\"]";
        }
    }

    @MUSMethod
    public void play() {
    }

    @MUSMethod
    public void pause() {
    }

    /**
     * The result reaches script through the callback handled in onDispatchMethod, not through this
     * empty body.
     */
    @MUSMethod
    public void isPlaying() {
    }

    @MUSMethod
    public void seekTo() {
    }

}
