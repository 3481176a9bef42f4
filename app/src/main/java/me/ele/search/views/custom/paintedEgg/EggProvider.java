/*
 * Drives a falling-egg animation by keeping a list of particles, each with its own start point,
 * path and timing. setup stores the view and egg sizes, builds a shuffled list of 20 types (8 of
 * type 0, 12 of type 1) and spawns the first wave. Each later spawnParticles call adds 2 or 3
 * particles, taking types from that list in order, until all 20 are used; only clear or setup
 * removes particles. The caller walks particleIterator and calls updateParticle with the current
 * time to place each particle. setup must come first, and every size must be positive, or nothing
 * spawns.
 */
package me.ele.search.views.custom.paintedEgg;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.ele.base.utils.ScreenUtils2;

public class EggProvider {
    private static transient IpChange $ipChange;

    private int viewWidth;
    private int viewHeight;
    private int eggWidth;
    private int eggHeight;

    /**
     * Used for wave size, start height, sway and speed jitter, while positionRandom alone picks
     * horizontal slots.
     */
    private Random random = new Random();
    private Random positionRandom = new Random();
    private Interpolator interpolator = new LinearInterpolator();

    /**
     * Speed values are in pixels per 16 ms frame, so with a density of 3 the base speed is 18 px
     * and the jitter adds up to 4.5 px.
     */
    private float swayRange = ScreenUtils2.dp2px(4.0f);
    private int baseDuration = ScreenUtils2.dp2px(6.0f);
    private int speedJitter = ScreenUtils2.dp2px(1.5f);
    private int spawnIntervalMs = 230;
    private long lastSpawnTime = 0;

    private static final int particleCount = 20;
    private static final int blankCount = 8;
    /**
     * Index i of eggTypes is the type of the i-th particle spawned, so particles.size() doubles as
     * the read position in that list.
     */
    private List<EggParticle> particles = new ArrayList<>(particleCount);
    private List<Integer> eggTypes = new ArrayList<>(particleCount);

    static {
        ReportUtil.addClassCallTime(29465005);
    }

    public EggProvider() {

    }

    public void setup(int viewWidth, int viewHeight, int eggWidth, int eggHeight) {
        // When the runtime reports a replacement for this method, the call is forwarded and the
        // body below is skipped; the other methods do the same.
        if (AndroidInstantRuntime.support($ipChange, "30473")) {
            $ipChange.ipc$dispatch("30473", new Object[]{this, Integer.valueOf(viewWidth), Integer.valueOf(viewHeight), Integer.valueOf(eggWidth), Integer.valueOf(eggHeight)});
            return;
        }
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.eggWidth = eggWidth;
        this.eggHeight = eggHeight;

        if (!isSizeValid()) {
            return;
        }

        // Empties both lists so that calling setup again rebuilds exactly 20 types and does not
        // append to the old ones.
        clear();

        int emptyLeft = blankCount;
        for (int i = 0; i < particleCount; i++) {
            if (emptyLeft > 0) {
                eggTypes.add(0);
                emptyLeft--;
            } else {
                eggTypes.add(1);
            }
        }
        Collections.shuffle(eggTypes);
        //初始化一次
        spawnParticles();
    }

