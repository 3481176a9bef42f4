/*
 * Fills the invoice row of an order from OrderStatus3. The title, message and sub-message depend
 * on whether invoices are available and whether one is already set. A tap shows the alteration
 * text once the invoice has been modified, and otherwise opens the invoice screen.
 */
package me.ele.order.ui.modify;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.utils.OrderNavigator;

public class OrderInvoiceView extends OrderInfoBaseView {

  public OrderInvoiceView(Context context) {
    super(context);
  }

  public OrderInvoiceView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public OrderInvoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public String getTitle() {
    // The title is the status text only when invoices are available but none is set yet; otherwise
    // it is the fixed label.
    return orderInfo.isInvoiceAvailable() && orderInfo.getInvoiceStatus().getInvoice() == null ? orderInfo.getInvoiceStatusText() : "发票信息";
  }

  @Override
  public String getMsg() {
    // With an invoice set, the message is its header when that is non-empty; when invoices are
    // unavailable it is the status text; every other case gives empty, e.g. an available invoice
    // with an empty header.
    if (orderInfo.isInvoiceAvailable() && orderInfo.getInvoiceStatus().getInvoice() != null) {
      if (StringUtils2.isNotEmpty(orderInfo.getInvoiceHeader())) {
        return orderInfo.getInvoiceHeader();
      }
    }
    if (!orderInfo.isInvoiceAvailable() && StringUtils2.isNotEmpty(orderInfo.getInvoiceStatusText())) {
      return orderInfo.getInvoiceStatusText();
    }
    return "";
  }

  @Override
  public String getSubMsg() {
    if (orderInfo.isInvoiceAvailable() && orderInfo.getInvoiceStatus().getInvoice() != null) {
      if (StringUtils2.isNotEmpty(orderInfo.getTaxNumber())) {
        return orderInfo.getTaxNumber();
      }
    }
    return "";
  }

  @Override
  public int getMsgColor() {
    return ResourceUtils.getColor(R.color.color_6);
  }

  @Override
  public boolean isArrowVisible() {
    // The arrow shows only while the invoice can still be changed, that is, available and not yet
    // modified.
    return !orderInfo.isInvoiceModified() && orderInfo.isInvoiceAvailable();
  }

  @Override
  public boolean isItemEnabled() {
    // Unavailable invoices disable the row.
    return orderInfo.isInvoiceAvailable();
  }

  @Override
  public boolean isItemVisible() {
    return true;
  }

  @Override
  public View.OnClickListener getOnClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A modified invoice shows the alteration text in a toast instead of opening the editor.
        // The tracking event and click tracking run in both cases, and a tracking exception is
        // only printed.
        if (orderInfo.isInvoiceModified()) {
          NaiveToast.makeText(getContext(), orderInfo.getInvoiceAlterText(), 2000).show();
        } else {
          OrderNavigator.openInvoice(getContext());
        }
        TrackUtils.trackEvent(view, 102510);
        try {
          ClickTracker.track(view, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }
}
