/*
 * Particle view that fetches an animation description as text, parses it as JSON, renders it
 * through the ParticleSystem base and reports load, play and pause to an EmitterListener.
 * setAnimationUrl and setAnimationLocal share one flow. Each skips the request when the same
 * source is already rendered, asks the Mist resource provider for the file, and on success caches
 * the text, renders it and records the source in key. The cached text lets onAttachedToWindow
 * render again after a reattach, and onDetachedFromWindow forgets key so a later set call fetches
 * again. The node the view is mounted on is held through a weak reference.
 */
package me.ele.component.mist.node.emitter;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;

import me.ele.weather.particle.ParticleSystem;

import org.json.JSONObject;

public class MistEmitterView extends ParticleSystem implements IViewReusable {

    private static transient IpChange $ipChange;
    /**
     * The reference is weak, so the view does not keep a node alive. Once the node is collected,
     * getMountedNode returns null.
     */
    private WeakReference<DisplayNode> mNodeRef;
    /**
     * Text of the last successful load. It is cleared at the start of each set call and by
     * clear().
     */
    private String animationJsonStr = null;
    /**
     * Source of the animation currently rendered. It is volatile, so a value written inside the
     * resource callback is seen by later set calls on any thread.
     */
    private volatile String key;
    private EmitterListener listener;

    public MistEmitterView(Context context) {
        super(context);
    }

