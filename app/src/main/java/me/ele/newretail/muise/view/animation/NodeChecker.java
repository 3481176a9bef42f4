/*
 * Lazily created singleton whose accepts check returns true for every UINode.
 */
package me.ele.newretail.muise.view.animation;

import com.taobao.android.weex_uikit.ui.UINode;

public class NodeChecker {

    private static NodeChecker instance;

    private NodeChecker() {

    }

    public static NodeChecker getInstance() {
        if (instance == null) {
            synchronized (NodeChecker.class) {
                if (instance == null) {
                    instance = new NodeChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts every node, null included, without reading it.
     */
    public boolean accepts(UINode node) {
        return true;
    }
}
