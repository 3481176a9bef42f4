/*
 * Loads several bitmap loaders together and completes once all of them have finished. The
 * constructor keeps the non-null loaders. doLoad starts each one with a callback that rechecks
 * whether every child is complete. When the last one finishes, this loader completes with a null
 * bitmap of its own, so results must be read from each child's getBitmap.
 */
package me.ele.poster.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.poster.base.BitmapLoader;
import me.ele.poster.base.PosterLoader;

public class MultiBitmapLoader extends BitmapLoader {

    private List<BitmapLoader> loaders;

    public MultiBitmapLoader(@NonNull List<BitmapLoader> bitmapLoaders) {
        loaders = new ArrayList<>();
        this.logTag = "BizMultiBitmapLoader";
        // Null entries are dropped here, so a list holding only nulls behaves like an empty one.
        for (BitmapLoader bitmapLoader : bitmapLoaders) {
            if (bitmapLoader != null) {
                logInfo("constructor this=" + this + " add bizBitmapLoader " + bitmapLoader);
                loaders.add(bitmapLoader);
            }
        }
    }

    @Override
    protected void doLoad() {
        logInfo("load this=" + this + " loaderSize=" + loaders.size());
        // With no children there is nothing to wait for, so completion is reported straight away.
        if (loaders.size() == 0) {
            onBitmapLoaded((Bitmap) null);
            return;
        }
        logInfo("load this=" + this + " bizBitmapLoaders.load");
        // Loops to call `load` method.
        for (BitmapLoader bitmapLoader : loaders) {
            // A child whose load completes synchronously on the main thread calls back during this
            // loop, while later children are not yet complete, so the check then returns early.
            bitmapLoader.load(bizLoader -> onLoaderComplete(bitmapLoader, bizLoader));
        }
    }

    private void onLoaderComplete(BitmapLoader bitmapLoader, PosterLoader posterLoader) {
        logInfo("load callback this=" + this + " bizBitmapLoader " + bitmapLoader + " is complete");
        checkAllComplete();
    }

    private void checkAllComplete() {
        logInfo("checkComplete this=" + this);
        // Any unfinished child ends the check; only the callback that sees every child complete
        // goes on to complete this loader.
        for (BitmapLoader bitmapLoader : loaders) {
            if (!bitmapLoader.isComplete()) {
                logInfo("checkComplete bizBitmapLoader " + bitmapLoader + " is not complete");
                return;
            }
        }
        logInfo("checkComplete all complete");
        // Null is passed because the combined loader has no single bitmap; its job is only to
        // signal that every child has finished.
        onBitmapLoaded(null);
    }
}
