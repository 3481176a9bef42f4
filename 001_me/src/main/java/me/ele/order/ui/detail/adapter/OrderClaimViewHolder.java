/*
 * Shows an order's claim section. bindOrder reads the claim info from the order's info and, when
 * both exist, hands its fields to bindTexts. bindTexts fills the title, description and detail
 * views, tints the arrow, and installs a click listener that opens the claim URL and records
 * tracking events. Instances are built only through create, because the constructor is private. An
 * empty title leaves the title view's earlier text in place, while empty description or detail
 * hides that view.
 */
package me.ele.order.ui.detail.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.router.UrlRouter;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.listener.OnViewClickListener;

public class OrderClaimViewHolder extends BaseViewHolder {

    private ImageView arrowView;
    private TextView descView;

    private TextView detailView;
    private TextView titleView;

    static {
        ReportUtil.addClassCallTime(-2070847989);
    }

    private OrderClaimViewHolder(View root) {
        super(root);
        titleView = (TextView) root.findViewById(R.id.title);
        descView = (TextView) root.findViewById(R.id.desc);
        detailView = (TextView) root.findViewById(R.id.detail);
        arrowView = (ImageView) root.findViewById(R.id.arrow);
    }

    @Override
    public void bindOrder(OrderDetail order) {
        OrderInfo2 orderInfo = order.getOrderInfo();
        // With no order info the views are not touched at all. The order itself must be non-null,
        // because getOrderInfo is called on it first.
        if (orderInfo == null) {
            return;
        }

        OrderInfo2.OrderClaimInfo aftersales = orderInfo.getClaimInfo();
        if (aftersales != null) {
            bindTexts(aftersales.hasDetail(), aftersales.getTitle(),
                    aftersales.getDesc(), aftersales.getDetail(), aftersales.getDetailColor(), aftersales.getUrl());
        }
    }

    private void bindTexts(final boolean hasDetail, final String title, String desc, String detail, String color, final String url) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detail)) {
            detailView.setText(detail);
            try {
                // An empty color falls back to grey "#999999". A string that Color.parseColor
                // cannot read throws IllegalArgumentException, which is caught here, so the detail
                // text still shows but keeps its previous color.
                detailView.setTextColor(Color.parseColor(TextUtils.isEmpty(color) ? "#999999" : color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }

        Drawable drawable = arrowView.getDrawable();
        if (drawable != null) {
            try {
                // The arrow takes the detail color only when both detail text and color are
                // non-empty; otherwise it is grey. SRC_IN repaints the drawable's visible pixels
                // in that color and keeps their alpha.
                if (TextUtils.isEmpty(detail) || TextUtils.isEmpty(color)) {
                    drawable.setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);
                } else {
                    drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // A new listener is set on every bind, so a reused holder always acts on the latest url
        // and hasDetail.
        itemView.setOnClickListener(new OnViewClickListener() {

            static {
                ReportUtil.addClassCallTime(-1515058216);
            }

            @Override
            public void onViewClick(View v) {
                if (StringUtils2.isNotEmpty(url)) {
                    UrlRouter.from(v.getContext(), url).open();
                }
                // With detail, a click records view event 100028 plus a UT click with spm c
                // "claimprogress" and d "1", then returns before 100029. Without detail, only
                // 100029 is recorded. The URL opens in both cases when it is non-empty.
                if (hasDetail) {
                    ViewTracker.track(v, 100028);
                    UTTrackerUtil.trackClick("button-claimprogress", new UTTrackerUtil.SpmProvider() {

                        static {
                            ReportUtil.addClassCallTime(22968933);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        @Override
                        public String getSpmc() {
                            return "claimprogress";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                    return;
                }
                ViewTracker.track(v, 100029);
            }
        });
    }

    public static OrderClaimViewHolder create(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the root the parent's layout params but
        // leaves attaching to the RecyclerView.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_detail_item_claim, parent, false);
        return new OrderClaimViewHolder(root);
    }
}
