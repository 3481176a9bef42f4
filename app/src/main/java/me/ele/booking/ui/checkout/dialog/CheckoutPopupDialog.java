/*
 * Builds a dialog for a cart item that carries popup info, filling in the action text and the
 * image, and recording an exposure event through two tracking calls as soon as it is constructed.
 * The action button marks the item picked, notifies the optional listener, and dismisses the
 * dialog. The close button only dismisses it. The constructor dereferences p.getPopupInfo()
 * without a null check.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.service.booking.model.CartFoodItem;

public class CheckoutPopupDialog extends Dialog {
    @BindView(2131493354)
    public TextView actionView;

    @BindView(2131493671)
    public ImageView contentView;

    private ActionListener listener;
    private CartFoodItem popup;

    public CheckoutPopupDialog(Activity activity, CheckoutInfo checkoutInfo, CartFoodItem p, ActionListener actionListener) {
        super(activity, 2131820856);
        setCanceledOnTouchOutside(true);

        this.listener = actionListener;
        this.popup = p;

        // The layout must be set before ViewInjector.bind so the annotated fields can be found in
        // it.
        setContentView(2131493118);

        // bind the dialog's views, then the object-level injection
        ViewInjector.bind(this);
        ViewInjector.inject(this);

        this.actionView.setText(p.getPopupInfo().getActionText());

        ImageLoader.load(p.getPopupInfo().getImageHash())
                .placeholder(2131231088)
                .into(this.contentView);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", 0);
        // The business type is sent plus one, so 0 becomes 1, and the second tracking map applies
        // the same offset.
        param.put("biz_type", checkoutInfo.getBusinessType() + 1);
        TrackUtils.trackEvent(activity, 100798, param);

        Map<String, String> properties = new HashMap<>(4);
        properties.put("restaurant_id", checkoutInfo.getShopId());
        properties.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        // Matches the integer type 0 sent in the first event.
        properties.put("type", "0");
        UTTrackerUtil.trackEvent("Page_Check_Exposure-tyingguide", properties);
    }

    @OnClick({2131493355})
    public void onClickBtnAction() {
        // The flag is set before onAction runs, so the listener already sees the item as picked.
        this.popup.setPicked(true);
        if (listener != null) {
            this.listener.onAction();
        }
        DialogUtils.dismiss(this);
    }

    @OnClick({2131493364})
    public void onClickBtnClose() {
        // Closing leaves the picked flag unchanged.
        DialogUtils.dismiss(this);
    }

    public interface ActionListener {
        public void onAction();
    }
}
