/*
 * Shows a self-take agreement row at checkout: a checkbox that flips an agree flag and swaps its
 * background, and a text link that opens the agreement page and logs a view event. update stores
 * the checkout info and hides the whole row when the business type is 0. The stored info is later
 * read only to build the tracking parameters. Taps on both child views arrive at the single
 * onClick, which picks a handler by view id.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.service.account.AccountService;
import me.ele.service.address.ConfigProvider2;

public class SelfTakeProtocolView extends LinearLayout implements View.OnClickListener {

    public View protocolCheckBox;
    public TextView selfTakeProtocol;
    /**
     * Starts true, so isAgreeProtocol reports agreement before any tap. Until the first flip the
     * checkbox background comes from the layout, because the drawable is set only after a flip.
     */
    public boolean agreeProtocol = true;

    @Inject
    public AccountService userService;

    @Inject
    public ConfigProvider2 orangeService;

    /**
     * Null until update runs; onClickProtocol then still opens the link but skips tracking.
     */
    public CheckoutInfo checkoutInfo;

    public SelfTakeProtocolView(Context context) {
        this(context, null);
        InstantFixClassMap.get(16784, 84616);
    }

    public SelfTakeProtocolView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(16784, 84617);
    }

    public SelfTakeProtocolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(16784, 84618);
        // Inflating with this as the root attaches the layout, so the findViewById calls below can
        // reach its children.
        inflate(context, R.layout.bk_view_self_take_protocol_layout, this);

        protocolCheckBox = findViewById(R.id.protocol_checkbox);
        selfTakeProtocol = (TextView) findViewById(R.id.self_take_protocol);
        // The string resource holds HTML markup, which Html.fromHtml turns into styled text.
        selfTakeProtocol.setText(Html.fromHtml(ResourceUtils.getString(R.string.bk_self_buy_protocol)));
        protocolCheckBox.setOnClickListener(this);
        selfTakeProtocol.setOnClickListener(this);
        // Fills the @Inject fields; onClickProtocol dereferences both, so it relies on this having
        // run.
        ViewInjector.inject(this);
    }

    public void update(CheckoutInfo checkoutInfo) {
        // When the lookup returns a non-null IncrementalChange, the call is handed to it with the
        // same arguments and the body below is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16784, 84619);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84619, this, checkoutInfo);
            return;
        }
        this.checkoutInfo = checkoutInfo;
        // The argument must be non-null because it is dereferenced directly; type 0 hides the row
        // and any other value, e.g. 1, shows it.
        if (checkoutInfo.getBusinessType() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public boolean isAgreeProtocol() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16784, 84620);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(84620, this);
        }
        return agreeProtocol;
    }

    public void selectAgreeProtocol() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16784, 84621);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84621, this);
            return;
        }
        // This toggles rather than sets: if agreeProtocol is already true, the call leaves it
        // false.
        onClickProtocolCheckbox();
    }

    public void onClickProtocol() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16784, 84622);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84622, this);
            return;
        }
        // Reads the link from remote config; a null or empty value falls back to the built-in
        // default below.
        String linkUrl = orangeService.getConfig("self_take_protocol");
        if (StringUtils2.isEmpty(linkUrl)) {
            linkUrl = "https://h5.takeout.example/service/#selfdeliver";
        }
        SchemeRouter.open(getContext(), linkUrl);
        if (checkoutInfo != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("cart_id", checkoutInfo.getServerCartId());
            param.put("user_id", userService.getUserId());
            param.put("restaurant_id", checkoutInfo.getShopId());
            // Logs a view event on the link with the cart, user and shop ids.
            TrackUtils2.trackViewEvent(selfTakeProtocol, 105864, param);
        }
    }

    public void onClickProtocolCheckbox() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16784, 84623);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84623, this);
            return;
        }
        // The flag is flipped first and the drawable is chosen from the new value, e.g. false
        // becomes true and gets the checked drawable.
        agreeProtocol = !agreeProtocol;
        Drawable cb;
        if (agreeProtocol) {
            cb = ResourceUtils.getDrawable(R.drawable.bk_check_on_trans);

        } else {
            cb = ResourceUtils.getDrawable(R.drawable.bk_check_off_trans);
        }
        // ViewCompat.setBackground also works on API levels that lack View.setBackground.
        ViewCompat.setBackground(protocolCheckBox, cb);
    }

    @Override
    public void onClick(View v) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16784, 84624);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84624, this, v);
            return;
        }
        // Clicks from any other id are ignored.
        if (v.getId() == R.id.self_take_protocol) {
            onClickProtocol();
        } else if (v.getId() == R.id.protocol_checkbox) {
            onClickProtocolCheckbox();
        }
    }
}
