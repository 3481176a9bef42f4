/*
 * Process-wide holder for one EIMCommonLoader, lazily created with double-checked locking on a
 * volatile field.
 */
package me.ele.im.uikit;

import me.ele.im.base.material.EIMCommonLoader;

public class CommonLoaderHolder {
    private static volatile CommonLoaderHolder instance;
    private EIMCommonLoader eimCommonLoader;

    private CommonLoaderHolder(){    }

    public static CommonLoaderHolder getInstance(){
        if (instance == null) {
            synchronized (CommonLoaderHolder.class) {
                if (instance == null) {
                    instance = new CommonLoaderHolder();
                }
            }
        }
        return instance;
    }

    public void setLoader(EIMCommonLoader eimCommonLoader){
        this.eimCommonLoader = eimCommonLoader;
    }

    public EIMCommonLoader getLoader(){
        return eimCommonLoader;
    }

    /**
     * Clears the singleton, so the next getInstance creates a fresh holder whose loader is null
     * until setLoader is called again.
     */
    public static void destroyInstance(){
        instance = null;
    }

}
