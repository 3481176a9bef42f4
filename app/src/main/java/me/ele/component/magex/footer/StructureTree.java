/*
 * Wraps the list of root StructureNode entries, read from the JSON key "root" by fastjson or Gson,
 * and offers lookups into it that tolerate null. getNode fetches by position and findNodeByCode
 * scans by code. Each returns null instead of throwing on a missing list, a bad index or no match.
 * The static getNodeOf and findNodeOf accept a null tree, so they can be applied directly to the
 * result of PageModel2.getRootStructure, which is null when the page has no structure.
 */
package me.ele.component.magex.footer;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class StructureTree {
	private static transient IpChange $ipChange;
	@JSONField(name = "root")
	@SerializedName("root")
	public List<StructureNode> rootNodes;

	static {
		ReportUtil.addClassCallTime(-1233919874);
	}

	@SuppressWarnings("unchecked")
	public List<StructureNode> getRootNodes() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48216")) {
			return (List<StructureNode>) change.ipc$dispatch("48216", new Object[]{this});
		}
		return rootNodes;
	}

	/**
	 * Keeps the given list reference, so the tree and any other holder of that list see the same
	 * nodes.
	 */
	public void setRootNodes(List<StructureNode> rootNodes) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48226")) {
			change.ipc$dispatch("48226", new Object[]{this, rootNodes});
			return;
		}
		this.rootNodes = rootNodes;
	}

	public StructureNode getNode(int i) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48198")) {
			return (StructureNode) change.ipc$dispatch("48198", new Object[]{this, i});
		}
		if (rootNodes == null) {
			return null;
		}
		// Out-of-range indexes return null instead of throwing: with three nodes, i = 3 and i = -1
		// both give null, while i = 2 gives the last node.
		if (i < 0 || i >= rootNodes.size()) {
			return null;
		}
		return rootNodes.get(i);
	}

	public static StructureNode getNodeOf(StructureTree tree, int i) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48201")) {
			return (StructureNode) change.ipc$dispatch("48201", new Object[]{tree, i});
		}
		// A null tree yields null, so callers need no null check of their own before indexing.
		if (tree == null) {
			return null;
		}
		return tree.getNode(i);
	}

	public StructureNode findNodeByCode(String code) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48204")) {
			return (StructureNode) change.ipc$dispatch("48204", new Object[]{this, code});
		}
		// An empty or null code returns null before scanning, so a node whose code is empty is
		// never found this way.
		if (TextUtils.isEmpty(code) || rootNodes == null) {
			return null;
		}
		// Scans in list order and returns the first match, so with duplicate codes later nodes are
		// unreachable; a node whose code is null never matches, because equals is called on the
		// argument.
		for (StructureNode node : rootNodes) {
			if (code.equals(node.code)) {
				return node;
			}
		}
		return null;
	}

	public static StructureNode findNodeOf(StructureTree tree, String code) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48210")) {
			return (StructureNode) change.ipc$dispatch("48210", new Object[]{tree, code});
		}
		if (tree == null) {
			return null;
		}
		return tree.findNodeByCode(code);
	}
}
