package me.ele.im;

import android.content.Context;
import android.content.Intent;

import me.ele.im.lmagex.activity.EIMAddPhraseDialog;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params
@RouterAlias("eleme://limoo_add_im_phrase")
public class AddImPhraseHandler implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        // Any failure to start the dialog is only printed to the log, and the route still
        // completes without an error.
        try {
            Context context = request.getContext();
            Intent intent = new Intent(context, EIMAddPhraseDialog.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
