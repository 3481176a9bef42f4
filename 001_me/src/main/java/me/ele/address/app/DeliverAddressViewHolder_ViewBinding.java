/*
 * Fills the eight annotated view fields of a delivery-address row holder from its root view and
 * clears them again. The constructor looks each id up under view, checking the class where one is
 * given, and stores the holder. unbind nulls the same eight fields and then the holder, so a
 * second call throws. No listeners are installed, so unbind has nothing to detach.
 */
package me.ele.address.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;

public class DeliverAddressViewHolder_ViewBinding<T extends DeliverAddressViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-112396334);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Any missing id throws IllegalStateException naming the field, leaving earlier assignments in
     * place; container is taken as a plain View, and every other field is cast-checked.
     */
    @UiThread
    public DeliverAddressViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.phoneMemberView = Utils.findRequiredViewAsType(view, R.id.deliver_address_phone_member, "field 'phoneMemberView'", DeliverAddressPhoneMemberView.class);
        t.tagDetailView = Utils.findRequiredViewAsType(view, R.id.deliver_address_tag_detail, "field 'tagDetailView'", DeliverAddressTagDetailView.class);
        t.deliverAddressItemLayout = Utils.findRequiredViewAsType(view, R.id.deliver_address_item_layout, "field 'deliverAddressItemLayout'", LinearLayout.class);
        t.editorContainer = Utils.findRequiredViewAsType(view, R.id.editor_container, "field 'editorContainer'", ViewGroup.class);
        t.editor = Utils.findRequiredViewAsType(view, R.id.editor, "field 'editor'", ImageView.class);
        t.addressHint = Utils.findRequiredViewAsType(view, R.id.address_hint, "field 'addressHint'", TextView.class);
        t.container = Utils.findRequiredView(view, R.id.container, "field 'container'");
        t.conflictNoticeView = Utils.findRequiredViewAsType(view, R.id.conflict_notice, "field 'conflictNoticeView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // A delegated unbind leaves every field and target untouched.
            ipChange.ipc$dispatch("92e5a7dd", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            // Thrown for any call after a completed unbind, because target is nulled last.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.phoneMemberView = null;
            t.tagDetailView = null;
            t.deliverAddressItemLayout = null;
            t.editorContainer = null;
            t.editor = null;
            t.addressHint = null;
            t.container = null;
            t.conflictNoticeView = null;
            this.target = null;
        }
    }
}
