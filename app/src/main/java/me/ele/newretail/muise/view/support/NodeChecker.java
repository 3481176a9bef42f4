/*
 * Lazily created singleton whose checkNode accepts every UINode by always returning true, whatever
 * node is passed.
 */
package me.ele.newretail.muise.view.support;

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

    public boolean checkNode(UINode node) {
        return true;
    }

}
