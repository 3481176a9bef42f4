/*
 * Turns Callback2 events into a request-based API. A failure goes to onError together with the
 * call's request, and finish goes to onComplete. Subclasses must supply onSuccess and onError.
 */
package me.ele.android.network;

import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public abstract class ResultCallback<T> implements Callback2<T> {
   @Override
   public void onFailure(Call2 call, NetworkException t) {
      onError(call.request(), t);
   }

   @Override
   public void onFinish(Call2 call) {
      onComplete();
   }

   /**
    * Empty by default, so subclasses override it only when they need a finish hook.
    */
   public void onComplete() {
   }

   @Override
   public void onResponse(Call2 call, int innerCode, T t) {

   }

   public abstract void onSuccess(Request2 request, Response2 response, T t);

   public abstract void onError(Request2 request, NetworkException e);
}
