/*
 * Renders the order-info card of an order detail screen: the order number in spaced groups with a
 * copy-to-clipboard button, then a column of label/value rows appended to a SheetView. bindOrder
 * clears the sheet, reads the order's two info models and picks which row builders to call. Each
 * builder inflates a row layout with the shared inflater and appends it to the sheet. The invoice
 * row takes one of three shapes, depending on whether the order was paid online and on which
 * invoice data is present. Clickable invoice views open a URL and send click and exposure tracking
 * events.
 */
package me.ele.order.ui.detail.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.model.MissionModel;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.widget.SheetView;

public class OrderInfoViewHolder extends BaseViewHolder {

    static {
        ReportUtil.addClassCallTime(1318329409);
    }

    /**
     * Created once from the holder's context and reused by every row builder.
     */
    private final LayoutInflater inflater;
    private final TextView orderNumView, copyButton;
    /**
     * Holds all the rows added at bind time; bindOrder empties it first, so each bind rebuilds the
     * rows from scratch.
     */
    private final SheetView sheet;

    private OrderInfoViewHolder(View itemView) {
        super(itemView);
        sheet = (SheetView) itemView.findViewById(R.id.order_detail_info_sheet);
        orderNumView = (TextView) itemView.findViewById(R.id.order_num);
        copyButton = (TextView) itemView.findViewById(R.id.btn_copy);
        inflater = LayoutInflater.from(getContext2());
    }

    public static OrderInfoViewHolder create(ViewGroup parent) {
        // attachToRoot is false, so the parent decides when the inflated card is attached.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_info, parent, false);
        return new OrderInfoViewHolder(itemView);
    }

    @Override
    public void bindOrder(final OrderDetail order) {
        // Without this, binding the same holder again would append a second copy of every row
        // below the first.
        sheet.removeContentViews();

        OrderInfo info = order.getOrderInfo();
        OrderInfo2 info2 = order.getOrderInfo2();

        // 订单号
        orderNumView.setText(formatOrderNum(info.getOrderId()));
        // Copies the raw order id rather than the spaced display text, so the pasted value has no
        // inserted spaces; then it shows a 1.5-second toast and records two click events.
        copyButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Context ctx = v.getContext();

                ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("eleme-order-id", info.getOrderId()));
                NaiveToast.makeText(ctx, "复制成功", 1500).show();
                ViewTracker.track(v, 3619);

