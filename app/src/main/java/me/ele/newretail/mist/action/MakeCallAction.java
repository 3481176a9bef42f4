/*
 * Opens the phone dialer with the "num" entry of a Map payload, so the user sees the number and
 * chooses whether to call.
 */
package me.ele.newretail.mist.action;

import android.content.Intent;
import android.net.Uri;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.newretail.pack.nodeaction.MistActionHandler;

/**
 * Description： makeCall
 */
public class MakeCallAction implements MistActionHandler {

    @Override
    public void invoke(NodeEvent event, String action, Object data) {
        if (data != null && event.view != null && data instanceof Map) {
            // The "num" value must be a String or the cast throws; a null or empty number ends the
            // action quietly.
            String num = (String) ((Map) data).get("num");
            if (StringUtils2.isEmpty(num)) {
                return;
            }
            // ACTION_DIAL only fills in the dialer and does not start a call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + num));
            event.context.context.startActivity(intent);
        }
    }

    @Override
    public String name() {
        return "makeCall";
    }

}
