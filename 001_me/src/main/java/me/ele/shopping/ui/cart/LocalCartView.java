/*
 * Wraps a cart display whose behaviour lives in a CartDelegate. bindRestaurant hands this view and
 * a restaurant to a LocalCartBuilder, and the other methods forward to the delegate. refresh does
 * nothing while no delegate is set, but the location and width getters call the delegate directly
 * and so need one.
 */
package me.ele.shopping.ui.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.shopping.biz.model.Restaurant;

/**
 * 搭配外卖和乞丐版购物车
 * 使用时只需将 LocalCartView设置为展示区域大小
 * 然后使用 [{@link #bindRestaurant(Restaurant)}]绑定餐厅信息生成购物车视图
 * 用户执行点击事件
 * 在activity的onResume或fragment 的 onResumeVisiable 方法中调用 {@link #refresh()} 更新购物车信息
 * 获取购物车在屏幕上位置时，调用 [{@link #getCartIconLocation()}]
 * 购物车view展示宽度 [{@link #getCartIconWidth()}]
 */
public class LocalCartView extends FrameLayout {
    /**
     * The constructors leave this null, and only code in this package can assign it.
     */
    CartDelegate cartDelegate;

    public LocalCartView(Context context) {
        super(context);
    }

    public LocalCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LocalCartBuilder bindRestaurant(Restaurant res) {
        return new LocalCartBuilder(this, res);
    }

    public void refresh() {
        if (cartDelegate != null) {
            cartDelegate.notifyChange();
        }
    }

    public int[] getCartIconLocation() {
        return cartDelegate.getCartIconLocation();
    }

    public int getCartIconWidth() {
        return cartDelegate.getCartIconWidth();
    }

    public int getYLocationOnScreen() {
        return cartDelegate.getYLocationOnScreen();
    }

}
