/*
 * Contract for an egg particle source: setup with the view size and bitmaps, repeated spawnEggs
 * and calculatePosition calls per frame, iteration over live particles, and reset.
 */
package me.ele.search.views.custom.paintedEgg.particle;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;

import me.ele.search.views.custom.paintedEgg.EggParticle;

public interface PaintedEggProvider {

    void setup(int width, int height, List<Bitmap> eggBitmaps);

    int getRemainingCount();

    float getProgress();

    void spawnEggs();

    Iterator<EggParticle> eggIterator();

    void calculatePosition(@Nullable EggParticle particle, long time);


    void reset();

}
