/*
 * Base tree node holding only a package-private parent link, which NodeList2 sets and clears.
 */
package me.ele.android.agent.core.node;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 每个节点都有一个父节点
 * 如果是NodeList，那么它的子节点也有自己的parent连接关系
 * 但只有父节点才能为子节点设置parent属性，禁止子节点主动切换父节点
 */
public class Node2 {
    Node2 parent;

    static {
        ReportUtil.addClassCallTime(-1202002304);
    }
}
