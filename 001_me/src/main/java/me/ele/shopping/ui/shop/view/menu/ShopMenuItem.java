/*
 * Base for a shop menu entry wrapping an optional ShopFoodSelection, which supplies the label,
 * shop model and id. State is a private flags int plus a checked boolean; setVisible writes bit 1,
 * which isEnabled reads back, and setSelected writes bit 8, which isExpanded reads back. When
 * either setter actually changes flags and a builder has been attached through attachTo, the
 * builder's onItemChanged is called with this item. isVisible depends only on whether a node has
 * been set with setMenuView.
 */
package me.ele.shopping.ui.shop.view.menu;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.biz.model.Restaurant2;
import me.ele.shopping.utils.ShopFoodSelection;

public abstract class ShopMenuItem implements MenuItem2 {
    private static transient IpChange $ipChange;
    private static final int FLAG_EXPANDED = 2;
    private static final int FLAG_HIDDEN = 8;
    private static final int FLAG_LOCKED = 4;
    private static final int FLAG_SELECTED = 1;
    /**
     * Independent of flags; only setChecked changes it.
     */
    private boolean checked = false;
    @Nullable
    private ShopFoodSelection data;
    private int flags = 0;
    /**
     * Set by attachTo and told about flag changes by setVisible and setSelected.
     */
    ShopMenuBuilder menuBuilder;
    /**
     * Its nullness decides isVisible, and getNode returns it.
     */
    ShopMenuItemNode menuView;
    /**
     * Null makes passesFilter return false.
     */
    private MenuItemPredicate visibilityFilter;

    static {
        ReportUtil.addClassCallTime(-310632531);
        ReportUtil.addClassCallTime(-830869141);
    }

    @Override
    public MenuItemNode getNode() {
        return getMenuView();
    }

    public ShopMenuItem(ShopFoodSelection shopFoodSelection) {
        this.data = shopFoodSelection;
    }

