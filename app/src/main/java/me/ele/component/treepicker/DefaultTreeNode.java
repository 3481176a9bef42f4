/*
 * Holds one tree node read from JSON by Gson: an id, a name and a list of child nodes of the same
 * type, exposed through TreeNode2. Each accessor first asks AndroidInstantRuntime whether the
 * shared IpChange hook handles that method's key. If it does, the call is forwarded with the
 * receiver and arguments; otherwise the method works on the field directly.
 */
package me.ele.component.treepicker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DefaultTreeNode implements TreeNode2 {
    /**
     * Shared by every instance; being static and transient, Gson neither reads nor writes it.
     */
    private static transient IpChange $ipChange;

    /**
     * Nested nodes are filled recursively from the JSON "children" array; the list stays null when
     * that key is absent.
     */
    @SerializedName("children")
    private List<DefaultTreeNode> children;

    /**
     * The JSON key "id" maps to nodeId, which getId returns.
     */
    @SerializedName("id")
    private String nodeId;

    @SerializedName("name")
    private String name;

    @Override
    public List<DefaultTreeNode> getChildren() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49021")) {
            // Each method passes its own key; the Object array holds the receiver followed by any
            // arguments.
            return	(List<DefaultTreeNode>)ipChange.ipc$dispatch("49021", new Object[]{this});
        }else {
            return children;
        }

    }

    public void setChildren(List<DefaultTreeNode> children) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49033")) {
            ipChange.ipc$dispatch("49033", new Object[]{this,children});
        }else {
            this.children = children;
        }

    }

    @Override
    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49024")) {
            return	(String)ipChange.ipc$dispatch("49024", new Object[]{this});
        }else {
            return nodeId;
        }

    }

    public void setId(String nodeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49034")) {
            ipChange.ipc$dispatch("49034", new Object[]{this,nodeId});
        }else {
            this.nodeId = nodeId;
        }

    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49027")) {
            return	(String)ipChange.ipc$dispatch("49027", new Object[]{this});
        }else {
            return name;
        }

    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49036")) {
            ipChange.ipc$dispatch("49036", new Object[]{this,name});
        }else {
            this.name = name;
        }

    }

    @Override
    public TreeNode2 getParent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49028")) {
            return	(TreeNode2)ipChange.ipc$dispatch("49028", new Object[]{this});
        }else {
            // No parent is stored, so without the hook this returns null.
            return null;
        }

    }

    @Override
    public List<TreeNode2> getPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49030")) {
            return	(List<TreeNode2>)ipChange.ipc$dispatch("49030", new Object[]{this});
        }else {
            // No path is kept either, so this returns null rather than an empty list.
            return null;
        }

    }


}
