/*
 * Builds and binds the text-view section headers used by the address list. create makes a 13sp
 * text view in a fixed color, and bindTitle sets the text and padding for either the
 * current-section header or the editable-section header.
 */
package me.ele.order.ui.address;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DimenUtils;

public class TitleHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public static TitleHolder create(ViewGroup parent) {
        AppCompatTextView titleView = new AppCompatTextView(parent.getContext());
        titleView.setTextSize(13);
        titleView.setTextColor(ColorUtils2.parseColor("#191919"));
        return new TitleHolder(titleView);
    }

    public TitleHolder(TextView itemView) {
        super(itemView);
        this.titleView = itemView;
    }

    public void bindTitle(int type) {
        // Shared 16dp left inset for both headers; right padding is always zero.
        int p2 = DimenUtils.dp2px(16.0F);

        // Any other type leaves the text and padding from an earlier bind of this holder
        // unchanged.
        switch (type) {
            case OrderAddressListAdapter.TYPE_CURRENT_TITLE:
                titleView.setText("当前下单地址");
                int p1 = DimenUtils.dp2px(13.0F);
                // The current-section header gets 13dp of top padding, against the 5dp used for
                // the editable header.
                titleView.setPadding(p2, p1, 0, DimenUtils.dp2px(5.0F));
                break;
            case OrderAddressListAdapter.TYPE_EDITABLE_TITLE:
                titleView.setPadding(p2, DimenUtils.dp2px(5.0F), 0, DimenUtils.dp2px(5.0F));
                titleView.setText("可更改地址");
                break;
        }
    }
}
