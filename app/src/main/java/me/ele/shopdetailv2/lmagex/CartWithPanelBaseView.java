/*
 * Abstract FrameLayout base for cart views: subclasses supply binding of a JSON data object and
 * handling of a horizontal scroll offset, and may override the popup request hook.
 */
package me.ele.shopdetailv2.lmagex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

@SuppressLint({"ViewConstructor"})
public abstract class CartWithPanelBaseView extends FrameLayout {
    private static transient IpChange $ipChange;

    public abstract void bindData(JSONObject data);

    public abstract void setCartsScrollX(float scrollOffset);

    public CartWithPanelBaseView(@NonNull Context context) {
        super(context);
    }

    // Empty apart from the replacement check, so opts are ignored unless a subclass overrides it.
    public void requestShowPopup(Map<String, Object> opts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24723")) {
            ipChange.ipc$dispatch("24723", new Object[]{this, opts});
        }
    }
}
