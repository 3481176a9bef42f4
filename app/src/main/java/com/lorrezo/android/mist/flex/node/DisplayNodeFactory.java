/*
 * Maps a node's type name to an integer type id, and that id to a new display node built with the
 * given MistContext. getNodeType looks the name up in a fixed static table and returns
 * NodeType.NOT_EXIST for unknown or empty names. Its result is meant to feed produce, which
 * switches on the id. Ids with no dedicated class, including NOT_EXIST, yield a plain DisplayNode.
 * Neither method keeps state between calls beyond the read-only table.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.button.DisplayButtonNode;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.edit.DisplayTextAreaNode;
import com.lorrezo.android.mist.flex.node.edit.DisplayTextInputNode;
import com.lorrezo.android.mist.flex.node.gradient.LinearGradientNode;
import com.lorrezo.android.mist.flex.node.icon.DisplayIconNode;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.node.paging.DisplayPagingNode;
import com.lorrezo.android.mist.flex.node.picker.DisplayPickerNode;
import com.lorrezo.android.mist.flex.node.progress.DisplayProgressNode;
import com.lorrezo.android.mist.flex.node.scroll.DisplayScrollNode;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;

import java.util.HashMap;

public class DisplayNodeFactory {
    /**
     * When AndroidInstantRuntime.support reports true for a method's string key, that method
     * passes its arguments to this object's ipc$dispatch and returns the result without running
     * its own body; both methods below check this first.
     */
    private transient static  IpChange $ipChange;

    /**
     * Integer ids returned by getNodeType and switched on by produce; NOT_EXIST (-1) marks a name
     * that is not in the table.
     */
    public static class NodeType {
        public final static int NOT_EXIST = -1;

        public final static int CONTAINER = 1;
        public final static int SCROLL = 2;
        public final static int TEXT = 3;
        public final static int BUTTON = 4;
        public final static int IMAGE = 5;
        public final static int PAGING = 6;
        public final static int LINE = 7;
        public final static int NODE = 8;
        public final static int ADDON = 9;
        public final static int LINEAR_GRADIENT = 10;

        public final static int TEXT_AREA = 11;
        public final static int LIST_VIEW = 12;
        public final static int COMPONENT = 13;
        public final static int COMPONENT_SLOT = 14;
        public final static int INPUT = 15;
        public final static int ICON = 16;
        public final static int TEXT_INPUT = 17;
        public final static int PROGRESS = 18;
        public final static int PICKER = 19;
    }

    /**
     * Keys are matched exactly and case-sensitively by HashMap.get, so "Text" is not found;
     * "stack" and "container" both map to CONTAINER, while NODE and ADDON have no name here, so
     * getNodeType never returns them.
     */
    @SuppressWarnings("serial")
    private static final HashMap<String, Integer> sDisplayNodeClassMap = new HashMap<String, Integer>() {{
        put("stack", NodeType.CONTAINER);
        put("container", NodeType.CONTAINER);
        put("scroll", NodeType.SCROLL);
        put("text", NodeType.TEXT);
        put("button", NodeType.BUTTON);
        put("image", NodeType.IMAGE);
        put("paging", NodeType.PAGING);
        put("line", NodeType.LINE);
        put("linear-gradient", NodeType.LINEAR_GRADIENT);
        put("textarea", NodeType.TEXT_AREA);
        put("list-view", NodeType.LIST_VIEW);
        put("component", NodeType.COMPONENT);
        put("slot", NodeType.COMPONENT_SLOT);
        put("text-field", NodeType.INPUT);
        put("icon", NodeType.ICON);
        put("text-input", NodeType.TEXT_INPUT);
        put("progress", NodeType.PROGRESS);
        put("picker", NodeType.PICKER);
    }};


    public static int getNodeType(String className) {
        if(AndroidInstantRuntime.support($ipChange, "79619")){
            return (int) $ipChange.ipc$dispatch("79619", new Object[]{className});
        }
        // Covers both null and "" before the lookup, since either would simply miss in the table.
        if(TextUtils.isEmpty(className)) return NodeType.NOT_EXIST;

        // A miss gives null, which becomes NOT_EXIST; for example "text-field" gives 15 (INPUT)
        // and "unknown" gives -1.
        Integer c = sDisplayNodeClassMap.get(className);
        return c != null ? c.intValue() : NodeType.NOT_EXIST;
    }

    public static DisplayNode produce(int type, MistContext mistContext) {
        if(AndroidInstantRuntime.support($ipChange, "79626")){
            return (DisplayNode) $ipChange.ipc$dispatch("79626", new Object[]{type, mistContext});
        }
        // Each call builds a new node; nothing is cached or shared between calls.
        switch (type) {
            case NodeType.CONTAINER:
                return new DisplayContainerNode(mistContext);
            case NodeType.SCROLL:
                return new DisplayScrollNode(mistContext);
            case NodeType.TEXT:
                return new DisplayTextNode(mistContext);
            case NodeType.BUTTON:
                return new DisplayButtonNode(mistContext);
            case NodeType.IMAGE:
                return new DisplayImageNode(mistContext);
            case NodeType.PAGING:
                return new DisplayPagingNode(mistContext);
            case NodeType.LINE:
                return new DisplayLineNode(mistContext);
            case NodeType.LINEAR_GRADIENT:
                return new LinearGradientNode(mistContext);
            // The two ids share one class, so "text-field" (15) and "text-input" (17) both end up
            // as DisplayTextInputNode.
            case NodeType.TEXT_INPUT:
            case NodeType.INPUT:
                return new DisplayTextInputNode(mistContext);
            case NodeType.TEXT_AREA:
                return new DisplayTextAreaNode(mistContext);
            case NodeType.ICON:
                return new DisplayIconNode(mistContext);
            case NodeType.PROGRESS:
                return new DisplayProgressNode(mistContext);
            case  NodeType.PICKER:
                return new DisplayPickerNode(mistContext);
            // Reached for NOT_EXIST, NODE, ADDON, LIST_VIEW, COMPONENT, COMPONENT_SLOT and any
            // other int, so produce never returns null, e.g. getNodeType("unknown") = -1 gives a
            // base DisplayNode.
            default:
                return new DisplayNode(mistContext);
        }
    }
}
