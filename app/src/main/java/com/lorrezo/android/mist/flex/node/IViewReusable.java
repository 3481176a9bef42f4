package com.lorrezo.android.mist.flex.node;

/**
 * 可复用View的接口
 */
@Deprecated
public interface IViewReusable {

    /**
     * 设置mount的数据节点
     */
    void setMountedNode(DisplayNode node);

    /**
     * 获取mount的数据节点
     * @return 实际mount的node
     */
    DisplayNode getMountedNode();

}
