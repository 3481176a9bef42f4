/*
 * Keeps two lists of Restaurant2 rows, primary then secondary, filled page by page, and exposes
 * them to a list as one run of positions. Each add call appends a page and sets that list's state:
 * 0 before any page, 1 after a page whose size is a multiple of PAGE_SIZE, 2 after a shorter or
 * empty page. The primary state gates the count: 0 shows nothing, 1 shows only primary rows, and 2
 * adds the secondary rows, or one extra row while the secondary list is unloaded or came back
 * empty. getItemType and getItem split positions at the primary size in the same way, and clearAll
 * returns both lists and states to their start.
 */
package me.ele.shopping.ui.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.shopping.biz.model.Restaurant2;

public final class FavoredShopListHolder {
    /**
     * Every method first asks AndroidInstantRuntime.support whether its id is handled by
     * $ipChange; if so the call is forwarded with the receiver and arguments boxed in an array and
     * the result is cast back, otherwise the body below runs.
     */
    private static transient IpChange $ipChange;
    static final int PAGE_SIZE = 20;

    private int primaryState = 0;
    private int secondaryState = 0;

    private List<Restaurant2> primaryItems = new ArrayList<>();
    private List<Restaurant2> secondaryItems = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1122350969);
    }

    FavoredShopListHolder() {
    }

    boolean removeItem(Restaurant2 restaurant2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6811")) {
            return (Boolean) ipChange.ipc$dispatch("6811", new Object[]{this, restaurant2});
        } else {
            // The || short-circuits, so the secondary list is searched only when the primary list
            // did not contain the item; states are left as they are, so a removal never changes
            // the count rules.
            return primaryItems.remove(restaurant2) || secondaryItems.remove(restaurant2);
        }
    }

    void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6819")) {
            ipChange.ipc$dispatch("6819", new Object[]{this});
            return;
        }
        primaryState = 0;
        secondaryState = 0;
        primaryItems.clear();
        secondaryItems.clear();
    }

    int addPrimaryItems(List<Restaurant2> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6740")) {
            return (Integer) ipChange.ipc$dispatch("6740", new Object[]{this, items});
        }
        if (items == null || items.isEmpty()) {
            primaryState = 2;
        } else {
            // For example 40 items gives 40 % 20 == 0 and state 1, while 25 items gives 5 and
            // state 2; the page is appended either way.
            primaryState = items.size() % PAGE_SIZE == 0 ? 1 : 2;
            primaryItems.addAll(items);
        }
        return primaryState;
    }

    int addSecondaryItems(List<Restaurant2> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6749")) {
            return (Integer) ipChange.ipc$dispatch("6749", new Object[]{this, items});
        }
        if (items == null || items.isEmpty()) {
            secondaryState = 2;
        } else {
            secondaryState = items.size() % PAGE_SIZE == 0 ? 1 : 2;
            secondaryItems.addAll(items);
        }
        return secondaryState;
    }

    int getPrimarySize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6759")) {
            return (Integer) ipChange.ipc$dispatch("6759", new Object[]{this});
        }
        return primaryItems.size();
    }

    int getSecondarySize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6801")) {
            return (Integer) ipChange.ipc$dispatch("6801", new Object[]{this});
        }
        return secondaryItems.size();
    }

    int getSecondaryState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6807")) {
            return (Integer) ipChange.ipc$dispatch("6807", new Object[]{this});
        }
        return secondaryState;
    }

    Restaurant2 getItem(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6767")) {
            return (Restaurant2) ipChange.ipc$dispatch("6767", new Object[]{this, position});
        }
        int ps = primaryItems.size();
        if (position < ps) {
            return primaryItems.get(position);
        } else {
            // Positions at or past the primary size index into the secondary list; the extra row
            // counted by getSecondaryCount has no element behind it, so get throws
            // IndexOutOfBoundsException for that position.
            return secondaryItems.get(position - ps);
        }
    }

    int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6776")) {
            return (Integer) ipChange.ipc$dispatch("6776", new Object[]{this});
        }
        switch (primaryState) {
            case 1:
                return primaryItems.size();
            case 2:
                // Example: 25 primary rows in state 2 with no secondary page loaded give 25 + 1 =
                // 26 rows.
                return primaryItems.size() + getSecondaryCount();
            default:
                return 0;
        }
    }

    private int getSecondaryCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6795")) {
            return (Integer) ipChange.ipc$dispatch("6795", new Object[]{this});
        }
        switch (secondaryState) {
            case 0:
                // Secondary state 0, or state 2 with an empty list, still takes one row, which
                // getItemType reports as 2 or 3.
                return 1;
            case 1:
                return secondaryItems.size();
            case 2:
                return secondaryItems.isEmpty() ? 1 : secondaryItems.size();
            default:
                return 0;
        }
    }

    int getItemType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6782")) {
            return (Integer) ipChange.ipc$dispatch("6782", new Object[]{this, position});
        }
        int ps = primaryItems.size();
        if (position < ps) {
            return 0;
        } else if (position == ps && primaryState == 2 && secondaryState == 0) {
            return 2;
        } else {
            // Past that, 3 marks the row shown when the secondary list is empty and 1 marks a
            // secondary item.
            return secondaryItems.isEmpty() ? 3 : 1;
        }
    }
}
