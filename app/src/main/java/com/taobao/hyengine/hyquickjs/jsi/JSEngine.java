/*
 * Owns one native QuickJS runtime, the JSContext objects created in it, and an Android Handler
 * that contexts use for timer polling. Construction fails unless QuickJS.soLoaded is set. Each
 * context from createContext is recorded in mContexts and registered with QuickJS. dispose tears
 * down every live context before destroying the runtime, and a ReentrantLock is exposed through
 * tryLock and unlock.
 */
package com.taobao.hyengine.hyquickjs.jsi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.hyengine.hyquickjs.QuickJS;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * QuickJS友好：JSEngine
 * 不知道为啥需要有这么个JSI类？？？？？？？？？？
 * 或者应该叫QuickJSEngine
 */

public class JSEngine {

    private Context mContext = null;
    private Bundle mArgs = null;
    private Handler mHandler = null;
    private Lock mLock = new ReentrantLock();
    private List<JSContext> mContexts = null;
    private boolean mEnableStats = false;
    private boolean mDisposed = true;
    long mPtr = 0;

    public interface InterruptHandler {

        public boolean onInterrupt();

    }

    /**
     * Reports only the QuickJS.soLoaded flag.
     */
    static public boolean loadSo(Context context, Bundle args) {
        return QuickJS.soLoaded;
    }

    static public JSEngine createInstance(Context context, Bundle args) {
        return createInstance(context, args, null);
    }

    static public JSEngine createInstance(Context context, Bundle args, Handler handler) {
        return new JSEngine(context, args, handler);
    }

    private JSEngine(Context context, Bundle args, Handler handler) {
        mContext = context;
        mArgs = args;
        if (QuickJS.soLoaded == false) {
            throw new RuntimeException("QuickJS so loaded failed!");
        }
        this.mPtr = QuickJS.createRuntime();
        mContexts = new ArrayList<JSContext>();
        mDisposed = false;
        mHandler = handler;
        // With no supplied handler, it falls back to the calling thread's Looper; on a thread
        // without one, mHandler stays null and contexts skip timer polling.
        if (mHandler == null && Looper.myLooper() != null ) {
            mHandler = new Handler(Looper.myLooper());
        }
    }

    public void dispose() {
        // iterate backwards: disposing a context removes it from mContexts
        for(int i = mContexts.size() - 1; i >= 0; i--) {
            // Contexts already disposed are skipped; each live one removes itself from mContexts
            // while disposing.
            if (mContexts.get(i).isDisposed() == false) {
                mContexts.get(i).dispose();
            }
        }
        mContexts.clear();
        if ( this.mPtr != 0 ) {
            // The runtime is destroyed only after all its contexts, which were created from this
            // runtime pointer.
            QuickJS.destroyRuntime(mPtr);
        }
        mDisposed = true;
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    public  List<JSContext> getContexts(){
        return mContexts;
    }

    public int getContextCount(){
        return mContexts.size();
    }

    public JSContext getContext(long index){
        // The long index is narrowed to int and must lie in 0..getContextCount()-1, or List.get
        // throws IndexOutOfBoundsException.
        return mContexts.get((int)index);
    }

    public JSContext createContext(String title){
        return createContext(title, null, null);
    }

    public JSContext createContext(String title, Bundle args) {
        return createContext( title, args, null);
    }

    public JSContext createContext(String title, Bundle args, Class<? extends Annotation> anno_class) {
        // The JSContext constructor builds its native context from this runtime's pointer, so the
        // engine must not be disposed yet.
        JSContext context = new JSContext(this, title);
        mContexts.add(context);
        QuickJS.addContext(context);// 用于以后有runtime找所有ctx
        return context;
    }

    public void removeContext(JSContext context) {
        mContexts.remove(context);
    }

    public void setEnableStats(boolean enabled){
        mEnableStats = enabled;
    }

    public void printObjects(){
        QuickJS.printRuntimeObjects(this.mPtr);
    }

    public boolean tryLock(){
        return mLock.tryLock();
    }
    public void unlock(){
        // Must follow a successful tryLock on the same thread, or ReentrantLock throws
        // IllegalMonitorStateException.
        mLock.unlock();
    }


    public long getPtr() {
        return mPtr;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public int setMemoryPoolSize(long poolSize) {
        return QuickJS.setRuntimeMemoryPoolSize(mPtr, poolSize);
    }

    public static String getVersion(){
        // Fixed string; getVersionInt returns the same digits with the dashes dropped, as one
        // integer.
        return "2019-04-12";
    }

    public static int getVersionInt(){
        return 20190412;
    }
}
