/*
 * Mirrors a tree of native stage nodes in Java. Each element holds a native handle from
 * doInitialize, and its setters forward size, position, in and out points and visibility to native
 * calls. appendChild and removeChild update the native tree first, then keep a doubly linked Java
 * child list (parent, first and last child, siblings) in step. release disposes a detached element
 * and, depth first, every descendant, zeroing each handle; after that, mutationGuard rejects
 * further changes, and finalize reports any element collected with a live handle. Every method
 * first checks AndroidInstantRuntime.support and, when that returns true, dispatches the call and
 * returns.
 */
package com.taobao.taopai.stage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.logging.Log;

public abstract class Element {
    private static transient IpChange $ipChange;

    static final private String TAG = "Element";

    private Element parentNode;
    private Element firstChild;
    private Element lastChild;
    private Element nextSibling;
    private Element previousSibling;

    private boolean visible = true;

    /**
     * Zero means there is no native node, either because doInitialize returned 0 or because the
     * element was disposed. mutationGuard, release and finalize all test for zero.
     */
    protected long nPtr;

    static {
        ReportUtil.addClassCallTime(2134284005);
    }

    /**
     * doInitialize runs inside this constructor, before any subclass field initializers, so
     * implementations cannot rely on their own instance fields.
     */
    Element() {
        this.nPtr = this.doInitialize();
    }

    abstract long doInitialize();

