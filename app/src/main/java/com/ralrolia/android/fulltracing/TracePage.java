/*
 * Holds a page object weakly together with its name and an identity string formed from the
 * object's key, "__" and the name. release clears the reference, after which getTracePage returns
 * null.
 */
package com.ralrolia.android.fulltracing;

import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.ralrolia.android.ltracker.utils.SpmUtils;

import java.lang.ref.WeakReference;

public class TracePage implements ITracePage{

    private String pageName;
    private String pageIdentity;
    private WeakReference<Object> pageWeakRef;

    public TracePage(Object pageObj, String pageName){
        this.pageWeakRef = new WeakReference<>(pageObj);
        setPageName(pageName);
    }

    public Object getTracePage(){
        return pageWeakRef != null ? pageWeakRef.get() : null;
    }

    public void release(){
        if(pageWeakRef != null) {
            pageWeakRef.clear();
            pageWeakRef = null;
        }
    }

    public String getPageName(){
        return pageName;
    }

    public String getPageIdentity(){
        return pageIdentity;
    }

    /**
     * The identity is recomputed here from whatever getTracePage returns at this moment.
     */
    public void setPageName(String pageName){
        this.pageName = pageName;
        this.pageIdentity = SpmUtils.getObjectKey(getTracePage()) + "__" + this.pageName;
    }
}
