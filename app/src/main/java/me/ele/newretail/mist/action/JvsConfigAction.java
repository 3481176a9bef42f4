/*
 * Looks up an experiment config by its code through JarvisTools, passing a default config, and
 * gives the resulting map to the template callback; the three-argument invoke is empty.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.jvsabtest.JarvisTools;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

public class JvsConfigAction extends CallbackNodeAction {
    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o, NodeActionCallback callback) {
        // A missing payload or view gets no callback. A non-map payload gets error. A cast failure
        // or an exception from JarvisTools is printed and also reported as error.
        if (o != null && nodeEvent.view != null) {
            if (o instanceof Map) {
                try {
                    Map temp = (Map) o;
                    Map defaultValue = (Map) temp.get("config");
                    Map map = JarvisTools.activatedExprimentByCode((String) temp.get("code"), defaultValue);
                    callback.success(nodeEvent, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(nodeEvent, null);
                }
            } else {
                callback.error(nodeEvent, null);
            }
        }
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {

    }

    @Override
    public String name() {
        return "getJvsConfig";
    }
}
