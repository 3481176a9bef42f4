/*
 * Extends the clear-message handler so that, after the base handling, the cleared push is also
 * dismissed through TaobaoRegister using the message's agoo id and extension.
 */
package me.ele.base.agoo;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.TaobaoRegister;

import me.ele.push.PushMessage;
import me.ele.push.action.ClearMessageAction;

public class ReportClearActionHandler extends ClearMessageAction.ClearMessageActionHandler {

    private static transient IpChange $ipChange;

    public ReportClearActionHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(PushMessage<ClearMessageAction> param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70279")) {
            ipChange.ipc$dispatch("70279", new Object[]{this, param});
            return;
        }
        // The base handler runs first, even for a null message. Dismissal needs both the message
        // and its content and is skipped when either is null.
        super.handle(param);
        if (param != null && param.getContent() != null) {
            TaobaoRegister.dismissMessage(this.context, ((ClearMessageAction) param.getContent()).getAgooMessageId(), ((ClearMessageAction) param.getContent()).getExtension());
        }
    }
}
