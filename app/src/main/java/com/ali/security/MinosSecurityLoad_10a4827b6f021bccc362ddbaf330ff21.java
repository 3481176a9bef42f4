package com.ali.security;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21 {

    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static void SLoad(String path){
        // A call made while another load is running is skipped, not waited for.
        if(isLoadLibrary.compareAndSet(false,true)){
            System.loadLibrary(path);
            // 完成后复位
            isLoadLibrary.set(false);
        }
    }

}
