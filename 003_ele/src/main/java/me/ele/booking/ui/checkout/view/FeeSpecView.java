/*
 * Builds the checkout fee breakdown. The constructor inflates the layout, injects views and
 * creates the footer and tip holders once. Each update(checkoutInfo) call stores the info and
 * rebinds the header and tip. It then rebuilds the row container in a fixed order: cart items with
 * their activity rows and the packing fee, then extra fees. Next come either discount activities
 * plus one abandoned-extra row, or a single abandon notice when the cart is not activity
 * compatible. The hongbao view and the footer are bound last. Every add* helper reads the stored
 * checkoutInfo, so update must assign it first.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.fee.FeeSpecAbandonItemViewHolder;
import me.ele.booking.ui.checkout.fee.FeeSpecActivityViewHolder;
import me.ele.booking.ui.checkout.fee.FeeSpecFooterViewHolder;
import me.ele.booking.ui.checkout.fee.FeeSpecItemViewHolder;
import me.ele.booking.ui.checkout.fee.FeeSpecTipViewHolder;
import me.ele.booking.ui.checkout.utils.FoodSummaryFormatter;
import me.ele.booking.ui.checkout.utils.PriceFormatter;
import me.ele.service.shopping.model.CartAbandonedExtraItem;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class FeeSpecView extends LinearLayout {

  @BindView(R.id.checkout_bt)
  protected View footer;

  @BindView(R.id.clear_bt)
  protected TextView header;

  @BindView(R.id.ssl)
  protected View tipContainer;

  @BindView(R.id.fee_spec_container)
  protected LinearLayout container;

  @BindView(R.id.spec)
  protected HongbaoView hongbaoView;

  /**
   * This inflater builds every row, using this view as the layout parent without attaching, and
   * the rows are then added to the container.
   */
  private LayoutInflater inflater;

  private CheckoutInfo checkoutInfo;
  private FeeSpecFooterViewHolder footerHolder;
  private FeeSpecTipViewHolder tipHolder;

  public FeeSpecView(Context context) {
    this(context, null);
  }

  public FeeSpecView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FeeSpecView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflater = LayoutInflater.from(context);
    // The layout is attached to this view before injection, because injection looks up the ids
    // inside it. initViews runs after injection because its holders wrap the injected footer and
    // tip views.
    inflater.inflate(R.layout.bk_checkout_fee_spec, this, true);
    ViewInjector.inject(this, this);
    initViews();
  }

  private void initViews() {
    inflater = LayoutInflater.from(getContext());
    footerHolder = new FeeSpecFooterViewHolder(footer);
    tipHolder = new FeeSpecTipViewHolder(tipContainer);
  }

  public void update(final CheckoutInfo checkoutInfo) {
    setVisibility(View.VISIBLE);
    this.checkoutInfo = checkoutInfo;
    updateHeader();
    updateTip();
    // Only the container is cleared and rebuilt. Header, tip, hongbao and footer are fixed views
    // rebound in place, so repeated updates do not stack rows.
    container.removeAllViews();
    addCartItems();
    addExtraFees();
    // Compatible carts list discount activities and at most one abandoned extra; otherwise a
    // single abandon row describes the compatibility result instead.
    if (checkoutInfo.isActivityCompatible()) {
      addActivityItems();
      addAbandonedExtraItem();
    } else {
      addAbandonItem();
    }
    updateHongbao();
    bindFooter();
  }

  private void updateHeader() {
    if (StringUtils2.isEmpty(checkoutInfo.getShopName())) {
      header.setVisibility(View.GONE);
    } else {
      header.setText(checkoutInfo.getShopName());
      header.setVisibility(View.VISIBLE);
    }
  }

  private void updateTip() {
    tipHolder.bindTip(checkoutInfo.getFriendlyTip());
  }

  private void addAbandonItem() {
    View abandonItem = inflater.inflate(R.layout.bk_fee_spec_abandon_item, this, false);
    new FeeSpecAbandonItemViewHolder(abandonItem).bind(checkoutInfo.getCompatibility());
    container.addView(abandonItem);
  }

  private void updateHongbao() {
    hongbaoView.bind(checkoutInfo);
  }

  private void addExtraFees() {
    ServerCartExtras extraFees = checkoutInfo.getExtraFees();
    if (extraFees == null) {
      return;
    }
    // The agent extra is always kept, even at price 0, while other extras are kept only if their
    // price is above zero. For example, an agent fee plus others priced 2, 0 and -1 gives two
    // rows: the agent fee and the 2. Others priced at or below zero are shown by addActivityItems
    // instead.
    List<ServerCartExtras.Extra> validExtras = new ArrayList<>();
    boolean hasServiceFee = false;
    if (extraFees.getAgentExtra() != null) {
      validExtras.add(extraFees.getAgentExtra());
      hasServiceFee = true;
    }
    if (CollectionUtils.isNotEmpty(extraFees.getOthersExtra())) {
      for (ServerCartExtras.Extra extra : extraFees.getOthersExtra()) {
        if (extra.getPrice() > 0D) {
          validExtras.add(extra);
        }
      }
    }

    for (int i = 0; i < validExtras.size(); i++) {
      View extraView = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);
      // The service-fee icon can appear only on the first row, and only when that row is the agent
      // extra and an explanation text exists.
      boolean showNameIcon = hasServiceFee && (i == 0);
      final ServerCartExtras.Extra extra = validExtras.get(i);
      FeeSpecItemViewHolder.Builder builder = new FeeSpecItemViewHolder(extraView)
        .newBuilder()
        .setName(extra.getName())
        .setPrice(PriceFormatter.formatSignedPrice(extra.getPrice()))
        .setImageHash(extra.getIcon())
        .setNameIcon(showNameIcon && StringUtils2.isNotEmpty(checkoutInfo.getServiceFeeExplanation()), new FeeSpecItemViewHolder.NameIconListener() {
          @Override
          public void onNameIconClick() {
            // The explanation is checked again at click time, because the listener reads the
            // current checkoutInfo field.
            if (!StringUtils2.isEmpty(checkoutInfo.getServiceFeeExplanation())) {
              buildServiceFeeDialog(checkoutInfo.getServiceFeeExplanation()).show();
              TrackUtils.track(FeeSpecView.this, 2575);
            }
          }
        })
        .setDescription(extra.getDes());
      // A higher original price is shown as a second price; for example, original 5 and price 3
      // show both 3 and 5.
      if (extra.getOriginalPrice() > extra.getPrice()) {
        builder.setSubPrice(PriceFormatter.formatSignedPrice(extra.getOriginalPrice()));
      }
      builder.build();
      container.addView(extraView);
    }
  }

  private MaterialDialog buildServiceFeeDialog(String content) {
    return new DialogBuilder(getContext())
      .title(ResourceUtils.getString(R.string.bk_deliver_fee_rule))
      .titleGravity(GravityEnum.CENTER)
      .contentGravity(GravityEnum.CENTER)
      .content(content)
      .positiveText(getResources().getString(R.string.i_see))
      .build();
  }

  private void addPackingFee() {
    ServerCartExtras extraFees = checkoutInfo.getExtraFees();
    // This does nothing when there are no extra fees or no packing extra. It is called at the end
    // of addCartItems, so the packing row follows the food rows.
    if (extraFees == null || extraFees.getPackingExtra() == null) {
      return;
    }
    ServerCartExtras.Extra packingExtra = extraFees.getPackingExtra();
    View extraView = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);
    new FeeSpecItemViewHolder(extraView).newBuilder()
      .setName(packingExtra.getName())
      .setImageHash(packingExtra.getIcon())
      .setNameColor(ResourceUtils.getColor(R.color.color_333))
      .setPrice(PriceFormatter.formatSignedPrice(packingExtra.getPrice()))
      .setQuantityColor(ResourceUtils.getColor(R.color.color_333))
      .build();
    container.addView(extraView);
  }

  private void addCartItems() {
    // Wide margins are set on the holder class, not on one holder, before any cart row is built.
    // This makes all rows share the same layout whether or not any item has a discount activity.
    FeeSpecItemViewHolder.setWideMargin(hasDiscountActivity(checkoutInfo.getCartGroups()));
    for (List<ServerCartFoodItem> menuItems : checkoutInfo.getCartGroups()) {
      for (ServerCartFoodItem foodItem : menuItems) {
        int quantityUsedByActivity = 0;

        // activities of type 5 get no row of their own; they label the remaining quantity row
        List<ServerCartExtras.Extra> activities = foodItem.getActivities();
        if (CollectionUtils.isNotEmpty(activities)) {
          for (ServerCartExtras.Extra activityInfo : activities) {
            if (activityInfo.getType() == 5) {
              continue;
            }
            // Each activity that is not type 5 gets its own row. The sub price is the undiscounted
            // price times the quantity, and the price is quantity times the sum of the food price
            // and the activity price. For example, price 10 and an activity with quantity 2 and
            // price -3 give a sub price of 20 and a price of 14.
            View extraItemView = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);
            new FeeSpecItemViewHolder(extraItemView).newBuilder().setName(
              foodItem.getName().trim())
              .setImageHash(foodItem.getImageHash())
              .setQuantity(String.format("×%d", activityInfo.getQuantity()))
              .setSubPrice(PriceFormatter.formatSignedPrice(foodItem.getPrice() * activityInfo.getQuantity()))
              .setQuantityColor(ResourceUtils.getColor(R.color.color_333))
              .setPrice(PriceFormatter.formatSignedPrice(activityInfo.getQuantity() * (foodItem.getPrice() + activityInfo.getPrice())))
              .setDescription(FoodSummaryFormatter.describeFoodSpecs(foodItem))
              .build();
            container.addView(extraItemView);
            quantityUsedByActivity += activityInfo.getQuantity();
          }
        }

        // Units not consumed by activity rows form one plain row. For example, quantity 3 minus 2
        // leaves one row at 10. At zero or below, no row is added, and type-5 labels are then not
        // shown either.
        int remainQuantity = foodItem.getQuantity() - quantityUsedByActivity;
        if (remainQuantity > 0) {
          View foodItemView = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);

          FeeSpecItemViewHolder.Builder builder = new FeeSpecItemViewHolder(foodItemView).newBuilder().setName(
            foodItem.getName().trim())
            .setImageHash(foodItem.getImageHash())
            .setQuantity(String.format("×%d", remainQuantity))
            .setPrice(PriceFormatter.formatSignedPrice(remainQuantity * foodItem.getPrice()))
            .setDescription(FoodSummaryFormatter.describeFoodSpecs(foodItem));
          if (CollectionUtils.isNotEmpty(activities)) {
            for (ServerCartExtras.Extra activityInfo : activities) {
              if (activityInfo.getType() == 5) {
                String name = activityInfo.getName().trim();
                // A type-5 activity labels the remaining-quantity row with its name, followed by
                // "×n" when its quantity is above 1.
                builder.setExtraLabel(activityInfo.getQuantity() > 1 ? activityInfo.getName().trim() + String.format("×%d", activityInfo.getQuantity()) : name);
              }
            }
          }
          builder.build();
          container.addView(foodItemView);
        }
      }
    }
    addPackingFee();
  }

  /**
   * This returns false for an empty group list. It returns true as soon as any item has an
   * activity other than type 5, which is the kind that gets its own row.
   */
  private boolean hasDiscountActivity(List<List<ServerCartFoodItem>> groups) {
    if (CollectionUtils.isEmpty(groups)) {
      return false;
    }

    for (List<ServerCartFoodItem> menuItems : groups) {
      for (ServerCartFoodItem item : menuItems) {
        if (CollectionUtils.isNotEmpty(item.getActivities())) {
          for (ServerCartExtras.Extra activity : item.getActivities()) {
            if (activity.getType() != 5) {
              return true;
            }
          }
        }
      }
    }

    return false;
  }

  private void addActivityItems() {
    ServerCartExtras extraFees = checkoutInfo.getExtraFees();
    if (extraFees == null || CollectionUtils.isEmpty(extraFees.getOthersExtra())) {
      return;
    }
    List<ServerCartExtras.Extra> activityItems = new ArrayList<>();
    for (ServerCartExtras.Extra extra : extraFees.getOthersExtra()) {
      // This keeps exactly the other extras that addExtraFees skipped, those priced at or below
      // zero, so each other extra lands in one of the two lists.
      if (extra.getPrice() <= 0) {
        activityItems.add(extra);
      }
    }
    for (ServerCartExtras.Extra activityItem : activityItems) {
      View itemView = inflater.inflate(R.layout.bk_order_activity_item, this, false);
      new FeeSpecActivityViewHolder(itemView).bind(activityItem);
      container.addView(itemView);
    }
  }

  private void addAbandonedExtraItem() {
    List<CartAbandonedExtraItem> cartAbandonedExtraItems = checkoutInfo.getCartAbandonedExtraItems();
    if (CollectionUtils.isEmpty(cartAbandonedExtraItems)) {
      return;
    }
    for (CartAbandonedExtraItem abandonedExtraItem : cartAbandonedExtraItems) {
      View extraItemView = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);
      new FeeSpecItemViewHolder(extraItemView).newBuilder().setName(
        abandonedExtraItem.getDescription()).setNameColor(ResourceUtils.getColor(R.color.color_9)).build();
      container.addView(extraItemView);
      // The break means only the first abandoned extra item is ever shown.
      break;
    }
  }

  private void bindFooter() {
    footerHolder.bind(checkoutInfo);
  }

}
