/*
 * Lets callers start a login and hear back through Callback2's success or failure.
 */
package me.ele.android.network.http;

public interface Listener {


    public interface Callback2 {

        void onSuccess();

        void onFailure(String errorMessage);
    }

    void startLogin(Callback2 callback);

}
