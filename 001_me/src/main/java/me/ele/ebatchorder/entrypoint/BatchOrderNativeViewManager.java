/*
 * Adds a bottom address tip and a shop flipper on top of a checkout RecyclerView, and keeps both
 * in step with scrolling. setupViews must run first: it registers this object as a scroll listener
 * and creates both floating views, which bind, onScrolled and the click handlers then use without
 * null checks. bind parses the global component, shows at most one invalid-goods dialog, rebuilds
 * the list of header-to-footer shop spans, and sets the indicator and the list's bottom padding
 * from the span count. After that, every scroll recomputes the tip's visibility and which span
 * holds the first visible row, and the indicator's arrows smooth-scroll to a span's header.
 */
package me.ele.ebatchorder.entrypoint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.TypeReference;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.EleDialog;
import me.ele.ebatchorder.R;
import me.ele.ebatchorder.bean.BatchOrderGlobal;
import me.ele.ebatchorder.bean.InvalidItemInfo;
import me.ele.ebatchorder.bean.InvalidShopInfo;
import me.ele.ebatchorder.ui.BottomAddressTipView;
import me.ele.ebatchorder.ui.ShopIndicatorView;
import me.ele.echeckout.utils.JsonUtils;
import me.ele.echeckout.placeorder.api.PlaceOrderHost;
import me.ele.echeckout.placeorder.api.context.OrderContext;
import me.ele.echeckout.placeorder.biz.utils.TrackUtils;
import me.ele.echeckout.ultronage.utils.dialog.CommonDialogInfo;

/**
 * Manage the custom views outside the RecyclerView.
 */
public class BatchOrderNativeViewManager extends RecyclerView.OnScrollListener {
    /**
     * First visible adapter position at or below which the address tip is hidden, so the tip
     * animates away while the list sits at position 0 or 1.
     */
    private static final int DEFAULT_STATE = 1;

    /**
     * Container names that open and close one shop's run of components in collectShopSpans.
     */
    private static final String HEADER_NAME = "batchOrderShopHeader";

    private static final String FOOTER_NAME = "batchOrderShopFooter";

    /**
     * Positions of a shop's header and footer, counted as in collectShopSpans. isValid rejects
     * position 0, so a span is usable only when its header is past the first counted component.
     */
    private static class ShopSpan {
        int startIndex;
        int endIndex;

        public boolean isValid() {
            return startIndex > 0 && endIndex > 0;
        }
    }

    @NonNull
    private final PlaceOrderHost host;
    @NonNull
    private final OrderContext orderContext;

    private Activity activity;

    private BatchOrderGlobal globalInfo = null;

    @NonNull
    private final List<ShopSpan> shopSpans = new ArrayList<>();

    /**
     * Zero-based index into shopSpans, shown on the indicator as index + 1. Scroll updates, the
     * arrow handlers and the delayed setCurrentIndex all write it.
     */
    private int currentIndex = 0;

    @NonNull
    private final LinearSmoothScroller smoothScroller;

    private BottomAddressTipView addressTipView;
    private ShopIndicatorView shopIndicatorView;

    public BatchOrderNativeViewManager(@NonNull final Context context,
                                       @NonNull PlaceOrderHost host,
                                       @NonNull OrderContext orderContext) {
        this.host = host;
        this.orderContext = orderContext;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // SNAP_TO_START aligns the target row with the top of the list, so a shop's header lands
        // at the top instead of just scrolling into view.
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
    }

