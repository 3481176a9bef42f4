/*
 * Turns the "sendLocalMsg" action into an in-process broadcast. The argument's msgType becomes the
 * Intent action, and an optional template params object rides along as an extra. Receivers
 * registered with LocalBroadcastManager for that action receive it.
 */
package me.ele.android.wm_framework.wmmist;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

/***
 * @Description:mist Action发送本地广播
 ***/
public class SendLocalMsgAction implements Action3 {
    public static final String ACTION_NAME = "sendLocalMsg";


    @Override
    public Object invoke(PageContext2 pageContext2, Object o, Map map, ActionCallback actionCallback) {

        // Only a JSONObject with a non-empty msgType is sent; anything else does nothing. Both
        // paths return null.
        if (o instanceof JSONObject && !TextUtils.isEmpty(((JSONObject) o).getString("msgType"))) {
            String msgType = ((JSONObject) o).getString("msgType");
            JSONObject params = null;
            TemplateObject params2 = null;
            if (((JSONObject) o).get("params") instanceof TemplateObject) {
                params2 = (TemplateObject) ((JSONObject) o).get("params");
             params = new JSONObject(params2);
            }
            Intent intent = new Intent(msgType);
            // The "params" extra is attached only when the argument's params was a TemplateObject,
            // converted to a fastjson JSONObject first.
            if(params2 != null){
                intent.putExtra("params",params);
            }
            LocalBroadcastManager.getInstance(pageContext2.getContext()).sendBroadcast(intent);

        }
        return null;
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
