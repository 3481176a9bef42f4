/*
 * Base class for nodes of a downloadable-content tree that load in two steps: first a URL, then
 * the content. Each step is started at most once and is tracked by a pending Disposable. The state
 * int holds bit flags for metadata, URL and content; loadUrl and loadContent check these bits and
 * then call the subclass hooks doLoadUrl and doLoadContent. The async callbacks of those hooks
 * must end in onLoadUrlResult or onLoadContentResult, which set the bit on success, clear the
 * pending handle, record the error, and notify both this node's observers and its parent, which
 * learns the child's index through setParentNode.
 */
package com.taobao.taopai.dlc;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableList;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.disposables.Disposable;

public abstract class AbstractContentNode extends BaseObservable implements ContentNode {
    // Hot-patch dispatcher; when a patch is installed, methods delegate to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1835152095);
        ReportUtil.addClassCallTime(-1279120799);
    }

    protected final DownloadableContentCatalog catalog;

    private AbstractContentNode parentNode;

    private int index;

    private int state;

    /**
     * Equals the metadata plus URL bits (1|2), so a directory can load content right away without
     * a URL step.
     */
    static final int STATE_DIRECTORY_INIT = 3;

    /**
     * Only the metadata bit is set, so an item must finish loadUrl before loadContent does
     * anything.
     */
    static final int STATE_ITEM_INIT = 1;

    static final int STATE_BIT_HAS_METADATA = 1;

    static final int STATE_BIT_HAS_URL = 2;

    static final int STATE_BIT_HAS_CONTENT = 4;

    /**
     * Non-null only while a URL load is in flight; isLoading and the guard in loadUrl both read
     * it.
     */
    private Disposable pendingUrl;

    private Disposable pendingContent;

    /**
     * Error from the most recent load callback; it is cleared whenever a new load starts.
     */
    private Throwable lastError;

    public AbstractContentNode(DownloadableContentCatalog catalog, int state) {
        this.catalog = catalog;
        this.state = state;
    }

    /**
     * The index must match this node's position in the parent's child list, because the parent
     * uses it to find the entry to refresh.
     */
    void setParentNode(AbstractContentNode parentNode, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175841")) {
            change.ipc$dispatch("175841", new Object[]{this, parentNode, index});
            return;
        }

        this.parentNode = parentNode;
        this.index = index;
    }

    @Override
    public final boolean hasError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175795")) {
            return (Boolean) change.ipc$dispatch("175795", new Object[]{this});
        }

        return lastError != null;
    }

    @Override
    public final boolean hasContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175790")) {
            return (Boolean) change.ipc$dispatch("175790", new Object[]{this});
        }

        return (state & (STATE_BIT_HAS_CONTENT)) != 0;
    }

    public boolean isLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175800")) {
            return (Boolean) change.ipc$dispatch("175800", new Object[]{this});
        }

        return pendingUrl != null || pendingContent != null;
    }

    public final void loadUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175810")) {
            change.ipc$dispatch("175810", new Object[]{this});
            return;
        }

        // Returns early if a load is in flight or the URL bit is already set, so repeated calls
        // start at most one request.
        if (pendingUrl != null) {
            return;
        }
        if ((state & STATE_BIT_HAS_URL) != 0) {
            return;
        }
        lastError = null;
        // If the hook returns null, the node is left in the not-loading state.
        pendingUrl = doLoadUrl();
    }

    protected void onLoadUrlResult(boolean success, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175829")) {
            change.ipc$dispatch("175829", new Object[]{this, success, e});
            return;
        }

        if (success) {
            state |= STATE_BIT_HAS_URL;
        }
        pendingUrl = null;
        // Stored even on success, so a null e clears any earlier error.
        lastError = e;
        doNotifyChanged();
    }

    @Override
    public final void loadContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175805")) {
            change.ipc$dispatch("175805", new Object[]{this});
            return;
        }

        if (pendingContent != null) {
            return;
        }
        if ((state & STATE_BIT_HAS_CONTENT) != 0) {
            return;
        }
        // Content needs a URL first: for items that means a finished loadUrl, while directories
        // start with the bit already set.
        if ((state & STATE_BIT_HAS_URL) == 0) {
            return;
        }
        lastError = null;
        pendingContent = doLoadContent();
        // Notifies right after starting so observers see isLoading turn true; loadUrl does not
        // notify at this point.
        doNotifyChanged();
    }

    protected void onLoadContentResult(boolean success, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175823")) {
            change.ipc$dispatch("175823", new Object[]{this, success, e});
            return;
        }

        if (success) {
            state |= STATE_BIT_HAS_CONTENT;
        }
        pendingContent = null;
        lastError = e;
        doNotifyChanged();
    }

    private void doNotifyChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175780")) {
            change.ipc$dispatch("175780", new Object[]{this});
            return;
        }

        // The parent is told first so its list observers refresh this row; then this node's own
        // bindings are notified.
        if (parentNode != null) {
            parentNode.notifyChildChanged(this, index);
        }
        notifyChange();
    }

    /**
     * Subclasses start the async load here and return its handle, and their result callback must
     * call onLoadContentResult.
     */
    @Nullable
    protected Disposable doLoadContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175769")) {
            return (Disposable) change.ipc$dispatch("175769", new Object[]{this});
        }

        return null;
    }

    @Nullable
    protected Disposable doLoadUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175775")) {
            return (Disposable) change.ipc$dispatch("175775", new Object[]{this});
        }

        return null;
    }

    @Override
    public ObservableList<? extends ContentNode> getChildNodes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175785")) {
            return (ObservableList<? extends ContentNode>) change.ipc$dispatch("175785", new Object[]{this});
        }

        return null;
    }

    /**
     * Does nothing here; directory subclasses override it to refresh the child's list entry.
     */
    void notifyChildChanged(ContentNode sender, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175816")) {
            change.ipc$dispatch("175816", new Object[]{this, sender, position});
            return;
        }

    }

}
