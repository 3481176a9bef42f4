/*
 * Presents a GuideModel through the ItemBase interface by wrapping its nodes, items, children,
 * root and parent in wrapper objects. Each method first offers the call to the $ipChange hook and
 * returns the hook's result when it claims that method id. Otherwise it reads the shared node
 * field. With a null node the unhooked path gives an empty list, an InfoWrapper around null,
 * false, or a no-op close, and never null.
 */
package com.lorradex.adapter2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad.AdInfo;
import com.lorradex.ad.AdTitle;
import com.lorradex.item.ItemBase;
import com.lorradex.item.StepItem;
import com.lorradex.item.TipItem;
import com.lorradex.meta.VersionInfo;
import com.lorradex.wrapper.InfoWrapper;
import com.lorradex.wrapper.ItemWrapper;

import java.util.LinkedList;
import java.util.List;

@VersionInfo(version = {0, 1, 1385, 39})
public class NodeAdapter extends ItemBase {
    // Checked at the top of each overriding method: when AndroidInstantRuntime.support accepts the
    // string id, the call goes to ipc$dispatch with the receiver and its arguments.
    private static transient IpChange $ipChange;
    // Public and mutable, and the constructor accepts null, so every method checks it again.
    public GuideModel node;

    public NodeAdapter(GuideModel nodeModel) {
        this.node = nodeModel;
    }

    @Override
    public void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225344")) {
            change.ipc$dispatch("225344", new Object[]{this});
            return;
        }
        GuideModel guideModel = this.node;
        if (guideModel != null) {
            guideModel.close();
        }
    }

    @Override
    public boolean isActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225338")) {
            return (Boolean) change.ipc$dispatch("225338", new Object[]{this});
        }
        GuideModel guideModel = this.node;
        if (guideModel != null) {
            return guideModel.isActive();
        }
        return false;
    }

    @Override
    public List<StepItem> getNodes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225333")) {
            return (List) change.ipc$dispatch("225333", new Object[]{this});
        }
        if (this.node != null) {
            LinkedList linkedList = new LinkedList();
            // A new LinkedList is built on each call, so callers can change the result without
            // touching the model; getNodes() is read again for every size check and element.
            for (int i = 0; i < this.node.getNodes().size(); i++) {
                // Each node must be an AdTitle or the cast throws ClassCastException; a model with
                // three nodes gives three ItemWrapper objects in the same order.
                linkedList.add(new ItemWrapper((AdTitle) this.node.getNodes().get(i)));
            }
            return linkedList;
        }
        return new LinkedList();
    }

    @Override
    public List<TipItem> getItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225335")) {
            return (List) change.ipc$dispatch("225335", new Object[]{this});
        }
        if (this.node != null) {
            LinkedList linkedList = new LinkedList();
            for (int i = 0; i < this.node.getItems().size(); i++) {
                // Items and children are cast to AdInfo and wrapped in InfoWrapper, while nodes
                // use ItemWrapper.
                linkedList.add(new InfoWrapper((AdInfo) this.node.getItems().get(i)));
            }
            return linkedList;
        }
        return new LinkedList();
    }

    @Override
    public TipItem getRoot() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225340")) {
            return (TipItem) change.ipc$dispatch("225340", new Object[]{this});
        }
        if (this.node != null) {
            // Wrapped even when the model returns null, so callers get an InfoWrapper rather than
            // null.
            return new InfoWrapper(this.node.getRoot());
        }
        return new InfoWrapper(null);
    }

    @Override
    public List<TipItem> getChildren() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225331")) {
            return (List) change.ipc$dispatch("225331", new Object[]{this});
        }
        if (this.node != null) {
            LinkedList linkedList = new LinkedList();
            for (int i = 0; i < this.node.getChildren().size(); i++) {
                linkedList.add(new InfoWrapper((AdInfo) this.node.getChildren().get(i)));
            }
            return linkedList;
        }
        return new LinkedList();
    }

    @Override
    public TipItem getParent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225342")) {
            return (TipItem) change.ipc$dispatch("225342", new Object[]{this});
        }
        if (this.node != null) {
            return new InfoWrapper(this.node.getParent());
        }
        return new InfoWrapper(null);
    }
}
