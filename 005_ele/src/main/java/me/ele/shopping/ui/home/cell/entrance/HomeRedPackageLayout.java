/*
 * Shows a titled row of up to three coupon tickets for the first entrance of a group: an optional
 * delivery card followed by at most two red packets, separated by dashed vertical dividers. bind
 * sizes the ticket area by the ticket count, rebuilds the container's children and returns false
 * when there is nothing to show; createTicketView and createDivider build those children.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;

public class HomeRedPackageLayout extends FrameLayout {

    @BindView(R.id.ticket_container)
    protected LinearLayout vTicketContainer;
    @BindView(R.id.ticket_area)
    protected LinearLayout vTicketArea;
    @BindView(R.id.title)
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

    private void initView() {
        inflate(getContext(), R.layout.sp_home_red_package_layout, this);
        ViewInjector.injectSelf(this);

        int space = DisplayUtils.dp2px(10);
        // 10 dp padding on all four sides.
        setPadding(space, space, space, space);
    }

    public boolean bind(final EntranceGroup entranceGroup) {
        boolean isDeliveryCardVisible = false;
        // An empty or missing entrance list skips everything and returns false at the end.
        if (!CollectionUtils.isEmpty(entranceGroup.getEntrances())) {
            Entrance entrance = entranceGroup.getEntrances().get(0);
            final Entrance.Promotion promotion = entrance.getMore(Entrance.Promotion.class);
            if (promotion.getDeliveryCardExpr() != null) {
                isDeliveryCardVisible = true;
            }
            // At most two red packets are shown.
            int hongbaoCount = CollectionUtils.size(promotion.getHongbaos());
            if (hongbaoCount > 2) {
                hongbaoCount = 2;
            }
            // e.g. a delivery card and three red packets give 1 + 2 = 3 tickets.
            int totalCount = (isDeliveryCardVisible ? 1 : 0) + hongbaoCount;
            if (totalCount == 0) {
                // Returned before any view is touched, so the previous content stays as it was.
                return false;
            }

            vTicketTitle.setText(entrance.getTitle());
            vTicketContainer.removeAllViews();
            // One ticket gets a fixed 167 dp area and two tickets the screen width minus 100 dp;
            // with three the area keeps whatever width it already had.
            if (totalCount == 1) {
                ViewGroup.LayoutParams params = vTicketArea.getLayoutParams();
                params.width = DisplayUtils.dp2px(167);
            } else if (totalCount == 2) {
                ViewGroup.LayoutParams params = vTicketArea.getLayoutParams();
                params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(100);
            }
            // Children are added as card, divider, packet, divider, packet, so a divider only ever
            // sits between two tickets; the full case gives five children.
            if (isDeliveryCardVisible) {
                HomeTicketView ticketView = createTicketView();
                ticketView.bindTicketSummary(promotion.getDeliveryCardExpr());
                vTicketContainer.addView(ticketView);
            }
            if (hongbaoCount > 0) {
                if (isDeliveryCardVisible) {
                    vTicketContainer.addView(createDivider());
                }
                for (int i = 0; i < hongbaoCount; i++) {
                    HomeTicketView ticketView = createTicketView();
                    ticketView.bindTicket(promotion.getHongbaos().get(i));
                    vTicketContainer.addView(ticketView);
                    if (i < hongbaoCount - 1) {
                        vTicketContainer.addView(createDivider());
                    }
                }
            }

            return true;
        }
        return false;
    }

    private HomeTicketView createTicketView() {
        HomeTicketView ticketView = new HomeTicketView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        ticketView.setLayoutParams(params);
        return ticketView;
    }

    private View createDivider() {
        View view = new View(getContext());
        // 1 px wide and as tall as the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        // Drawn through a software layer instead of hardware acceleration.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackgroundResource(R.drawable.sp_home_red_package_dash_line_verticle);
        return view;
    }
}
