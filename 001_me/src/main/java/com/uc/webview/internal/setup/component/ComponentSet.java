/*
 * Holds the fixed list of component nodes for a product and records which primary node, and
 * optionally which secondary node, was chosen. The constructor splits nodes into primaryNodes and
 * secondaryNodes, which share the same ComponentNode references as nodes. findNode searches only
 * the primary nodes by build, and resolveAlternate links a secondary node to a primary one through
 * matching channel and build strings, storing the pair in selected. toString prints the selection
 * when there is one, else every node, and each method first defers to a supported IpChange
 * handler.
 */
package com.uc.webview.internal.setup.component;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class ComponentSet {
    private static transient IpChange $ipChange;
    /**
     * Starts empty; in this code only resolveAlternate fills it.
     */
    final SelectedPair selected = new SelectedPair();
    final ComponentNode[] nodes;
    final ComponentNode[] primaryNodes;
    private final ComponentNode[] secondaryNodes;

    ComponentSet(int product, ComponentListeners.ComponentListener listener) {
        // Products 109 and 108 get only node 100, which serves as both the full list and the
        // primary list. Other products get the node from NodeFactory.create first, when it is
        // non-null, then two primary and two secondary nodes, so getPrimaryIds and getSecondaryIds
        // must each hold at least two ids. Example with a factory node f: nodes = [f, p0, p1, s0,
        // s1], primaryNodes = [f, p0, p1], secondaryNodes = [s0, s1]; without f, nodes has four
        // entries.
        if (product == 109 || product == 108) {
            nodes = new ComponentNode[1];
            nodes[0] = ComponentNode.forId(100);
            primaryNodes = nodes;
            secondaryNodes = new ComponentNode[0];
            return;
        }
        ComponentNode n = NodeFactory.create(listener);
        int[] primaryIds = ComponentNode.getPrimaryIds();
        int[] secondaryIds = ComponentNode.getSecondaryIds();
        int primaryCount = (n != null ? 1 : 0) + 2;
        nodes = new ComponentNode[primaryCount + 2];
        primaryNodes = new ComponentNode[primaryCount];
        secondaryNodes = new ComponentNode[2];

        int i = 0, i1 = 0;
        if (n != null) {
            nodes[i++] = n;
            primaryNodes[i1++] = n;
        }
        for (int k = 0; k < 2; k++) {
            nodes[i++] = ComponentNode.forId(primaryIds[k]);
            // nodes[i - 1] is the node just stored, because i was already incremented.
            primaryNodes[i1++] = nodes[i - 1];
        }
        i1 = 0;
        for (int k = 0; k < 2; k++) {
            nodes[i++] = ComponentNode.forId(secondaryIds[k]);
            secondaryNodes[i1++] = nodes[i - 1];
        }
    }

    @Override
    public final String toString() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235823")) {
			return (String) change.ipc$dispatch("235823", new Object[]{this});
		}

        StringBuilder sb = new StringBuilder();
        sb.append('[');
        if (LogConfig.DEBUG) {
            if (selected.primary != null) {
                sb.append(selected.primary);
                if (selected.alternate != null) {
                    sb.append(", ");
                    sb.append(selected.alternate);
                }
            } else {
                for (ComponentNode n : nodes) {
                    sb.append(n);
                    sb.append(", ");
                }
                // nodes always has at least one entry, so removing the trailing ", " never cuts
                // into the opening bracket.
                sb.setLength(sb.length() - 2);
            }
        } else {
            if (selected.primary != null) {
                sb.append(selected.primary.key.name);
                if (selected.alternate != null) {
                    sb.append(", ");
                    sb.append(selected.alternate.key.name);
                }
            } else {
                for (ComponentNode n : nodes) {
                    sb.append(n.key.name);
                    sb.append(", ");
                }
                sb.setLength(sb.length() - 2);
            }
        }
        sb.append(']');
        return sb.toString();
    }

    final boolean isPrimaryEnabled() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235806")) {
			return (Boolean) change.ipc$dispatch("235806", new Object[]{this});
		}

        // nodes[0] is the factory node when one was created, otherwise the first primary id, or
        // node 100 for products 109 and 108.
        return nodes[0].enabled;
    }

	final ComponentNode findNode(String build, boolean checkAvailable) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235810")) {
			return (ComponentNode) change.ipc$dispatch("235810", new Object[]{this, build,
					checkAvailable});
		}

        // Returns the first primary node, in array order, whose info.build equals build, so build
        // must be non-null. Nodes without info are skipped, and so are unavailable nodes when
        // checkAvailable is set.
        for (ComponentNode n : primaryNodes) {
            if (checkAvailable && !n.isAvailable()) {
				continue;
			}
            if (n.info == null || !build.equals(n.info.build)) {
				continue;
			}
            return n;
        }
        return null;
    }

    final boolean resolveAlternate(ComponentNode primary, boolean checkAvailable) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235817")) {
			return (Boolean) change.ipc$dispatch("235817", new Object[]{this, primary,
					checkAvailable});
		}

        // A secondary node pairs with primary when its build equals primary.info.channel, and its
        // own channel names the build of the primary node to select. Example: primary channel
        // "456" and a secondary with build "456" and channel "789" select the primary node whose
        // build is "789", which need not be the argument. The first match wins; if there is none,
        // selected stays unchanged and false is returned.
        for (ComponentNode secondNode : secondaryNodes) {
            if (secondNode.info == null) {
				continue;
			}
            if (!primary.info.channel.equals(secondNode.info.build)) {
				continue;
			}
            ComponentNode n = findNode(secondNode.info.channel, checkAvailable);
            if (n != null) {
                selected.primary = n;
                selected.alternate = secondNode;
                return true;
            }
        }
        return false;
    }

    public final static class SelectedPair {
        private static transient IpChange $ipChange;
        ComponentNode primary;
        ComponentNode alternate;

        SelectedPair() {
        }

        @Override
        public final String toString() {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "235765")) {
				return (String) change.ipc$dispatch("235765", new Object[]{this});
			}

            // Empty when nothing is selected, one node's text when there is no alternate,
            // otherwise both nodes in brackets.
            if (primary == null) {
                return "";
            }
            return alternate == null ? primary.toString()
                    : ("[" + primary + ", " + alternate + "]");
        }
    }

    /**
     * Within this code only name is read, by ComponentSet.toString in non-debug mode.
     */
    static final class ComponentKey {
        final String name, version, channel;

        ComponentKey(String name) {
            this(name, null, null);
        }

        ComponentKey(String name, String version, String channel) {
            this.name = name;
            this.version = version;
            this.channel = channel;
        }
    }
}