                UTTrackerUtil.trackClick("button-copyorder", new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "copyorder";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });

        // 支付方式
        addInfoItem(R.string.od_order_detail_pay_method, info.getPayMethod());
        // The creation time is added unconditionally, like the payment method; remarks get a row
        // only when non-empty.
        addInfoItem(R.string.od_order_detail_created_at, info.getCreatedAt());
        String remarks = info.getRemarks();
        if (StringUtils.isNotEmpty(remarks)) {
            addInfoItem(R.string.od_order_detail_remarks, remarks);
        }

        // Online-paid orders build the invoice row from the payment type's detail plus two values
        // from the second info model. Other orders use the invoice info, preferring its item list
        // over its plain content, and get no invoice row when neither is present.
        if (info.isOnlinePay()) {
            addInvoiceItem(info.getPayType(), info.getOrderId(), info2.getOrderPhone(), info2.isEnabled());
        } else {
            OrderInfo.InvoiceInfo invoiceInfo = info.getInvoiceInfo();
            if (invoiceInfo != null) {

                // 发票有列表时按列表逐项显示
                if (invoiceInfo.getItems() != null && invoiceInfo.getItems().size() > 0) {
                    addInvoiceListItem(R.string.od_order_detail_invoice, invoiceInfo, info.getOrderId());
                } else if (StringUtils.isNotEmpty(invoiceInfo.getContent())) {
                    addMultiInfoItem(R.string.od_order_detail_invoice, invoiceInfo.getContent(), invoiceInfo.getSubContent());
                }
            }
        }
    }

    /**
     * Groups the id into blocks of four from the left by inserting spaces at multiples of four. It
     * works from the highest position down, so spaces already inserted do not shift the indices
     * still to come. For "1234567890" (length 10), pos starts at 2: a space at index 8 gives
     * "12345678 90", then at index 4 gives "1234 5678 90". When the length is a multiple of four,
     * the first space lands at the end and trim removes it. An empty id comes back empty and a
     * null id as null.
     */
    private String formatOrderNum(String orderNum) {
        if (orderNum == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(orderNum);
        int pos = orderNum.length() / 4;
        while (pos > 0) {
            sb.insert(pos * 4, " ");
            pos--;
        }

        return sb.toString().trim();
    }

    private void addInfoItem(@StringRes int titleId, String content) {
        View v = inflater.inflate(R.layout.od_order_detail_info_item, sheet, false);

        // 标题
        ((TextView) v.findViewById(R.id.title)).setText(titleId);

        // 内容
        ((TextView) v.findViewById(R.id.content)).setText(content);

        sheet.addView(v);
    }

    /**
     * Adds the online-payment invoice row. It adds nothing when the detail is null, when
     * isValidInvoiceStatus is true, or when the detail reports itself unavailable for the given
     * flag.
     */
    private void addInvoiceItem(OrderInfo.InvoiceDetail detail, final String orderId, int unavailableFlag, boolean isValidInvoiceStatus) {

        if (detail == null) {
            return;
        }
        if (isValidInvoiceStatus) {
            return;
        }
        if (detail.isAvailable(unavailableFlag) == false) {
            return;
        }
        View itemView = inflater.inflate(R.layout.od_order_detail_invoice_item_new, sheet, false);

        // 标题
        ((TextView) itemView.findViewById(R.id.title)).setText(R.string.od_order_detail_invoice);

        ((TextView) itemView.findViewById(R.id.content)).setText(MissionModel.formatText(detail.getText(), ""));

        // The arrow appears only when there is a URL to open, matching the click handler below,
        // which routes only in that case.
        itemView.findViewById(R.id.arrow).setVisibility(StringUtils.isNotEmpty(detail.getUrl()) ? View.VISIBLE : View.GONE);

        final OrderInfo.InvoiceDetail invoiceDetail = detail;
        UTTrackerUtil.SpmProvider spmProvider = new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "invoicedetail";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        };
        // The same params and spm provider feed both the exposure tag and the click event, so both
        // report the same order id and status.
        Map<String, String> params = new HashMap();
        params.put("order_id", orderId);
        params.put("status", invoiceDetail.getStatus() + "");
        UTTrackerUtil.setExpoTag(itemView, "Exposure_invoicedetail", params, spmProvider);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click event is tracked even when there is no URL and nothing is opened.
                if (StringUtils.isNotEmpty(invoiceDetail.getUrl())) {
                    UrlRouter.route(getContext2(), invoiceDetail.getUrl());
                }
                UTTrackerUtil.trackClick(itemView, "invoicedetail", params, spmProvider);
            }
        });

        sheet.addView(itemView);

    }

    /**
     * Builds a two-line row whose second line is set to GONE when empty, so it takes no space, and
     * set to VISIBLE explicitly otherwise.
     */
    private void addMultiInfoItem(@StringRes int titleId, String content1, String content2) {
        View v = inflater.inflate(R.layout.od_order_detail_multi_info_item, sheet, false);

        // 标题
        ((TextView) v.findViewById(R.id.title)).setText(titleId);

        // 内容1
        ((TextView) v.findViewById(R.id.content1)).setText(content1);

        TextView content2View = (TextView) v.findViewById(R.id.content2);
        if (StringUtils.isEmpty(content2)) {
            content2View.setVisibility(View.GONE);
        } else {
            content2View.setVisibility(View.VISIBLE);
            content2View.setText(content2);
        }

        sheet.addView(v);
    }

    /**
     * Builds the invoice row from the item list: each item becomes a right-aligned text view
     * inside the content layout, with dividers between items. The whole row links to the invoice
     * URL when one exists. The caller has already checked that the list is non-empty.
     */
    private void addInvoiceListItem(@StringRes int titleId, OrderInfo.InvoiceInfo invoiceInfo, String orderId) {
        View v = inflater.inflate(R.layout.od_order_detail_invoice_item, sheet, false);

        // 标题
        ((TextView) v.findViewById(R.id.title)).setText(titleId);

        // 内容列表
        LinearLayout content = (LinearLayout) v.findViewById(R.id.content);
        List<OrderInfo.InvoiceItem> invoiceItemList = invoiceInfo.getItems();

        int listSize = invoiceItemList.size();
        for (int i = 0; i < listSize; i++) {

            // Dividers go only between items, so n items get n-1 dividers, each a view 1 pixel
            // wide and 10dp tall with 14dp margins on both sides.
            if (i > 0) {
                // 内容分隔线
                View sub = new View(getContext2());
                LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(1, ScreenUtils.dp(10.0F));
                subParams.setMargins(ScreenUtils.dp(14.0F), 0, ScreenUtils.dp(14.0F), 0);
                sub.setLayoutParams(subParams);
                sub.setBackgroundColor(Color.parseColor("#cccccc"));
                content.addView(sub);
            }

            // 内容
            OrderInfo.InvoiceItem invoiceItem = invoiceItemList.get(i);
            TextView content1 = new TextView(getContext2());
            // The item color arrives without the '#' prefix; black is passed to
            // ColorUtils.parseColor as the fallback.
            content1.setTextColor(ColorUtils.parseColor("#" + invoiceItem.getColor(), Color.BLACK));
            content1.setText(invoiceItem.getText());
            content1.setIncludeFontPadding(false);
            // The size is given in sp and converted to pixels by ScreenUtils.sp, so it is set with
            // the pixel unit to avoid scaling it a second time.
            content1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sp(invoiceItem.getTextSize()));

            content1.setGravity(Gravity.RIGHT);
            content1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Item links report the issueinvoice spm value, while the row's own link below reports
            // invoicedetail; an item without a link stays unclickable.
            setInvoiceClick(content1, invoiceItem.getLink(), orderId, false);
            content.addView(content1);
        }

        String url = invoiceInfo.getUrl();
        View arrowView = v.findViewById(R.id.arrow);
        // Without a URL the row itself gets no click listener, though items with links inside it
        // remain clickable.
        if (TextUtils.isEmpty(url)) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            setInvoiceClick(v, url, orderId, true);
        }

        sheet.addView(v);

        // Exposure is tagged after the row is added; the url entry may be null or empty when the
        // row has no link.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("url", url);
        UTTrackerUtil.setExpoTag(v, "Exposure-Invoice", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "invoicedetail";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Attaches a listener that opens the URL and then records a button-invoice click, with
     * isDetail choosing the spm value. An empty URL gets no listener, so the view stays
     * unclickable.
     */
    private void setInvoiceClick(View view, final String url, final String orderId, final boolean isDetail) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.route(getContext2(), url);

                Map<String, String> params = new HashMap<>(2);
                params.put("order_id", orderId);
                params.put("url", url);
                UTTrackerUtil.trackClick("button-invoice", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return isDetail ? "invoicedetail" : "issueinvoice";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
    }

}
