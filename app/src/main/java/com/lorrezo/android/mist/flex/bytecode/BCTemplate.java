/*
 * Holds a parsed binary template (node tree, style sheet, value pool and an info block) and
 * resolves the info block's offsets into values from the pool. Most accessors turn an offset into
 * a value through valueAt, and offset 0 in an info field means the entry is absent. Controller,
 * data-inject and state values are computed against a caller-supplied ExpressionContext. Every
 * method first asks AndroidInstantRuntime whether its key is supported; if so, the call is
 * forwarded to ipc$dispatch and that result is returned instead of running the body.
 */
package com.lorrezo.android.mist.flex.bytecode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BCTemplate {
    /**
     * Shared by all instances and checked at the start of every method; while it is null or does
     * not support a method's key, the method's own body runs.
     */
    private static transient IpChange $ipChange;

    short version;
    short versionSub;

    Node[] nodes;
    StyleSheet styleSheet;
    BCValueList values;

    Info info;

    /**
     * Accepts only a non-null array longer than three bytes whose first three bytes equal fixed
     * header values, so a three-byte array fails even when those bytes match.
     */
    public static boolean checkFormat(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82034")) {
            return (Boolean) ipChange.ipc$dispatch("82034", new Object[]{data});
        }
        return data != null && data.length > 3 && 0x4D == data[0] && 0x53 == data[1] && 0x54 == data[2];
    }

    public short formatVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82043")) {
            return (Short) ipChange.ipc$dispatch("82043", new Object[]{this});
        }
        return version;
    }

    public short formatSubVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82039")) {
            return (Short) ipChange.ipc$dispatch("82039", new Object[]{this});
        }
        return versionSub;
    }

    /**
     * Delegates to the value pool; getController relies on type 1 to decide whether a value must
     * be evaluated as an expression.
     */
    public int valueTypeAt(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82109")) {
            return (Integer) ipChange.ipc$dispatch("82109", new Object[]{this, offset});
        }
        return this.values.valueTypeAt(offset);
    }

    public Object valueAt(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82085")) {
            return ipChange.ipc$dispatch("82085", new Object[]{this, offset});
        }
        return this.values.valueAt(offset);
    }

    /**
     * type.cast returns null for a null value and throws ClassCastException when the stored value
     * is not of the requested type.
     */
    public <T> T valueAt(int offset, Class<T> type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82094")) {
            return (T) ipChange.ipc$dispatch("82094", new Object[]{this, offset, type});
        }
        return type.cast(values.valueAt(offset));
    }

    /**
     * The root node is the first entry of nodes, so an empty array throws
     * ArrayIndexOutOfBoundsException here.
     */
    public Node getLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82065")) {
            return (Node) ipChange.ipc$dispatch("82065",new Object[]{this});
        }
        return nodes[0];
    }

    /**
     * A non-null result is converted with String.valueOf, so a pooled number 5 comes back as "5"
     * while a null value stays null.
     */
    public Object getController(ExpressionContext dataContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82053")) {
            return ipChange.ipc$dispatch("82053",new Object[]{this,dataContext});
        }
        if (info != null && info.controller != 0) {
            // value type 1 is an expression that is evaluated against the data context
            Object ctr = valueTypeAt(info.controller) == 1 ?
                    TemplateExpressionUtil.computeExpression((ExpressionNode) valueAt(info.controller, ExpressionNode.class), dataContext)
                    : valueAt(info.controller);

            return ctr == null ? null : String.valueOf(ctr);
        } else {
            return null;
        }
    }

    /**
     * Unlike getState, a null pool value is still passed to computeExpression, so its handling of
     * null decides the result.
     */
    public Object getDataInject(ExpressionContext dataContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82057")) {
            return ipChange.ipc$dispatch("82057",new Object[]{this,dataContext});
        }
        if (info != null && info.data != 0) {
            Object ctr = valueAt(info.data);
            return TemplateExpressionUtil.computeExpression(ctr, dataContext);
        } else {
            return null;
        }
    }

    public Object getState(ExpressionContext dataContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82069")) {
            return ipChange.ipc$dispatch("82069",new Object[]{this,dataContext});
        }
        if (info != null && info.state != 0) {
            Object state = valueAt(info.state);
            return state == null ? null : TemplateExpressionUtil.computeExpression(state, dataContext);
        } else {
            return null;
        }
    }

    public StyleSheet getStyleSheet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82072")) {
            return (StyleSheet) ipChange.ipc$dispatch("82072",new Object[]{this});
        }
        return styleSheet;
    }

    public TemplateObject getExtra() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82061")) {
            return (TemplateObject) ipChange.ipc$dispatch("82061",new Object[]{this});
        }
        // Reads info directly and does not check for offset 0, so it needs info set;
        // getSubTemplates guards the same offset before reading.
        return valueAt(info.extra, TemplateObject.class);
    }

    public List<Entry> getNotifications() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82068")) {
            return (List<Entry>) ipChange.ipc$dispatch("82068",new Object[]{this});
        }
        // Each pair holds two offsets that are both resolved through valueAt; with no pairs the
        // method returns null, not an empty list.
        Pair[] ps = this.info.notifications;
        if (ps != null && ps.length > 0) {
            List<Entry> notification = new ArrayList<Entry>(ps.length);
            for (Pair p : ps) {
                notification.add(new Entry(valueAt(p.key), valueAt(p.value)));
            }
            return notification;
        }
        return null;
    }

    public TemplateObject getActions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82048")) {
            return (TemplateObject) ipChange.ipc$dispatch("82048",new Object[]{this});
        }
        Pair[] ps = this.info.actions;
        if (ps != null && ps.length > 0) {
            // Keys are cast to String, so a pair whose key offset points to a non-string value
            // throws ClassCastException.
            TemplateObject action = new TemplateObject(ps.length);
            for (Pair p : ps) {
                action.put(valueAt(p.key, String.class), valueAt(p.value));
            }
            return action;
        }
        return null;
    }

    public TemplateObject getSubTemplates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82079")) {
            return (TemplateObject) ipChange.ipc$dispatch("82079",new Object[]{this});
        }
        TemplateObject subTemplates = null;
        if (this.info.extra != 0) {
            // The extra value must be a Map, since Class.cast throws otherwise.
            Map object = valueAt(this.info.extra, Map.class);
            if (object.containsKey("templates")) {
                Object templates = object.get("templates");
                // A "templates" entry of any other type is ignored, so the method returns null
                // both when the key is missing and when its value is not a TemplateObject.
                if (templates instanceof TemplateObject) {
                    subTemplates = (TemplateObject) templates;
                }
            }
        }
        return subTemplates;
    }
}
