/*
 * Wraps a Context so that lookups of the "audio" system service are answered by the application
 * context, while every other service name goes to the wrapped context as usual. The static
 * ipc$super bridge gives an installed hot patch a way to call the parent getSystemService even
 * though this class overrides it.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.ContextWrapper;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Holds a reference to the recording activity alongside the wrapped base context passed to
 * ContextWrapper.
 */
public class TPRecordVideoActivity$20 extends ContextWrapper {
    public static transient volatile IpChange $ipChange;
    public final TPRecordVideoActivity activity;

    public TPRecordVideoActivity$20(TPRecordVideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public Object getSystemService(String name) {
        IpChange ipChange = $ipChange;
        // Only the exact name "audio" is redirected, and a null name takes the super path. When
        // $ipChange is set, the hook's result is returned instead.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "audio".equals(name) ? getApplicationContext().getSystemService(name) : super.getSystemService(name) : ipChange.ipc$dispatch("5c99a0f1", new Object[]{this, name});
    }

    // Lets hot patches reach the superclass implementation of getSystemService
    public static Object ipc$super(TPRecordVideoActivity$20 self, String methodName, Object... args) throws InstantReloadException {
        // Only one method name is bridged. Any name whose hash differs throws an
        // InstantReloadException that reports the name, its hash and this class.
        if (methodName.hashCode() != 1553572081) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taopai/business/TPRecordVideoActivity$20"));
        }
        // Expects args[0] to be the service name; a missing or non-String first argument fails at
        // this cast or index.
        return self.super$getSystemService((String) args[0]);
    }

    /**
     * Calls ContextWrapper's implementation directly, skipping the "audio" redirect in the
     * override above.
     */
    private Object super$getSystemService(String name) {
        return super.getSystemService(name);
    }
}
