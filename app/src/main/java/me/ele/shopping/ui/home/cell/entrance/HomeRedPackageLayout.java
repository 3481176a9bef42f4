/*
 * A home-screen card that shows one entrance's title above a row of up to three coupon cells: an
 * optional discount cell followed by at most two ticket cells, with dashed dividers between them.
 * The constructors inflate the layout and inject the views once; bind() then reads the first
 * entrance of the group, rebuilds the row and resizes the ticket area for one or two cells. It
 * returns whether anything was shown, so the caller can decide whether to display the card.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;

public class HomeRedPackageLayout extends FrameLayout {

    @BindView(R.id.poi_address_image)
    protected LinearLayout vTicketContainer;

    @BindView(R.id.poi_address_container)
    protected LinearLayout vTicketArea;

    @BindView(R.id.flavor_filter_wheel1)
    protected TextView vTicketTitle;

    public HomeRedPackageLayout(Context context) {
        this(context, null);
    }

    public HomeRedPackageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRedPackageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Injection must follow the inflate call, because the bound views are looked up inside the
     * hierarchy that inflate just added to this layout.
     */
    private void initView() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_home_red_package_layout, this);
        ViewInjector.inject(this);
        int padding = DisplayUtils.dp2px(10.0F);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Returns false and leaves the views untouched when the group has no entrances, or when the
     * first entrance has neither a discount nor any tickets.
     */
    public boolean bind(EntranceGroup entranceGroup) {
        boolean bindSuccess = false;
        if (!CollectionUtils.isEmpty(entranceGroup.getEntrances())) {
            EntranceItem entrance = entranceGroup.getEntrances().get(0);
            Entrance.RedPackageInfo ticketEntrance = entrance.getMore(Entrance.RedPackageInfo.class);
            // The discount adds at most one cell. For example, a discount plus three tickets gives
            // count 1, ticketCount 2 and totalCount 3.
            int count = ticketEntrance.getDiscount() == null ? 0 : 1;
            int ticketCount = CollectionUtils.size(ticketEntrance.getTickets());
            // at most two tickets are shown
            if (ticketCount > 2) {
                ticketCount = 2;
            }
            int totalCount = count + ticketCount;
            if (totalCount != 0) {
                bindSuccess = true;
                // 绑定Title
                vTicketTitle.setText(entrance.getTitle());
                // 绑定优惠券和卡券
                vTicketContainer.removeAllViews();
                // The width is only set for one or two cells. With three, the area keeps whatever
                // width it already had, possibly one set by an earlier bind().
                if (totalCount == 1) {
                    vTicketArea.getLayoutParams().width = DisplayUtils.dp2px(167.0F);
                } else if (totalCount == 2) {
                    vTicketArea.getLayoutParams().width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(100.0F);
                }
                // The discount cell always comes first. A divider is added only between cells, so
                // three cells produce the order discount, divider, ticket, divider, ticket.
                if (count > 0) {
                    HomeTicketView ticketView = newTicketView();
                    ticketView.bindDiscount(ticketEntrance.getDiscount());
                    vTicketContainer.addView(ticketView);
                }
                if (ticketCount > 0) {
                    if (count > 0) {
                        vTicketContainer.addView(newDivider());
                    }
                    for (int index = 0; index < ticketCount; index++) {
                        HomeTicketView ticketView = newTicketView();
                        ticketView.bindTicket(ticketEntrance.getTickets().get(index));
                        vTicketContainer.addView(ticketView);
                        if (index < ticketCount - 1) {
                            vTicketContainer.addView(newDivider());
                        }
                    }
                }
            }
        }
        return bindSuccess;
    }

    /**
     * Uses MATCH_PARENT in both directions with weight 1, so every cell gets an equal share of the
     * container along its orientation.
     */
    private HomeTicketView newTicketView() {
        HomeTicketView ticketView = new HomeTicketView(getContext());
        ticketView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1));
        return ticketView;
    }

    /**
     * A 1-pixel-wide divider that fills the container's height and uses a dashed-line drawable.
     * The software layer is set because hardware rendering may not draw dash effects on shape
     * drawables.
     */
    private View newDivider() {
        View divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, -1));
        divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        divider.setBackgroundResource(me.ele.shopping.R.drawable.sp_home_red_package_dash_line_verticle);
        return divider;
    }
}
