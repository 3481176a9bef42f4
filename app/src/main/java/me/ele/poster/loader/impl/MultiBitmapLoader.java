/*
 * Groups several bitmap loaders into one. doLoad starts every child, and each child's completion
 * callback rechecks all the children. This loader therefore completes with a null bitmap only once
 * every child reports complete, and with no children it completes right away.
 */
package me.ele.poster.loader.impl;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.image.loader.BitmapLoader;
import me.ele.image.loader.ResourceLoader;

public class MultiBitmapLoader extends BitmapLoader {

    private List<BitmapLoader> loaders = new ArrayList<BitmapLoader>();

    public MultiBitmapLoader(@NonNull List<BitmapLoader> list) {
        tag = "BizMultiBitmapLoader";
        // Null entries are dropped here so the later loops need no null checks.
        for (BitmapLoader loaderItem : list) {
            if (loaderItem != null) {
                logInfo("constructor this=" + this + " add bizBitmapLoader " + loaderItem);
                loaders.add(loaderItem);
            }
        }
    }

    @Override
    protected void doLoad() {
        logInfo("load this=" + this + " loaderSize=" + loaders.size());
        if (loaders.size() == 0) {
            completeWithBitmap(null);
        } else {
            logInfo("load this=" + this + " bizBitmapLoaders.load");
            for (BitmapLoader bitmapLoader : loaders) {
                bitmapLoader.load(loader -> onSingleLoaded(bitmapLoader, loader));
            }
        }
    }

    private void onSingleLoaded(BitmapLoader bitmapLoader, ResourceLoader loader) {
        logInfo("load callback this=" + this + " bizBitmapLoader " + bitmapLoader + " is complete");
        checkAllComplete();
    }

    private void checkAllComplete() {
        logInfo("checkComplete this=" + this);
        for (BitmapLoader bitmapLoader : loaders) {
            if (!bitmapLoader.isComplete()) {
                logInfo("checkComplete bizBitmapLoader " + bitmapLoader + " is not complete");
                return;
            }
        }

        logInfo("checkComplete all complete");
        // Completes with null because this loader only signals that all children have finished; it
        // produces no bitmap of its own.
        completeWithBitmap(null);
    }
}
