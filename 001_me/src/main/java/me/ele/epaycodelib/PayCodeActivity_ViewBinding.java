/*
 * Binds fourteen views of a pay-code screen into fields of a PayCodeActivity and later clears
 * them. The constructor looks up each view by resource id under the given root and assigns it to
 * the matching field on the target; unbind nulls those same fields and drops the target. Construct
 * once, then unbind once: a second unbind finds no target and throws.
 */
package me.ele.epaycodelib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.base.image.EleImageView;
import me.ele.component.web.TranslucentToolbar;
import me.ele.epaycodelib.view.LargeBarCodeView;
import me.ele.epaycodelib.view.LargeQRCodeView;

public class PayCodeActivity_ViewBinding<T extends PayCodeActivity> implements Unbinder {
    /**
     * When set, methods that check this field forward their call to it with a key and an argument
     * array and skip their own body; when null, the local code runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    public T target;

    static {
        // Runs once at class initialization, passing fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(-1165127293);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PayCodeActivity_ViewBinding(T t, View view) {
        this.target = t;
        // findRequiredViewAsType throws if the id is absent from the view tree or the view is not
        // of the given class, naming the field in the message, so a layout change that drops or
        // retypes any of these views fails here at bind time.
        t.ivAlipayIcon = Utils.findRequiredViewAsType(view, R.id.iv_alipay_icon, "field 'ivAlipayIcon'", TUrlImageView.class);
        t.tvAlipayPhone = Utils.findRequiredViewAsType(view, R.id.tv_alipay_phone, "field 'tvAlipayPhone'", TextView.class);
        t.layoutAlipayInfo = Utils.findRequiredViewAsType(view, R.id.layout_alipay_info, "field 'layoutAlipayInfo'", LinearLayout.class);
        t.ivBarCode = Utils.findRequiredViewAsType(view, R.id.iv_bar_code, "field 'ivBarCode'", EleImageView.class);
        t.tvBarCodeNumTip = Utils.findRequiredViewAsType(view, R.id.tv_bar_code_num_tip, "field 'tvBarCodeNumTip'", TextView.class);
        t.ivQRCode = Utils.findRequiredViewAsType(view, R.id.iv_qr_code, "field 'ivQRCode'", EleImageView.class);
        t.ivFake = Utils.findRequiredViewAsType(view, R.id.iv_fake, "field 'ivFake'", TUrlImageView.class);
        t.btnOpenPaycode = Utils.findRequiredViewAsType(view, R.id.btn_open_paycode, "field 'btnOpenPaycode'", Button.class);
        t.layoutOpenPaycodeTip = Utils.findRequiredViewAsType(view, R.id.layout_open_paycode_tip, "field 'layoutOpenPaycodeTip'", ViewGroup.class);
        t.layoutContainer = Utils.findRequiredViewAsType(view, R.id.layout_container, "field 'layoutContainer'", ViewGroup.class);
        t.translucentToolbar = Utils.findRequiredViewAsType(view, R.id.translucent_toolbar, "field 'translucentToolbar'", TranslucentToolbar.class);
        t.largeBarCodeView = Utils.findRequiredViewAsType(view, R.id.large_bar_code_view, "field 'largeBarCodeView'", LargeBarCodeView.class);
        t.largeQRCodeView = Utils.findRequiredViewAsType(view, R.id.large_qr_code_view, "field 'largeQRCodeView'", LargeQRCodeView.class);
        t.layoutLargeBarCode = Utils.findRequiredViewAsType(view, R.id.layout_large_bar_code, "field 'layoutLargeBarCode'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("92e5a7dd", new Object[]{this});
            return;
        }
        // Each field nulled below matches one assigned in the constructor; a view added there must
        // be cleared here too.
        T t = this.target;
        if (t != null) {
            t.ivAlipayIcon = null;
            t.tvAlipayPhone = null;
            t.layoutAlipayInfo = null;
            t.ivBarCode = null;
            t.tvBarCodeNumTip = null;
            t.ivQRCode = null;
            t.ivFake = null;
            t.btnOpenPaycode = null;
            t.layoutOpenPaycodeTip = null;
            t.layoutContainer = null;
            t.translucentToolbar = null;
            t.largeBarCodeView = null;
            t.largeQRCodeView = null;
            t.layoutLargeBarCode = null;
            this.target = null;
            return;
        }
        // Reached only when target is already null, that is, on a second call to unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
