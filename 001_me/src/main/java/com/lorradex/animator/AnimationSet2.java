/*
 * Wraps a list of AnimationModel entries in KeyframeAnimator nodes and passes every lifecycle and
 * drawing call on to them. The constructor stores its arguments and builds the nodes once, one per
 * non-null model in list order, and every node shares the same context and owner. Later calls walk
 * the nodes in that order and skip null entries, so the order of drawing and starting follows the
 * model list. The node list is built only at construction, so replacing or editing models
 * afterwards has no effect until a new set is created.
 */
package com.lorradex.animator;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.layout.AnimationContext;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 1407, 67})
public class AnimationSet2 {
    // Every method, but not the constructor, first asks AndroidInstantRuntime.support whether this
    // handler covers the method's id. If it does, the call and its arguments go to ipc$dispatch
    // and the rest of the body is skipped.
    private static transient IpChange $ipChange;
    public Context context;
    // Holds one KeyframeAnimator per non-null model, in model order, and is an empty list when
    // models is null or empty.
    public List<KeyframeAnimator> nodes;
    public AnimationContext owner;
    // Holds the list reference the caller passed in, not a copy; only createNodes reads it, during
    // construction.
    public List<AnimationModel> models;

    public AnimationSet2(Context context, AnimationContext owner, List<AnimationModel> models) {
        this.owner = owner;
        this.context = context;
        this.models = models;
        // Must run after the three assignments above, because each node is built from context,
        // owner and the current model.
        createNodes();
    }

    private void createNodes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218827")) {
            ipChange.ipc$dispatch("218827", new Object[]{this});
            return;
        }
        // A fresh list is assigned before the null check on models, so once this body runs nodes
        // is non-null even for null or empty input.
        this.nodes = new ArrayList<>();
        List<AnimationModel> list = this.models;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < this.models.size(); i++) {
                AnimationModel model = this.models.get(i);
                if (model != null) {
                    this.nodes.add(new KeyframeAnimator(this.context, this.owner, model));
                }
            }
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218860")) {
            ipChange.ipc$dispatch("218860", new Object[]{this});
            return;
        }
        List<KeyframeAnimator> list = this.nodes;
        if (list != null && !list.isEmpty()) {
            for (KeyframeAnimator frameAnimator : this.nodes) {
                if (frameAnimator != null) {
                    // Here each node only has createAnimator called on it; the node's own start()
                    // is invoked from finish().
                    frameAnimator.createAnimator();
                }
            }
        }
    }

    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218837")) {
            ipChange.ipc$dispatch("218837", new Object[]{this});
            return;
        }
        List<KeyframeAnimator> list = this.nodes;
        if (list != null && !list.isEmpty()) {
            for (KeyframeAnimator frameAnimator : this.nodes) {
                if (frameAnimator != null) {
                    frameAnimator.start();
                }
            }
        }
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218853")) {
            ipChange.ipc$dispatch("218853", new Object[]{this});
            return;
        }
        List<KeyframeAnimator> list = this.nodes;
        if (list != null && !list.isEmpty()) {
            for (KeyframeAnimator frameAnimator : this.nodes) {
                if (frameAnimator != null) {
                    frameAnimator.cancel();
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218867")) {
            ipChange.ipc$dispatch("218867", new Object[]{this, canvas});
            return;
        }
        List<KeyframeAnimator> list = this.nodes;
        if (list != null && !list.isEmpty()) {
            for (KeyframeAnimator frameAnimator : this.nodes) {
                if (frameAnimator != null) {
                    // Only the background layer of each node is painted here; the foreground layer
                    // is painted in drawForeground.
                    frameAnimator.drawBackground(canvas);
                }
            }
        }
    }

    public void drawForeground(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218846")) {
            ipChange.ipc$dispatch("218846", new Object[]{this, canvas});
            return;
        }
        List<KeyframeAnimator> list = this.nodes;
        if (list != null && !list.isEmpty()) {
            for (KeyframeAnimator frameAnimator : this.nodes) {
                if (frameAnimator != null) {
                    frameAnimator.drawForeground(canvas);
                }
            }
        }
    }

    public void resize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218875")) {
            ipChange.ipc$dispatch("218875", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        List<KeyframeAnimator> list = this.nodes;
        if (list != null && !list.isEmpty()) {
            for (KeyframeAnimator frameAnimator : this.nodes) {
                if (frameAnimator != null) {
                    frameAnimator.resize(width, height);
                }
            }
        }
    }

    public KeyframeAnimator findNodeByName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218885")) {
            return (KeyframeAnimator) ipChange.ipc$dispatch("218885", new Object[]{this, name});
        }
        List<KeyframeAnimator> list = this.nodes;
        if (list != null && !list.isEmpty()) {
            for (KeyframeAnimator n : this.nodes) {
                // TextUtils.equals accepts nulls, so a null name matches the first node whose
                // getName() is also null. When names repeat, the earliest node in model order
                // wins.
                if (n != null && TextUtils.equals(n.getName(), name)) {
                    return n;
                }
            }
        }
        // Reached when nodes is empty or no name matched.
        return null;
    }
}
