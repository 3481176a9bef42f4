/*
 * Process-wide registry that maps integer instance ids to ScrollManager objects, reached through a
 * lazily created shared object.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import java.util.HashMap;

/**
 * 按instance id保存ScrollManager的单例
 */
public class InstanceScrollManager {

    private static InstanceScrollManager instance = null;
    /**
     * Putting an id again replaces its manager, and getScrollManage returns null for an unknown
     * id.
     */
    private HashMap<Integer, ScrollManager> scrollMap;


    /**
     * Double-checked creation: the lock is taken only while no shared object exists yet.
     */
    public static InstanceScrollManager getInstance(){
        if(instance == null){
            synchronized (InstanceScrollManager.class){
                if(instance == null){
                    instance = new InstanceScrollManager();
                }
            }
        }
        return instance;
    }

    public InstanceScrollManager(){
        scrollMap = new HashMap<>();
    }

    public void putScrollManager(int instanceId, ScrollManager manager){
        scrollMap.put(instanceId,manager);
    }

    public void removeScrollManager(int instanceId){
        scrollMap.remove(Integer.valueOf(instanceId));
    }

    public ScrollManager getScrollManage(int instanceId){
        return scrollMap.get(instanceId);
    }

    public boolean isContainsScrollManger(int instanceId){
        return scrollMap.containsKey(instanceId);
    }
}
