/*
 * A FrameLayout that shows one recycler cell by hosting a MUSView bound to a MUSRenderManager node
 * tree. mount binds a tree only when it differs from the current one, and creates the MUSView on
 * first use; the view is added to child only when child is non-null. unmount releases the view and
 * clears all three references, so a later mount starts from scratch.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CellContainer extends FrameLayout {
    private static transient IpChange $ipChange;

    @Nullable
    private MUSView musView;
    @Nullable
    private ViewGroup child;

    static {
        ReportUtil.addClassCallTime(259094658);
    }

    public CellContainer(@NonNull Context context) {
        super(context);
    }

    private MUSRenderManager nodeTree;

    void mount(MUSDKInstance mMUSDKInstance, MUSRenderManager nodeTree) {
        if (AndroidInstantRuntime.support($ipChange, "104438")) {
            $ipChange.ipc$dispatch("104438", new Object[]{this, mMUSDKInstance, nodeTree});
            return;
        }
        // Reference comparison makes mounting the same tree again a no-op.
        if (this.nodeTree != nodeTree) {
            setNodeTree(mMUSDKInstance, nodeTree);
            // Stored after setNodeTree, so the comparison above sees the tree that is now bound.
            this.nodeTree = nodeTree;
        }
    }

    void unmount() {
        if (AndroidInstantRuntime.support($ipChange, "104511")) {
            $ipChange.ipc$dispatch("104511", new Object[]{this});
            return;
        }
        if (musView != null) {
            // The view is released before its tag is cleared and the reference dropped; the next
            // setNodeTree then builds a new MUSView.
            musView.release(true);
            musView.setTag(null);
            musView = null;
        }
        removeAllViews();
        child = null;
        // With nodeTree cleared, the next mount calls setNodeTree even for the tree that was
        // mounted before.
        nodeTree = null;
    }

    void setNodeTree(MUSDKInstance mMUSDKInstance, MUSRenderManager nodeTree) {
        if (AndroidInstantRuntime.support($ipChange, "104460")) {
            $ipChange.ipc$dispatch("104460", new Object[]{this, mMUSDKInstance, nodeTree});
            return;
        }
        if (musView == null) {
            // Created once and then kept across tree changes until unmount.
            musView = new MUSView(mMUSDKInstance);
            musView.setRoot(false);
            // The tag is set only in debuggable builds, so release builds leave it null.
            if (MUSEnvironment.isDebuggable()) {
                musView.setTag("cell-child");
            }
            if (child != null) {
                child.addView(musView);
            }
        }
        // Runs on every call, so a new view or an existing one both get the given tree.
        musView.setUiNodeTree(nodeTree);
    }

    // Padding is ignored for cell containers.
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "104478")) {
            $ipChange.ipc$dispatch("104478", new Object[]{this, left, top, right, bottom});
        }
    }
}
