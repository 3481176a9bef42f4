/*
 * Shows a ListModel as a vertical white column of AccountInfoItem rows. It recycles old rows
 * through a stack: on each update, clear moves the current rows onto itemStack and detaches them,
 * and getItem pops a row from the stack before it creates a new one. updateView writes showDivider
 * into each caller-owned item model, binds it, reports exposure through TrackerBuilder and wraps
 * the model's listener in an ItemClickHandler that knows the row's position.
 */
package me.ele.account.ui.accountfragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Stack;

import me.ele.account.ui.accountfragment.AccountInfoItem.AccountItemModel;
import me.ele.base.utils.SingleClickListener;

public class AccountInfoList extends LinearLayout {

    private ListModel model;
    private Stack<AccountInfoItem> itemStack = new Stack<>();

    public AccountInfoList(Context context) {
        super(context);
        init();
    }

    public AccountInfoList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountInfoList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AccountInfoList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Here model is still null, so this only clears the empty layout.
        updateView();
    }

    public void setModel(ListModel model) {
        this.model = model;
        updateView();
    }

    public void updateView() {
        clear();
        if (model == null) {
            return;
        }
        // When model is non-null, model.items must also be non-null, because its size is read
        // without a check.
        for (int i = 0; i < model.items.size(); i++) {
            AccountItemModel itemModel = model.items.get(i);
            AccountInfoItem item = getItem();
            // the last item has no divider
            itemModel.showDivider = i == model.items.size() - 1 ? false : true;
            item.setData(itemModel);
            TrackerBuilder.expose(item, itemModel.exposureParams);
            if (model.listener != null) {
                item.setOnClickListener(new ItemClickHandler(i, itemModel, model.listener));
            } else {
                // A recycled row can still hold an old handler, so it is reset explicitly.
                item.setOnClickListener(null);
            }
            addView(item);
        }
    }

    public void clear() {
        // All rows are pushed before removeAllViews. For example, going from 3 rows to 2 reuses
        // two of them and leaves one on the stack.
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof AccountInfoItem) {
                itemStack.push((AccountInfoItem) view);
            }
        }
        this.removeAllViews();
    }

    protected AccountInfoItem getItem() {
        if (itemStack.isEmpty()) {
            return new AccountInfoItem(getContext());
        } else {
            return itemStack.pop();
        }
    }

    public static class ListModel {
        public ArrayList<AccountItemModel> items;
        public ItemClickListener listener;
    }

    public interface ItemClickListener {

        void onItemClick(View view, int position, AccountItemModel item);
    }

    /**
     * The position and item are fixed when the row is bound, so a click reports the row's index
     * from the last updateView.
     */
    public static class ItemClickHandler extends SingleClickListener {

        public int position;
        public AccountItemModel item;
        public ItemClickListener listener;

        public ItemClickHandler(int position, AccountItemModel item, ItemClickListener listener) {
            this.position = position;
            this.item = item;
            this.listener = listener;
        }

        @Override
        public void onSingleClick(View v) {
            if (listener != null) {
                TrackerBuilder.trackClick(v, item.clickParams);
                listener.onItemClick(v, position, item);
            }
        }
    }
}
