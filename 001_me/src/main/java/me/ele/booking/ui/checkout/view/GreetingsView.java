/*
 * Defines the checkout row for a gift greeting, which is not edited inline: tapping the row opens
 * a GreetingDialog. The row shows the greeting stored in the shared orderCache's GiftInfo. When
 * none is stored, getRichMsg supplies an add-greeting prompt in a separate color instead.
 * Visibility depends on checkoutInfo's gift flag, and both the visibility check and the tap send
 * tracking events.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.model.GiftInfo;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.booking.ui.checkout.dialog.GreetingDialog;

public class GreetingsView extends CheckoutBaseView {
    public GreetingsView(Context context) {
        super(context);
        InstantFixClassMap.get(16719, 84242);
    }

    public GreetingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(16719, 84243);
    }

    public GreetingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(16719, 84244);
    }

    @Override
    public CharSequence getTitle() {
        // When InstantFixClassMap yields an IncrementalChange, _access$dispatch produces the
        // result and the fixed title is not used; every method and listener here follows this
        // rule.
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84245);
        return instantChange != null ? (CharSequence) instantChange._access$dispatch(84245, this) : "祝福语";
    }

    @Override
    public int getTitleTypeFace() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84246);
        return instantChange != null ? ((Number) instantChange._access$dispatch(84246, this)).intValue() : 1;
    }

    @Override
    public int getTitleColor() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84247);
        // Title and message both use the color_333 resource, while the prompt uses color_b, which
        // keeps the prompt distinct from a real greeting.
        return instantChange != null ? ((Number) instantChange._access$dispatch(84247, this)).intValue() : ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public CharSequence getMsg() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84248);
        if (instantChange != null) {
            return (CharSequence) instantChange._access$dispatch(84248, this);
        }
        // Reads the greeting from the cached GiftInfo on each call, so the row reflects whatever
        // was last stored there; a missing GiftInfo or empty greeting gives an empty string.
        GiftInfo orderRemark = orderCache.getGiftInfo();
        if (orderRemark != null && StringUtils.isNotEmpty(orderRemark.getGreeting())) {
            return orderRemark.getGreeting();
        } else {
            return "";
        }
    }

    @Override
    public int getMsgColor() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84249);
        return instantChange != null ? ((Number) instantChange._access$dispatch(84249, this)).intValue() : ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public CharSequence getRichMsg() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84250);
        // The prompt and the greeting are exclusive: an empty getMsg result yields the prompt,
        // while any stored greeting yields an empty rich message, e.g. greeting "happy birthday"
        // shows only that text.
        return instantChange != null ? (CharSequence) instantChange._access$dispatch(84250, this) : StringUtils.isEmpty(getMsg()) ? "添加祝福语" : "";
    }

    @Override
    public int getRichMsgColor() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84251);
        return instantChange != null ? ((Number) instantChange._access$dispatch(84251, this)).intValue() : ResourceUtils.getColor(R.color.color_b);
    }

    @Override
    public boolean isArrowVisible() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84252);
        // The arrow is shown and isItemEnabled returns true, unlike the phone row, since the
        // greeting is entered through the dialog opened by the click listener.
        return instantChange != null ? ((Boolean) instantChange._access$dispatch(84252, this)).booleanValue() : true;
    }

    @Override
    public boolean isItemEnabled() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84253);
        return instantChange != null ? ((Boolean) instantChange._access$dispatch(84253, this)).booleanValue() : true;
    }

    @Override
    public boolean isItemVisible() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84254);
        if (instantChange != null) {
            return ((Boolean) instantChange._access$dispatch(84254, this)).booleanValue();
        }
        // Visibility uses the same gift flag and sends the same exposure event id and name as the
        // orderer phone row, so the two rows report identical exposures; each call while gifting
        // is available tracks again.
        if (checkoutInfo.isGigtAvailable()) {
            TrackUtils2.track(this, 104504);
            Map<String, String> params = new HashMap(3);
            params.put("restaurant_id", checkoutInfo.getShopId());
            // biz_type is sent as the business type plus one, e.g. type 1 is reported as "2".
            params.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
            SpmTracker.trackExposure("Page_Check_Exposure-orderer", params);
        }
        return checkoutInfo.isGigtAvailable();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        IncrementalChange instantChange = InstantFixClassMap.get(16719, 84255);
        // A new listener object is returned on each call.
        return instantChange != null ? (View.OnClickListener) instantChange._access$dispatch(84255, this) : new View.OnClickListener() {
            {
                InstantFixClassMap.get(16718, 84240);
            }

            @Override
            public void onClick(View view) {
                IncrementalChange instantChange = InstantFixClassMap.get(16718, 84241);
                if (instantChange != null) {
                    instantChange._access$dispatch(84241, this, view);
                } else {
                    // The dialog opens before tracking, so an exception from tracking cannot keep
                    // it from showing.
                    new GreetingDialog(getContext()).show();
                    TrackUtils2.track(GreetingsView.this, 104501);
                    Map<String, String> params = new HashMap(3);
                    params.put("restaurant_id", checkoutInfo.getShopId());
                    params.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                    // The click is reported as "button-wish" with section "wish" and position "1"
                    // from the provider below.
                    SpmTracker.trackClick("button-wish", params, new SpmTracker.SpmProvider() {
                        {
                            InstantFixClassMap.get(16717, 84237);
                        }

                        @Override
                        public String getSpmc() {
                            IncrementalChange instantChange = InstantFixClassMap.get(16717, 84238);
                            return instantChange != null ? (String) instantChange._access$dispatch(84238, this) : "wish";
                        }

                        @Override
                        public String getSpmd() {
                            IncrementalChange instantChange = InstantFixClassMap.get(16717, 84239);
                            return instantChange != null ? (String) instantChange._access$dispatch(84239, this) : "1";
                        }
                    });
                }
            }
        };
    }
}
