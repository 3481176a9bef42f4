/*
 * Registers a voice-recording button with the Mist flex layout engine under the
 * "LIMOO_AudioButton" tag and supplies SendVoiceView instances for it. Every node with this tag
 * shares one view type key and reports a fixed size of the full screen width in dp by 36. It takes
 * over no attributes or styles and lets its view be reused.
 */
package me.ele.im.lmagex.view;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.log.LogUtil2;
import me.ele.im.location.DisplayUtil;

public class SendVoiceNodeStub extends AbsAddonStub {
    private static transient /* synthetic */ IpChange $ipChange;

    public static final String NODE_NAME = "SendVoiceNodeStub";
    /**
     * Node height reported by measure, in the same dp unit as the width it is paired with.
     */
    public static final int BUTTON_HEIGHT = 36;

    public static void registerNodeStub() {
        if (AndroidInstantRuntime.support($ipChange, "19740")) {
            $ipChange.ipc$dispatch("19740", new Object[0]);
        } else {
            MistCore.registerAddonNodeStub("LIMOO_AudioButton", SendVoiceNodeStub.class.getName());
        }
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        if (AndroidInstantRuntime.support($ipChange, "19716")) {
            return $ipChange.ipc$dispatch("19716", new Object[]{this, node});
        } else {
            return SendVoiceNodeStub.class;
        }
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        if (AndroidInstantRuntime.support($ipChange, "19697")) {
            return (View) $ipChange.ipc$dispatch("19697", new Object[]{this, context, node});
        } else {
            return new SendVoiceView(context);
        }
    }

    /**
     * Shared by every getMeasures call. It ignores the offered sizes and returns the screen width
     * converted to dp, together with BUTTON_HEIGHT and a baseline of 0.
     */
    public DisplayFlexNode.IMeasure measure = new DisplayFlexNode.IMeasure() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public float[] onMeasure(float dp, float dp1) {
            if (AndroidInstantRuntime.support($ipChange, "19636")) {
                return (float[]) $ipChange.ipc$dispatch("19636", new Object[]{this, dp, dp1});
            } else {
                return new float[]{DisplayUtil.pxToDp(DisplayUtil.getScreenWidth()), BUTTON_HEIGHT};
            }
        }

        @Override
        public float onBaseline(float dp, float dp1) {
            if (AndroidInstantRuntime.support($ipChange, "19632")) {
                return ((Float) $ipChange.ipc$dispatch("19632", new Object[]{this, dp, dp1})).floatValue();
            } else {
                return 0.0f;
            }
        }
    };

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        if (AndroidInstantRuntime.support($ipChange, "19703")) {
            return (DisplayFlexNode.IMeasure) $ipChange.ipc$dispatch("19703", new Object[]{this});
        } else {
            // Logs the fixed height at error level on every measure lookup, then returns the
            // shared instance.
            LogUtil2.error(NODE_NAME, "getMeasures: 36");
            return measure;
        }
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        if (AndroidInstantRuntime.support($ipChange, "19690")) {
            $ipChange.ipc$dispatch("19690", new Object[]{this, view, node});
        }
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "19723")) {
            return ((Boolean) $ipChange.ipc$dispatch("19723", new Object[]{this, key, value})).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public boolean handleStyle(String attributeName, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "19731")) {
            return ((Boolean) $ipChange.ipc$dispatch("19731", new Object[]{this, attributeName, value})).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        if (AndroidInstantRuntime.support($ipChange, "19734")) {
            return ((Boolean) $ipChange.ipc$dispatch("19734", new Object[]{this, node})).booleanValue();
        } else {
            return true;
        }
    }
}
