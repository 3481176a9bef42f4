/*
 * Wraps one native QuickJS context created in the owning engine's runtime, and runs scripts,
 * global lookups and exception reads through the pointer in mPtr. Optional timer support polls
 * pending jobs and timeouts every 50 ms on the engine's Handler until dispose. Dispose cancels
 * that polling, unregisters the context and destroys it natively.
 */
package com.taobao.hyengine.hyquickjs.jsi;

import android.os.Handler;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;
import com.taobao.hyengine.hyquickjs.jsi.js.JSObject;
import com.taobao.hyengine.hyquickjs.jsi.js.JSValue;

/**
 * QuickJS状态：Context相当于一个Realm
 */

public class JSContext {


    private  String mTitle = null;
    private JSEngine mEngine = null;
    private long mPtr = 0;
    private boolean mDisposed = true;
    private boolean mTimerSupportAdded = false;
    private Runnable mTimerRunner = null;

    public JSContext(JSEngine owner, String title) {
        mTitle = title;
        mEngine = owner;
        mDisposed = false;
        this.mPtr = QuickJS.createContext(mEngine.getPtr());

    }

    public  void dispose(){
        mDisposed = true;
        // Cancels any queued poll before the native context is destroyed below, so no further poll
        // is scheduled against a freed pointer.
        if (getJSEngine().getHandler() != null && mTimerRunner != null){
            getJSEngine().getHandler().removeCallbacks(mTimerRunner);
        }
        // A zero pointer means the native context is gone, so unregistering and destroying run at
        // most once.
        if ( mPtr != 0 ) {
            this.mEngine.removeContext(this);
            QuickJS.removeContext(mPtr);

            QuickJS.destroyContext(mPtr);
            mPtr = 0;
        }
        this.mEngine = null;
    }

    /**
     * 获得Context是否已销毁
     * @return
     */
    public boolean isDisposed(){
        return this.mDisposed;
    }

    /**
     * 返回Context的标题
     * @return
     */
    public String getTitle(){
        return  this.mTitle;
    }

    /**
     * 获得Context的标识
     * @return
     */
    public long getId(){
        return this.getPtr();
    }


    /**
     * 执行JS
     * @param codes
     * @param fileName
     * @return
     */
    public JSValue executeJS(String codes, String fileName){
        // A null fileName is passed as an empty string, and the returned pointer is wrapped for
        // this context by JSValue.valueFromPtr.
        return JSValue.valueFromPtr(this, QuickJS.evaluate(this.mPtr, codes, fileName == null ? "" : fileName, 0));
    }

    public JSEngine getJSEngine(){
        return this.mEngine;
    }

    /**
     * 获得当前Context的global对象
     * @return
     */
    public JSObject globalObject(){
        return new JSObject(this, QuickJS.getGlobalObject(this.mPtr));
    }

    /**
     * 从global对象中获得某值
     * @param name
     * @return
     */
    public JSValue getGlobal(String name){
        JSObject globalObject = this.globalObject();
        JSValue value = globalObject.get(this, name);
        // Only the temporary global wrapper is deleted here, after the value has been read from
        // it, and the value is returned to the caller.
        globalObject.delete();
        return value;
    }

    public JSException getException() {
        return QuickJS.getException(this.getPtr());
    }

    public long getPtr() {
        return mPtr;
    }

    public synchronized void addTimerSupport(){
        // The flag is checked under the method's lock, so repeated calls do nothing and native
        // timer setup plus the poller happen once per context.
        if (mTimerSupportAdded){
            return;
        }
        mTimerSupportAdded = true;
        QuickJS.addTimerSupport(this.getPtr());
        startTimer();
    }

    private void startTimer(){
        Handler handler = this.getJSEngine().getHandler();
        if (handler == null ) return;
        mTimerRunner = new Runnable() {
            @Override
            public void run() {
                if (!mDisposed && mPtr != 0){
                    while ( QuickJS.executePendingJob(mPtr) > 0 );
                    QuickJS.executeTimeout(mPtr);
                    handler.postDelayed(this, 50);
                }
            }
        };
        handler.postDelayed(mTimerRunner, 50);
    }

    /**
     * 增加host侧helper函数
     */
    public void  addStdHelpers() {
        this.addTimerSupport();//addStdHelpers包括定时器等
    }


}
