// Stand-in for the prefetch scheduler SDK's HTTP result callback (com.taobao.android.tschedule.TScheduleHttpCallback).
package com.taobao.android.tschedule;

/** Receives the data that a prefetch task fetched for a URL, or the error when there is none. */
public interface TScheduleHttpCallback {

    void onSuccess(Object data);

    void onError();
}
