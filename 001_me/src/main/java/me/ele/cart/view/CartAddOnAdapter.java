/*
 * Shows a list of AddOnProduct items in a RecyclerView, each row a CartAddOnPopupViewItem.
 * setItems swaps the list and refreshes; onCreateViewHolder and onBindViewHolder forward to
 * createItemViewHolder and bindItem, and bindItem turns each product into a row model through
 * toItemData. title and operation are read only at bind time, so rows pick up new values only when
 * they are bound again after the setter runs. Most methods first check the static $ipChange hook
 * and forward to its ipc$dispatch when it is set.
 */
package me.ele.cart.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import me.ele.base.image.ImageUrls;
import me.ele.cart.model.AddOnProduct;
import me.ele.cart.operation.custom.CartOperation;

public class CartAddOnAdapter extends RecyclerView.Adapter {
    public static transient volatile IpChange $ipChange;
    private Context context;
    /**
     * Held by reference as passed to setItems, not copied; null counts as empty in getItemCount
     * and bindItem.
     */
    private ArrayList<AddOnProduct> items;
    /**
     * Attached to every row model as its listener in toItemData.
     */
    private CartOperation operation;
    /**
     * Copied into every row model as its restaurantId in toItemData.
     */
    private String title;

    static {
        ReportUtil.addClassCallTime(-1525474286);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The cast relies on createItemViewHolder producing an ItemViewHolder; a holder of any
            // other type would throw ClassCastException here.
            bindItem((ItemViewHolder) holder, position);
        } else {
            ipChange.ipc$dispatch("1071b8aa", new Object[]{this, holder, new Integer(position)});
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return createItemViewHolder(parent, viewType);
        }
        return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("12368d2e", new Object[]{this, parent, new Integer(viewType)});
    }

    public CartAddOnAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.context;
        }
        return (Context) ipChange.ipc$dispatch("75941360", new Object[]{this});
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.title = title;
        } else {
            ipChange.ipc$dispatch("f3a64c32", new Object[]{this, title});
        }
    }

    public void setItems(ArrayList<AddOnProduct> items) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.items = items;
            // Refreshes every row, since no finer change information is tracked.
            notifyDataSetChanged();
            return;
        }
        ipChange.ipc$dispatch("dfaf7e42", new Object[]{this, items});
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // parent and viewType are ignored, so all rows share one view type and are built from
            // the adapter's context.
            CartAddOnPopupViewItem view = new CartAddOnPopupViewItem(getContext());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: rows fill the width and size their
            // height to content.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            return new ItemViewHolder(view);
        }
        return (ItemViewHolder) ipChange.ipc$dispatch("91c41bfe", new Object[]{this, parent, new Integer(viewType)});
    }

    public void bindItem(@NonNull ItemViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<AddOnProduct> arrayList = this.items;
            AddOnProduct model = null;
            // A null list or a position outside 0..size-1 leaves model null; with 3 items,
            // position 5 binds the row with null data instead of throwing.
            if (!(arrayList == null || position < 0 || position >= arrayList.size())) {
                model = this.items.get(position);
            }
            if (model == null) {
                ((CartAddOnPopupViewItem) holder.itemView).setData(null, position);
            } else {
                ((CartAddOnPopupViewItem) holder.itemView).setData(toItemData(model), position);
            }
        } else {
            ipChange.ipc$dispatch("7c444b19", new Object[]{this, holder, new Integer(position)});
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<AddOnProduct> arrayList = this.items;
            if (arrayList != null) {
                return arrayList.size();
            }
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("970ddc80", new Object[]{this})).intValue();
    }

    public void setOperation(CartOperation operation) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.operation = operation;
        } else {
            ipChange.ipc$dispatch("c9582122", new Object[]{this, operation});
        }
    }

    private CartAddOnPopupViewItem.AddOnItemModel toItemData(AddOnProduct model) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (CartAddOnPopupViewItem.AddOnItemModel) ipChange.ipc$dispatch("3944ca32", new Object[]{this, model});
        }
        CartAddOnPopupViewItem.AddOnItemModel itemModel = new CartAddOnPopupViewItem.AddOnItemModel();
        itemModel.food = model;
        itemModel.restaurantId = this.title;
        itemModel.imageUrl = ImageUrls.fromHash(model.getImageHash());
        // The stock note appears only for 1 to 9 units: stock 3 gives "剩3份" on a red background,
        // while stock 0 or 10 gives no note.
        if (model.getStock() < 10 && model.getStock() > 0) {
            itemModel.imageNoteText = String.format(Locale.CHINA, "剩%d份", Integer.valueOf(model.getStock()));
            itemModel.imageNoteBackgroundColor = Color.parseColor("#FF4B33");
        }
        itemModel.title = model.getName();
        itemModel.price = model.getDiscountPrice();
        // The price shown is always the discount price; the list price becomes originalPrice only
        // when the two differ by more than 1e-6, so 12.0 against 9.5 sets it and 9.5 against 9.5
        // leaves it unset.
        if (Math.abs(model.getPrice() - model.getDiscountPrice()) > 1.0E-6d) {
            itemModel.originalPrice = model.getPrice();
        }
        itemModel.tags = new ArrayList<>();
        // The sales tag is added only for positive monthly sales, so rows with no sales carry no
        // sales tag.
        if (model.getMonthSales() > 0) {
            itemModel.tags.add(new CartAddOnPopupViewItem.ItemTag(String.format(Locale.CHINA, "月售%d份", Integer.valueOf(model.getMonthSales())), Color.parseColor("#4D000000")));
        }
        if (model.getSatisfyRate() > 0.0d) {
            // The pattern is literal prefix text plus one integer digit, rounding HALF_EVEN by
            // default; the percent sign is appended afterwards, so no scaling by 100 occurs and a
            // rate of 97.6 renders as the prefix followed by 98%.
            DecimalFormat decimalFormat = new DecimalFormat("好评率0");
            itemModel.tags.add(new CartAddOnPopupViewItem.ItemTag(decimalFormat.format(model.getSatisfyRate()) + "%", Color.parseColor("#4D000000")));
        }
        itemModel.listener = this.operation;
        return itemModel;
    }

    public static Object ipc$super(CartAddOnAdapter adapter, String s, Object... os) throws InstantReloadException {
        // Matches no name: the hash is computed only to report it, and every call throws
        // InstantReloadException naming the requested method.
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "me/ele/cart/view/CartAddOnAdapter"));
    }

    /**
     * Holder whose itemView is always a CartAddOnPopupViewItem, as its constructor requires, which
     * is what bindItem's cast depends on.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(919664201);
        }

        public ItemViewHolder(CartAddOnPopupViewItem itemView) {
            super(itemView);
        }

        public static Object ipc$super(ItemViewHolder holder, String s, Object... os) throws InstantReloadException {
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()), "me/ele/cart/view/CartAddOnAdapter$a"));
        }
    }
}
