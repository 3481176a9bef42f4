/*
 * Handles the "imsdkShowPictures" node action by opening PreviewPictureActivity on a list of
 * picture strings at a starting index. invoke filters by action name, parseData reads "index" and
 * "pictures" from the params into a PictureData, and isValid decides whether the preview starts.
 * The image loader class given at construction is kept by name and passed to every preview this
 * action opens. As in the other actions, each method first defers to the IpChange hook when it
 * claims the call.
 */
package me.ele.im.limoo.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.LogUtil2;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.picture.PreviewPictureActivity;

public class LimooShowPictureAction extends CallbackableNodeAction {

    private static transient IpChange $ipChange;
    private static String ACTION_KEY_INDEX;
    private static String ACTION_KEY_PICS;
    private static String ACTION_NAME;
    public static final String TAG;
    /**
     * Holds only the loader's class name, not an instance; startPreview receives it as a string.
     */
    private String sImageLoader;

    public class PictureData {
        private static transient IpChange $ipChange;
        public int index;
        public List<String> picsArray;

        public PictureData() {
            this.index = 0;
            this.picsArray = new ArrayList<>();
        }

        public boolean isValid() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20478")) {
                return ((Boolean) change.ipc$dispatch("20478", new Object[]{this})).booleanValue();
            }
            // Rejects an empty list and any index at or past its end: with three pictures, index 3
            // fails and index 2 passes.
            if (this.picsArray == null || this.picsArray.size() <= 0 || this.index >= this.picsArray.size()) {
                return false;
            }
            return true;
        }

        /**
         * The index is parsed before any picture is copied, so a missing or non-numeric index
         * throws inside the try, leaves picsArray empty, and makes isValid return false even when
         * pictures were given.
         */
        public void set(String idx, JSONArray pics) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20480")) {
                change.ipc$dispatch("20480", new Object[]{this, idx, pics});
                return;
            }
            try {
                this.index = Integer.parseInt(idx);
                int size = pics.size();
                for (int i = 0; i < size; i++) {
                    this.picsArray.add(pics.getString(i));
                }
            } catch (Exception e) {
            }
        }
    }

    public LimooShowPictureAction(Class<? extends EIMImageLoaderAdapter> cls) {
        this.sImageLoader = cls.getName();
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20472")) {
            return (String) change.ipc$dispatch("20472", new Object[]{this});
        }
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object params, NodeActionCallback callback) {
        IpChange change = $ipChange;
        // The hook check is inverted here: the body runs when the hook does not accept the key,
        // and the dispatch at the end runs otherwise.
        if (!AndroidInstantRuntime.support(change, "20469")) {
            LogUtil2.error(TAG, "ACTION:" + action);
            if (ACTION_NAME.equals(action) && params != null) {
                try {
                    PictureData data = parseData(params);
                    if (data != null && data.isValid()) {
                        // The activity is started from the view's context, whereas the
                        // broadcasting actions use event.context.context.
                        PreviewPictureActivity.startPreview(event.view.getContext(), data.index, data.picsArray, this.sImageLoader);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            return;
        }
        change.ipc$dispatch("20469", new Object[]{this, event, action, params, callback});
    }

    private PictureData parseData(Object params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20473")) {
            return (PictureData) change.ipc$dispatch("20473", new Object[]{this, params});
        }
        if (params == null) {
            return null;
        }
        try {
            JSONObject paramsJson = (JSONObject) JSON.toJSON(params);
            // The index is read as a string, so both 2 and "2" in the params reach
            // Integer.parseInt as "2".
            String index = paramsJson.getString(ACTION_KEY_INDEX);
            JSONArray pics = paramsJson.getJSONArray(ACTION_KEY_PICS);
            // An absent or empty "pictures" array ends parsing here, before any PictureData is
            // built.
            if (pics == null || pics.size() == 0) {
                return null;
            }
            PictureData data = new PictureData();
            data.set(index, pics);
            return data;
        } catch (Exception e) {
        }
        return null;
    }

    static {
        TAG = "LimooShowPictureAction";
        ACTION_NAME = "imsdkShowPictures";
        ACTION_KEY_INDEX = "index";
        ACTION_KEY_PICS = "pictures";
    }
}
