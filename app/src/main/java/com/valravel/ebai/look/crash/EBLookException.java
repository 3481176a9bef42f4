/*
 * Thin entry point over the EBCrashHandler singleton. listenException installs the handler using
 * the upload flag from the given object, which must be non-null. logException reports a caught
 * throwable through the same path, without ending the process.
 */
package com.valravel.ebai.look.crash;

public class EBLookException {
    private static EBLookException mInstance;

    private EBLookException(){}

    public static EBLookException getInstance(){
        if(mInstance == null){
            synchronized (EBLookException.class){
                if(mInstance == null){
                    mInstance = new EBLookException();
                }
            }
        }

        return mInstance;
    }

    /**
     * 监听异常
     * @param ebLookException
     */
    public void listenException(IEBLookException ebLookException){
        EBCrashHandler.getInstance().listenException(ebLookException.isUpload());
    }

    public void logException(Thread thread,Throwable throwable){
        EBCrashHandler.getInstance().logCrash(thread,throwable);
    }
}
