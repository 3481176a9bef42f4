/*
 * SpriteNode is a layer that shows each tutorial step's image in its view. createEngine builds a
 * SpriteTutorialEngine, and attach registers a listener on an engine. That listener stores the
 * step's image key, mode and bounds, then draws, moves the view, or clears it when the tutorial
 * finishes. onMessage redraws from whatever state is stored. Every method first asks
 * AndroidInstantRuntime.support whether $ipChange handles its id, and if it does, passes the call
 * to ipc$dispatch instead of running the local body.
 */
package com.lorradex.sprite;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.animation2.Composition;
import com.lorradex.config9.LevelConfig;
import com.lorradex.guide.SpriteTutorialEngine;
import com.lorradex.imagecache.ImageCache;
import com.lorradex.layer.SpriteBase;
import com.lorradex.meta.VersionInfo;
import com.lorradex.tutorial.TutorialEngine;
import com.lorradex.view.CSJSpriteView;

import org.json.JSONObject;

@VersionInfo(
        codes = {0, 1, 1004, 39}
)
public class SpriteNode extends SpriteBase {
    // Shared by every method of this class; each method checks it against its own id string before
    // running its own body.
    private static transient IpChange $ipChange;
    // True only between a shown step and the engine's finish, and draw does nothing while it is
    // false.
    public boolean loaded;
    public String imageKey;
    // A value of 1 makes draw look up a Composition in the image cache; any other value makes it
    // look up a Bitmap.
    public int mode;
    public double x;
    public double y;
    public double width;
    public double height;

    public SpriteNode(Context context, CSJSpriteView view, LevelConfig levelConfig, JSONObject layerJson, String layerName) {
        super(context, view, levelConfig, layerJson, layerName);
        // Starts false so a message that arrives before the first step is shown draws nothing.
        this.loaded = false;
    }

    @Override
    public TutorialEngine createEngine(LevelConfig config, double width, double height) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "209749") ? (TutorialEngine) change.ipc$dispatch("209749", new Object[]{this, config, width, height}) : new SpriteTutorialEngine(config, width, height);
    }

    @Override
    public void attach(TutorialEngine engine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "209759")) {
            change.ipc$dispatch("209759", new Object[]{this, engine});
        } else {
            // The callbacks write into this node's fields through SpriteNode.this, so they share
            // state with draw and onMessage.
            engine.onStepAdded(new TutorialEngine.StepListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onStepShown(String imageKey, int mode, double x, double y, double width, double height) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "209882")) {
                        change.ipc$dispatch("209882", new Object[]{this, imageKey, mode, x, y, width, height});
                    } else {
                        // All step fields are assigned and loaded is set before draw runs, because
                        // draw checks loaded and reads these fields.
                        SpriteNode.this.imageKey = imageKey;
                        SpriteNode.this.mode = mode;
                        SpriteNode.this.x = x;
                        SpriteNode.this.y = y;
                        SpriteNode.this.width = width;
                        SpriteNode.this.height = height;
                        SpriteNode.this.loaded = true;
                        SpriteNode.this.draw();
                    }
                }

                @Override
                public void onMove(double x, double y, double duration) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "209895")) {
                        change.ipc$dispatch("209895", new Object[]{this, x, y, duration});
                    } else {
                        // This moves the view directly without updating the stored x and y, so a
                        // later redraw uses the position the step was shown at.
                        SpriteNode.this.view.moveTo(x, y, duration);
                    }

                }

                @Override
                public void onFinish() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "209905")) {
                        change.ipc$dispatch("209905", new Object[]{this});
                    } else {
                        // Clearing the flag stops later messages from redrawing a finished step
                        // onto the cleared view.
                        SpriteNode.this.loaded = false;
                        SpriteNode.this.view.clear();
                    }
                }
            });
        }

    }

    @Override
    public void onMessage(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "209767")) {
            change.ipc$dispatch("209767", new Object[]{this, message});
        } else {
            // This repaints from the stored fields, so it has no effect until a step has been
            // shown.
            this.draw();
        }
    }

    // Draws the current step's image onto the view: a composition in mode 1, otherwise a bitmap.
    private void draw() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "209740")) {
            change.ipc$dispatch("209740", new Object[]{this});
            return;
        }
        ImageCache imageCache = this.getImageCache();
        if (this.loaded && imageCache != null && this.imageKey != null) {
            if (this.mode == 1) {
                Composition composition = imageCache.getEntry(this.imageKey);
                // If the cache has no entry, the view is left as it was and no error is raised.
                if (composition == null) {
                    return;
                }
                // Only the composition path passes the base layer's anchor; the bitmap path below
                // is given the bounds alone.
                this.view.drawComposition(composition, this.anchor, this.x, this.y, this.width, this.height);
            } else {
                Bitmap entry = imageCache.getBitmap(this.imageKey);
                if (entry == null) {
                    return;
                }
                this.view.drawBitmap(entry, this.x, this.y, this.width, this.height);
            }

        }
    }
}
