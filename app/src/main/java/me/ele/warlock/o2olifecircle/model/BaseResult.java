/*
 * Carries the common outcome fields of a response, namely a success flag, view, code, error
 * description and client RPC id.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.tools.fd.runtime.InstantFixClassMap;

public class BaseResult extends ToString {
    public boolean success;        //成败标志

    public String resultView;    //返回的View

    public String resultCode;    //返回的结果 碼

    public String resultDesc;    //返回的错误信息描述

    public String clientRpcId;

    public BaseResult() {
        InstantFixClassMap.get(10121, 49457);
    }
}
