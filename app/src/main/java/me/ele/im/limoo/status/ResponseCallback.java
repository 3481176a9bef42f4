/*
 * Receives the result of a status query: a list of user statuses on success, or a code and message
 * on failure.
 */
package me.ele.im.limoo.status;

import java.util.List;

public interface ResponseCallback {

    void onResponse(List<UserStatus> list);
    void onFail(String resultCode,String resultMsg);
}
