/*
 * Runs storage work for a shared configuration object on the executor returned by cc.c(). Both
 * public methods get that configuration through du.a with the static weak reference and apply the
 * same du.a setup arguments. One writes a byte payload under a generated file name through dp.a,
 * and the other fills in missing fields of the configuration and passes it to dp.a. Errors inside
 * the tasks are reported to cc.c with a tag pair rather than thrown.
 */
package com.amap.api.services.a;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

public class dt_2 {

    private static WeakReference<do_> a;

    /**
     * Returns at once, and the payload is read from data.a() only when the task runs; the class
     * lock lets writes started here run only one at a time.
     */
    public synchronized static void a(final ds data, final Context context) {
        cc.c().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (dt_2.class){
                        b(context, data.a());
                    }
                } catch (Throwable e) {
                    cc.c(e,"stm","as");
                }
            }
        });
    }


    private static void b(Context context, byte[] bytes) throws IOException {
        do_ storeConfig = du.a(a);
        du.a(context, storeConfig, ca.h, 1000, 307200, "2");

        if (storeConfig.e == null) {
            storeConfig.e = new bv();
        }

        // random prefix plus nano time keeps file names unique
        String fileName = Integer.toString(new Random().nextInt(100)) + Long.toString(System.nanoTime());
        try{
            dp.a(fileName, bytes, storeConfig);
        }catch (Throwable e){
            cc.c(e,"stm","wts");
        }

    }


    public static void a(final Context context) {

        cc.c().submit(new Runnable() {
            @Override
            public void run() {
                try {

                    do_ storeConfig = du.a(dt_2.a);
                    du.a(context,storeConfig, ca.h, 1000, 307200, "2");

                    // Each of these fields is set only when empty, so a configuration that already
                    // holds them keeps its values, while h is overwritten on every call.
                    if (storeConfig.g == null) {
                        dz keyStore = new dz(context, new dw(new ea(new ec())));
                        storeConfig.g = new dv(keyStore);
                    }

                    storeConfig.h = 3600000;

                    if (TextUtils.isEmpty(storeConfig.i))
                    {
                        storeConfig.i = "cKey";
                    }

                    if (storeConfig.f == null) {
                        storeConfig.f = new eg(context, storeConfig.h, storeConfig.i, new ed(30, storeConfig.a, new ei(context, false)));
                    }

                    dp.a(storeConfig);
                } catch (Throwable e) {
                    cc.c(e,"stm","usd");
                }
            }
        });

    }

}
