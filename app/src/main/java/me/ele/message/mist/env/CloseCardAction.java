/*
 * Handles the "closeCardAction" node action. When the name matches and a value is given, it reads
 * an integer "index" from the value and posts a sticky MistCardCloseEvent with it. A value with no
 * parsable index still posts an event, with index -1.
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
import me.ele.message.mist.MistCardCloseEvent;

/**
 * 通用卡片：关闭卡片相关的action
 */
@Keep
public class CloseCardAction extends CallbackableNodeAction {

    public static final String TAG = CloseCardAction.class.getSimpleName();

    private static String ACTION_NAME = "closeCardAction";
    private static String ACTION_KEY_INDEX = "index";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String name, Object value, NodeActionCallback callback) {
        Logger2.error(TAG, "ACTION:" + name);
        // Calls with any other action name do nothing.
        if (ACTION_NAME.equals(name)) {
            // 带有数据时解析卡片位置
            if (null != value) {
                try {
                    int index = parseIndexData(value);
                    StickyBus.getDefault().postSticky(new MistCardCloseEvent(index));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 解析数据
     */
    private int parseIndexData(Object data) {
        if (null == data) {
            return -1;
        }
        try {
            // JSON.toJSON turns a map or bean into a JSONObject. Anything else fails the cast and
            // gives -1. For example, {"index":"2"} or {"index":2} yields 2 through getString and
            // parseInt.
            JSONObject jsonObject = (JSONObject) JSON.toJSON(data);
            String redCountString = jsonObject.getString(ACTION_KEY_INDEX);
            int index = Integer.parseInt(redCountString);
            return index;
        } catch (Exception e) {
        }
        return -1;
    }
}
