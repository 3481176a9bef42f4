/*
 * Builds one order-modification row (title, message, optional sub-message and pay text, arrow)
 * from a shared layout, with its content supplied by subclasses through abstract getters. update
 * stores the order info and id, then calls every hook to set visibility, enabled state, click
 * listener, texts and arrow. updateCache stores cached modification data and reruns update with
 * the last stored order info and id. If update has not yet run, both of those are still null.
 */
package me.ele.order.ui.modify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.AppInjector;
import me.ele.base.utils.AbTestUtils;
import me.ele.base.utils.StringUtils;
import me.ele.order.biz.model.ModifyOrderCacheInfo;
import me.ele.order.biz.model.OrderStatusInfo3;

public abstract class OrderInfoBaseView extends LinearLayout {

  protected TextView title;
  protected TextView message;
  protected TextView subMessage;
  protected View arrow;
  protected TextView payMessage;
  protected OrderStatusInfo3 modifyOrderInfo;
  protected String orderId;
  protected boolean isCommit = false;
  protected ModifyOrderCacheInfo modifyOrderCacheInfo = null;

  /**
   * Binds the inflated child views by id, so it must run after inflate in the constructor or
   * findViewById finds none of them.
   */
  void initButterKnife_OrderInfoBaseView(View view) {
    title = (TextView) view.findViewById(R.id.title);
    message = (TextView) view.findViewById(R.id.message);
    subMessage = (TextView) view.findViewById(R.id.sub_message);
    arrow = view.findViewById(R.id.arrow);
    payMessage = (TextView) view.findViewById(R.id.pay_message);
  }

  public OrderInfoBaseView(Context context) {
    this(context, null);
  }

  public OrderInfoBaseView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OrderInfoBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflates into this view itself, so the layout's children become direct content of this
    // LinearLayout.
    inflate(getContext(), R.layout.od_order_info_base_view, this);
    initButterKnife_OrderInfoBaseView(this);
    AppInjector.inject(this);
  }

  public void setCommitStyle(boolean commit) {
    isCommit = commit;
  }

  public void updateCache(ModifyOrderCacheInfo modifyOrderCacheInfo){
    this.modifyOrderCacheInfo = modifyOrderCacheInfo;
    // Re-renders with the previously stored values so subclass getters can read the new cache.
    update(modifyOrderInfo, orderId);
  }

  public void update(OrderStatusInfo3 modifyOrderInfo, String orderId) {
    this.modifyOrderInfo = modifyOrderInfo;
    this.orderId = orderId;
    setVisibility(isItemVisible() ? VISIBLE : GONE);
    setEnabled(isItemEnabled());
    setOnClickListener(getOnClickListener());
    title.setText(getTitle());
    message.setTextColor(getMsgColor());
    message.setText(getMsg());
    message.setSingleLine(isSingleLine());
    // getSubMsg and getPayText are each called twice, so they should return the same value on both
    // calls.
    if (StringUtils.isEmpty(getSubMsg())) {
      subMessage.setVisibility(GONE);
    } else {
      subMessage.setText(getSubMsg());
      subMessage.setSingleLine(isSingleLine());
      subMessage.setVisibility(VISIBLE);
    }
    if(StringUtils.isEmpty(getPayText())){
      payMessage.setVisibility(GONE);
    }else{
      payMessage.setText(getPayText());
      payMessage.setSingleLine(isSingleLine());
      payMessage.setVisibility(VISIBLE);
    }


    arrow.setVisibility(isArrowVisible() ? VISIBLE : GONE);
  }

  // Remote switch that allows hiding the modify items
  protected boolean isHiddle(){
    return AbTestUtils.isConfigEqual("android_modify_view_hiddle","isOpen","0","1");
  }

  /**
   * Null by default, which keeps the pay message hidden unless a subclass overrides this.
   */
  public String getPayText(){
    return null;
  };

  public abstract boolean isItemVisible();

  public abstract boolean isItemEnabled();

  public abstract boolean isArrowVisible();

  public abstract String getTitle();

  public abstract String getSubMsg();

  public abstract String getMsg();

  @ColorInt
  public abstract int getMsgColor();

  public abstract OnClickListener getOnClickListener();

  /**
   * Applies to the message, and to the sub-message and pay text when shown; returning false lets
   * them wrap.
   */
  public boolean isSingleLine(){
    return true;
  }
}
