/*
 * Adapts an RxJava Subscriber so that subclasses get either a successful item through
 * processSuccess or a failure already sorted into an EXCEPTION_TYPE through processError. Each
 * callback first asks InstantFixClassMap for a replacement; if one is returned, the call goes to
 * it and the body here is skipped.
 */
package me.ele.star.common.waimaihostutils.task.subscribers;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.ele.base.BaseApplication;
import me.ele.star.common.waimaihostutils.net.callback.EleNetCallBack.EXCEPTION_TYPE;
import me.ele.star.common.waimaihostutils.task.error.StarNetError;
import me.ele.star.common.waimaihostutils.utils.NetworkStatsUtil;

import rx.Subscriber;

public abstract class StarSubscriber<M> extends Subscriber<M> {

    public StarSubscriber() {
        super();
        InstantFixClassMap.get(14133, 70056);
    }

    public void onStart() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14133, 70057);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70057, this);
        } else {
            super.onStart();
        }
    }

    /**
     * Completion does nothing here beyond the replacement hook, so subclasses that need an end
     * signal must override it.
     */
    public void onCompleted() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14133, 70058);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70058, this);
        }
    }

    public void onError(Throwable e) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14133, 70059);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70059, this, e);
            return;
        }
        // The checks run in a fixed order and the first match wins: timeout, unknown host, message
        // text, StarNetError, then EXCEPTION_IO. Because the message check comes first, a
        // StarNetError whose message contains that text is reported as
        // EXCEPTION_IO_UNEXPECTED_CODE, not as its own type.
        e.printStackTrace();
        EXCEPTION_TYPE type;
        if (e instanceof SocketTimeoutException) {
            type = EXCEPTION_TYPE.EXCEPTION_SOCKET_TIMEOUT;
        } else {
            if (e instanceof UnknownHostException) {
                // When the host is unresolved and the network status check returns 0, the error is
                // reported as a lost connection rather than a bad host name.
                if (NetworkStatsUtil.checkNetStatus(BaseApplication.get()) == 0) {
                    type = EXCEPTION_TYPE.EXCEPTION_DISCONNECTED_NET;
                } else {
                    type = EXCEPTION_TYPE.EXCEPTION_UNKNOWN_HOST;
                }
            } else {
                if (e.getMessage() != null && e.getMessage().contains("Unexpected code from onResponse")) {
                    type = EXCEPTION_TYPE.EXCEPTION_IO_UNEXPECTED_CODE;
                } else {
                    if (e instanceof StarNetError) {
                        type = ((StarNetError) e).getExceptionType();
                    } else {
                        type = EXCEPTION_TYPE.EXCEPTION_IO;
                    }
                }
            }
        }
        processError(type, e);
    }

    public void onNext(M m) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14133, 70061);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70061, this, m);
        } else {
            processSuccess(m);
        }
    }

    /**
     * Called once for each item that onNext receives.
     */
    public abstract void processSuccess(M m);

    public abstract void processError(EXCEPTION_TYPE type, Throwable e);

}
