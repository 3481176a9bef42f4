/*
 * Card on the order detail list that shows the order number with a copy button, followed by rows
 * for payment method, creation time, remarks and invoice. bind reads the OrderDetail held inside
 * the OrderDetail2 and shows the order number in groups. It wires the copy action, then appends
 * one inflated row per field to the SheetView. The remarks and invoice rows appear only when their
 * text is non-empty. Both row helpers share the inflater created in the constructor.
 */
package me.ele.order.ui.detail.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.ClickTracker;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.widget.SheetView;

class OrderInfoViewHolder extends DeliverHolderBase {

    private final SheetView sheetView;
    private final TextView orderNumView;
    private final TextView copyButton;
    private final LayoutInflater inflater;

    public static OrderInfoViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_info, parent, false);
        return new OrderInfoViewHolder(view);
    }

    private OrderInfoViewHolder(View itemView) {
        super(itemView);
        sheetView = (SheetView) itemView.findViewById(R.id.order_detail_info_sheet);
        orderNumView = (TextView) itemView.findViewById(R.id.order_num);
        copyButton = (TextView) itemView.findViewById(R.id.btn_copy);

        // Kept so each bind can inflate its rows without looking up the inflater again.
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void bind(final OrderDetail2 order) {

        sheetView.rearrangeHeaderFooter();

        final OrderDetail orderDetail = order.getContent();

        orderNumView.setText(formatOrderId(orderDetail.getId()));
        copyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Context context = v.getContext();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw id, not the spaced form shown in orderNumView.
                ClipData data = ClipData.newPlainText("eleme-order-id", orderDetail.getId());
                clipboard.setPrimaryClip(data);
                NaiveToast.makeText(context, "复制成功", 2000).show();

                // Tracking runs after the copy and the toast; a ClickTracker failure is caught and
                // printed, so the click still completes.
                TrackUtils.trackEvent(v, 3619);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addInfoItem(R.string.od_order_detail_pay_method, orderDetail.getPayMethod());
        addInfoItem(R.string.od_order_detail_created_at, orderDetail.getFormattedCreatedAt());

        String description = orderDetail.getDescription();
        if (StringUtils2.isNotEmpty(description)) {
            addInfoItem(R.string.od_order_detail_remarks, description);
        }

        OrderDetail.Invoice invoice = orderDetail.getInvoice();
        // The invoice row needs a non-empty header. The tax number may be empty, in which case
        // addMultiInfoItem hides the second line.
        if (invoice != null && StringUtils2.isNotEmpty(invoice.getHeader())) {
            addMultiInfoItem(R.string.od_order_detail_invoice, invoice.getHeader(), invoice.getTaxNumber());
        }
    }

    // Splits the order id into groups of four characters separated by spaces.
    private String formatOrderId(String orderId) {
        // A null id yields null, which bind passes straight to setText.
        if (orderId == null) {
            return null;
        }

        StringBuilder os = new StringBuilder(orderId);

        // Spaces are inserted from the highest boundary down, so the lower insert positions stay
        // valid. For a 10-character id, times is 2: a space goes at index 8, then at index 4,
        // giving groups of four, four and two. For an 8-character id the first insert lands at the
        // end, and trim removes that trailing space.
        int times = orderId.length() / 4;
        for (int i = times; i > 0; i--) {
            os.insert(i * 4, " ");
        }

        return os.toString().trim();
    }

    private void addInfoItem(@StringRes int resId, String value) {
        View item = inflater.inflate(R.layout.od_order_detail_info_item, sheetView, false);

        final TextView title = (TextView) item.findViewById(R.id.title);
        title.setText(resId);

        final TextView content = (TextView) item.findViewById(R.id.content);
        content.setText(value);

        sheetView.addView(item);
    }

    /**
     * Row with two content lines. head is always shown; tail is shown only when non-empty and is
     * otherwise set GONE, so the row collapses to one line.
     */
    private void addMultiInfoItem(@StringRes int resId, String head, String tail) {
        View item = inflater.inflate(R.layout.od_order_detail_multi_info_item, sheetView, false);

        final TextView title = (TextView) item.findViewById(R.id.title);
        title.setText(resId);

        final TextView content1 = (TextView) item.findViewById(R.id.content1);
        content1.setText(head);

        final TextView content2 = (TextView) item.findViewById(R.id.content2);
        if (StringUtils2.isEmpty(tail)) {
            content2.setVisibility(View.GONE);
        } else {
            content2.setVisibility(View.VISIBLE);
            content2.setText(tail);
        }

        sheetView.addView(item);
    }
}
