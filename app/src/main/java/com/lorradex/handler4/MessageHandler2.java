/*
 * Abstract Function that unpacks a SparseArray message and passes its payload to handle. The call
 * type is stored under REPLY_FUN and the payload at key 0, and apply always returns null.
 */
package com.lorradex.handler4;

import android.util.SparseArray;

import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1219, 57})
public abstract class MessageHandler2 implements Function {
    //调用类型所在的键
    public static final int REPLY_FUN = -99999987;

    @Override
    public Object apply(Object param) {
        return dispatch((SparseArray) param);
    }

    public Object dispatch(SparseArray<Object> paramArray) {
        if (paramArray == null) {
            return null;
        }
        //获取调用类型
        int callType = (int) paramArray.get(REPLY_FUN);

        if (callType == 1) {
            Object msg = paramArray.get(0, Object.class);
            handle(msg);
        }

        return null;
    }


    public abstract void handle(Object msg);
}
