/*
 * Logs and packages stack traces, and can take over the main thread's uncaught exception handler
 * through one shared instance. The static printers send each frame to the error log as index,
 * class, method and line. The JSON builder stores frames under keys "0", "1" and so on. sethandler
 * installs this object so that uncaughtException logs crashes on the main thread.
 */
package ele.me.risk.common.util;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;

import cn.securitystack.stee.STEE;

import com.alibaba.fastjson.JSONObject;

import ele.me.risk.common.SecurityCaller;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class StackUtil extends SecurityCaller implements Thread.UncaughtExceptionHandler{

    private static StackUtil stackUtil=null;

    public StackUtil(Context context) {
        super(context);
    }

    public static StackUtil getInstance(Context context){

        if(stackUtil==null){
            stackUtil = new StackUtil(context);
        }

        return stackUtil;

    }

    @STEE
    public static void printStackTrace(@NonNull Exception e) {

        // The message line comes first, then one line per frame, such as "\__00_com.Foo.bar:12"
        // for frame 0.
        err("\\ >>> Exception Message:" + e.toString());

        StackTraceElement[] stackTrace = e.getStackTrace();

        for(int i=0;i<stackTrace.length;i++){

            err(String.format("\\__%02d_%s.%s:%d",i,stackTrace[i].getClassName(),stackTrace[i].getMethodName(),stackTrace[i].getLineNumber()));

        }

    }

    @STEE
    public static void printStackTrace(int deep){

        // Frame 0 of a fresh Throwable is this method itself, so deep=2 prints three frames: this
        // method, its caller and the caller's caller.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();

        for(int i=0;i<stackTrace.length && i<=deep;i++){
            err(String.format("\\__%02d_%s.%s:%d",i,stackTrace[i].getClassName(),stackTrace[i].getMethodName(),stackTrace[i].getLineNumber()));
        }

    }

    @STEE
    public static void printStackTrace(StackTraceElement[] trace){

        StackTraceElement[] stackTrace = new Throwable().getStackTrace();

        for(int i=0;i<stackTrace.length;i++){
            err(String.format("\\__%02d_%s.%s:%d",i,stackTrace[i].getClassName(),stackTrace[i].getMethodName(),stackTrace[i].getLineNumber()));
        }
    }

    @STEE
    public static void callStackTrace(int deep){

        StackTraceElement[] stackTrace = new Throwable().getStackTrace();

        for(int i = 0; i<stackTrace.length; i++){
            // Only frame number deep is logged, where 0 is this method and 1 its caller; a deep
            // past the end of the stack logs nothing.
            if(i==deep) {
                err(String.format("[StackCall]>>> _%02d_%s.%s:%d", i, stackTrace[i].getClassName(), stackTrace[i].getMethodName(), stackTrace[i].getLineNumber()));
                return;
            }
        }

    }

    @STEE
    public static @NonNull JSONObject getExceptionJsonObject(@NonNull Exception e){
        StackTraceElement[] stackTrace = e.getStackTrace();
        return getExceptionJsonObject(e.toString(),stackTrace);
    }


    @STEE
    public static @NonNull  JSONObject getExceptionJsonObject(String msg, @NonNull StackTraceElement[] es){

        JSONObject object = new JSONObject();

        object.put("msg",msg);

        for(int i=0;i<es.length;i++){
            // Values read like "com.Foo.bar():12", and the keys are decimal frame indices next to
            // "msg".
            object.put(String.format("%d",i),String.format("%s.%s():%d", es[i].getClassName(), es[i].getMethodName(), es[i].getLineNumber()));
        }

        return object;

    }

    @STEE
    public static String getCallMethodName(){

        // Index 1 is the frame that called this method, so the name returned is the caller's.
        return new Throwable().getStackTrace()[1].getMethodName();

    }

    // Treats a class as hooked if it declares any native method
    @STEE
    public boolean isHook(@NonNull Class<?> klass) {

        try{
            // Only methods the class itself declares are checked, not inherited ones; a reflection
            // failure is logged and counts as not hooked.
            Method[] methods = klass.getDeclaredMethods();

            for(Method m :methods){
                if(Modifier.isNative(m.getModifiers()))
                    return true;
            }

        }catch (Exception e){
            printStackTrace(e);
        }

        return false;

    }

    @STEE
    public void sethandler() {
        Thread mlt = Looper.getMainLooper().getThread();

        // The handler is replaced only when the current one is a plain ThreadGroup, which Thread
        // returns when no handler was set; otherwise the existing one is kept and named in the
        // log.
        if(mlt.getUncaughtExceptionHandler().getClass().getSimpleName().equals("ThreadGroup")) {

            mlt.setUncaughtExceptionHandler(this);

            err("OK, setUncaughtExceptionHandler -> "+this.getClass().getSimpleName());

        }else {
            err("Warning, already setUncaughtExceptionHandler -> "+mlt.getUncaughtExceptionHandler().getClass().getSimpleName());
        }
    }

    @STEE
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // The throwable is only logged; it is not passed on to any earlier handler.
        printStackTrace((Exception)e);

    }
}
