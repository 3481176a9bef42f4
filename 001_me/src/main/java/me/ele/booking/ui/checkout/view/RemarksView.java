/*
 * Renders the order-remark row of checkout and opens the remark editor when the row is tapped. The
 * row's message is the remark already held in orderCache. While that is empty, a hint from
 * CheckoutInfo's remark entrance, or a fixed default, is shown as the rich message instead. update
 * refreshes the base view and then sends an exposure event, and a tap sends click events. Both
 * carry the injected userService's user id and a from flag derived from the hint text. Each method
 * other than the constructors first hands the call to an IncrementalChange from InstantFixClassMap
 * when one is registered.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.BookingNavigator;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.service.account.AccountService;

public class RemarksView extends CheckoutBaseView {


    public RemarksView(Context context) {
        super(context);

    }

    public RemarksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemarksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public CharSequence getTitle() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84507);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(84507, this);
        }
        return "订单备注";
    }

    @Override
    public CharSequence getMsg() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84508);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(84508, this);
        }
        // Shows the typed remark itself. When none is cached this is empty and getRichMsg supplies
        // the hint instead.
        return getRemark();
    }

    @Override
    public CharSequence getRichMsg() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84509);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(84509, this);
        }
        // The hint appears only while no remark is cached; once one exists this returns "", so
        // hint and remark never show together. A null or zero-length entrance description falls
        // back to the fixed default. checkoutInfo.getRemark() must be non-null here because it is
        // dereferenced.
        if (StringUtils2.isEmpty(orderCache.getRemark())) {
            CharSequence entranceDesc = checkoutInfo.getRemark().getEntranceDesc();
            if (entranceDesc != null && entranceDesc.length() > 0) {
                return entranceDesc;
            } else {
                return "口味、偏好";
            }
        }
        return "";
    }

    @Override
    public int getTitleTypeFace() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84510);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84510, this)).intValue();
        }
        return Typeface.BOLD;
    }

    @Override
    public int getRichMsgColor() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84511);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84511, this)).intValue();
        }
        // Colour for the hint text returned by getRichMsg.
        return ResourceUtils.getColor(R.color.color_b);
    }

    @Override
    public int getMsgBackground() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84512);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84512, this)).intValue();
        }
        return 0;
    }

    @Override
    public boolean isArrowVisible() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84513);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(84513, this);
        }
        // The row always shows an arrow and is always tappable; only isItemVisible can hide it.
        return true;
    }

    @Override
    public boolean isItemEnabled() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84514);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(84514, this);
        }
        return true;
    }

    @Override
    public boolean isItemVisible() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84515);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(84515, this);
        }
        // Visibility is decided only by the remark section's supportRemark flag; checkoutInfo and
        // its remark must be non-null when this is asked.
        return checkoutInfo.getRemark().supportRemark();
    }

    @Override
    public int getTitleColor() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84516);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84516, this)).intValue();
        }
        return ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public int getMsgColor() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84517);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84517, this)).intValue();
        }
        return ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84518);
        if (incrementalChange != null) {
            return (View.OnClickListener) incrementalChange._access$dispatch(84518, this);
        }
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(16757, 84497);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(84497, this, v);
                    return;
                }
                // Navigation happens before the click is logged, and the whole CheckoutInfo is
                // passed to the remark page.
                BookingNavigator.openRemark(v.getContext(), checkoutInfo);
                remarkUTClick();
            }
        };
    }

    private String getRemark() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84519);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(84519, this);
        }
        // Whatever StringUtils2.isEmpty flags becomes ""; any other remark is returned unchanged.
        return StringUtils2.isEmpty(orderCache.getRemark()) ? "" : orderCache.getRemark();
    }

    @Override
    public void update(CheckoutInfo checkoutInfo) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84520);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84520, this, checkoutInfo);
            return;
        }
        // The base refresh runs first, then one exposure event is sent. The exposure reads the
        // checkoutInfo field rather than the argument, and it repeats on every update call.
        super.update(checkoutInfo);
        remarkUTExposure();
    }

    /**
     * Injected account service. It must be set before update or a click, because both tracking
     * methods call getUserId() on it.
     */
    @Inject
    public AccountService userService;

    private void remarkUTClick() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84521);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84521, this);
            return;
        }
        // Event 213 goes to TrackUtils2 with biz_type as a one-based Integer, so getBusinessType()
        // 0 becomes 1. The SpmTracker map below carries the same value as a String, plus the user
        // id and the from flag.
        HashMap<String, Object> utEntity = new HashMap<>();
        utEntity.put("restaurant_id", checkoutInfo.getShopId());
        utEntity.put("biz_type", checkoutInfo.getBusinessType() + 1);
        TrackUtils2.track(this, 213, utEntity);

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userService.getUserId());
        map.put("restaurant_id", checkoutInfo.getShopId());
        map.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        map.put("from", isSmartCabinet());
        // The click uses SPM c "remark" and d "1", the same pair as the exposure in
        // remarkUTExposure.
        SpmTracker.trackClick(this, "Button-remark", map, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(16758, 84499);
                if (incrementalChange != null) {
                    return (String) incrementalChange._access$dispatch(84499, this);
                }
                return "remark";
            }

            @Override
            public String getSpmd() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(16758, 84500);
                if (incrementalChange != null) {
                    return (String) incrementalChange._access$dispatch(84500, this);
                }
                return "1";
            }
        });
    }

    private void remarkUTExposure() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84522);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84522, this);
            return;
        }
        // Same four keys as the click map; only the event name and the use of trackExpose differ.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userService.getUserId());
        map.put("restaurant_id", checkoutInfo.getShopId());
        map.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        map.put("from", isSmartCabinet());
        SpmTracker.trackExpose("Page_Check_Exposure-remark", map, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(16759, 84502);
                if (incrementalChange != null) {
                    return (String) incrementalChange._access$dispatch(84502, this);
                }
                return "remark";
            }

            @Override
            public String getSpmd() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(16759, 84503);
                if (incrementalChange != null) {
                    return (String) incrementalChange._access$dispatch(84503, this);
                }
                return "1";
            }
        });
    }

    /**
     * Returns "1" when the current hint contains 智能, otherwise "0". getRichMsg returns "" once a
     * remark exists, and the fixed default 口味、偏好 lacks that word. So "1" only comes from an
     * entrance description containing it, for example a hint of 智能柜 with no remark cached.
     * getRichMsg is computed afresh for each of its two calls.
     */
    private String isSmartCabinet() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16760, 84523);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(84523, this);
        }
        return (StringUtils2.isNotEmpty(getRichMsg()) && getRichMsg().toString().contains("智能")) ? "1" : "0";
    }


}
