/*
 * Keeps one process-wide cart state per shop ID, plus the set of activities currently showing each
 * shop. Screens call register and unregister as they open and close, and the setters record popup
 * items, Magex blocks and a checked flag in a per-shop ItemState. When the last activity for a
 * shop unregisters, that shop's ItemState is dropped too. Observers are notified with the shop ID
 * only when an existing checked flag flips. Locking goes activityHashes first, then itemStates.
 */
package me.ele.cartv2;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import me.ele.component.magex.model.BlockModel;
import me.ele.cartv2.ui.food.PopupInfo;

public class CartStateManager extends Observable {

    static {
        ReportUtil.addClassCallTime(-543105343);
    }

    /**
     * A standalone flag with no lock and no link to the per-shop state.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    private boolean dirty = false;

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and exactly once by the JVM's class-init guarantee.
     */
    private static class SingletonHolder {
        private static CartStateManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1916526227);
            INSTANCE = new CartStateManager();
        }
    }

    public static CartStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Guarded by its own monitor, keyed by shop ID.
     */
    private final Map<String, ItemState> itemStates = new HashMap<>();
    /**
     * Shop ID to the hash strings of the activities registered for it. An entry exists only while
     * its list is non-empty after an unregister.
     */
    private final Map<String, List<String>> activityHashes = new HashMap<>();

    public static class ItemState {
        static {
            ReportUtil.addClassCallTime(1928143278);
        }

        private boolean checked;
        private List<PopupInfo> items;
        /**
         * Starts as an empty list, while items starts as null until setItems is called.
         */
        private List<BlockModel> magexItems = new ArrayList<>();

        private void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        private void setMagexItems(List<BlockModel> magexItems) {
            this.magexItems = magexItems;
        }

        public List<BlockModel> getMagexItems() {
            return magexItems;
        }

        public List<PopupInfo> getItems() {
            return items;
        }

        public void setItems(List<PopupInfo> items) {
            this.items = items;
        }
    }

    public void register(String shopId, Activity activity) {
        if (TextUtils.isEmpty(shopId) || activity == null) {
            return;
        }
        synchronized (activityHashes) {
            List<String> result = activityHashes.get(shopId);
            if (result == null) {
                result = new ArrayList<>();
                activityHashes.put(shopId, result);
            }
            // Activities are tracked by identity-hash string rather than by reference. Calling
            // register twice with the same activity adds it only once.
            String hash = String.valueOf(activity.hashCode());
            if (result.contains(hash)) {
                return;
            }
            result.add(hash);
        }
    }

    public void unregister(String shopId, Activity activity) {
        if (TextUtils.isEmpty(shopId) || activity == null) {
            return;
        }
        synchronized (activityHashes) {
            List<String> result = activityHashes.get(shopId);
            if (result != null) {
                String hash = String.valueOf(activity.hashCode());
                result.remove(hash);
                // Removing the last activity also discards the shop's ItemState, so a later screen
                // for that shop starts empty. removeItemState takes the itemStates lock while
                // activityHashes is still held.
                if (result.isEmpty()) {
                    activityHashes.remove(shopId);
                    removeItemState(shopId);
                }
            }
        }
    }

    public void setItems(String shopId, List<PopupInfo> items) {
        synchronized (itemStates) {
            ItemState itemState = getItemState(shopId);
            if (itemState == null) {
                itemState = new ItemState();
            }
            itemState.setItems(items);
            putItemState(shopId, itemState);
        }
    }

    /**
     * The first call for a shop only stores the flag and never notifies.
     */
    public void setChecked(String shopId, boolean checked) {
        synchronized (itemStates) {
            ItemState itemState = getItemState(shopId);
            if (itemState == null) {
                itemState = new ItemState();
            } else {
                // Observers run synchronously here, before the new value is stored. A getItemState
                // call from an observer therefore still sees the old flag.
                if (itemState.isChecked() != checked) {
                    setChanged();
                    notifyObservers(shopId);
                }
            }

            itemState.setChecked(checked);
            putItemState(shopId, itemState);
        }
    }

    public void setMagexItems(String shopId, List<BlockModel> magexItems) {
        synchronized (itemStates) {
            ItemState itemState = getItemState(shopId);
            if (itemState == null) {
                itemState = new ItemState();
            }
            itemState.setMagexItems(magexItems);
            putItemState(shopId, itemState);
        }
    }

    public ItemState getItemState(String shopid) {
        synchronized (itemStates) {
            return itemStates.get(shopid);
        }
    }

    // callers hold the itemStates lock
    private void putItemState(String shopid, ItemState itemState) {
        // Empty or null IDs are never stored, so a setter called with one discards its work.
        if (TextUtils.isEmpty(shopid)) {
            return;
        }
        itemStates.put(shopid, itemState);
    }

    private ItemState removeItemState(String shopid) {
        synchronized (itemStates) {
            return itemStates.remove(shopid);
        }
    }
}
