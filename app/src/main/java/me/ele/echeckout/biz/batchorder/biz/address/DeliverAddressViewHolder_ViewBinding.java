/*
 * Looks up eight child views of a source view by id and assigns them to the matching fields of a
 * DeliverAddressViewHolder, then clears those fields on unbind. The constructor binds at once.
 * unbind may be called once, and a second call throws. Unlike unbind, the constructor never reads
 * $ipChange.
 */
package me.ele.echeckout.biz.batchorder.biz.address;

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
import me.ele.echeckout.R;

public class DeliverAddressViewHolder_ViewBinding<T extends DeliverAddressViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(1668128715);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public DeliverAddressViewHolder_ViewBinding(T t, View source) {
        this.target = t;
        // Each lookup throws with the quoted field description if the id is missing from source or
        // the view has another type, so a layout change fails here rather than as a later null
        // field.
        t.phoneMemberView = Utils.findRequiredViewAsType(source, R.id.phone_member_view, "field 'phoneMemberView'", DeliverAddressPhoneMemberView.class);
        t.tagDetailView = Utils.findRequiredViewAsType(source, R.id.tag_detail_view, "field 'tagDetailView'", DeliverAddressTagDetailView.class);
        t.deliverAddressItemLayout = Utils.findRequiredViewAsType(source, R.id.ll_deliver_address_item, "field 'deliverAddressItemLayout'", LinearLayout.class);
        t.editorContainer = Utils.findRequiredViewAsType(source, R.id.ll_editor_container, "field 'editorContainer'", ViewGroup.class);
        t.editor = Utils.findRequiredViewAsType(source, R.id.iv_address_editor, "field 'editor'", ImageView.class);
        t.addressHint = Utils.findRequiredViewAsType(source, R.id.tv_address_hint, "field 'addressHint'", TextView.class);
        // container is a plain View, so it is looked up without a type check.
        t.container = Utils.findRequiredView(source, R.id.view_deliver_address_item, "field 'container'");
        t.conflictNoticeView = Utils.findRequiredViewAsType(source, R.id.eta_conflict_notice, "field 'conflictNoticeView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                // Clearing the fields removes the holder's references to the bound views after the
                // row is no longer used.
                t.phoneMemberView = null;
                t.tagDetailView = null;
                t.deliverAddressItemLayout = null;
                t.editorContainer = null;
                t.editor = null;
                t.addressHint = null;
                t.container = null;
                t.conflictNoticeView = null;
                this.target = null;
                return;
            }
            // Reached only when target is already null, meaning unbind has run before.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
