/*
 * Groups the mosaic overlay and panel modules and passes brush commands to one registered
 * IOverlayInterface. The overlay fragment registers that interface. Each command method forwards
 * to it and does nothing while none is registered, except lock changes, which wait until one
 * exists.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Handler;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class MosaicModuleGroup extends CustomModuleGroup {

    private static final String MODULE_NAME_OVERLAY = "Mosaic-overlay";
    private static final String MODULE_NAME_PANEL = "Mosaic-panel";
    private MosaicOverlayModule mMosaicOverlayModule;
    private MosaicPannelModule mMosaicPannelModule;

    /**
     * This is read each time a method runs, so a later registration replaces the earlier target
     * for all commands.
     */
    private IOverlayInterface mOverlayInterface;

    /**
     * A request for the overlay builds a new overlay module every time and replaces the stored
     * one. The panel module is built once and reused. Any other name gives null.
     */
    @Override
    protected CustomModule onCreateModule(String moduleName) {

        if (MODULE_NAME_OVERLAY.equals(moduleName)) {
            mMosaicOverlayModule = new MosaicOverlayModule();
            mMosaicOverlayModule.setModuleGroup(this);
            return mMosaicOverlayModule;
        } else if (MODULE_NAME_PANEL.equals(moduleName)) {
            if (mMosaicPannelModule == null) {
                mMosaicPannelModule = new MosaicPannelModule();
                mMosaicPannelModule.setModuleGroup(this);
            }
            return mMosaicPannelModule;
        }
        return null;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (mOverlayInterface != null) {
            mOverlayInterface.setStrokeWidth(strokeWidth);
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

    public void setlocked(boolean isLock) {
        // Applied after a delay; retries until an overlay interface has been registered
        Handler handler = new Handler();
        // The runnable runs on the looper of the thread that called setlocked. It uses whichever
        // interface is registered when it fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOverlayInterface != null) {
                    mOverlayInterface.locked(isLock);
                } else {
                    setlocked(isLock);
                }
            }
        }, 150);

    }

    public void registerOverlayInterface(IOverlayInterface anInterface) {
        mOverlayInterface = anInterface;
    }

    public interface IOverlayInterface {
        void setStrokeWidth(int strokeWidth);

        void undo();

        void resetCurrent();

        void locked(boolean isLock);
    }
}
