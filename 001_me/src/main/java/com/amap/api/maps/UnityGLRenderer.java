/*
 * Drives an AMap map core from an external GL render loop through a process-wide singleton.
 * setContext takes the display size and obtains the map core through a fragment delegate, which
 * getMapFragmentDelegate creates lazily and getMap caches alongside an AMap wrapper. initAMap
 * creates the surface and applies the current size, and each renderAMap call first applies any
 * size change that setSize left pending, then draws. onPause, onResume and onDestroy pass
 * lifecycle events on to the delegate. onDestroy also drops the map objects and the singleton, so
 * later getInstance calls build a fresh renderer.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.amap.api.mapcore.util.s;
import com.amap.api.maps.model.RuntimeRemoteException;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;

public class UnityGLRenderer {

    private Context context;
    private int width = 0;
    private int height = 0;
    /**
     * Starts true so a map core obtained without initAMap is still sized before its first draw.
     */
    private boolean needsSurfaceChange = true;

    private UnityGLRenderer(){

    }

    private static volatile UnityGLRenderer instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check stops two threads that both saw null from creating two
     * renderers.
     */
    public static UnityGLRenderer getInstance() {
        if (instance == null) {
            synchronized (UnityGLRenderer.class) {
                if(instance == null){
                    instance = new UnityGLRenderer();
                }
            }
        }
        return instance;
    }

    public void setSize(int width, int height){
        // The new size is only recorded here; the next renderAMap call applies it through
        // changeSurface before drawing.
        needsSurfaceChange = true;
        this.width = width;
        this.height = height;
    }

    /**
     * Stays false until a map core exists, so the render loop can skip frames before setContext or
     * initAMap has obtained one.
     */
    public boolean isNeedRenderer(){
        if(mapCore != null){
            return !mapCore.canStopMapRender();
        }
        return false;
    }

    public void setContext(Context context){
        if(context != null){
            this.context = context;
            // The full display size becomes the default surface size, for example 1080 by 2340
            // pixels, until setSize replaces it.
            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
            getMap();
        }
    }

    public void onTouch(MotionEvent event){
        if(mapCore != null)
            mapCore.onTouchEvent(event);
    }

    /**
     * Needs setContext to have been called; with no context no map core is obtained and this
     * method does nothing.
     */
    public void initAMap(){
        if(mapCore == null){
            if(context != null){
                getMap();
            }
        }
        if(mapCore != null) {
            mapCore.createSurface(null, null);
            mapCore.changeSurface(null, width, height);
            // Cleared because the size was just applied, so the first renderAMap call does not
            // resize again.
            needsSurfaceChange = false;
        }
    }

    public void renderAMap(){
        if(mapCore != null) {
            if(needsSurfaceChange){
                mapCore.changeSurface(null, width, height);
                needsSurfaceChange = false;
            }
            mapCore.renderSurface(null);
        }
    }

    public void onPause(){
        if(fragmentDelegate != null){
            try {
                fragmentDelegate.onPause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume(){
        if(fragmentDelegate != null){
            try {
                fragmentDelegate.onResume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy(){
        if(fragmentDelegate != null){
            try {
                fragmentDelegate.onDestroy();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Clearing these makes every later render, touch and lifecycle call a no-op on this
        // object.
        fragmentDelegate = null;
        mapCore = null;
        map = null;
        needsSurfaceChange = true;
        // A caller that still holds this object keeps a cleared renderer, while getInstance
        // creates a new one.
        resetInstance();
    }

    private static void resetInstance(){
        instance = null;
    }

    private IMapFragmentDelegate fragmentDelegate;

    IAMap mapCore;

    private AMap map;

    protected IMapFragmentDelegate getMapFragmentDelegate() {
        if (fragmentDelegate == null) {
            if (fragmentDelegate == null) {
                fragmentDelegate = new s(2);
            }
            if (context != null) {
                fragmentDelegate.setContext(context);
            }
        }
        return fragmentDelegate;
    }

    /**
     * mapCore is fetched from the delegate on every call, but the AMap wrapper is built once and
     * kept. If the delegate returns no map core, this returns null and leaves mapCore null.
     */
    public AMap getMap() {
        IMapFragmentDelegate delegate = getMapFragmentDelegate();
        try {
            mapCore = delegate.getMap();
        } catch (RemoteException e) {
            // Wraps the checked RemoteException in an unchecked one, so callers such as setContext
            // need no try block.
            throw new RuntimeRemoteException(e);
        }
        if (mapCore == null) {
            return null;
        } else {
            if (this.map == null) {
                this.map = new AMap(mapCore);
            }
            return this.map;
        }
    }

    DPoint[] visibleRect = null;

    /**
     * Hands back the same four-point array on every call, filled in place. Before a map core
     * exists, every point stays at 0,0.
     */
    public DPoint[] getVisibleRect() {
        if (visibleRect == null) {
            visibleRect = new DPoint[4];
            visibleRect[0] = DPoint.obtain(0.0D, 0.0D);
            visibleRect[1] = DPoint.obtain(0.0D, 0.0D);
            visibleRect[2] = DPoint.obtain(0.0D, 0.0D);
            visibleRect[3] = DPoint.obtain(0.0D, 0.0D);
        }
        if (mapCore != null) {
            mapCore.getLatLngRect(visibleRect);
        }
        return visibleRect;
    }
}
