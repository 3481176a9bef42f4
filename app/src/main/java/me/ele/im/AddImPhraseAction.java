/*
 * Router action for the add-phrase link; it starts the EIMAddPhraseDialog activity from the
 * request's context.
 */
package me.ele.im;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.lmagex.activity.EIMAddPhraseDialog;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@Params
@RouteAlias(value = "eleme://limoo_add_im_phrase")
public class AddImPhraseAction implements Action3 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54695")) {
            ipChange.ipc$dispatch("54695", new Object[]{this, request});
            return;
        }
        // Any exception from reading the context or starting the activity is printed and
        // swallowed, so execute itself does not throw.
        try {
            Context context = request.getContext();
            // An explicit intent to the dialog class with no extras attached.
            context.startActivity(new Intent(context, EIMAddPhraseDialog.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
