/* Stand-in for the sign-in SDK's callback that receives one piece of data when a task is done (com.ali.user.mobile.callback.DataCallback). */
package com.ali.user.mobile.callback;

public interface DataCallback<T> {
    void result(T data);
}
