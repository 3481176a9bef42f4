/*
 * Wraps one HTTP call to a configured host. Construction builds a network client for the host,
 * fills a query map with common parameters from HostBridge, and keeps the subscriber that will
 * receive results. getNetRequest turns the query and form maps into a request object, which can
 * then be run in one of three ways: blocking and returning the model, enqueued with callbacks that
 * relay start, result, error and finish to the subscriber on the Android main thread, or wrapped
 * in a cold Observable. The response class is read from the subclass's generic type argument, and
 * subclasses decide in processResponse what a parsed result means.
 */
package me.ele.star.common.waimaihostutils.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.enet.a.d;
import me.ele.android.enet.a_2;
import me.ele.android.enet.c.e;
import me.ele.android.enet.c_2;
import me.ele.android.enet.d_2;
import me.ele.android.enet.h;
import me.ele.android.enet.i;
import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.task.constant.ChannelConstants;
import me.ele.star.common.waimaihostutils.task.subscribers.StarSubscriber;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 只关注网络请求前处理、访问和回调，过程
 */
public abstract class EleNetBaseTask<M> {

    /**
     * Cached request that getNetRequest reuses until it is null or the method check there fails.
     */
    public h mNetRequest;
    /**
     * Client bound to the base host; it is built once in init.
     */
    public d_2 mNetClient;
    /**
     * The latest call made by the sync or callback paths; isExecuted, isCanceled and cancel act on
     * it, and the Observable path never sets it.
     */
    public c_2<M> mCall;
    public Context mContext;
    public String mPathUrl;
    public String mBaseHostUrl;
    /**
     * Holds the common parameters from initParams plus any added through addQuery; a repeated key
     * overwrites the earlier value.
     */
    public Map<String, Object> mQueryMap;
    public Map<String, String> mFormMap;
    /**
     * May be null, and then the process* methods deliver nothing.
     */
    public StarSubscriber<M> mStarSubscriber;

    public EleNetBaseTask(Context context, String url, d config, StarSubscriber subscriber) {

        // The lookup result is not used here, so the constructor body always runs. The maps are
        // created before init because initParams writes into the query map.
        InstantFixClassMap.get(14119, 69963);
        mBaseHostUrl = ChannelConstants.HOST;
        mQueryMap = new HashMap<String, Object>();
        mFormMap = new HashMap<String, String>();
        init(context, ChannelConstants.HOST, url, config, subscriber);

    }

    public EleNetBaseTask(Context context, String baseHostUrl, String pathUrl, d config, StarSubscriber subscriber) {

        // Same setup, but init receives the caller's host, which replaces the default host
        // assigned on the next line.
        InstantFixClassMap.get(14119, 69962);
        mBaseHostUrl = ChannelConstants.HOST;
        mQueryMap = new HashMap<String, Object>();
        mFormMap = new HashMap<String, String>();
        init(context, baseHostUrl, pathUrl, config, subscriber);
    }