    public void setEmitterViewListener(EmitterListener listener) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57002")) {
            ipChange.ipc$dispatch("57002", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public void playAnimation() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56975")) {
            ipChange.ipc$dispatch("56975", new Object[]{this});
            return;
        }
        // Sends fromPause=true, which marks a resume, unlike the false sent after a fresh load.
        super.resumeAnimation();
        if (listener != null) {
            listener.onPlay(true);
        }
    }

    @Override
    public void pauseAnimation() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56971")) {
            ipChange.ipc$dispatch("56971", new Object[]{this});
            return;
        }
        // This also runs when a loaded animation fails to parse, so the listener then receives
        // onPause.
        super.pauseAnimation();
        if (listener != null) {
            listener.onPause();
        }
    }

    public void setAnimationUrl(final String anim) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56990")) {
            ipChange.ipc$dispatch("56990", new Object[]{this, anim});
            return;
        }
        // The cache is cleared before the duplicate check, so even when the same source returns
        // early no cached text remains.
        animationJsonStr = null;
        KbdLog.d("Particle >>>> setAnimationUrl. attachCount=" + getWindowAttachCount());
        // When the source matches the one already rendered, there is no fetch and no listener
        // call. After a detach key is null, so the same URL is fetched again.
        if (TextUtils.equals(anim, key)) {
            return;
        }
        // The request carries the source plus "content" = "text", and the callback below casts
        // result.value to String.
        Config.ResProvider.ResParam urlParam = new Config.ResProvider.ResParam();
        urlParam.value = anim;
        urlParam.put("content", "text");
        MistCore.getInstance().getConfig().getResProvider().obtainRemote("file", urlParam,
                new Config.ResProvider.Callback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCallback(Config.ResProvider.ResResult result) {
                        final IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "56785")) {
                            ipChange.ipc$dispatch("56785", new Object[]{this, result});
                            return;
                        }
                        // A null result is reported as a failed load with a fixed message and
                        // leaves all fields as they were.
                        if (result == null) {
                            if (listener != null) {
                                listener.onLoad(false, "result is null!");
                            }
                            return;
                        }

                        // onLoad is reported before parsing, so a reported success can still be
                        // followed by onPause and a hidden view if the text does not parse.
                        if (listener != null) {
                            listener.onLoad(result.success, result.errorMsg);
                        }

                        if (result.success) {
                            try {
                                // key is set only after loadAnimation returns, so a parse failure
                                // leaves key unchanged and the same source is fetched again on the
                                // next call. animationJsonStr already holds the text by then.
                                animationJsonStr = (String) result.value;
                                loadAnimation((String) result.value);
                                key = anim;
                            } catch (Throwable e) {
                                // catch any error, avoid crash.
                                pauseAnimation();
                                // Any Throwable, including a ClassCastException when value is not
                                // a String, ends with the view paused and hidden.
                                setVisibility(GONE);
                            }
                        }
                    }
                }, true);
    }

    public void setAnimationLocal(final String anim) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56978")) {
            ipChange.ipc$dispatch("56978", new Object[]{this, anim});
            return;
        }
        animationJsonStr = null;
        KbdLog.d("Particle >>>> setAnimationLocal. attachCount=" + getWindowAttachCount());
        if (TextUtils.equals(anim, key)) {
            return;
        }
        Config.ResProvider.ResParam urlParam = new Config.ResProvider.ResParam();
        urlParam.value = anim;
        urlParam.put("content", "text");
        // Same flow as setAnimationUrl, except the file is requested through obtainLocal with
        // "asset" set to true.
        urlParam.put("asset", true);
        MistCore.getInstance().getConfig().getResProvider().obtainLocal("file", urlParam,
                new Config.ResProvider.Callback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCallback(Config.ResProvider.ResResult result) {
                        final IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "57036")) {
                            ipChange.ipc$dispatch("57036", new Object[]{this, result});
                            return;
                        }
                        if (result == null) {
                            if (listener != null) {
                                listener.onLoad(false, "result is null!");
                            }
                            return;
                        }

                        if (listener != null) {
                            listener.onLoad(result.success, result.errorMsg);
                        }

                        if (result.success) {
                            try {
                                animationJsonStr = (String) result.value;
                                loadAnimation((String) result.value);
                                key = anim;
                            } catch (Throwable e) {
                                // catch any error, avoid crash.
                                pauseAnimation();
                                setVisibility(GONE);
                            }
                        }
                    }
                }, true);
    }

    /**
     * Rendering is skipped if the JSON constructor throws. Only when renderJson also completes is
     * the view made visible and onPlay(false) reported.
     */
    private void loadAnimation(String anim) throws Throwable {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56925")) {
            ipChange.ipc$dispatch("56925", new Object[]{this, anim});
            return;
        }
        JSONObject json = new JSONObject(anim);
        renderJson(json);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onPlay(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56936")) {
            ipChange.ipc$dispatch("56936", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        KbdLog.d("Particle >>>> attach");
        // Renders the last loaded text again when the view returns to a window. Errors are only
        // printed, and the listener is not told about them.
        if (!TextUtils.isEmpty(animationJsonStr)) {
            try {
                loadAnimation(animationJsonStr);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56961")) {
            ipChange.ipc$dispatch("56961", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        KbdLog.d("Particle >>>> detach");
        // Forgetting key lets a set call with the same source fetch and render again after the
        // view is reattached.
        key = null;
    }


    /***
     * 实现IViewReusable，设置、获取挂载的DisplayNode
     * @param displayNode DisplayNode
     */
    @Override
    public void setMountedNode(DisplayNode displayNode) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57012")) {
            ipChange.ipc$dispatch("57012", new Object[]{this, displayNode});
            return;
        }
        // A new weak reference is made on each call. Passing null makes getMountedNode return
        // null.
        mNodeRef = new WeakReference<>(displayNode);
    }

    @Override
    public DisplayNode getMountedNode() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56903")) {
            return (DisplayNode) ipChange.ipc$dispatch("56903", new Object[]{this});
        }
        return mNodeRef == null ? null : mNodeRef.get();
    }

    /**
     * Only the cached text is released. key, the listener and the mounted node are kept.
     */
    public void clear() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56879")) {
            ipChange.ipc$dispatch("56879", new Object[]{this});
            return;
        }
        // 释放资源
        this.animationJsonStr = null;
    }

    /**
     * Callbacks from this view are onPlay(false) after a load renders, onPlay(true) from
     * playAnimation, onPause from pauseAnimation, and onLoad once for each provider result.
     */
    public interface EmitterListener {

        void onPlay(boolean fromPause);

        void onPause();

        void onLoad(boolean success, String msg);

    }

}
