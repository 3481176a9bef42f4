/*
 * Keeps an ordered list of menu items and tells weakly held observers when that list or an item
 * changes. Adding an item records this builder on it (and, through addItem, a fresh handle), then
 * reports a general change; removing an item clears both links and reports the item's removal
 * instead. General-change reports go through a batch flag: while a batch is open they fold into
 * one pending flag that endBatch replays, and each dispatch opens its own batch so that changes
 * requested by observers during delivery collapse into a single follow-up round. Batches do not
 * nest, since endBatch clears the flag however many times beginBatch ran.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShopMenuBuilder implements MenuBuilder {
    private static transient IpChange $ipChange;
    private Context context;
    private List<MenuItem> items;
    // While batching, change notifications are deferred until endBatch().
    private boolean batching = false;
    /**
     * Set when notifyChanged is called during a batch; endBatch consumes it, and beginBatch clears
     * it only when opening a new batch.
     */
    private boolean pendingNotify = false;
    /**
     * Weak references keep the builder from holding observers alive; a cleared reference is
     * dropped the next time any dispatch walks the list. The copy-on-write list gives each
     * iteration a snapshot, which is why removing entries inside the loop does not throw.
     */
    private CopyOnWriteArrayList<WeakReference<MenuObserver>> observers = new CopyOnWriteArrayList();

    static {
        ReportUtil.addClassCallTime(1883748931);
        ReportUtil.addClassCallTime(48291384);
    }

    /**
     * The MenuNode-facing methods cast to MenuItem and delegate, so passing any other MenuNode
     * implementation fails with a ClassCastException.
     */
    @Override
    public MenuNode getNode(int index) {
        return getItemAt(index);
    }

    @Override
    public MenuHandle addNode(MenuNode node) {
        return addItem((MenuItem) node);
    }

    @Override
    public MenuBuilder appendNode(MenuNode node) {
        return appendItem((MenuItem) node);
    }

    @Override
    public void removeNode(MenuNode node) {
        removeItem((MenuItem) node);
    }

    private void dispatchChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39268")) {
            ipChange.ipc$dispatch("39268", new Object[]{this});
        } else if (!this.observers.isEmpty()) {
            // With the batch open, an observer that calls notifyChanged from onChanged only sets
            // the pending flag, and endBatch below sends one more round after this loop ends.
            beginBatch();
            Iterator it = this.observers.iterator();
            while (it.hasNext()) {
                WeakReference weakReference = (WeakReference) it.next();
                MenuObserver menuObserver = (MenuObserver) weakReference.get();
                if (menuObserver == null) {
                    this.observers.remove(weakReference);
                } else {
                    menuObserver.onChanged();
                }
            }
            endBatch();
        }
    }

    private void dispatchItemChanged(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39257")) {
            ipChange.ipc$dispatch("39257", new Object[]{this, item});
        } else if (!this.observers.isEmpty()) {
            // Item-level dispatch is not held back by an open batch; because it closes the batch
            // it opens, an outer batch open at the time is closed too and any pending change is
            // delivered here.
            beginBatch();
            Iterator it = this.observers.iterator();
            while (it.hasNext()) {
                WeakReference weakReference = (WeakReference) it.next();
                MenuObserver menuObserver = (MenuObserver) weakReference.get();
                if (menuObserver == null) {
                    this.observers.remove(weakReference);
                } else {
                    menuObserver.onItemChanged(item);
                }
            }
            endBatch();
        }
    }

    private void dispatchItemRemoved(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39263")) {
            ipChange.ipc$dispatch("39263", new Object[]{this, item});
        } else if (!this.observers.isEmpty()) {
            // Observers receive the item after it has left the list and lost its builder and
            // handle.
            beginBatch();
            Iterator it = this.observers.iterator();
            while (it.hasNext()) {
                WeakReference weakReference = (WeakReference) it.next();
                MenuObserver menuObserver = (MenuObserver) weakReference.get();
                if (menuObserver == null) {
                    this.observers.remove(weakReference);
                } else {
                    menuObserver.onItemRemoved(item);
                }
            }
            endBatch();
        }
    }

    public ShopMenuBuilder(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    public MenuHandle addItem(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39224")) {
            return (MenuHandle) ipChange.ipc$dispatch("39224", new Object[]{this, item});
        }
        // Duplicates are not checked: adding the same item twice lists it twice and gives it a new
        // handle.
        this.items.add(item);
        ShopMenuHandle handle = new ShopMenuHandle(this.context, item);
        item.setHandle(handle);
        item.setMenuBuilder(this);
        notifyChanged();
        return handle;
    }

    public MenuBuilder appendItem(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39215")) {
            return (MenuBuilder) ipChange.ipc$dispatch("39215", new Object[]{this, item});
        }
        // Unlike addItem, no handle is created or set, and the builder itself is returned for
        // chaining.
        this.items.add(item);
        item.setMenuBuilder(this);
        notifyChanged();
        return this;
    }

    public void removeItem(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39294")) {
            ipChange.ipc$dispatch("39294", new Object[]{this, item});
        } else if (this.items.remove(item)) {
            item.setMenuBuilder((ShopMenuBuilder) null);
            item.setHandle((ShopMenuHandle) null);
            notifyItemRemoved(item);
        }
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39301")) {
            return ((Integer) ipChange.ipc$dispatch("39301", new Object[]{this})).intValue();
        }
        return this.items.size();
    }

    public boolean isEmpty() {
        boolean z = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39249")) {
            return ((Boolean) ipChange.ipc$dispatch("39249", new Object[]{this})).booleanValue();
        }
        if (getCount() != 0) {
            z = false;
        }
        return z;
    }

    public MenuItem getItemAt(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39231")) {
            return (MenuItem) ipChange.ipc$dispatch("39231", new Object[]{this, Integer.valueOf(index)});
        }
        // An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException from the list.
        return (MenuItem) this.items.get(index);
    }

    @Override
    public List<MenuItem> getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39244")) {
            return (List) ipChange.ipc$dispatch("39244", new Object[]{this});
        }
        // Returns the live internal list, so changes made through it reach no observer.
        return this.items;
    }

    public void notifyChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39288")) {
            ipChange.ipc$dispatch("39288", new Object[]{this});
        } else if (this.batching) {
            this.pendingNotify = true;
        } else {
            dispatchChanged();
        }
    }

    public void notifyItemChanged(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39276")) {
            ipChange.ipc$dispatch("39276", new Object[]{this, item});
        } else {
            // Item changes bypass the batch flag and are delivered at once.
            dispatchItemChanged(item);
        }
    }

    public void notifyItemRemoved(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39281")) {
            ipChange.ipc$dispatch("39281", new Object[]{this, item});
        } else {
            dispatchItemRemoved(item);
        }
    }

    public void beginBatch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39306")) {
            ipChange.ipc$dispatch("39306", new Object[]{this});
        } else if (!this.batching) {
            this.batching = true;
            this.pendingNotify = false;
        }
    }

    public void endBatch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39302")) {
            ipChange.ipc$dispatch("39302", new Object[]{this});
            return;
        }
        // The flag drops before the replay so that notifyChanged dispatches right away rather than
        // deferring again.
        this.batching = false;
        if (this.pendingNotify) {
            this.pendingNotify = false;
            notifyChanged();
        }
    }
}
