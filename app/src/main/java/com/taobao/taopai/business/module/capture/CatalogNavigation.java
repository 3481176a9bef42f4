/*
 * Tracks which downloadable content item is selected in a catalog, using a two-stage selection. An
 * item that already has content becomes current at once. An item without content becomes pending,
 * its content load starts, and a property-change callback promotes it to current once hasContent()
 * is true. Changing the current item notifies the old and new items' directories so both can
 * redraw, and raises the currentMetadata binding property. At most one item is pending at a time;
 * the callback is moved from item to item as pending changes.
 */
package com.taobao.taopai.business.module.capture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.ContentItem;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class CatalogNavigation extends BaseObservable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-101946870);
    }

    private final CategoryDirectory root;
    private final DownloadableContentCatalog catalog;

    private StyleContentDirectory currentDir;
    /**
     * -1 together with a null currentItem means nothing is selected.
     */
    private int currentIndex = -1;
    private ContentItem currentItem;

    /**
     * An item waiting for its content; it is observed through onPropertyChanged until it loads or
     * is replaced.
     */
    private StyleContentDirectory pendingDir;
    private int pendingIndex;
    private ContentItem pendingItem;

    /**
     * Compares by reference, so an equal but distinct ContentItem is not current.
     */
    public boolean isCurrent(ContentItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136697")) {
            return (boolean) ipChange.ipc$dispatch("136697", new Object[]{this, item});
        }
        return currentItem == item;
    }

    @Bindable
    public PasterItemBean getCurrentMetadata() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136671")) {
            return (PasterItemBean) ipChange.ipc$dispatch("136671", new Object[]{this});
        }
        // Null while nothing is selected, so bound views must handle a missing paster.
        return currentItem != null ? currentItem.getMetadata() : null;
    }

    public void tryActivate(@NonNull StyleContentDirectory directory, @NonNull ContentItem item,
                            int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136780")) {
            ipChange.ipc$dispatch("136780", new Object[]{this, directory, item, index});
            return;
        }
        // Only the pending item changes here; the current selection stays as it is until the
        // content arrives.
        if (!item.hasContent()) {
            setPendingItem(directory, item, index);
        } else {
            // Reselecting the current item is a no-op when its metadata has an itemId. Otherwise
            // setCurrent still returns early because the item is unchanged.
            if (isCurrent(item)
                    && null != item.getMetadata().itemId
            ) {
                return;
            }
            // The pending item is left in place here, so if it loads later it will still replace
            // this selection.
            setCurrent(directory, item, index);
        }
    }

    public void clearCurrent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136665")) {
            ipChange.ipc$dispatch("136665", new Object[]{this});
            return;
        }
        // Clearing the pending item also detaches the callback, so a download that finishes
        // afterwards can't bring back a selection.
        setCurrent(null, null, -1);
        setPendingItem(null, null, -1);
    }

    /**
     * Fires for any property of the pending item; onPendingItemChanged decides whether content has
     * actually arrived.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged
            = new Observable.OnPropertyChangedCallback() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(813306903);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136805")) {
                ipChange.ipc$dispatch("136805", new Object[]{this, sender, propertyId});
                return;
            }
            onPendingItemChanged();
        }
    };

    public CategoryDirectory getRootNode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136674")) {
            return (CategoryDirectory) ipChange.ipc$dispatch("136674", new Object[]{this});
        }
        return root;
    }

    private void setCurrent(@Nullable StyleContentDirectory currentDir,
                            @Nullable ContentItem currentItem,
                            int currentIndex
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136731")) {
            ipChange.ipc$dispatch("136731", new Object[]{this, currentDir, currentItem, currentIndex});
            return;
        }
        // swap
        StyleContentDirectory oldDir = this.currentDir;
        ContentItem oldItem = this.currentItem;
        int oldIndex = this.currentIndex;

        // Same instance means no change, so there are no notifications even if the directory or
        // index passed in differs.
        if (oldItem == currentItem) {
            return;
        }

        this.currentDir = currentDir;
        this.currentItem = currentItem;
        this.currentIndex = currentIndex;

        // Fields are swapped before notifying, so when the old directory redraws,
        // isCurrent(oldItem) already returns false.
        if (oldDir != null && oldItem != null) {
            oldDir.notifyChildChanged(oldItem, oldIndex);
        }

        if (this.currentDir != null && this.currentItem != null) {
            this.currentDir.notifyChildChanged(this.currentItem, this.currentIndex);
        }
        // data binding id of the currentMetadata property
        notifyPropertyChanged(15);
    }

    private void setPendingItem(@Nullable StyleContentDirectory directory,
                                @Nullable ContentItem item, int index
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136758")) {
            ipChange.ipc$dispatch("136758", new Object[]{this, directory, item, index});
            return;
        }
        // Detach from the previous pending item first, so its later load can't promote a selection
        // the user has moved away from.
        if (this.pendingItem != null) {
            this.pendingItem.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        this.pendingDir = directory;
        this.pendingItem = item;
        this.pendingIndex = index;
        if (item != null) {
            item.addOnPropertyChangedCallback(onPropertyChanged);
            // The callback is registered before loading starts, so a completion reported during
            // loadContent is still observed.
            item.loadContent();
        }
    }

    private void onPendingItemChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136726")) {
            ipChange.ipc$dispatch("136726", new Object[]{this});
            return;
        }
        if (null == this.pendingItem) {
            return;
        }
        // Property changes that arrive before the content is ready leave the item pending.
        if (!this.pendingItem.hasContent()) {
            return;
        }
        // Copies the pending fields because setPendingItem below nulls them, and clears pending
        // before promoting so the callback is already removed.
        ContentItem item = this.pendingItem;
        StyleContentDirectory directory = this.pendingDir;
        int index = this.pendingIndex;
        setPendingItem(null, null, -1);
        setCurrent(directory, item, index);
    }

    public CatalogNavigation(DownloadableContentCatalog catalog, CategoryDirectory root) {
        this.catalog = catalog;
        this.root = root;
    }
}
