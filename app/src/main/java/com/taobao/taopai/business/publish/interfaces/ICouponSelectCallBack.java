/*
 * Extends the shared view-state hooks with a success hook that receives a list of coupon models.
 */
package com.taobao.taopai.business.publish.interfaces;

import com.taobao.taopai.business.publish.util.response.CouponSelectResponse;

import java.util.List;

public interface ICouponSelectCallBack extends BaseCallBack{

    void onSuccess(List<CouponSelectResponse.CouponModel> couponModels);

}
