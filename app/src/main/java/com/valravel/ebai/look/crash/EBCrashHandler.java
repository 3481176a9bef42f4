/*
 * Installs a process-wide default handler for uncaught exceptions that prints the trace,
 * optionally reports the crash through EBLookSt.logException, and then kills the process. The
 * upload flag set by listenException decides whether reporting happens. The static mCrashing flag
 * makes only the first crash get handled; any later call returns at once, but its finally block
 * still ends the process.
 */
package com.valravel.ebai.look.crash;

import com.valravel.ebai.look.EBLookSt;

import java.util.HashMap;
import java.util.Map;

public class EBCrashHandler implements Thread.UncaughtExceptionHandler{
    private static EBCrashHandler mInstance;

    private boolean upload = true;

    /**
     * Volatile so that a crash on one thread is seen at once by handler calls on other threads.
     */
    private static volatile boolean mCrashing = false;

    private EBCrashHandler() {
    }

    public static EBCrashHandler getInstance(){
        if(mInstance == null){
            synchronized (EBCrashHandler.class) {
                if(mInstance == null){
                    mInstance = new EBCrashHandler();
                }
            }
        }

        return mInstance;
    }

    /**
     * 监听异常，上报异常
     * @param upload
     */
    public void listenException(boolean upload){
        this.upload = upload;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // This early return still runs the finally block, so the process is killed either way.
            if (mCrashing)
            {
                return;
            }
            mCrashing = true;

            if (throwable != null) {
                throwable.printStackTrace();
            }

            if (upload) {
                logCrash(thread,throwable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // System.exit only runs if killProcess has not already ended the process.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }


    /**
     * Drops the report when the thread is null or the parsed item lacks a name or detail. The map
     * keys keep their trailing colon and space.
     */
    protected void logCrash(Thread thread, Throwable throwable) {
        EBCrashParser.EBExceptionItem parse = EBCrashParser.parse(throwable);

        if(thread == null || parse == null || parse.getCrashDetail() == null || parse.getExpName() == null){
            return;
        }

        Map<String, Object> exceptionMap = new HashMap<>();
        exceptionMap.put("crash_thread: ",thread.getName());
        exceptionMap.put("crash_detail: ",parse.getCrashDetail());

        EBLookSt.logException(parse.getExpName(),exceptionMap,"UncaughtException",null);
    }
}
