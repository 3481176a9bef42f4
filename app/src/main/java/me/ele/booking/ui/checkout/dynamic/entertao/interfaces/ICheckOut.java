package me.ele.booking.ui.checkout.dynamic.entertao.interfaces;

import com.taobao.android.ultron.datamodel.imp.DMContext;

import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;

/**
 * 下单接口
 **/
public interface ICheckOut {
    // 下单
    void submit(String action, CheckoutMtopCallback callback);

    // 获取数据模型上下文
    DMContext getDMContext();
}
