/*
 * Renders the checkout row that shows the user's tableware choice, and opens a selection dialog
 * when the row is tapped. update(CheckoutInfo) stores the info and, in some cases, applies a
 * choice remembered in Hawk storage through CheckoutManager. It then builds a TablewareData from
 * CheckoutInfo and OrderCache and passes it to update(TablewareData), which blanks the row with
 * clear() and fills in the title, the message and an optional sub-message. Every constructor calls
 * init(), which inflates the layout, injects the managers and binds the child views before
 * anything touches them.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.dialog.TablewareDialog;
import me.ele.booking.ui.checkout.dialog.TablewareDialogWithShopDecide;

public class TablewareView extends ConstraintLayout {

    /**
     * Data from the last update(TablewareData) call, which hasSubMessageDisplay reads to choose
     * the padding.
     */
    public TablewareData mData;

    /**
     * Created lazily on the first tap and reused afterwards, unlike the shop-decide dialog, which
     * showDialog recreates on every tap.
     */
    public TablewareDialog dialog;
    public TablewareDialogWithShopDecide tablewareDialogWithShopDecide;
    public AppCompatTextView titleView;
    public EleImageView messageIconView;
    public AppCompatTextView messageView;
    public EleImageView subMessageIconView;
    public AppCompatTextView subMessageView;
    public OnClickListener onClickListener;

    /**
     * Info from the last update(CheckoutInfo) call, read by the click handler, showDialog and
     * createData; isVisible reads the manager's info instead.
     */
    public CheckoutInfo checkoutInfo;

    /**
     * Filled by ViewInjector.inject in init; isVisible hides the row while this is null.
     */
    @Inject
    public CheckoutManager checkoutManager;

    @Inject
    public OrderCache orderCache;

    /**
     * Same numbering that getSelectedTableware returns: 0 for nothing chosen, 1 for no tableware,
     * 2 for a chosen amount.
     */
    public static final int NOT_SELECTED_TABLEWARE = 0;
    public static final int SELECTED_NO_TABLEWARE = 1;
    public static final int SELECTED_TABLEWARE = 2;

    public TablewareView(Context context) {
        super(context);
        init();
    }

    public TablewareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TablewareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Order matters: the layout must be inflated before findViewById, and clear() must run last
     * because it writes to every bound child view.
     */
    public void init() {
        inflate(getContext(), R.layout.bk_checkout_tableware_view, this);
        ViewInjector.inject(this);
        this.titleView = (AppCompatTextView) findViewById(R.id.title);
        this.messageIconView = (EleImageView) findViewById(R.id.message_icon);
        this.messageView = (AppCompatTextView) findViewById(R.id.message);
        this.subMessageIconView = (EleImageView) findViewById(R.id.sub_message_icon);
        this.subMessageView = (AppCompatTextView) findViewById(R.id.sub_message);
        this.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // The business type is reported plus one, so type 0 is tracked as 1; the SPM click
                // below uses the same shifted value.
                TrackUtils2.trackClick(TablewareView.this, 102576, "biz_type", Integer.valueOf(checkoutInfo.getBusinessType() + 1));
                Map<String, String> hashMap = new HashMap<>(3);
                hashMap.put("restaurant_id", checkoutInfo.getShopId());
                hashMap.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                SpmTracker.trackClick("Button-tablewareamount", hashMap, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "tablewareamount";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        };
        clear();
    }

    private void showDialog() {
        // Forced selection gets a fresh shop-decide dialog on every tap; otherwise the cached
        // plain dialog is refreshed with the current info before it is shown.
        if (checkoutInfo != null && checkoutInfo.isForceSelectTableWare()) {
            tablewareDialogWithShopDecide = new TablewareDialogWithShopDecide(getContext());
            tablewareDialogWithShopDecide.updateCheckoutInfo(checkoutInfo);
            tablewareDialogWithShopDecide.show();
        } else {
            if (dialog == null) {
                dialog = new TablewareDialog(getContext());
            }
            dialog.updateCheckoutInfo(checkoutInfo);
            dialog.show();
        }
    }

    /**
     * The remembered long-term choice is applied only when selection is forced, the green plan is
     * available and OrderCache holds neither an amount nor the no-tableware flag, so a choice
     * already made for this order wins.
     */
    public void update(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        // Apply the user's remembered long-term tableware choice when none was made for this order
        if (checkoutInfo != null && checkoutInfo.isForceSelectTableWare() && checkoutInfo.isGreenPlanAvailable() && !hasUserSelectedTableware()) {
            String selectedTableware = Hawk.get("LONG_TERM_TABLEWARE_SELECTION_HAWK_KEY");
            // One remembered value is passed through as the tableware string with the no-tableware
            // flag false; the other sets the flag with a null string. A missing key or any other
            // value changes nothing. A CheckoutRequiredException is printed and rendering still
            // goes on.
            if ("依据餐量提供".equals(selectedTableware)) {
                try {
                    this.checkoutManager.setTableware(selectedTableware, false);
                } catch (CheckoutRequiredException e) {
                    e.printStackTrace();
                }
            } else if ("无需餐具".equals(selectedTableware)) {
                try {
                    this.checkoutManager.setTableware(null, true);
                } catch (CheckoutRequiredException e2) {
                    e2.printStackTrace();
                }
            }
        }

        // Data is built only after any remembered choice has been handed to the manager.
        update(createData());
    }

    /**
     * True if OrderCache holds an amount string (an empty one counts) or the no-tableware flag.
     */
    private boolean hasUserSelectedTableware() {
        return this.orderCache.getTableware() != null || this.orderCache.isNoTablewareNeeded();
    }

    /**
     * Hides and empties every child and resets both text colours, so an update with fewer fields
     * cannot leave content from an earlier render on screen.
     */
    public void clear() {
        this.titleView.setText(null);

        this.messageIconView.setVisibility(GONE);
        this.messageIconView.setImageDrawable(null);
        this.messageView.setVisibility(GONE);
        this.messageView.setText(null);
        this.messageView.setTextColor(ResourceUtils.getColor(R.color.color_3));

        this.subMessageIconView.setVisibility(GONE);
        this.subMessageIconView.setImageDrawable(null);
        this.subMessageView.setVisibility(GONE);
        this.subMessageView.setText(null);
        this.subMessageView.setTextColor(ResourceUtils.getColor(R.color.color_3));
    }

    public void update(TablewareData data) {
        this.mData = data;
        clear();

        // Hidden first, so the early return for null data or unavailable tableware leaves the
        // whole row gone.
        setVisibility(GONE);
        if (this.mData == null || !isVisible()) {
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(mData.title);

        // An icon URL takes precedence over a drawable resource; -1 marks no resource, and with
        // neither present the icon stays hidden.
        if (this.mData.messageIconUrl != null) {
            this.messageIconView.setVisibility(VISIBLE);
            this.messageIconView.setImageUrl(this.mData.messageIconUrl);
        } else if (this.mData.messageIconRes != -1) {
            this.messageIconView.setVisibility(VISIBLE);
            this.messageIconView.setImageResource(this.mData.messageIconRes);
        }

        // Text colour is applied only together with non-empty text; otherwise clear() has already
        // reset it.
        if (StringUtils2.isNotEmpty(mData.message)) {
            this.messageView.setVisibility(VISIBLE);
            this.messageView.setTextColor(mData.messageColor);
            this.messageView.setText(mData.message);
        }

        if (this.mData.subMessageIconUrl != null) {
            this.subMessageIconView.setVisibility(VISIBLE);
            this.subMessageIconView.setImageUrl(this.mData.subMessageIconUrl);
        } else if (this.mData.subMessageIconRes != -1) {
            this.subMessageIconView.setVisibility(VISIBLE);
            this.subMessageIconView.setImageResource(this.mData.subMessageIconRes);
        }

        if (StringUtils2.isNotEmpty(mData.subMessage)) {
            this.subMessageView.setVisibility(VISIBLE);
            this.subMessageView.setTextColor(mData.subMessageColor);
            this.subMessageView.setText(mData.subMessage);
        }

        // Vertical padding is 12dp when a sub-message line is shown and 14dp otherwise, which
        // keeps the two layouts balanced.
        if (hasSubMessageDisplay()) {
            setPadding(getPaddingLeft(), DensityUtils.dp2px(12.0F), getPaddingRight(), DensityUtils.dp2px(12.0F));
        } else {
            setPadding(getPaddingLeft(), DensityUtils.dp2px(14.0F), getPaddingRight(), DensityUtils.dp2px(14.0F));
        }
        // The click listener is attached only once the row is visible and filled.
        setOnClickListener(this.onClickListener);
    }

    /**
     * Depends on the CheckoutManager's current info, not on the checkoutInfo field, so a null
     * manager or null info hides the row.
     */
    public boolean isVisible() {
        if (this.checkoutManager == null || this.checkoutManager.getCheckoutInfo() == null) {
            return false;
        }
        if (!this.checkoutManager.getCheckoutInfo().isTablewareAvail()) {
            return false;
        }
        return true;
    }

    /**
     * True when the data has any one of a sub-message icon URL, a sub-message resource id other
     * than -1, or non-empty sub-message text; null data gives false.
     */
    private boolean hasSubMessageDisplay() {
        return !(this.mData == null || (this.mData.subMessageIconUrl == null && this.mData.subMessageIconRes == -1 && !StringUtils2.isNotEmpty(this.mData.subMessage)));
    }

    /**
     * With null checkoutInfo only the title is set. Without the green plan, the message shows one
     * of three states: not chosen, no tableware or the formatted amount. With the green plan, an
     * empty choice also adds the slogan line, and a no-tableware choice puts the slogan icon
     * beside the message.
     */
    private TablewareData createData() {
        TablewareData data = new TablewareData();
        data.title = "餐具份数";

        if (this.checkoutInfo != null) {
            if (!hasGreenPlan()) {
                // Calls getSelectedTableware again in each branch; all calls read the same cache
                // state within one build.
                if (getSelectedTableware() == 0) {
                    data.message = "未选择";
                    data.messageColor = 1275068416;
                } else if (getSelectedTableware() == 1) {
                    data.message = "无需餐具";
                    data.messageColor = ResourceUtils.getColor(R.color.color_333);
                } else {
                    data.message = createTablewareString();
                    data.messageColor = ResourceUtils.getColor(R.color.color_333);
                }
            } else if (getSelectedTableware() == 0) {
                // Under the green plan an unchosen forced selection shows the required label,
                // while an optional one shows the not-chosen label in the same colour as the
                // non-green case.
                if (checkoutInfo.isForceSelectTableWare()) {
                    data.message = "必选";
                    data.messageColor = -872415232;
                } else {
                    data.message = "未选择";
                    data.messageColor = 1275068416;
                }
                if (checkoutInfo.getTableware() != null) {
                    String sloganIcon = this.checkoutInfo.getTableware().getSloganIcon();
                    // A blank slogan icon falls back to the bundled drawable, so an icon always
                    // appears whenever tableware info exists.
                    if (StringUtils2.isNotBlank(sloganIcon)) {
                        data.subMessageIconUrl = ImageUrlBuilder.of(sloganIcon);
                    } else {
                        data.subMessageIconRes = R.drawable.bk_remark_confirm_icon_tableware_included;
                    }
                    data.subMessage = checkoutInfo.getTableware().getGreenPlanSlogan();
                }
                // Set even when there is no tableware info; with no icon or text,
                // hasSubMessageDisplay still returns false and nothing extra shows.
                data.subMessageColor = Color.parseColor("#2FA28A");
            } else if (getSelectedTableware() == 1) {
                data.message = "无需餐具";
                data.messageColor = ResourceUtils.getColor(R.color.color_333);
                // Here the slogan icon goes in the main message slot, not the sub-message slot,
                // and no slogan text is added.
                if (checkoutInfo.getTableware() != null) {
                    String sloganIcon = this.checkoutInfo.getTableware().getSloganIcon();
                    if (StringUtils2.isNotBlank(sloganIcon)) {
                        data.messageIconUrl = ImageUrlBuilder.of(sloganIcon);
                    } else {
                        data.messageIconRes = R.drawable.bk_remark_confirm_icon_tableware_included;
                    }
                }
            } else {
                data.message = createTablewareString();
                data.messageColor = ResourceUtils.getColor(R.color.color_333);
            }
            data.onClickListener = this.onClickListener;
        }
        return data;
    }

    private CharSequence createTablewareString() {
        // Formats the raw tableware string from OrderCache into the bk_meal_number template.
        return ResourceUtils.getString(R.string.bk_meal_number, this.orderCache.getTableware());
    }

    private boolean hasGreenPlan() {
        return !(this.checkoutInfo == null || !this.checkoutInfo.isGreenPlanAvailable());
    }

    /**
     * A non-empty amount always gives 2. An empty amount gives 1 only if the green plan is
     * available and the no-tableware flag is set. For example, with the flag set but no green
     * plan, the result is 0. A null OrderCache also gives 0.
     */
    private int getSelectedTableware() {
        if (this.orderCache == null) {
            return 0;
        }
        if (StringUtils2.isEmpty(this.orderCache.getTableware())) {
            if (this.checkoutInfo == null || !this.checkoutInfo.isGreenPlanAvailable() || !this.orderCache.isNoTablewareNeeded()) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    /**
     * Plain holder for one render; update(TablewareData) treats null URLs, -1 resource ids and
     * empty text as absent.
     */
    public static class TablewareData {
        public CharSequence title;
        public ImageUrlBuilder messageIconUrl;
        @DrawableRes
        public int messageIconRes;
        public CharSequence message;
        @ColorInt
        public int messageColor;
        public ImageUrlBuilder subMessageIconUrl;
        @DrawableRes
        public int subMessageIconRes;
        public CharSequence subMessage;
        @ColorInt
        public int subMessageColor;
        public OnClickListener onClickListener;

        /**
         * Both resource ids start at -1 so that update shows no drawable icon unless one is set;
         * both colours start at the same default int.
         */
        public TablewareData() {
            this.messageIconRes = -1;
            this.messageColor = -13421773;
            this.subMessageIconRes = -1;
            this.subMessageColor = -13421773;
        }
    }
}
