/*
 * Owns the graffiti overlay and panel modules and relays drawing commands to whichever overlay
 * last registered an IOverlayInterface. setColor, undo and resetCurrent do nothing while no
 * overlay is registered, whereas setlocked keeps retrying until one registers.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.os.Handler;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

/**
 * <p>涂鸦画板</p>
 */

public class GraffitiModuleGroup extends CustomModuleGroup {

    private static final String MODULE_NAME_OVERLAY = "Graffiti-overlay";

    private static final String MODULE_NAME_PANEL = "Graffiti-panel";

    private GraffitiPannelModule mGraffitiPannelModule;

    private GraffitiOverlayModule mGraffitiOverlayModule;

    /**
     * Callback set that an overlay fragment registers so the group can forward color, undo, reset
     * and lock commands to it.
     */
    public interface IOverlayInterface {

        void setColor(int mCurrentColor);

        //撤销
        void undo();

        //重置
        void resetCurrent();

        void locked(boolean locked);

    }

    /**
     * Holds a single overlay; each registerOverlayInterface call replaces the previous one.
     */
    IOverlayInterface mOverlayInterface;

    @Override
    protected CustomModule onCreateModule(String s) {
        if (MODULE_NAME_OVERLAY.equals(s)) {
            // Unlike the panel, which is cached, a new overlay module is built on every request
            // for the overlay name, and each one is linked back to this group.
            mGraffitiOverlayModule = new GraffitiOverlayModule();
            mGraffitiOverlayModule.setModuleGroup(this);
            return mGraffitiOverlayModule;

        } else if (MODULE_NAME_PANEL.equals(s)) {
            if (mGraffitiPannelModule == null) {
                mGraffitiPannelModule = new GraffitiPannelModule();
                mGraffitiPannelModule.setModuleGroup(this);
            }
            return mGraffitiPannelModule;
        }

        return null;
    }

    public void setColor(int mCurrentColor) {
        if (mOverlayInterface != null) {
            mOverlayInterface.setColor(mCurrentColor);
        }
    }

    public void undo() {
        if (mOverlayInterface != null) {
            mOverlayInterface.undo();
        }

    }

    public void resetCurrent() {
        if (mOverlayInterface != null) {
            mOverlayInterface.resetCurrent();
        }
    }

    /**
     * Each attempt waits 150 ms on a Handler bound to the calling thread's Looper. If no overlay
     * is registered by then, it schedules another attempt, so a lock request made early still
     * reaches the overlay once it registers.
     */
    public void setlocked(final boolean locked) {

        //延迟执行，覆盖层接口尚未注册时再次重试
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOverlayInterface != null) {
                    mOverlayInterface.locked(locked);
                } else {
                    setlocked(locked);
                }
            }
        }, 150);

    }

    public void registerOverlayInterface(IOverlayInterface mIOverlayInterface) {
        this.mOverlayInterface = mIOverlayInterface;
    }

}
