/*
 * Binds a SelfTakeInfoView to the views inside a source view. The constructor looks up each
 * required view by id, stores it in the target's fields, and attaches debounced click listeners
 * that call the target's onClickTakeTime or onClickDistanceDesc. The three clickable views are
 * also kept in this object's own fields so that unbind can detach their listeners later. unbind
 * clears every target field and listener, then drops the target, so a second call throws.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;

public class SelfTakeInfoView_ViewBinding<T extends me.ele.booking.ui.checkout.view.SelfTakeInfoView> implements Unbinder {
    /**
     * Held only until unbind; it becomes null afterwards, and unbind checks for that to detect a
     * repeated call.
     */
    public T target;
    /**
     * Kept so that unbind can remove the click listeners; the target fields hold the same views
     * cast to their widget types.
     */
    public View selfTakeTimeView;
    public View distanceDescView;
    public View shopLogoView;

    @UiThread
    public SelfTakeInfoView_ViewBinding(final T target, View source) {
        // The lookup result is discarded, so the constructor always runs its own body.
        InstantFixClassMap.get(16783, 84614);
        this.target = target;
        target.announcementView = Utils.findRequiredViewAsType(source, R.id.self_take_announcement, "field 'announcementView'", TextView.class);
        // 商家地址
        target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
        // 自取时间
        target.selfTakeTimeContainer = Utils.findRequiredViewAsType(source, R.id.self_take_time_container, "field 'selfTakeTimeContainer'", LinearLayout.class);
        // The description string names both the field and the click method, and Butterknife puts
        // it in the error it raises when the id is absent from source.
        selfTakeTimeView = Utils.findRequiredView(source, R.id.self_take_time, "field 'selfTakeTime' and method 'onClickTakeTime'");
        target.selfTakeTime = Utils.castView(selfTakeTimeView, R.id.self_take_time, "field 'selfTakeTime'", TextView.class);
        // DebouncingOnClickListener runs doClick only for the first of several clicks posted close
        // together, so a rapid double tap calls onClickTakeTime once.
        selfTakeTimeView.setOnClickListener(new DebouncingOnClickListener() {
            {
                InstantFixClassMap.get(16780, 84608);
            }

            @Override
            public void doClick(View v) {
                // When the lookup returns a change object, the click is handed to it and the
                // target method is not called.
                IncrementalChange change = InstantFixClassMap.get(16780, 84609);
                if (change != null) {
                    change._access$dispatch(84609, this, v);
                    return;
                }
                target.onClickTakeTime();
            }
        });
        // 预留手机号
        target.reservePhone = Utils.findRequiredViewAsType(source, R.id.reserve_phone, "field 'reservePhone'", EditText.class);
        // 商家
        shopLogoView = Utils.findRequiredView(source, R.id.shop_logo, "field 'shopLogo' and method 'onClickDistanceDesc'");
        target.shopLogo = Utils.castView(shopLogoView, R.id.shop_logo, "field 'shopLogo'", ImageView.class);
        // The logo and the distance text both route to onClickDistanceDesc, and the clicked view
        // is passed along.
        shopLogoView.setOnClickListener(new DebouncingOnClickListener() {
            {
                InstantFixClassMap.get(16781, 84610);
            }

            @Override
            public void doClick(View v) {
                IncrementalChange change = InstantFixClassMap.get(16781, 84611);
                if (change != null) {
                    change._access$dispatch(84611, this, v);
                    return;
                }
                target.onClickDistanceDesc(v);
            }
        });
        // Stored as a plain View with no cast and no listener.
        target.shopLogoContainer = Utils.findRequiredView(source, R.id.shop_logo_container, "field 'shopLogoContainer'");
        // 支付方式view
        target.selfPayMethod = Utils.findRequiredViewAsType(source, R.id.self_pay_method, "field 'selfPayMethod'", PayMethodView.class);
        target.selfEatChant = Utils.findRequiredViewAsType(source, R.id.self_eat_chant, "field 'selfEatChant'", EatChantView.class);
        distanceDescView = Utils.findRequiredView(source, R.id.distance_desc, "field 'distanceDesc' and method 'onClickDistanceDesc'");
        target.distanceDesc = Utils.castView(distanceDescView, R.id.distance_desc, "field 'distanceDesc'", TextView.class);
        distanceDescView.setOnClickListener(new DebouncingOnClickListener() {
            {
                InstantFixClassMap.get(16782, 84612);
            }

            @Override
            public void doClick(View v) {
                IncrementalChange change = InstantFixClassMap.get(16782, 84613);
                if (change != null) {
                    change._access$dispatch(84613, this, v);
                    return;
                }
                target.onClickDistanceDesc(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the lookup returns a change object, unbinding is handed to it and nothing below is
        // cleared.
        IncrementalChange change = InstantFixClassMap.get(16783, 84615);
        if (change != null) {
            change._access$dispatch(84615, this);
            return;
        }
        T target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.announcementView = null;
        target.merchantAddress = null;
        target.selfTakeTimeContainer = null;
        target.selfTakeTime = null;
        target.reservePhone = null;
        target.shopLogo = null;
        target.shopLogoContainer = null;
        target.selfPayMethod = null;
        target.selfEatChant = null;
        target.distanceDesc = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners, which capture target.
        selfTakeTimeView.setOnClickListener(null);
        selfTakeTimeView = null;
        shopLogoView.setOnClickListener(null);
        shopLogoView = null;
        distanceDescView.setOnClickListener(null);
        distanceDescView = null;
        this.target = null;
    }
}
