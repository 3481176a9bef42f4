/*
 * Process-wide singleton holding three interceptor lists, keyed by the video, picture and close
 * type constants. Callers register a hook under one type and later unregister it, which removes it
 * from every list. checkVideoComplate and checkPicComplate run the hooks of their list in
 * registration order. Each stops at the first hook whose result has intercept set.
 */
package com.taobao.taopai.container.base.interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Intercepter Engine
 */
public class CIntercepterEngine {
    public static String INTERCEPTER_VIDEO = "intercepter_video";
    public static String INTERCEPTER_PIC = "intercepter_pic";
    public static String INTERCEPTER_CLOSE = "intercepter_close";

    public static CIntercepterEngine instance() {
        return SingletonHolder.sInstance;
    }

    public List<IContainerIntercepter> interceptorVideoList = new ArrayList<IContainerIntercepter>(); //创建集合对象
    public List<IContainerIntercepter> interceptorPicList = new ArrayList<IContainerIntercepter>(); //创建集合对象
    public List<IContainerIntercepter> interceptorCloseList = new ArrayList<IContainerIntercepter>(); //创建集合对象

    /**
     * type must not be null, since equals is called on it. A type matching no constant stores
     * nothing. Registering the same hook twice stores it twice.
     */
    public void resister(String type, IContainerIntercepter intercepter) {
        if (null == intercepter) {
            return;
        }
        if(type.equals(INTERCEPTER_VIDEO)){
           interceptorVideoList.add(intercepter);
        }
        if(type.equals(INTERCEPTER_PIC)){
           interceptorPicList.add(intercepter);
        }
        if(type.equals(INTERCEPTER_CLOSE)){
            interceptorCloseList.add(intercepter);
        }
    }

    /**
     * List.remove(Object) drops only the first match, so a hook registered twice stays once in
     * that list.
     */
    public void unResister(IContainerIntercepter intercepter) {
        if (null == intercepter)
            return;
        if (interceptorVideoList.contains(intercepter))
            interceptorVideoList.remove(intercepter);

        if (interceptorPicList.contains(intercepter))
            interceptorPicList.remove(intercepter);

        if (interceptorCloseList.contains(intercepter))
            interceptorCloseList.remove(intercepter);


    }

    /**
     * Example: hooks A (intercept false) then B (intercept true) run both and return false; an
     * empty list returns true.
     */
    public boolean checkVideoComplate(){
        for (IContainerIntercepter intercepter : interceptorVideoList) {
            if(intercepter.execute().intercept){
                return  false;
            }
        }
        return  true;
    }

    public boolean checkPicComplate(){
        for (IContainerIntercepter intercepter : interceptorPicList) {
            if (intercepter.execute().intercept) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holder idiom: the instance is built when instance() first touches this class. Class
     * initialization runs once, so every caller gets the same engine.
     */
    private static class SingletonHolder {
        public static CIntercepterEngine sInstance = new CIntercepterEngine();
    }
}