    public void spawnParticles() {
        if (AndroidInstantRuntime.support($ipChange, "30482")) {
            $ipChange.ipc$dispatch("30482", new Object[]{this});
            return;
        }
        if (!isSizeValid()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Limits spawning to once per 230 ms; a negative gap, as after a clock change, also
        // returns here.
        if (now - lastSpawnTime < spawnIntervalMs) {
            return;
        }
        lastSpawnTime = now;

        // Each wave has 2 or 3 particles, and the view width is split into that many slots.
        int waveCount = 2 + random.nextInt(2);
        for (int i = 0; i < waveCount; i++) {
            // Stops once 20 particles exist, so later calls add nothing.
            if (particles.size() >= eggTypes.size()) {
                break;
            }
            int eggType = eggTypes.get(particles.size());
            final EggParticle particle = newParticle();
            particle.startX = slotX(waveCount, i);
            // Starts between 1.5 and 3.5 egg heights above the top edge, so eggs enter from off
            // screen.
            particle.startY = -randomFloat(eggHeight * 2) - eggHeight * 1.5f;
            particle.x = particle.startX;
            particle.y = particle.startY;
            final float sway = randomFloat(swayRange) - swayRange / 2;
            final float speed = randomFloat(speedJitter) + baseDuration;
            final float distance = (viewHeight - particle.startY) + 2;
            // Frames to cover the distance times 16 ms. For a view height of 1000 and a start of
            // -150, the distance is 1152; at 20 px per frame that gives 57.6 frames, or 921.6 ms.
            particle.duration = distance / speed * 16f;
            // The per-frame sway of up to ±2 dp times the frame count gives the total horizontal
            // drift.
            particle.swayOffset = sway * particle.duration / 16f;
            particle.rise = distance;
            particle.scale = eggType == 1 ? 1.0f : 0.78f;
            particle.startTime = now;
            particles.add(particle);
        }
    }

    public Iterator<EggParticle> particleIterator() {
        if (AndroidInstantRuntime.support($ipChange, "30461")) {
            return (Iterator) $ipChange.ipc$dispatch("30461", new Object[]{this});
        }
        return particles.iterator();
    }

    public void updateParticle(@Nullable EggParticle particle, long now) {
        if (AndroidInstantRuntime.support($ipChange, "30452")) {
            $ipChange.ipc$dispatch("30452", new Object[]{this, particle, Long.valueOf(now)});
            return;
        }
        if (particle.duration <= 0) return;
        float aniProgress = interpolator.getInterpolation((now - particle.startTime) / particle.duration);
        // Progress is clamped to 0..1, so a finished particle rests at viewHeight + 2, just below
        // the bottom edge, and does not keep moving.
        if (aniProgress > 1) aniProgress = 1;
        if (aniProgress < 0) aniProgress = 0;
        particle.x = particle.startX + (particle.swayOffset * aniProgress);
        particle.y = particle.startY + (particle.rise * aniProgress);
    }


    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "30486")) {
            $ipChange.ipc$dispatch("30486", new Object[]{this});
            return;
        }
        particles.clear();
        eggTypes.clear();
    }

    /**
     * 随机位置
     *
     * @return 随机x
     */
    private float slotX(int waveCount, int index) {
        if (AndroidInstantRuntime.support($ipChange, "30470")) {
            return (Float) $ipChange.ipc$dispatch("30470", new Object[]{this, Integer.valueOf(waveCount), Integer.valueOf(index)});
        }
        // Leaves one egg width of margin on each side unless the view is too narrow for that. For
        // a width of 1000, an egg width of 100 and 2 slots, each segment is 400, so index 1 gives
        // x in 500..900.
        int effectiveWidth = (viewWidth - eggWidth * 2) < 0 ? viewWidth : (viewWidth - eggWidth * 2);
        final int segmentWidth = effectiveWidth / waveCount;
        return randomFloatFrom(segmentWidth, positionRandom) + eggWidth + segmentWidth * index;
    }

    private boolean isSizeValid() {
        if (AndroidInstantRuntime.support($ipChange, "30455")) {
            return (Boolean) $ipChange.ipc$dispatch("30455", new Object[]{this});
        }
        return viewWidth > 0
                && viewHeight > 0
                && eggWidth > 0
                && eggHeight > 0;
    }

    private float randomFloat(float maxValue) {
        if (AndroidInstantRuntime.support($ipChange, "30463")) {
            return (Float) $ipChange.ipc$dispatch("30463", new Object[]{this, Float.valueOf(maxValue)});
        }
        return randomFloatFrom(maxValue, null);
    }

    private float randomFloatFrom(float maxValue, @Nullable Random source) {
        if (AndroidInstantRuntime.support($ipChange, "30467")) {
            return (Float) $ipChange.ipc$dispatch("30467", new Object[]{this, Float.valueOf(maxValue), source});
        }
        final Random target = source == null ? random : source;
        return target.nextFloat() * maxValue;
    }

    private EggParticle newParticle() {
        if (AndroidInstantRuntime.support($ipChange, "30459")) {
            return (EggParticle) $ipChange.ipc$dispatch("30459", new Object[]{this});
        }
        return new EggParticle();
    }
}
