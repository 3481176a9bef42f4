/*
 * Vertical panel that shows an order's status: an animated image or the rider's avatar, a title, a
 * subtitle, an optional reminder and an optional button for an abnormal order. The constructor
 * injects the user service and inflates the layout into itself. Each render call then reads an
 * IMOrderStatus and sets images, texts and visibilities. Views are looked up by id on every
 * render, so no view references are kept between calls.
 */
package me.ele.order.ui.im;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ComponentInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrls;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.order.R;
import me.ele.order.biz.model.IMOrderStatus;
import me.ele.order.listener.OnViewClickListener;
import me.ele.router.UrlRouter;
import me.ele.UserService;

public class IMOrderStatusView extends LinearLayout {
    private static final String AT_SHOP_IMAGE = "base_im_status_at_shop.gif";
    private static final String DELIVERING_IMAGE = "base_im_status_delivering.gif";
    private static final String SHOP_STOCKING_IMAGE = "od_im_status_shop_stocking.gif";
    private static final String WAIT_SHOP_IMAGE = "od_im_status_wait_shop.gif";
    @Inject
    public UserService userService;

    public IMOrderStatusView(Context context) {
        super(context);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        ComponentInjector.inject((Object) this);
        View.inflate(context, R.layout.od_im_order_status_view, this);
    }

    public void render(IMOrderStatus status, final String orderId) {
        EleImageView imageView = (EleImageView) findViewById(R.id.od_im_status_image_view);
        TextView titleView = (TextView) findViewById(R.id.od_im_status_title_view);
        TextView subtitleView = (TextView) findViewById(R.id.od_im_contact_shop_call_view);
        TextView remindTextView = (TextView) findViewById(R.id.od_im_status_remind_text_view);
        TextView remindView = (TextView) findViewById(R.id.od_im_status_remind_view);
        View buttonDivider = findViewById(R.id.od_im_status_button_divider);
        View rightDivider = findViewById(R.id.od_im_status_right_vertical_divider);
        TextView abnormalOrderButton = (TextView) findViewById(R.id.od_im_status_abnormal_order_button_view);
        // Shop status is checked first: 1 and 2 pick a shop image and skip the delivery status
        // entirely. Any other value falls through to the delivery switch.
        if (status.getShopStatus() == 1) {
            imageView.setImageAsset(WAIT_SHOP_IMAGE);
        } else if (status.getShopStatus() == 2) {
            imageView.setImageAsset(SHOP_STOCKING_IMAGE);
        } else {
            // Delivery 0 and 1 show an animated image with the button divider visible. Delivery 2
            // hides the divider and loads the rider avatar at size 32 with a runner placeholder.
            // Other values change neither the image nor the divider, so both keep what the layout
            // or an earlier render left.
            switch (status.getDeliveryStatus()) {
                case 0:
                    buttonDivider.setVisibility(0);
                    imageView.setImageAsset(DELIVERING_IMAGE);
                    break;
                case 1:
                    buttonDivider.setVisibility(0);
                    imageView.setImageAsset(AT_SHOP_IMAGE);
                    break;
                case 2:
                    buttonDivider.setVisibility(8);
                    imageView.setPlaceHoldImageResId(R.mipmap.base_icon_runner);
                    imageView.setImageUrl(ImageUrls.from(status.getRiderAvatar()).size(32));
                    break;
            }
        }
        final String targetUrl = status.getTargetUrl();
        // The abnormal-order button needs both a non-empty target URL and the show flag. When
        // shown, it takes the place of the right divider; otherwise the divider is shown and the
        // button hidden.
        if (StringUtils2.isNotEmpty(targetUrl) && status.isShowAbnormal()) {
            rightDivider.setVisibility(8);
            abnormalOrderButton.setVisibility(0);
            abnormalOrderButton.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Logs the click with the user and order ids, then opens targetUrl through the
                    // router's web route.
                    String userId = IMOrderStatusView.this.userService.getUserId();
                    Map<String, Object> params = new HashMap<>();
                    params.put("user_id", userId);
                    params.put("order_id", orderId);
                    TrackUtils.trackClick(view, 103598, params);
                    UrlRouter.from(view.getContext(), "eleme://web").putParam("url", targetUrl).open();
                }
            });
        } else {
            rightDivider.setVisibility(0);
            abnormalOrderButton.setVisibility(8);
        }
        titleView.setText(status.getTitle());
        subtitleView.setText(status.getSubtitle());
        // A non-empty reminder shows both reminder views and returns early; otherwise both are
        // hidden.
        if (StringUtils2.isNotEmpty(status.getRemind())) {
            remindTextView.setVisibility(0);
            remindView.setVisibility(0);
            remindView.setText(status.getRemind());
            return;
        }
        remindTextView.setVisibility(8);
        remindView.setVisibility(8);
    }
}
