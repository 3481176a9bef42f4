/*
 * Decides whether to show a once-a-day retention dialog for a shop and builds it from server data.
 * loadRetention asks BiddingService for a RetentionInfo, passing the cart amount, and the callback
 * stores the result in a field. tryShowDialog later checks that field and, when it is valid,
 * creates the dialog, records the time in Hawk and resets its state. The nested dialog fills in
 * its title and buttons and adds a PromotionLayout or NewUserLayout according to the type.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.ContextUtils;
import me.ele.base.ViewInjector;
import me.ele.cart.CartManager;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.biz.BiddingService;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.RetentionInfo;
import me.ele.shopping.utils.ShopIdUtils;
import me.ele.shopping.utils.ShopInfo;
import retrofit2.ab;

public class ShopUserRetentionPolicy {

  /**
   * Hawk key for the millisecond timestamp of the last successful tryShowDialog; it is read once
   * per instance in the constructor.
   */
  private static final String KEY_SHOP_USER_RETENTION_TIME = "obj_shop_user_retention_timestamp";

  private static final String KEY_ALERT_TOTAL_NEW = "alert_total_new";

  private static final String KEY_ALERT_CANCEL_NEW = "alert_cancel_new";

  private static final String KEY_ALERT_ORDER_NEW = "alert_order_new";

  @Inject
  protected BiddingService biddingService;

  @Inject
  protected CartManager cartManager;

  private final Context context;

  /**
   * The pending request, kept so a repeated loadRetention can pass the old one to c() before
   * starting a new fetch.
   */
  private ab<RetentionInfo> call;

  private RetentionInfo retentionInfo;

  // the dialog is shown at most once a day
  private boolean needShow;

  ShopUserRetentionPolicy(Context context) {
    // When nothing is stored, the default 0L falls on a day long past, so a first run starts with
    // needShow true; only tryShowDialog turns the flag off.
    this.needShow = !DateUtils.isToday(Hawk.get(KEY_SHOP_USER_RETENTION_TIME, 0L));
    this.context = context;
    ViewInjector.inject(this);
  }

  public void loadRetention(String firstShopId) {
    if (!needShow) {
      return;
    }

    // A shop the util does not know sends the placeholder id "0" instead of null.
    ShopInfo shop = (ShopInfo) ShopIdUtils.getShop(firstShopId);
    String activeShopId = shop == null ? "0" : shop.getId();
    // An empty cart sends -1, otherwise the magnitude is sent, so a stored -12.5 goes out as 12.5
    // and -1 cannot collide with a real amount.
    double cartAmount = 0;
    if (cartManager.getCount(firstShopId) > 0) {
      cartAmount = Math.abs(cartManager.getAmount(firstShopId));
    } else {
      cartAmount = -1;
    }

    if (call != null) {
      call.c();
    }
    call = biddingService.fetchRetention(firstShopId, activeShopId, cartAmount,
      new BizCallback<RetentionInfo>() {

        @Override
        protected void onSuccess(RetentionInfo retentionInfo) {
          ShopUserRetentionPolicy.this.retentionInfo = retentionInfo;
        }

        @Override
        protected void onFailure() {
          // Clearing on failure stops an older answer from being shown after a newer request
          // failed.
          ShopUserRetentionPolicy.this.retentionInfo = null;
        }

      });
  }

  /**
   * Returns true only when a valid retention produced a dialog; resetting the timestamp, needShow
   * and retentionInfo then blocks further dialogs today, even from a new instance.
   */
  public boolean tryShowDialog() {
    if (hasValidRetention()) {
      Dialog dialog = createDialog();
      if (dialog != null) {
        DialogUtils.dismiss(dialog);
        Hawk.put(KEY_SHOP_USER_RETENTION_TIME, System.currentTimeMillis());
        needShow = false;
        retentionInfo = null;
        return true;
      }
    }
    return false;
  }

  private boolean hasValidRetention() {
    return retentionInfo != null && retentionInfo.isValid();
  }

  private Dialog createDialog() {
    // Every listed type builds the same dialog class, which picks its content in bindContent; any
    // other type leaves null, so tryShowDialog returns false.
    RetentionInfo type = retentionInfo;

    Dialog dialog = null;
    switch (type.getType()) {
      case PROMOTION:
      case FIRST_ORDER:
        dialog = new ShopUserRetentionDialog(context, type);
        break;
      case NEW_USER:
        dialog = new ShopUserRetentionDialog(context, type);
        break;
      default:
        break;
    }
    return dialog;
  }

  /**
   * Views are bound in onCreate after setContentView, so the fields stay null until the dialog is
   * first created.
   */
  static class ShopUserRetentionDialog extends Dialog {

    protected ViewGroup vContainer;

    protected TextView vTitle;

    protected RoundButton vCancelBtn;

    protected RoundButton vConfirmBtn;

    protected RetentionInfo retentionInfo;

    private ShopUserRetentionDialog(Context context, RetentionInfo retentionInfo) {
      super(context, R.style.Theme_AppCompat_Light_Dialog);
      this.retentionInfo = retentionInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.layout_shop_user_retention);
      ViewInjector.inject(this);
      bindContent();
    }

    @Override
    public void show() {
      super.show();
      // Width fills the screen and height wraps the content, with 28dp of decor padding on each
      // side; every show also logs event 104785 with the total.
      WindowManager.LayoutParams params = getWindow().getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      getWindow().getDecorView().setPadding(DisplayUtils.dpInt(28), 0, DisplayUtils.dpInt(28), 0);
      getWindow().setAttributes(params);

      TrackUtils.track(ContextUtils.getActivity(getContext()), 104785, KEY_ALERT_TOTAL_NEW, retentionInfo.getTotal());
    }

    /**
     * Cancelling logs the choice and then finishes the hosting activity, not just the dialog.
     */
    void cancelClick(View view) {
      trackAlert(KEY_ALERT_CANCEL_NEW, retentionInfo.getCancelText());
      ContextUtils.getActivity(view).finish();
    }

    void confirmClick(View view) {
      trackAlert(KEY_ALERT_ORDER_NEW, retentionInfo.getConfirmText());
      DialogUtils.dismissSafely(this);
    }

    private void trackAlert(String keyAction, String value) {
      Map<String, Object> args = new HashMap<>();
      args.put(keyAction, value);
      args.put(KEY_ALERT_TOTAL_NEW, retentionInfo.getTotal());
      TrackUtils.track(ContextUtils.getActivity(getContext()), 104786, args);
    }

    /**
     * Needs the bound views, so it runs from onCreate after injection; PROMOTION and FIRST_ORDER
     * share one layout, and any other type leaves the container empty.
     */
    protected void bindContent() {
      vTitle.setText(retentionInfo.getTitle());

      vCancelBtn.setText(retentionInfo.getCancelText());
      vConfirmBtn.setText(retentionInfo.getConfirmText());

      switch (retentionInfo.getType()) {
        case PROMOTION:
        case FIRST_ORDER: {
          PromotionLayout promotionLayout = new PromotionLayout(getContext());
          vContainer.addView(promotionLayout);
          promotionLayout.bind(retentionInfo);
          break;
        }
        case NEW_USER: {
          NewUserLayout newUserLayout = new NewUserLayout(getContext());
          vContainer.addView(newUserLayout);
          newUserLayout.bind(retentionInfo);
          break;
        }

        default:
          break;
      }
    }

  }

  static class PromotionLayout extends RelativeLayout {

    protected NumTextView vPrice;

    protected TextView vInfo;

    /**
     * A fixed 100dp square with centred content; the item layout is inflated into this view before
     * injection so the lookups find its children.
     */
    public PromotionLayout(Context context) {
      super(context);
      setGravity(Gravity.CENTER);
      int dp = DisplayUtils.dp(100);
      setLayoutParams(new LayoutParams(dp, dp));
      setBackgroundResource(R.drawable.shape_shop_user_retention_bg);
      inflate(context, R.layout.item_shop_user_retention_promotion, this);
      ViewInjector.inject(this);
    }

    public void bind(RetentionInfo retentionInfo) {
      vPrice.setText(retentionInfo.getPrice());
      vInfo.setText(retentionInfo.getInfo());
      // GONE removes an empty info line from the layout, so the centred content closes up around
      // the price.
      vInfo.setVisibility(StringUtils.isEmpty(retentionInfo.getInfo()) ? GONE : VISIBLE);
    }

  }

  static class NewUserLayout extends LinearLayout {

    protected NumTextView vPrice;

    protected TextView vInfo;

    public NewUserLayout(Context context) {
      super(context);
      setOrientation(VERTICAL);
      setGravity(Gravity.CENTER_HORIZONTAL);
      int dp = DisplayUtils.dp(110);
      setLayoutParams(new LinearLayout.LayoutParams(dp, dp));
      setBackgroundResource(R.drawable.shape_shop_user_retention_bg_new);
      inflate(context, R.layout.item_shop_user_retention_new_user, this);
      ViewInjector.inject(this);
    }

    public void bind(RetentionInfo retentionInfo) {
      vPrice.setText(retentionInfo.getPrice());
      vInfo.setText(retentionInfo.getInfo());
      // INVISIBLE keeps an empty info line's space, so the price stays where it would sit with
      // text, unlike PromotionLayout's GONE.
      vInfo.setVisibility(StringUtils.isEmpty(retentionInfo.getInfo()) ? INVISIBLE : VISIBLE);
    }

  }

}
