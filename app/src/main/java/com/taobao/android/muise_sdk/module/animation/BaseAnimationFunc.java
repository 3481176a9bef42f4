package com.taobao.android.muise_sdk.module.animation;

import com.taobao.android.weex_uikit.ui.UINode;

/**
 * Applies one style to one node; updateAnimation always writes to the node given to the
 * constructor.
 */
public abstract class BaseAnimationFunc {

    private UINode node;

    public BaseAnimationFunc(UINode node) {
        this.node = node;
    }

    /**
     * 根据动画当前值更新样式
     *
     * @param phase 动画当前值
     */
    public void updateAnimation(float phase) {
        onAnimationUpdate(node, phase);
    }

    /**
     * 获取动画样式的默认起始点
     *
     * @param uiNode 布局节点
     * @return 样式默认起始点
     */
    public float getDefaultFromValue(UINode uiNode) {
        // Uses the node argument, not the stored one; the only caller passes the same node.
        return onGetDefaultFromValue(uiNode);
    }

    /**
     * 获取动画类型
     *
     * @return 样式类型
     */
    public String getAnimationType() {
        // This string keys the chaining of end values, so two funcs for the same style must return
        // equal strings.
        return onGetAnimationType();
    }

    /**
     * 动画值更新
     *
     * @param node  布局节点
     * @param value 动画当前值
     */
    public abstract void onAnimationUpdate(UINode node, float value);

    /**
     * 获取动画类型
     *
     * @return 样式类型
     */
    public abstract String onGetAnimationType();

    /**
     * 提供默认的样式起始点
     *
     * @param node 布局节点
     */
    public abstract float onGetDefaultFromValue(UINode node);

}
