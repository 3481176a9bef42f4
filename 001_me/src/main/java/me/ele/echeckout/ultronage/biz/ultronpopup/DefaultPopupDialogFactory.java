/*
 * Builds popup dialogs from a context and a NameValue. If a handler list was given at
 * construction, each dialog gets its own copy of that list. Without one, no handlers are set.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.echeckout.ultronage.base.PopupDialogFactory;
import me.ele.echeckout.ultronage.base.UltronEventHandler;

public class DefaultPopupDialogFactory implements PopupDialogFactory {
    private static transient IpChange $ipChange;

    /**
     * Null when the no-argument constructor is used. The same list is read by every dialog this
     * factory creates.
     */
    private List<UltronEventHandler> components;

    static {
        ReportUtil.addClassCallTime(-193875271);
        ReportUtil.addClassCallTime(-456049642);
    }

    public DefaultPopupDialogFactory() {
        this(null);
    }

    public DefaultPopupDialogFactory(List<UltronEventHandler> list) {
        this.components = list;
    }

    @Override
    @NonNull
    public UltronPopupWindowDialog createPopupDialog(@NonNull Context context, @NonNull NameValue nameValue) {
        IpChange change = $ipChange;
        // When a runtime patch is registered for this method, the call goes to the patch and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(change, "22973")) {
            return (UltronPopupWindowDialog) change.ipc$dispatch("22973", new Object[]{this, context, nameValue});
        }
        UltronPopupWindowDialog ultronPopupWindowDialog = new UltronPopupWindowDialog(context, nameValue);
        List<UltronEventHandler> list = this.components;
        if (list != null) {
            // Copying the list means later changes to the factory's list do not reach dialogs that
            // were already created.
            ultronPopupWindowDialog.setEventHandlers(new ArrayList(list));
        }
        return ultronPopupWindowDialog;
    }
}