    /**
     * Must run once before bind. The tip and the indicator are only created when both the
     * container and the bottom view exist, and later methods expect them to be there.
     */
    public void setupViews() {
        if (host.recyclerView != null) {
            host.recyclerView.addOnScrollListener(this);
        }

        if (host.container != null && host.bottomView != null) {
            addressTipView = new BottomAddressTipView(activity);
            addressTipView.setId(R.id.ebo_bottom_tip_view);
            final ConstraintLayout.LayoutParams layoutParamsTip =
                    new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DisplayUtils.dp(36.0f));
            addressTipView.setBackgroundColor(ColorUtils.parseColor("#FEFBF1"));
            addressTipView.setPadding(DisplayUtils.dp(12.0f), 0, DisplayUtils.dp(12.0f), 0);
            addressTipView.setVisibility(View.GONE);
            // Chains the views upward: the tip sits directly above the bottom bar, and the
            // indicator sits above the tip, centred by pinning its left and right edges to the
            // bottom bar.
            layoutParamsTip.bottomToTop = host.bottomView.getId();
            host.container.addView(addressTipView, layoutParamsTip);

            shopIndicatorView = new ShopIndicatorView(activity);
            shopIndicatorView.setId(R.id.ebo_shop_indicator_view);
            final ConstraintLayout.LayoutParams layoutParamsIndicator =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsIndicator.bottomMargin = DisplayUtils.dp(5.5f);
            layoutParamsIndicator.bottomToTop = addressTipView.getId();
            layoutParamsIndicator.leftToLeft = host.bottomView.getId();
            layoutParamsIndicator.rightToRight = host.bottomView.getId();
            host.container.addView(shopIndicatorView, layoutParamsIndicator);
            // Stays hidden until bind finds more than one shop.
            shopIndicatorView.setVisibility(View.GONE);
            shopIndicatorView.setClickable(true);
            shopIndicatorView.setOnClickListeners(
                    v -> scrollToPreviousShop(),
                    v -> scrollToNextShop()
            );
            // Tapping the indicator body scrolls back to the header of the current shop.
            shopIndicatorView.setOnClickListener(v -> scrollToShop(currentIndex));
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Each scroll step derives tip visibility and the current shop again from the first
        // visible row.
        refreshFloatingViews();
    }