    private void init(Context context, String baseHostUrl, String pathUrl, d config, StarSubscriber subscriber) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69964);
        if (incrementalChange != null) {
            incrementalChange
                ._access$dispatch(69964, this, context, baseHostUrl, pathUrl, config, subscriber);
            return;
        }
        mContext = context;
        mBaseHostUrl = baseHostUrl;
        mPathUrl = pathUrl;

        // The client builder is created for the base host, and config is applied to it only when
        // one is given.
        d_2.a_2 builder = new d_2.a_2(baseHostUrl);
        if (config != null) {
            builder.a(config);
        }
        mNetClient = builder.a();

        mStarSubscriber = subscriber;

        // Runs last, after the context, URLs and client are set; it only fills the query map.
        initParams();

    }

    //common params
    private void initParams() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69965);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69965, this);
            return;
        }
        // Every task sends these seven parameters; a later addQuery call with the same key
        // replaces one of them.
        addQuery("from", "na-android");
        addQuery("sv", HostBridge.getVersionCode());
        // Concatenating with an empty string gives the string form of whatever the bridge returns,
        // because addQuery takes strings.
        addQuery("lat", "" + HostBridge.getLat());
        addQuery("lng", "" + HostBridge.getLng());
        addQuery("city_id", HostBridge.getCityId());
        addQuery("address", HostBridge.getCityName());
        addQuery("uid", HostBridge.getUid());

    }

    /**
     * 添加参数
     */
    public void addQuery(String key, String value) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69966);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69966, this, key, value);
            return;
        }
        // Recreates the map if a caller set the public field to null.
        if (mQueryMap == null) {
            mQueryMap = new HashMap<String, Object>();
        }
        mQueryMap.put(key, value);
    }

    /**
     * 添加参数
     */
    public void addForm(String key, String value) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69967);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69967, this, key, value);
            return;
        }
        // Recreates the map if a caller set the public field to null.
        if (mFormMap == null) {
            mFormMap = new HashMap<String, String>();
        }
        mFormMap.put(key, value);
    }

    private String getFormString() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69968);
        // Serializes the form entries to a flat JSON object string and drops null entries, empty
        // keys and empty values. For example, {a=1, b=""} gives {"a":"1"}. An empty or null map
        // yields the empty string, and property order follows HashMap iteration.
        String ret = "";
        if (incrementalChange != null) {
            ret = (String)incrementalChange._access$dispatch(69968, this);
        } else if (mFormMap != null && mFormMap.size() > 0) {
            JsonObject formBuilder = new JsonObject();
            String key = "";
            String value = "";
            for (Map.Entry<String, String> entry : mFormMap.entrySet()) {
                if (entry != null) {
                    key = entry.getKey();
                    value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        formBuilder.addProperty(key, value);
                    }
                }
            }

            ret = formBuilder.toString();
        }
        return ret;
    }

    public h getNetRequest() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69969);
        // The no-argument form behaves like getNetRequest("GET").
        return incrementalChange != null ? (h)incrementalChange._access$dispatch(69969, this) : getNetRequest("GET");
    }

    public h getNetRequest(String method) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69970);
        if (incrementalChange != null) {
            return (h)incrementalChange._access$dispatch(69970, this, method);
        }
        // A request is built only when none is cached or when the given method does not equal
        // mNetRequest.e(); otherwise the cached object is returned as it is. The form string is
        // computed at build time, so form entries added after the first build are absent from a
        // reused request. A null method throws only once a request is cached.
        if (mNetRequest == null || !method.equals(mNetRequest.e())) {
            mNetRequest = new h.a_2(mPathUrl)
                .b("GET")
                .a(mBaseHostUrl)
                .c(mQueryMap)
                .a(new e("application/json; charset=UTF-8", getFormString()))
                .a();
        }
        return mNetRequest;
    }

    /**
     * get同步执行
     */
    public M executeSyncGet() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69971);
        return incrementalChange != null ? (M)incrementalChange._access$dispatch(69971, this)
            : actualExecuteSync(getNetRequest("GET"));
    }

    /**
     * post同步执行
     */
    public M executeSyncPost() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69972);
        return incrementalChange != null ? (M)incrementalChange._access$dispatch(69972, this)
            : actualExecuteSync(getNetRequest("POST"));
    }

    /**
     * 同步执行
     */
    private M actualExecuteSync(h netRequest) {

        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14119, 69973);
        if (incrementalChange1 != null) {
            return (M)incrementalChange1._access$dispatch(69973, this, netRequest);
        }
        // Returns null when the client gives no call, or when a Gson exception or an
        // IllegalStateException is caught. The exception is only printed, so callers must treat
        // null as failure. Other exceptions reach the caller. processResponse and the other
        // process* callbacks are not invoked on this path.
        M result = null;
        try {
            // The response class is the first type argument of the runtime class's direct generic
            // superclass, so the concrete task must extend its parent with a concrete type. For
            // example, class FooTask extends JSONHttpTask<FooModel> gives FooModel.class. If a
            // generic class is instantiated directly, that slot holds a type variable and the cast
            // fails.
            Class<M> mClass =
                (Class<M>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Stored so that isExecuted, isCanceled and cancel can reach this call.
            mCall = mNetClient.a(netRequest, mClass);
            if (mCall != null) {
                i<M> response = mCall.b();
                result = response.a();
            }
        } catch (JsonIOException serializerError) {
            serializerError.printStackTrace();
        } catch (JsonSyntaxException deserializeError) {
            deserializeError.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * get异步执行
     */
    public void executeAsyncGet() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69974);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69974, this);
            return;
        }
        actualExecuteAsync(getNetRequest("GET"));
    }

    /**
     * post异步执行
     */
    public void executeAsyncPost() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69975);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69975, this);
            return;
        }
        actualExecuteAsync(getNetRequest("POST"));
    }

    /**
     * 异步执行
     */
    private void actualExecuteAsync(h netRequest) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69976);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69976, this, netRequest);
            return;
        }
        try {
            Class<M> mClass =
                (Class<M>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Unlike the sync path, any exception thrown while creating or enqueueing the call is
            // routed to processError, so the subscriber sees it.
            mCall = mNetClient.a(netRequest, mClass);
            if (mCall != null) {
                // Maps the client callbacks to the subscriber: onCreate starts it, a successful
                // response goes to processResponse, an unsuccessful response or a failure goes to
                // processError, and onFinish completes it.
                mCall.a(new a_2<M>() {
                    @Override
                    public void onCreate(c_2<M> call) {

                        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14114, 69945);
                        if (incrementalChange1 != null) {
                            incrementalChange1._access$dispatch(69945, this, call);
                            return;
                        }
                        processStart();
                    }

                    public void onSucceed(c_2<M> call, i<M> response) {

                        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14114, 69946);
                        if (incrementalChange1 != null) {
                            incrementalChange1._access$dispatch(69946, this, call, response);
                            return;
                        }
                        // When response.d() is true, the body from a() goes to processResponse;
                        // otherwise c() goes to processError as the Throwable.
                        if (response.d()) {
                            processResponse(response.a());
                        } else {
                            processError(response.c());
                        }
                    }

                    public void onFailure(c_2<M> call, Throwable error) {

                        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14114, 69947);
                        if (incrementalChange1 != null) {
                            incrementalChange1._access$dispatch(69947, this, call, error);
                            return;
                        }
                        processError(error);
                    }

                    public void onCancel(c_2<M> call) {

                        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14114, 69948);
                        if (incrementalChange1 != null) {
                            incrementalChange1._access$dispatch(69948, this, call);
                            // Nothing is forwarded to the subscriber on cancel.
                            return;
                        }
                    }

                    public void onFinish(c_2<M> call) {

                        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14114, 69949);
                        if (incrementalChange1 != null) {
                            incrementalChange1._access$dispatch(69949, this, call);
                            return;
                        }
                        // onCompleted is delivered here, separately from the onNext that
                        // processResponse sends.
                        processFinish();

                    }
                });
            }
        } catch (JsonIOException serializerError) {
            serializerError.printStackTrace();
            processError(serializerError);
        } catch (JsonSyntaxException deserializeError) {
            deserializeError.printStackTrace();
            processError(deserializeError);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            processError(e);
        } catch (Exception e) {
            e.printStackTrace();
            processError(e);
        }
    }

    /**
     * Receives the body of a successful async response, which may be null; each implementation
     * decides how to deliver it.
     */
    public abstract void processResponse(M response);

    /**
     * 请求是否执行过
     */
    public boolean isExecuted() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69977);
        if (incrementalChange != null) {
            return (Boolean)incrementalChange._access$dispatch(69977, this);
        }
        // False until the sync or callback path has created a call; after that it returns what the
        // call's d() reports.
        return mCall != null && mCall.d();
    }

    /**
     * 请求是否取消
     */
    public boolean isCanceled() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69978);
        if (incrementalChange != null) {
            return (Boolean)incrementalChange._access$dispatch(69978, this);
        }
        // False until the sync or callback path has created a call; after that it returns what the
        // call's e() reports.
        return mCall != null && mCall.e();
    }

    /**
     * 不移除callback事件，只取消网络请求
     */
    public void cancel() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69979);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69979, this);
            return;
        }
        // Does nothing before a call exists, and mStarSubscriber stays attached either way.
        if (mCall != null) {
            mCall.c();
        }
    }

    public void processStart() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69981);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69981, this);
            return;
        }
        // Each process* method subscribes mStarSubscriber to a fresh one-shot Observable.
        // subscribeOn schedules that Observable's subscribe action onto the Android main thread,
        // and the action calls a single subscriber method, so this method returns before the
        // subscriber runs. Here that method is onStart.
        if (mStarSubscriber != null) {
            Observable.create(new Observable.OnSubscribe<M>() {
                @Override
                public void call(Subscriber<? super M> subscriber) {

                    IncrementalChange incrementalChange1 = InstantFixClassMap.get(14115, 69951);
                    if (incrementalChange1 != null) {
                        incrementalChange1._access$dispatch(69951, this, subscriber);
                        return;
                    }
                    subscriber.onStart();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(mStarSubscriber);
        }
    }

    public void processError(Throwable throwable) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69982);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69982, this, throwable);
            return;
        }
        // Uses the same main-thread relay to deliver onError with the given throwable; with no
        // subscriber the error is dropped.
        if (mStarSubscriber != null) {
            Observable.create(new Observable.OnSubscribe<M>() {

                @Override
                public void call(Subscriber<? super M> subscriber) {

                    IncrementalChange incrementalChange1 = InstantFixClassMap.get(14116, 69954);
                    if (incrementalChange1 != null) {
                        incrementalChange1._access$dispatch(69954, this, subscriber);
                        return;
                    }
                    subscriber.onError(throwable);
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(mStarSubscriber);
        }
    }

    public void processFinish() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69983);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69983, this);
            return;
        }
        // Uses the same main-thread relay to deliver onCompleted.
        if (mStarSubscriber != null) {
            Observable.create(new Observable.OnSubscribe<M>() {

                @Override
                public void call(Subscriber<? super M> subscriber) {

                    IncrementalChange incrementalChange1 = InstantFixClassMap.get(14117, 69957);
                    if (incrementalChange1 != null) {
                        incrementalChange1._access$dispatch(69957, this, subscriber);
                        return;
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(mStarSubscriber);
        }
    }

    /**
     * get创建rx对象
     * 默认使用observeOn(Schedulers.io())
     * 其他线程调度由调用者自己处理
     */
    public Observable<M> createObservableGet() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69984);
        return incrementalChange != null ? (Observable<M>)incrementalChange._access$dispatch(69984, this)
            : actualCreateObservable(getNetRequest("GET"));
    }

    /**
     * post创建rx对象
     * 默认使用observeOn(Schedulers.io())
     * 其他线程调度由调用者自己处理
     */
    public Observable<M> createObservablePost() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69985);
        return incrementalChange != null ? (Observable<M>)incrementalChange._access$dispatch(69985, this)
            : actualCreateObservable(getNetRequest("POST"));
    }

    private Observable<M> actualCreateObservable(final h netRequest) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14119, 69986);
        if (incrementalChange != null) {
            return (Observable<M>)incrementalChange._access$dispatch(69986, this, netRequest);
        }
        // The Observable is cold: each subscription creates and runs a new call. mCall is not
        // updated, so cancel and the status checks never see these requests.
        return Observable.create(new Observable.OnSubscribe<M>() {

            @Override
            public void call(Subscriber<? super M> subscriber) {

                IncrementalChange incrementalChange1 = InstantFixClassMap.get(14118, 69960);
                if (incrementalChange1 != null) {
                    incrementalChange1._access$dispatch(69960, this, subscriber);
                    return;
                }
                try {
                    Class<M> mClass =
                        (Class<M>)((ParameterizedType)EleNetBaseTask.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    // The request is made here through the same b() call the sync path uses, on
                    // the subscribing thread, because only observeOn is applied. observeOn moves
                    // the emissions to the io scheduler but not the request itself.
                    M result = mNetClient.a(netRequest, mClass).b().a();
                    // A null result emits no item but still completes, so subscribers must handle
                    // completion without an onNext.
                    if (result != null) {
                        subscriber.onNext(result);
                    }
                    subscriber.onCompleted();
                } catch (JsonIOException serializerError) {
                    serializerError.printStackTrace();
                    subscriber.onError(serializerError);
                } catch (JsonSyntaxException deserializeError) {
                    deserializeError.printStackTrace();
                    subscriber.onError(deserializeError);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).observeOn(Schedulers.io());
    }

}
