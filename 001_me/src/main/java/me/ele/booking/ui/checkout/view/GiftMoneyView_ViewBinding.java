/*
 * Binds a GiftMoneyView's title, gift-money text and switch fields to the views with matching ids
 * inside a source view, and sets them back to null on unbind. Construct one binding per inflated
 * view; unbind may then run only once, since it clears target and a second call throws.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;

public class GiftMoneyView_ViewBinding<T extends GiftMoneyView> implements Unbinder {
    public T target;

    @UiThread
    public GiftMoneyView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(16712, 84202);
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, so a layout missing any of these three ids fails at bind time.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.giftMoney = Utils.findRequiredViewAsType(source, R.id.gift_money, "field 'giftMoney'", TextView.class);
        target.switchBox = Utils.findRequiredViewAsType(source, R.id.gift_money_switch, "field 'switchBox'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange instantChange = InstantFixClassMap.get(16712, 84203);
        if (instantChange != null) {
            instantChange._access$dispatch(84203, this);
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.title = null;
            target.giftMoney = null;
            target.switchBox = null;
            this.target = null;
        }
    }
}
