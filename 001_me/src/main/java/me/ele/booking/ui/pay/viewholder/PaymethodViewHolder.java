/*
 * Shows one selectable pay method in a list row and reports taps to a listener. The constructor
 * stores the listener and makes the whole row clickable. bindItem fills the injected views from a
 * PayMethod and remembers that item. onClick passes the remembered item to the listener, so a tap
 * before any bind passes null.
 */
package me.ele.booking.ui.pay.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.ImageLoader2;
import me.ele.ImageShape;
import me.ele.PayMethod;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.ViewUtils;
import me.ele.base.widget.BaseViewHolder;

public class PaymethodViewHolder extends BaseViewHolder implements View.OnClickListener {

    @InjectView(R.id.online_paymethod_name)
    protected TextView nameView;

    @InjectView(R.id.online_paymethod_msg)
    protected TextView messageView;

    @InjectView(R.id.online_paymethod_icon)
    protected ImageView iconView;

    @InjectView(R.id.online_paymethod_checkbox)
    protected CheckBox checkBox;

    private PaymethodSelectListener listener;
    private PayMethod paymethod;
    private View rootView;

    public PaymethodViewHolder(View itemView, PaymethodSelectListener listener) {
        super(itemView);
        this.listener = listener;
        this.rootView = itemView;
        rootView.setOnClickListener(this);
    }

    public void bindItem(int position, int type, PayMethod item) {
        paymethod = item;
        Context ctx = rootView.getContext();

        ImageLoader2.get().load(item.getIcon()).size(38).placeholder(R.drawable.icon_pay_default).shape(ImageShape.RECT).into(iconView);
        nameView.setText(item.getName());

        String message = item.getMessage();
        // Only a non-empty message changes the message view; with an empty one, its visibility,
        // text and colour stay as the layout or an earlier bind left them.
        if (StringUtils.isNotEmpty(message)) {
            ViewUtils.show(messageView);
            messageView.setText(message);
            messageView.setTextColor(item.getMessageColor(ctx));
        }

        // The box reflects the item's selected flag; a tap does not toggle it here.
        checkBox.setChecked(item.isSelected());
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onPaymethodSelected(paymethod);
        }
    }

}
