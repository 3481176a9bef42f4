/*
 * Loads a native library by name while the atomic flag keeps two threads from loading at once.
 */
package com.ali.security;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7 {

    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static void SLoad(String path){
        // A caller that finds the flag already set skips loading without waiting for the other
        // call.
        if(isLoadLibrary.compareAndSet(false,true)){
            System.loadLibrary(path);
            // 完成后复位
            isLoadLibrary.set(false);
        }
    }

}