    /**
     * The order matters: global data must load before the dialogs read it, and the spans must be
     * collected before their count sets indicator visibility and padding.
     */
    public void bind(@NonNull IDMContext context) {
        loadGlobalData(context);
        showInvalidDialogs();
        collectShopSpans(context);
        // With zero or one shop the flipper stays hidden. The multi-shop branch pads 40 dp more
        // (144 dp against 104 dp) to allow for the indicator shown above the tip.
        if (shopSpans.size() <= 1) {
            shopIndicatorView.setVisibility(View.GONE);
            if (host.recyclerView != null) {
                host.recyclerView.setPadding(host.recyclerView.getPaddingLeft(),
                        host.recyclerView.getPaddingTop(),
                        host.recyclerView.getPaddingRight(),
                        DisplayUtils.dp(104.0f));
            }
        } else {
            shopIndicatorView.setVisibility(View.VISIBLE);
            shopIndicatorView.setTotalText(Integer.toString(shopSpans.size()));
            if (host.recyclerView != null) {
                host.recyclerView.setPadding(host.recyclerView.getPaddingLeft(),
                        host.recyclerView.getPaddingTop(),
                        host.recyclerView.getPaddingRight(),
                        DisplayUtils.dp(144.0f));
            }
            // The exposure event fires once for each bind that finds several shops.
            UTTrackerUtil.trackExpo("exp_flipper",
                    new HashMap<>(),
                    new UTTrackerUtil.SpmInfo() {
                        @Override
                        public String getSpmc() {
                            return "cx158795";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
        }

        // Syncs the floating views at once instead of waiting for the first scroll.
        refreshFloatingViews();
    }

    private void refreshFloatingViews() {
        updateAddressTip();
        updateShopIndicator();
    }

    private void updateAddressTip() {
        int firstVisible = getFirstVisiblePosition();
        // Near the top the tip hides with an animation. Further down it shows the footer tip text
        // when there is one, and otherwise hides at once without animation. A NO_POSITION result
        // of -1 also counts as near the top.
        if (firstVisible <= DEFAULT_STATE) {
            addressTipView.animateHide();
        } else {
            if (hasAddressTip()) {
                addressTipView.setAddressTip(getAddressTip());
                addressTipView.animateShow();
            } else {
                addressTipView.setVisibility(View.GONE);
            }
        }
    }

    private void updateShopIndicator() {
        int bestIndex;

        // Runs only with several shops. It takes the first valid span whose inclusive range holds
        // the first visible row and falls back to 0. For example, spans [1..3] and [4..6] with
        // first visible row 5 give index 1 and text "2", while row 0, before every span, gives
        // "1".
        if (shopSpans.size() > 1) {
            int firstVisible = getFirstVisiblePosition();
            bestIndex = 0;
            for (int i = 0; i < shopSpans.size(); i++) {
                ShopSpan span = shopSpans.get(i);
                if (span.isValid() && span.startIndex <= firstVisible && span.endIndex >= firstVisible) {
                    bestIndex = i;
                    break;
                }
            }
            this.currentIndex = bestIndex;
            shopIndicatorView.setCurrentText(Integer.toString(bestIndex + 1));
        }

    }

    private void loadGlobalData(@NonNull IDMContext context) {
        // Cleared first, so a bind that has no global component keeps no data from an earlier
        // bind.
        globalInfo = null;
        IDMComponent globalComponent = context.getComponentByName("batchOrderGlobal_global");
        if (globalComponent != null) {

            globalInfo = JsonUtils.parseObject(globalComponent.getFields(), BatchOrderGlobal.class);
        }
    }

    /**
     * Shows at most one dialog, checked in this order: all items invalid, then invalid shops, then
     * invalid items, then a server-supplied common dialog flagged to show.
     */
    private void showInvalidDialogs() {
        if (globalInfo == null) {
            return;
        }

        if (globalInfo.isAllItemsInValid()) {
            CommonDialogInfo commonDialogInfo = new CommonDialogInfo();

            commonDialogInfo.setTitle("商品失效");
            commonDialogInfo.setContent("选购的商品已经全部失效，将为您跳转至上级页面");
            CommonDialogInfo.ButtonInfo btnPositive = new CommonDialogInfo.ButtonInfo();
            btnPositive.setBtnText("确认");
            // The single button carries the close-page action code, passed on to the common dialog
            // helper.
            btnPositive.setBtnActionCode("ACTION_CODE_CLOSE_PAGE");
            commonDialogInfo.setPositiveBtn(btnPositive);

            orderContext.getCommonDialogHelper().showCommonDialog(commonDialogInfo, null);
            TrackUtils.trackError("ERROR_ALL_ITEMS_INVALID");
        } else if (CollectionUtils.size(globalInfo.getInValidShopInfo()) > 0) {
            // Shop entries carry no tag, so each row hides its tag label. The dialog cannot be
            // cancelled, touched away or closed, so its one button, which finishes the activity,
            // is the only way out.
            List<InvalidEntry> emptyShopList = toShopEntries(globalInfo.getInValidShopInfo());

            EleDialog.Builder builder = EleDialog.create(activity)
                    .setTitle("以下店铺无法购买")
                    .applyDefaultStyle()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setCloseable(false);
            builder.setContent(buildInvalidItemsView(activity, emptyShopList));
            builder.setPositiveText("知道了");
            builder.setPositiveListener(this::onInvalidShopsConfirmed);
            DialogUtils.show(builder.build());
            TrackUtils.trackError("ERROR_SHOP_INFO_INVALID");
        } else {
            // The invalid items arrive as JSON and are parsed into a list. A null or empty result
            // falls through to the common dialog check.
            List<InvalidItemInfo> invalidItems =
                    JsonUtils.parseObject(globalInfo.getInvalidItems(),
                            new TypeReference<List<InvalidItemInfo>>() {
                            });
            if (invalidItems != null && CollectionUtils.size(invalidItems) > 0) {
                List<InvalidEntry> emptyItemList = toItemEntries(invalidItems);

                EleDialog.Builder builder = EleDialog.create(activity)
                        .setTitle("以下商品无法购买")
                        .applyDefaultStyle()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setCloseable(false);
                builder.setContent(buildInvalidItemsView(activity, emptyItemList));
                // Offers two choices: delete the listed items, or leave the page to pick other
                // goods.
                builder.setNegativeText("删除以上商品");
                builder.setNegativeListener(this::onDeleteInvalidItems);
                builder.setPositiveText("换些商品");
                builder.setPositiveListener(this::onChangeItems);
                builder.build().show();
                TrackUtils.trackError("ERROR_PART_ITEMS_INVALID");
            } else if (globalInfo.getCommonDialog() != null && globalInfo.getCommonDialog().isShow()) {
                orderContext.getCommonDialogHelper().showCommonDialog(globalInfo.getCommonDialog(), null);
                TrackUtils.trackError("ERROR_COMMON");
            }
        }
    }

    /**
     * Dismisses the dialog and finishes the activity, which returns the user to the previous page.
     */
    private void onChangeItems(final EleDialog dialog) {
        DialogUtils.dismiss(dialog);
        activity.finish();
    }

    /**
     * Keeps the page open and asks the writebacker to adjust the component named by this key.
     */
    private void onDeleteInvalidItems(final EleDialog dialog) {
        DialogUtils.dismiss(dialog);
        orderContext.getWritebacker().adjust("boInvalidItemsHiddenModule_boInvalidItems");
    }

    /**
     * Same exit as onChangeItems: dismiss the dialog, then finish the activity.
     */
    private void onInvalidShopsConfirmed(final EleDialog dialog) {
        DialogUtils.dismiss(dialog);
        activity.finish();
    }

    /**
     * Counts only components that are non-null, outside the header, footer, floor and float
     * positions, and inside a container. A header opens a span at the current count and the next
     * footer closes it. For example, counted containers [x, header, item, footer, header, item,
     * footer] give spans [1..3] and [4..6]. A header at count 0 never closes because the footer
     * needs startIndex > 0. A header with no footer is dropped, and a second header before a
     * footer replaces the open span.
     */
    private void collectShopSpans(@NonNull IDMContext context) {
        this.shopSpans.clear();
        List<IDMComponent> components = context.getComponents();
        if (components != null) {
            int index = 0;
            ShopSpan shopSpan = null;
            for (IDMComponent component : components) {
                if (component == null) {
                    continue;
                }
                // Only components outside the header, footer, floor and float areas are counted.
                if (!isOtherPosition(component)) {
                    continue;
                }
                if (component.getContainerInfo() == null) {
                    // In this case, we just ignore the non-container components to calculate the index.
                    continue;
                }
                String containerName = JsonUtils.getString(component.getContainerInfo(), "name");
                if (TextUtils.equals(HEADER_NAME, containerName)) {
                    shopSpan = new ShopSpan();
                    shopSpan.startIndex = index;
                } else if (TextUtils.equals(FOOTER_NAME, containerName)) {
                    if (shopSpan != null && shopSpan.startIndex > 0) {
                        shopSpan.endIndex = index;
                        this.shopSpans.add(shopSpan);
                        shopSpan = null;
                    }
                }

                // The count moves on for every counted component, headers and footers included, so
                // start and end point at those rows.
                index++;
            }
        }
    }

    /**
     * Steps back one shop and stops at the first, then scrolls and records the click.
     */
    private void scrollToPreviousShop() {
        this.currentIndex--;
        if (this.currentIndex < 0) {
            this.currentIndex = 0;
        }

        this.scrollToShop(this.currentIndex);

        UTTrackerUtil.trackClick("click_flipper_up",
                new HashMap<>(),
                new UTTrackerUtil.SpmInfo() {
                    @Override
                    public String getSpmc() {
                        return "cx158795";
                    }

                    @Override
                    public String getSpmd() {
                        return "dx208659";
                    }
                });

    }

    /**
     * Steps forward one shop and stops at the last, then scrolls and records the click.
     */
    private void scrollToNextShop() {
        this.currentIndex++;
        if (this.currentIndex >= shopSpans.size()) {
            this.currentIndex = shopSpans.size() - 1;
        }

        this.scrollToShop(this.currentIndex);

        UTTrackerUtil.trackClick("click_flipper_down",
                new HashMap<>(),
                new UTTrackerUtil.SpmInfo() {
                    @Override
                    public String getSpmc() {
                        return "cx158795";
                    }

                    @Override
                    public String getSpmd() {
                        return "dx208667";
                    }
                });

    }

    /**
     * Clamps the index into the span list, then smooth-scrolls so that the span's header row snaps
     * to the top.
     */
    private void scrollToShop(int shopIndex) {
        if (shopIndex < 0) {
            shopIndex = 0;
        } else if (shopIndex >= shopSpans.size()) {
            shopIndex = shopSpans.size() - 1;
        }

        ShopSpan span = this.shopSpans.get(shopIndex);
        if (span != null && span.isValid()) {
            smoothScroller.setTargetPosition(span.startIndex);
            if (host.recyclerView != null) {
                host.recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                // Applies the chosen index again 400 ms later. By then scroll callbacks may have
                // recomputed currentIndex from the moving first row, and this makes the indicator
                // end on the shop that was picked.
                final int ensuredIndex = shopIndex;
                shopIndicatorView.postDelayed(() -> setCurrentIndex(ensuredIndex), 400L);
            }
        }
    }

    private void setCurrentIndex(int shopIndex) {
        this.currentIndex = shopIndex;
        shopIndicatorView.setCurrentText(Integer.toString(shopIndex + 1));
    }

    private String getAddressTip() {
        return globalInfo != null ? globalInfo.getFooterTips() : null;
    }

    private boolean hasAddressTip() {
        return StringUtils.isNotEmpty(getAddressTip());
    }

    /**
     * Returns 0 when there is no RecyclerView or its layout manager is not linear. That keeps the
     * tip hidden and the indicator on its first shop.
     */
    private int getFirstVisiblePosition() {
        if (host.recyclerView != null) {
            RecyclerView.LayoutManager manager = host.recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            }
        }

        return 0;
    }

    /**
     * Builds a vertical list with one inflated row for each entry that has a non-empty name, and
     * skips entries with no name. Each text view is optional in the row layout, and the tag label
     * shows only when the tag is non-empty.
     */
    private static View buildInvalidItemsView(@NonNull Context context,
                                              @NonNull List<InvalidEntry> entries) {
        LinearLayout layout = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dp(6.0f);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (InvalidEntry entry : entries) {
            if (StringUtils.isNotEmpty(entry.getName())) {
                @SuppressLint("InflateParams")
                View item = inflater.inflate(R.layout.ebo_item_invalid, null);
                TextView tagTV = item.findViewById(R.id.tv_tag);
                TextView nameTV = item.findViewById(R.id.tv_name);
                TextView descTV = item.findViewById(R.id.tv_desc);
                if (tagTV != null) {
                    if (StringUtils.isNotEmpty(entry.getTag())) {
                        tagTV.setVisibility(View.VISIBLE);
                        tagTV.setText(entry.getTag());
                    } else {
                        tagTV.setVisibility(View.GONE);
                    }
                }
                if (nameTV != null) {
                    nameTV.setText(entry.getName());
                }
                if (descTV != null) {
                    descTV.setText(entry.getDescription());
                }

                layout.addView(item);
            }
        }
        return layout;
    }

    @NonNull
    private static List<InvalidEntry> toShopEntries(@NonNull List<InvalidShopInfo> shopInfoList) {
        List<InvalidEntry> shopEntries = new ArrayList<>();
        for (int i = 0; i < shopInfoList.size(); i++) {
            InvalidShopInfo shopInfo = shopInfoList.get(i);
            String name = shopInfo.getStoreName();
            String reason = shopInfo.getInvalidReason();
            shopEntries.add(new InvalidEntry(name, reason));
        }
        return shopEntries;
    }

    @NonNull
    private static List<InvalidEntry> toItemEntries(@NonNull List<InvalidItemInfo> itemInfoList) {
        List<InvalidEntry> itemEntries = new ArrayList<>();
        for (int j = 0; j < itemInfoList.size(); ++j) {
            InvalidItemInfo item = itemInfoList.get(j);
            String name = item.getItemName();
            String desc = item.getDisplayDesc();
            itemEntries.add(new InvalidEntry(name, desc, item.getTag()));
        }
        return itemEntries;
    }

    /**
     * Treats a component as body content unless its position is header, footer, floor or float. A
     * null position becomes the string "null" through String.valueOf, so it counts as body
     * content.
     */
    private static boolean isOtherPosition(IDMComponent component) {
        String position = String.valueOf(component != null ? component.getPosition() : null);
        switch (position) {
            case "header":
            case "footer":
            case "floor":
            case "float":
                return false;
            default:
                return true;
        }
    }


    /**
     * One row of an invalid-goods dialog: a name, a description and an optional tag that defaults
     * to the empty string.
     */
    private static class InvalidEntry {
        private String name;
        private String description;
        private String tag;

        public InvalidEntry(String name, String description) {
            this(name, description, "");
        }

        public InvalidEntry(String name, String description, String tag) {
            this.name = name;
            this.description = description;
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

}
