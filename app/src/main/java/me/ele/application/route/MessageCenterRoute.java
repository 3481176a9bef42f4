package me.ele.application.route;

import android.content.Context;
import android.content.Intent;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias(value = "eleme://message_center_tab")
public class MessageCenterRoute implements Action3 {

    public static String messageTabKey = "is_message_tab";

    @Override
    public void execute(Request2 request) throws Exception {

        Context context = request.getContext();
        Intent intent = new Intent(context, LauncherActivity.class);
        // Together these flags reuse a LauncherActivity already on the stack and hand it the
        // intent, instead of adding another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(messageTabKey, true);
        context.startActivity(intent);
    }
}
