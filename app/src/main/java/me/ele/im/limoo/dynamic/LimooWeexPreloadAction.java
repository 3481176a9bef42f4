/*
 * Handles the "IM_prefetchWeexResource" node action by asking PkgApiImpl to prefetch a resource
 * URL. invoke checks the action name, parseData reads "url", "from" and "forceUpdate" from the
 * params into a Data, and only a Data with a non-empty url is passed on to prefetchLegacy. Any
 * failure while parsing or prefetching is caught, and the call ends without a result. Each method
 * first hands its call to the IpChange hook when that hook accepts the key.
 */
package me.ele.im.limoo.dynamic;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.pkg_sdk.prefetch.PkgApiImpl;

public class LimooWeexPreloadAction extends CallbackableNodeAction {

    private static transient IpChange $ipChange;
    private static final String ACTION_NAME = "IM_prefetchWeexResource";
    public static final String TAG = "LimooWeexPreloadAction";

    public static class Data {
        private static transient IpChange $ipChange;
        public static final String KEY_FORCE_UPDATE = "forceUpdate";
        public static final String KEY_FROM = "from";
        public static final String KEY_URL = "url";
        /**
         * Kept as an int; invoke treats any nonzero value as true, so 2 forces an update just as 1
         * does.
         */
        public int forceUpdate;
        public String from;
        public String url;

        public boolean isValid() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20471")) {
                return ((Boolean) change.ipc$dispatch("20471", new Object[]{this})).booleanValue();
            }
            return !TextUtils.isEmpty(this.url);
        }

        @Override
        @NonNull
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20475")) {
                return (String) change.ipc$dispatch("20475", new Object[]{this});
            }
            // A null url or from is left out rather than printed, and each part begins with a
            // space, so a Data with url "x", no from and forceUpdate 1 prints " url:x
            // forceUpdate:1".
            StringBuilder sb = new StringBuilder();
            if (this.url != null) {
                sb.append(" url:").append(this.url);
            }
            if (this.from != null) {
                sb.append(" from:").append(this.from);
            }
            sb.append(" forceUpdate:").append(this.forceUpdate);
            return sb.toString();
        }
    }

    @Override
    public void invoke(NodeEvent event, String action, Object params, NodeActionCallback callback) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "20460")) {
            // The name is compared against a literal equal to ACTION_NAME; name() returns the same
            // literal.
            if (!"IM_prefetchWeexResource".equals(action)) {
                return;
            }
            if (params != null) {
                try {
                    Data data = parseData(params);
                    if (data != null && data.isValid()) {
                        PkgApiImpl instance = PkgApiImpl.getInstance();
                        String str = data.url;
                        boolean z = data.forceUpdate != 0;
                        String str2 = data.from;
                        // invoke's callback is not forwarded; prefetchLegacy receives null as its
                        // last argument.
                        instance.prefetchLegacy(str, z, str2, null);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            change.ipc$dispatch("20460", new Object[]{this, event, action, params, callback});
        }
    }

    private Data parseData(Object params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20467")) {
            return (Data) change.ipc$dispatch("20467", new Object[]{this, params});
        } else if (params == null) {
            return null;
        } else {
            try {
                // A params object that fastjson does not turn into a JSONObject fails this cast,
                // and the catch below returns null.
                JSONObject jsonObject = (JSONObject) JSON.toJSON(params);
                String str = jsonObject.getString("url");
                String from = jsonObject.getString("from");
                // Force update unless the params explicitly say otherwise
                int forceUpdate = 1;
                // A key that is present with a null value still takes this branch, and getIntValue
                // turns that null into 0: {"url":"u","forceUpdate":null} gives 0, while
                // {"url":"u"} keeps 1.
                if (jsonObject.containsKey(Data.KEY_FORCE_UPDATE)) {
                    forceUpdate = jsonObject.getIntValue(Data.KEY_FORCE_UPDATE);
                }
                Data data = new Data();
                data.url = str;
                data.from = from;
                data.forceUpdate = forceUpdate;
                return data;
            } catch (Throwable th) {
                return null;
            }
        }
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20464")) {
            return (String) change.ipc$dispatch("20464", new Object[]{this});
        }
        return "IM_prefetchWeexResource";
    }
}
