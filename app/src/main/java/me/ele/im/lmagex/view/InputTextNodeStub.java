/*
 * Plugs an input toolbar view into the Mist flex layout engine as an add-on node. registerNodeStub
 * maps the "LIMOO_TextView" tag to this class. The engine then uses createView to build an
 * InputTextView, the view type key to group reusable views, and getMeasures to size the node. The
 * size is fixed at the full screen width in dp by InputTextView.toolBarHeight, whatever sizes the
 * engine offers, and no attributes or styles are taken over.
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

import me.ele.im.location.DisplayUtil;

public class InputTextNodeStub extends AbsAddonStub {
    private static transient /* synthetic */ IpChange $ipChange;

    public static final String NODE_NAME = "InputTextNodeStub";

    /**
     * Maps the tag to this class's name so the engine can look the stub up from a layout that uses
     * the tag.
     */
    public static void registerNodeStub() {
        if (AndroidInstantRuntime.support($ipChange, "19744")) {
            $ipChange.ipc$dispatch("19744", new Object[0]);
        } else {
            MistCore.registerAddonNodeStub("LIMOO_TextView", InputTextNodeStub.class.getName());
        }
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        if (AndroidInstantRuntime.support($ipChange, "19715")) {
            return $ipChange.ipc$dispatch("19715", new Object[]{this, node});
        } else {
            return InputTextNodeStub.class;
        }
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        if (AndroidInstantRuntime.support($ipChange, "19701")) {
            return (View) $ipChange.ipc$dispatch("19701", new Object[]{this, context, node});
        } else {
            return new InputTextView(context);
        }
    }

    /**
     * Ignores both offered dimensions. It reports the screen width, converted from pixels to dp,
     * as the width and the toolbar height as the height. The baseline is always 0.
     */
    public DisplayFlexNode.IMeasure measure = new DisplayFlexNode.IMeasure() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public float[] onMeasure(float dp, float dp1) {
            if (AndroidInstantRuntime.support($ipChange, "19762")) {
                float[] fArr = (float[]) $ipChange.ipc$dispatch("19762", new Object[]{this, dp, dp1});
                return fArr;
            } else {
                return new float[]{DisplayUtil.pxToDp(DisplayUtil.getScreenWidth()), InputTextView.toolBarHeight};
            }
        }

        @Override
        public float onBaseline(float dp, float dp1) {
            if (AndroidInstantRuntime.support($ipChange, "19755")) {
                return ((Float) $ipChange.ipc$dispatch("19755", new Object[]{this, dp, dp1})).floatValue();
            } else {
                return 0.0f;
            }
        }
    };

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        if (AndroidInstantRuntime.support($ipChange, "19710")) {
            return (DisplayFlexNode.IMeasure) $ipChange.ipc$dispatch("19710", new Object[]{this});
        } else {
            return new DisplayFlexNode.IMeasure() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public float[] onMeasure(float dp, float dp1) {
                    if (AndroidInstantRuntime.support($ipChange, "19626")) {
                        return (float[]) $ipChange.ipc$dispatch("19626", new Object[]{this, dp, dp1});
                    } else {
                        return new float[]{DisplayUtil.pxToDp(DisplayUtil.getScreenWidth()), InputTextView.toolBarHeight};
                    }
                }

                @Override
                public float onBaseline(float dp, float dp1) {
                    if (AndroidInstantRuntime.support($ipChange, "19621")) {
                        return ((Float) $ipChange.ipc$dispatch("19621", new Object[]{this, dp, dp1})).floatValue();
                    } else {
                        return 0.0f;
                    }
                }
            };
        }
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        if (AndroidInstantRuntime.support($ipChange, "19691")) {
            $ipChange.ipc$dispatch("19691", new Object[]{this, view, node});
        }
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "19722")) {
            return ((Boolean) $ipChange.ipc$dispatch("19722", new Object[]{this, key, value})).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public boolean handleStyle(String attributeName, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "19732")) {
            return ((Boolean) $ipChange.ipc$dispatch("19732", new Object[]{this, attributeName, value})).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        if (AndroidInstantRuntime.support($ipChange, "19742")) {
            return ((Boolean) $ipChange.ipc$dispatch("19742", new Object[]{this, node})).booleanValue();
        } else {
            return true;
        }
    }
}
