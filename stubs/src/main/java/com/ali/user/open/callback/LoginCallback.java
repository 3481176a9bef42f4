/* Stand-in for the sign-in SDK's sign-in callback: the session on success, a code and message on failure. */
package com.ali.user.open.callback;

import com.ali.user.open.session.Session;

public interface LoginCallback {

    void onSuccess(Session session);

    void onFailure(int code, String message);
}
