/*
 * Picks a measuring and styling helper for a render node by its tag name, and gives subclasses
 * do-nothing defaults to override. applyStyle passes the node's raw style map to
 * applyLegacyStyles. computeOffset yields a zero offset, and resolveValue returns the supplied
 * default.
 */
package me.ele.dynamic.mistx.render;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.dynamic.mistx.render.node.AddonMeasureNode;
import me.ele.dynamic.mistx.render.node.AddonRenderNode;
import me.ele.dynamic.mistx.render.input.TextMeasureComponent;
import me.ele.dynamic.mistx.render.paging.PagingSizeRenderer;
import me.ele.dynamic.mistx.render.text.TextMeasurement;

public class RenderHandler {

    /**
     * Tags "text" and "button" share TextMeasurement, while "text-input" and "paging-control" get
     * their own helpers. Any other tag gets a helper only when the node is an AddonRenderNode, so
     * callers must handle a null return.
     */
    public static RenderHandler create(RenderNode2 node) {
        String type = node.getTagName();

        if ("text".equals(type) || "button".equals(type)) {
            return new TextMeasurement(node);
        }else if ("text-input".equals(type)) {
            return new TextMeasureComponent();
        }else if ("paging-control".equals(type)){
            return new PagingSizeRenderer();
        }else {
            if (node instanceof AddonRenderNode)
                return new AddonMeasureNode((AddonRenderNode) node);

            // A null return means the node has no dedicated measuring or styling helper.
            return null;
        }
    }

    /**
     * 子类可重载这个方法做Style处理
     */
    public void applyStyle(RenderNode2 node) {
        DisplayNode2 props = node.getProps();
        // Nodes without props are skipped, so applyLegacyStyles never sees their styles.
        if (props != null) {
            applyLegacyStyles(props.getRawStyles());
        }
    }

    /**
     * 返回一个表示偏移的数组，子类可能会重载这个方法做特殊的定位调整
     * @param measureWidth 容器总宽度
     * @param containerHeight 容器总高度
     * @return 返回一个长度为2的偏移数组
     */
    public float[] computeOffset(float measureWidth , float containerHeight) {
        // A new array is built on each call, so a caller can change it without affecting later
        // results.
        return new float[]{0f,0f};
    }
    /**
     * 子类可重载这个方法做Style处理
     */
    @Deprecated
    public void applyLegacyStyles(Map<String, String> styles) {
    }

    /**
     * 子类可重载这个方法做布局偏移处理
     */
    public void applyOffset(@NonNull RenderNode2 node, float[] offsets) {
    }

    /**
     * 默认返回 defaultValue
     */
    public float resolveValue(float value, float defaultValue) {
        return defaultValue;
    }

}
