/*
 * Keeps one parent component in a static field shared by all popup activities, so a popup can read
 * it, record it, roll it back, or clear it.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.base.ui.BaseActivity;

// 用于传递父亲 component 到 弹窗 activity
public class BasePopupWindowActivity extends BaseActivity {
    protected static IDMComponent mParentComponent;

    public static IDMComponent getParentComponent() {
        return mParentComponent;
    }

    public static void resetParentComponent() {
        mParentComponent = null;
    }

    /**
     * The field must be set first; with it null, this and rollBackParentComponent throw
     * NullPointerException.
     */
    public static void recordParentComponent() {
        mParentComponent.record();
    }

    public static void rollBackParentComponent() {
        mParentComponent.rollBack();
    }
}
