/*
 * Stores the parsed model from a successful async response and forwards it to the subscriber as
 * onNext on the Android main thread; a null model becomes an error instead. getModel returns the
 * stored model afterwards. The parent's sync and Observable paths return their result without
 * storing it here.
 */
package me.ele.star.common.waimaihostutils.task;

import android.content.Context;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.android.enet.a.d;
import me.ele.star.common.waimaihostutils.net.callback.EleNetCallBack;
import me.ele.star.common.waimaihostutils.task.error.StarNetError;
import me.ele.star.common.waimaihostutils.task.subscribers.StarSubscriber;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class JSONHttpTask<JM> extends EleNetBaseTask<JM> {
    public static final String ERR_CODE_STRING = "\"error_no\":114002";
    /**
     * Assigned by every processResponse call, including a null assignment.
     */
    public JM mJSONModel = null;

    public JSONHttpTask(Context context, String url, d config, StarSubscriber subscriber) {

        super(context, url, config, subscriber);
    }

    public JSONHttpTask(Context context, String baseHostUrl, String pathUrl, d config,
        StarSubscriber subscriber) {

        super(context, baseHostUrl, pathUrl, config, subscriber);
    }

    @Override
    public void processResponse(JM model) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14121, 69993);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69993, this, model);
            return;
        }
        // The model is stored before the null check, so a null response also clears an earlier
        // model.
        mJSONModel = model;
        if (mJSONModel != null) {
            if (mStarSubscriber != null) {
                Observable.create(new Observable.OnSubscribe<JM>() {

                    @Override
                    public void call(Subscriber<? super JM> subscriber) {

                        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14120, 69989);
                        if (incrementalChange1 != null) {
                            incrementalChange1._access$dispatch(69989, this, subscriber);
                            return;
                        }
                        // Reads the field when the scheduled action runs, rather than the model
                        // argument.
                        subscriber.onNext(mJSONModel);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(mStarSubscriber);
            }
        } else {
            // A null model becomes a StarNetError sent through processError, so the subscriber
            // gets onError instead of onNext.
            processError(new StarNetError("Json Null Exception", "JSON_TASK", EleNetCallBack.EXCEPTION_TYPE.EXCEPTION_PROCESS_RESPONSE, null));
        }
    }

    public JM getModel() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14121, 69994);
        return incrementalChange != null ? (JM)incrementalChange._access$dispatch(69994, this) : mJSONModel;
    }
}
