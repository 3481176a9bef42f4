package me.ele.android.network.request;

/** Starts the user's login when a request needs it, and tells the caller how it ended. */
public interface Info {

    void requestLogin(Callback callback);

    interface Callback {

        void onSuccess();

        void onFailure(String msg);
    }
}
