/*
 * Stand-in for the OPPO performance service's CallBack: receives the service's JSON answer.
 */
package com.oppo.oiface;

public interface CallBack {
    void systemCallBack(String status);
}