    long getNativeHandle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177712")) {
            return (Long) ipChange.ipc$dispatch("177712", new Object[]{this});
        }
        return this.nPtr;
    }

    public void setSize(float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177778")) {
            ipChange.ipc$dispatch("177778", new Object[]{this, width, height});
            return;
        }
        // Throws IllegalStateException on a disposed element, so no native call is made with a
        // zero handle.
        this.mutationGuard();
        nSetWidth(nPtr, width);
        nSetHeight(nPtr, height);
    }

    public void setPosition(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177769")) {
            ipChange.ipc$dispatch("177769", new Object[]{this, x, y});
            return;
        }
        this.mutationGuard();
        nSetX(nPtr, x);
        nSetY(nPtr, y);
    }

    public void setInPoint(float inPoint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177751")) {
            ipChange.ipc$dispatch("177751", new Object[]{this, inPoint});
            return;
        }
        this.mutationGuard();
        nSetInPoint(nPtr, inPoint);
    }

    public void setOutPoint(float outPoint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177761")) {
            ipChange.ipc$dispatch("177761", new Object[]{this, outPoint});
            return;
        }
        this.mutationGuard();
        nSetOutPoint(nPtr, outPoint);
    }

    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177729")) {
            return (Boolean) ipChange.ipc$dispatch("177729", new Object[]{this});
        }
        return visible;
    }

    public void setVisible(boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177797")) {
            ipChange.ipc$dispatch("177797", new Object[]{this, value});
            return;
        }
        this.mutationGuard();
        // Cached in Java so isVisible can answer without a native call.
        this.visible = value;
        nSetVisible(nPtr, value);
    }

    public Element getParentNode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177724")) {
            return (Element) ipChange.ipc$dispatch("177724", new Object[]{this});
        }
        return this.parentNode;
    }

    @Nullable
    public Element getFirstChild() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177694")) {
            return (Element) ipChange.ipc$dispatch("177694", new Object[]{this});
        }
        return this.firstChild;
    }

    @Nullable
    public Element getLastChild() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177705")) {
            return (Element) ipChange.ipc$dispatch("177705", new Object[]{this});
        }
        return lastChild;
    }

    public Element getPreviousSibling() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177726")) {
            return (Element) ipChange.ipc$dispatch("177726", new Object[]{this});
        }
        return this.previousSibling;
    }

    public Element getNextSibling() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177719")) {
            return (Element) ipChange.ipc$dispatch("177719", new Object[]{this});
        }
        return this.nextSibling;
    }

    public final Element appendChild(final @NonNull Element node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177663")) {
            return (Element) ipChange.ipc$dispatch("177663", new Object[]{this, node});
        }
        this.mutationGuard();
        node.mutationGuard();

        // If the native append reports failure, the method returns throwRTE's result and leaves
        // the Java links unchanged.
        if (false == nAppendChild(this.nPtr, node.nPtr)) {
            return throwRTE();
        }

        // A node that already has a parent is detached from it, including the native removal,
        // before being linked last here. Appending a child to its current parent therefore moves
        // it to the end of the list.
        if (null != node.parentNode) {
            node.parentNode.removeChild(node);
        }

        // With an empty list, the node becomes both first and last child; otherwise it is linked
        // after the old last child.
        if (null == firstChild) {
            firstChild = node;
            lastChild = node;
        } else {
            lastChild.nextSibling = node;
            node.previousSibling = lastChild;
            lastChild = node;
        }
        node.parentNode = this;
        return node;
    }

    public final Element removeChild(final @NonNull Element node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177746")) {
            return (Element) ipChange.ipc$dispatch("177746", new Object[]{this, node});
        }
        this.mutationGuard();
        node.mutationGuard();

        // Checked before the native call, so a node belonging to another parent never reaches
        // nRemoveChild.
        if (this != node.parentNode) {
            throw new IllegalArgumentException("the element is not a child");
        }

        if (false == nRemoveChild(this.nPtr, node.nPtr)) {
            return throwRTE();
        }

        // Neighbours are captured before unlinking. Example: removing B from A,B,C sets A.next to
        // C and C.previous to A, while first and last stay A and C.
        final Element p = node.previousSibling;
        final Element n = node.nextSibling;

        if (null != p) {
            p.nextSibling = n;
        }
        if (null != n) {
            n.previousSibling = p;
        }

        // When the removed node is at either end, the head or tail moves to its neighbour. That
        // neighbour may be null, which empties the list.
        if (node == firstChild) {
            firstChild = n;
            if (null != firstChild) {
                firstChild.previousSibling = null;
            }
        }

        if (node == lastChild) {
            lastChild = p;
            if (null != lastChild) {
                lastChild.nextSibling = null;
            }
        }

        // Clearing all three links lets the node be appended elsewhere or released, since release
        // refuses elements that still have a parent.
        node.parentNode = null;
        node.nextSibling = null;
        node.previousSibling = null;

        return node;
    }

    protected final void mutationGuard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177739")) {
            ipChange.ipc$dispatch("177739", new Object[]{this});
            return;
        }
        if (0L == this.nPtr) {
            throw new IllegalStateException();
        }
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177743")) {
            ipChange.ipc$dispatch("177743", new Object[]{this});
            return;
        }
        // An attached element is only logged and kept alive, so callers must detach it with
        // removeChild before releasing it.
        if (null != this.parentNode) {
            Log.e(TAG, "attempting to release an attached Element");
            return;
        }
        if (0L == this.nPtr) {
            return;
        }

        this.dispose();
    }

    private void dispose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177680")) {
            ipChange.ipc$dispatch("177680", new Object[]{this});
            return;
        }
        dispatchDispose();
        doDispose();
    }

    private final void dispatchDispose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177675")) {
            ipChange.ipc$dispatch("177675", new Object[]{this});
            return;
        }
        // Removes children from the last one backwards, and each removal shrinks the list, so the
        // loop ends once lastChild is null. Each child is disposed recursively before its parent's
        // native node.
        while (true) {
            if (null == lastChild) {
                return;
            }
            removeChild(lastChild).dispose();
        }
    }

    private void doDispose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177682")) {
            ipChange.ipc$dispatch("177682", new Object[]{this});
            return;
        }
        // The handle is set to zero after nDispose whatever throwRTE returns, so a second release
        // does nothing.
        if (!nDispose(this.nPtr)) {
            throwRTE();
        }
        this.nPtr = 0L;
    }

    @Override
    protected void finalize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177686")) {
            ipChange.ipc$dispatch("177686", new Object[]{this});
            return;
        }
        // A nonzero handle at collection means release was never reached. The leak is logged and
        // sent through Trackers.sendError, but the native node is not freed here.
        if (0L != this.nPtr) {
            final String message = "leaking element " + this;
            Log.e(TAG, message);
            Trackers.sendError(0, new RuntimeException(message));
        }
    }

    /**
     * These native setters take the raw handle; the public setters call mutationGuard before
     * passing nPtr.
     */
    private static native void nSetX(long ptr, float x);
    private static native void nSetY(long ptr, float y);
    private static native void nSetWidth(long ptr, float width);
    private static native void nSetHeight(long ptr, float height);
    private static native void nSetInPoint(long ptr, float value);
    private static native void nSetOutPoint(long ptr, float value);
    private static native void nSetVisible(long ptr, boolean value);

    private static native boolean nAppendChild(long parent, long child);
    private static native boolean nRemoveChild(long parent, long child);
    private static native boolean nDispose(long ptr);

    private static <T> T throwRTE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177814")) {
            return (T) ipChange.ipc$dispatch("177814", new Object[0]);
        }
        return null;
    }
}
