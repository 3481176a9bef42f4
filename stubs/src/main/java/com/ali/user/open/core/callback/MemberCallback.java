/* Stand-in for the sign-in SDK: told the result of a member call. */
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