    public boolean passesFilter() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7405")) {
            // Without a filter the item fails; otherwise the predicate decides, with this item as
            // its argument.
            return this.visibilityFilter != null && this.visibilityFilter.test(this);
        }
        return ((Boolean) ipChange.ipc$dispatch("7405", new Object[]{this})).booleanValue();
    }

    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7426")) {
            return this.checked;
        }
        return ((Boolean) ipChange.ipc$dispatch("7426", new Object[]{this})).booleanValue();
    }

    public void setChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7463")) {
            this.checked = checked;
        } else {
            ipChange.ipc$dispatch("7463", new Object[]{this, Boolean.valueOf(checked)});
        }
    }

    /**
     * Replaces any earlier builder and returns this so calls can be chained.
     */
    public MenuItem2 attachTo(ShopMenuBuilder shopMenuBuilder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7468")) {
            this.menuBuilder = shopMenuBuilder;
            return this;
        }
        return (MenuItem2) ipChange.ipc$dispatch("7468", new Object[]{this, shopMenuBuilder});
    }

    public ShopMenuBuilder getMenuBuilder() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7356")) {
            return this.menuBuilder;
        }
        return (ShopMenuBuilder) ipChange.ipc$dispatch("7356", new Object[]{this});
    }

    public ShopMenuItemNode getMenuView() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7379")) {
            return this.menuView;
        }
        return (ShopMenuItemNode) ipChange.ipc$dispatch("7379", new Object[]{this});
    }

    @Override
    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7384")) {
            // Tracks only whether a node is attached, not the flag bits.
            return this.menuView != null;
        }
        return ((Boolean) ipChange.ipc$dispatch("7384", new Object[]{this})).booleanValue();
    }

    public void setMenuView(ShopMenuItemNode shopMenuItemNode) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7487")) {
            this.menuView = shopMenuItemNode;
        } else {
            ipChange.ipc$dispatch("7487", new Object[]{this, shopMenuItemNode});
        }
    }

    @Override
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7413")) {
            // Reads bit 1, the bit setVisible writes.
            return (this.flags & 1) == 1;
        }
        return ((Boolean) ipChange.ipc$dispatch("7413", new Object[]{this})).booleanValue();
    }

    @Override
    public MenuItem2 setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7441")) {
            int oldFlags = this.flags;
            // -2 keeps every bit except 1, so other flags survive; e.g. flags 8 with visible true
            // gives 1 | 8 = 9, which differs from 8 and triggers onItemChanged if a builder is
            // attached.
            this.flags = (visible ? 1 : 0) | (oldFlags & -2);
            if (!(oldFlags == this.flags || this.menuBuilder == null)) {
                this.menuBuilder.onItemChanged(this);
            }
            return this;
        }
        return (MenuItem2) ipChange.ipc$dispatch("7441", new Object[]{this, Boolean.valueOf(visible)});
    }

    @Override
    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7418")) {
            // Tests bit 2; the masks in setVisible and setSelected leave that bit unchanged.
            return (this.flags & 2) == 2;
        }
        return ((Boolean) ipChange.ipc$dispatch("7418", new Object[]{this})).booleanValue();
    }

    @Override
    public MenuItem2 setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7497")) {
            // Notifies only when the stored bits changed, so repeating the same value causes no
            // callback.
            if (updateVisibleFlag(selected) && this.menuBuilder != null) {
                this.menuBuilder.onItemChanged(this);
            }
            return this;
        }
        return (MenuItem2) ipChange.ipc$dispatch("7497", new Object[]{this, Boolean.valueOf(selected)});
    }

    // Clears the hidden bit when visible, sets it otherwise; reports whether the flags changed
    private boolean updateVisibleFlag(boolean visible) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7507")) {
            int oldFlags = this.flags;
            // -9 keeps every bit but 8; e.g. flags 9 with visible true gives 0 | 1 = 1, a change,
            // so the caller is told to notify.
            this.flags = (visible ? 0 : 8) | (oldFlags & -9);
            return oldFlags != this.flags;
        }
        return ((Boolean) ipChange.ipc$dispatch("7507", new Object[]{this, Boolean.valueOf(visible)})).booleanValue();
    }

    @Override
    public boolean isExpanded() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7434")) {
            // True while bit 8 is clear, which setSelected(true) ensures and setSelected(false)
            // undoes.
            return (this.flags & 8) == 0;
        }
        return ((Boolean) ipChange.ipc$dispatch("7434", new Object[]{this})).booleanValue();
    }

    @Override
    public MenuItem2 setFilter(MenuItemPredicate menuItemPredicate) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7477")) {
            this.visibilityFilter = menuItemPredicate;
            return this;
        }
        return (MenuItem2) ipChange.ipc$dispatch("7477", new Object[]{this, menuItemPredicate});
    }

    @Nullable
    public Restaurant2 getItemModel() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7370")) {
            // Null when no selection was supplied.
            if (this.data != null) {
                return this.data.getShopInfo();
            }
            return null;
        }
        return (Restaurant2) ipChange.ipc$dispatch("7370", new Object[]{this});
    }

    @Nullable
    public String getId3() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7375")) {
            // With data present the id comes from its shop info, which is dereferenced without a
            // check; without data the result is the empty string, not null.
            if (this.data != null) {
                return this.data.getShopInfo().getId();
            }
            return "";
        }
        return (String) ipChange.ipc$dispatch("7375", new Object[]{this});
    }

    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7363")) {
            return this.data != null ? this.data.getTitle() : "";
        }
        return (String) ipChange.ipc$dispatch("7363", new Object[]{this});
    }

    @Override
    public MenuItem2 setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7452")) {
            // Returns this without touching flags, so bit 1 changes only through setVisible.
            return this;
        }
        return (MenuItem2) ipChange.ipc$dispatch("7452", new Object[]{this, Boolean.valueOf(enabled)});
    }
}
