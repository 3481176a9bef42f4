/*
 * Handles the "refreshCardAction" node action. When the name matches and a value is given, it
 * reads an integer "redCount" from the value and posts a sticky MistCardRefreshEvent only when
 * that count is above zero. The event carries no count, so the number serves only as a trigger.
 */
package me.ele.message.mist.env;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.StickyBus;
import me.ele.base.log.Logger2;
import me.ele.message.mist.MistCardRefreshEvent;

@Keep
public class RefreshCardAction extends CallbackableNodeAction {

    public static final String TAG = CloseCardAction.class.getSimpleName();

    private static String ACTION_NAME = "refreshCardAction";
    private static String ACTION_KEY_RED = "redCount";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String name, Object value, NodeActionCallback callback) {
        Logger2.error(TAG, "ACTION:" + name);
        if (ACTION_NAME.equals(name)) {
            // 带有数据时解析红点数
            if (null != value) {
                try {
                    int count = parseData(value);
                    // A missing or unparsable redCount gives -1, and an explicit zero gives 0, so
                    // neither posts. For example, {"redCount":"3"} posts one event.
                    if (count > 0) {
                        StickyBus.getDefault().postSticky(new MistCardRefreshEvent());
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 解析数据
     */
    private int parseData(Object data) {
        if (null == data) {
            return -1;
        }
        try {
            // If the value does not convert to a JSONObject, the cast throws and the catch below
            // returns -1.
            JSONObject jsonObject = (JSONObject) JSON.toJSON(data);
            String redCountString = jsonObject.getString(ACTION_KEY_RED);
            int index = Integer.parseInt(redCountString);
            return index;
        } catch (Exception e) {
        }
        return -1;
    }
}
