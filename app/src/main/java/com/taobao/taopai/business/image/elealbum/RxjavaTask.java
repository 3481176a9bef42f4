/*
 * Runs one SimpleTask's background work on an RxJava io thread and hands the result to the task's
 * onSuccess on the Android main thread. load builds a single-item Observable whose subscription
 * calls doInBackground, then subscribes an Observer that forwards that item. Errors and completion
 * produce no callback to the task.
 */
package com.taobao.taopai.business.image.elealbum;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxjavaTask<T>{

    private static transient IpChange $ipChange;
    /**
     * Supplies both the background computation and the main-thread result handler, and is set once
     * by the constructor.
     */
    private SimpleTask<T>  simpleTask;

    static {
        ReportUtil.addClassCallTime(-128901810);
    }

    public RxjavaTask(SimpleTask simpleTask) {
        this.simpleTask=simpleTask;
    }

    public void load() {
        // When AndroidInstantRuntime.support reports a match for the key, the call goes to
        // $ipChange and the normal body is skipped; the same guard opens each callback below.
        if (AndroidInstantRuntime.support($ipChange, "133497")) {
            $ipChange.ipc$dispatch("133497", new Object[]{this});
            return;
        }
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {

                if (AndroidInstantRuntime.support($ipChange, "133806")) {
                    $ipChange.ipc$dispatch("133806", new Object[]{this, e});
                    return;
                }
                // Runs on an io scheduler thread. A null result or a thrown exception reaches
                // onError instead, because RxJava 2 rejects null items.
                e.onNext(simpleTask.doInBackground());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        if (AndroidInstantRuntime.support($ipChange, "133981")) {
                            $ipChange.ipc$dispatch("133981", new Object[]{this, d});
                            return;
                        }
                    }

                    @Override
                    public void onNext(T  value) {

                        if (AndroidInstantRuntime.support($ipChange, "133979")) {
                            $ipChange.ipc$dispatch("133979", new Object[]{this, value});
                            return;
                        }
                        // Delivered on the main thread because of observeOn, so onSuccess may
                        // update the UI.
                        simpleTask.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Nothing is passed to the task here, so a failed doInBackground leads to
                        // no onSuccess call.
                        if (AndroidInstantRuntime.support($ipChange, "133974")) {
                            $ipChange.ipc$dispatch("133974", new Object[]{this, e});
                            return;
                        }
                    }

                    @Override
                    public void onComplete() {

                        if (AndroidInstantRuntime.support($ipChange, "133972")) {
                            $ipChange.ipc$dispatch("133972", new Object[]{this});
                            return;
                        }
                    }
                });
    }
}
