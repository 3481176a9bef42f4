/*
 * Copies the text entry of a map payload to the system clipboard and reports success to the
 * template callback; the three-argument invoke is empty, so only the callback form has any effect.
 */
package me.ele.newretail.mist.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

public class CopyTextAction extends CallbackNodeAction {

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o, NodeActionCallback nodeActionCallback) {
        // Needs a Map payload and a bound view. An empty or missing text returns without calling
        // the callback, so the template gets neither success nor error. The clip is stored with an
        // empty label.
        if (o != null && nodeEvent.view != null && o instanceof Map) {
            String text = (String) ((Map) o).get("text");
            if (StringUtils2.isEmpty(text)) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) nodeEvent.context.context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("", text));
            nodeActionCallback.success(nodeEvent, null);
        }
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {

    }

    @Override
    public String name() {
        return "copyText";
    }
}
