/*
 * Specializes the JSON task for models that carry a list of items, and exposes that list and its
 * length from the model the parent stores after an async response. Before such a model is stored,
 * the list reads as null and the size as 0.
 */
package me.ele.star.common.waimaihostutils.task;

import android.content.Context;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.android.enet.a.d;
import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.net.callback.EleNetCallBack;
import me.ele.star.common.waimaihostutils.task.subscribers.StarSubscriber;

public class DataSetJSONHttpTask<S extends DataSetJSONModel<I>, I extends BaseListItemModel> extends JSONHttpTask<S> {
    public DataSetJSONHttpTask(Context context, String url, d config, StarSubscriber subscriber) {
        super(context, url, config, subscriber);
    }

    public DataSetJSONHttpTask(Context context, String baseHostUrl, String pathUrl, EleNetCallBack callBack, d config,
        StarSubscriber subscriber) {
        super(context, baseHostUrl, pathUrl, config, subscriber);
    }

    public List<I> getDataSet() {

        // When the InstantFixClassMap lookup returns a change object, the call is handed to it and
        // its result is returned instead of running the body below; the other methods here open
        // with the same check.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14113, 69940);
        if (incrementalChange != null) {
            return (List<I>)incrementalChange._access$dispatch(69940, this);
        }
        return mJSONModel != null ? mJSONModel.getDataSet() : null;
    }

    public S getModel() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14113, 69941);
        return incrementalChange != null ? (S)incrementalChange._access$dispatch(69941, this) : mJSONModel;
    }

    public int getSize() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14113, 69942);
        if (incrementalChange != null) {
            return ((Number)incrementalChange._access$dispatch(69942, this)).intValue();
        }
        // Both the model and its list are checked, so a missing model or a missing list gives 0
        // rather than throwing.
        return mJSONModel != null && mJSONModel.getDataSet() != null ? mJSONModel.getDataSet().size() : 0;
    }
}
