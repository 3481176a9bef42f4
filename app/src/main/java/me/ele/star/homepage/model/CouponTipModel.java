/*
 * Read-only view of a coupon tip: there are no setters, so the three public fields are written
 * directly, and each getter returns its field unless an IncrementalChange from InstantFixClassMap
 * takes the call.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

/**
 * 优惠券提示
 */
public class CouponTipModel {

    // 券id
    public String id;

    /**
     * Stored as a float. A new instance starts with this and is_deliver_coupon at 0 and id at
     * null.
     */
    public float amount;

    // 是否配送券
    public int is_deliver_coupon;

    public CouponTipModel() {
        InstantFixClassMap.get(14531, 72961);
    }

    public String getId() {
        IncrementalChange change = InstantFixClassMap.get(14531, 72962);
        if (change != null) {
            return (String) change._access$dispatch(72962, this);
        }

        return id;
    }

    public float getAmount() {
        IncrementalChange change = InstantFixClassMap.get(14531, 72963);
        if (change != null) {
            return ((Number) change._access$dispatch(72963, this)).floatValue();
        }

        return amount;
    }

    public int getIs_deliver_coupon() {
        IncrementalChange change = InstantFixClassMap.get(14531, 72964);
        if (change != null) {
            return ((Number) change._access$dispatch(72964, this)).intValue();
        }

        return is_deliver_coupon;
    }
}
