/*
 * Plans and animates a shower of up to eighteen falling egg particles. setup records the view and
 * egg sizes, builds spawnPlan (one entry per egg: bitmap index and size class), then calls
 * spawnEggs, which on each throttled call turns the next one or two plan entries into particles.
 * The index of the next entry is eggs.size(), because eggs only grows until reset clears both
 * lists. calculatePosition then moves each particle from its start above the view to just below
 * it, with eased progress.
 */
package me.ele.search.views.custom.paintedEgg.particle;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Pair;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.views.custom.paintedEgg.EggParticle;

public class MultiEggProvider implements PaintedEggProvider {

    /**
     * Upper bound on the plan; each type gets MAX_EGGS / typeCount slots, so with 4 bitmaps only
     * 16 are planned.
     */
    private static final int MAX_EGGS = 18;

    //小蛋
    private static final int FIRST_TYPE_COUNT = 6;
    //中蛋
    private static final int SECOND_TYPE_COUNT = 8;
    //大蛋
    private static final int SPARE_COUNT = 4;


    private int viewWidth;
    private int viewHeight;
    //蛋长宽
    private int eggWidth;
    private int eggHeight;
    private Random random = new Random();
    private Random spreadRandom = new Random();
    //差值器
    private Interpolator interpolator = new DecelerateInterpolator(0.55f);
    //偏移范围
    private float driftRange = ScreenUtil2.dpToPx(4.0f);
    //基础速度
    private int baseSpacing = ScreenUtil2.dpToPx(13.0f);
    private int jitterRange = ScreenUtil2.dpToPx(1.5f);
    private int spawnIntervalMillis = 80;
    private long lastSpawnTime = 0;

    //当前屏内的蛋
    private List<EggParticle> eggs = new ArrayList<>(MAX_EGGS);
    //生产序列
    private List<Pair<Integer, Integer>> spawnPlan = new ArrayList<>(MAX_EGGS);
    private List<Bitmap> bitmaps = new ArrayList<>();


    /**
     * Ratios outside 0.2 to 1.3 keep the unscaled defaults. A smaller ratio shortens drift, speed
     * and jitter but lengthens the spawn interval, e.g. 0.5 gives 80 / 0.5 = 160 ms.
     */
    public MultiEggProvider(float ratio) {
        if (ratio < 0.2f || ratio > 1.3f) {
            return;
        }
        driftRange *= ratio;
        // Compound assignment casts back to int, so the scaled speed truncates.
        baseSpacing *= ratio;
        jitterRange *= ratio;
        spawnIntervalMillis /= ratio;
    }

    public MultiEggProvider() {
        this(0.5f);
    }

    @Override
    public void setup(int width, int height, List<Bitmap> eggBitmaps) {
        bitmaps.addAll(eggBitmaps);
        this.viewWidth = width;
        this.viewHeight = height;
        // Every egg's size, and so the spawn height and horizontal slots, comes from the first
        // bitmap only.
        Bitmap eggBitmap = eggBitmaps.get(0);
        if (eggBitmap != null) {
            eggWidth = eggBitmap.getWidth();
            eggHeight = eggBitmap.getHeight();
        }

        if (!isReady()) {
            return;
        }
        DebugLog.logDebug("MultiEggProvider", "initData: width=" + eggWidth + ", height=" + eggHeight);

        // Clears earlier particles and plan entries; bitmaps is not cleared, so repeated setup
        // calls append to it.
        reset();
        int typeCount = eggBitmaps.size();
        //按图片类型分组
        List<List<Pair<Integer, Integer>>> splits = new ArrayList<>(typeCount);

        //按组放
        int groupCap = MAX_EGGS / typeCount;

        for (int i = 0; i < typeCount; i++) {
            // Size quotas per type: with 3 bitmaps each group gets 6 slots, 2 small (0), 2 medium
            // (1) and the other 2 large (2).
            int remainingFirst = FIRST_TYPE_COUNT / typeCount;
            int remainingSecond = SECOND_TYPE_COUNT / typeCount;

            List<Pair<Integer, Integer>> splitRecipe = new ArrayList<>(groupCap);
            for (int j = 0; j < groupCap; j++) {
                if (remainingFirst > 0) {
                    remainingFirst--;
                    splitRecipe.add(new Pair<>(i, 0));
                } else if (remainingSecond > 0) {
                    remainingSecond--;
                    splitRecipe.add(new Pair<>(i, 1));
                } else {
                    splitRecipe.add(new Pair<>(i, 2));
                }
            }
            Collections.shuffle(splitRecipe);
            splits.add(splitRecipe);
        }
        //按列放
        List<Pair<Integer, Integer>> alignedPlan = new ArrayList<>(groupCap);
        // Interleaves the groups column by column so the types alternate along the plan rather
        // than arriving in blocks.
        for (int i = 0; i < groupCap; i++) {
            for (int j = 0; j < splits.size(); j++) {
                if (splits.get(j).size() > i)
                    alignedPlan.add(splits.get(j).get(i));
            }
        }
        //每一批打乱放入
        int pieceSize = 2;
        int index = 0;
        while (index < alignedPlan.size()) {
            int nextIndex = index + pieceSize;
            if (nextIndex > alignedPlan.size()) {
                nextIndex = alignedPlan.size();
            }
            List<Pair<Integer, Integer>> pages = alignedPlan.subList(index, nextIndex);
            // subList is a view, so this shuffle also reorders alignedPlan; only neighbours within
            // each pair swap, keeping types roughly alternating.
            Collections.shuffle(pages);
            spawnPlan.addAll(pages);
            index = nextIndex;
        }
        spawnEggs();
    }


    @Override
    public int getRemainingCount() {
        return MAX_EGGS - eggs.size();
    }

    @Override
    public float getProgress() {
        if (CollectionUtils2.isCollectionEmpty(eggs)) {
            return 0f;
        }
        // Uses the most recently spawned egg, which starts highest, so progress tracks the tail of
        // the shower.
        return eggs.get(eggs.size() - 1).y / viewHeight;
    }


    @Override
    public void spawnEggs() {
        if (!isReady()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (now - lastSpawnTime < spawnIntervalMillis) {
            return;
        }

        lastSpawnTime = now;

        // One or two eggs per call; their shared count also sets how many horizontal slots
        // calculateX splits the width into.
        int spawnCount = random.nextInt(2) + 1;
        Random rotationGenerator = new Random();
        for (int i = 0; i < spawnCount; i++) {
            int plan = eggs.size();
            if (plan >= spawnPlan.size()) {
                break;
            }
            Pair<Integer, Integer> entry = spawnPlan.get(plan);
            EggParticle particle = obtainEgg();
            particle.startX = calculateX(spawnCount, i);
            // Starts between 1.5 and 3.5 egg heights above the top edge so eggs enter off-screen.
            particle.startY = -randomBelow(2 * eggHeight) - eggHeight * 1.5f;
            particle.startRotation = rotationGenerator.nextInt(360);
            particle.x = particle.startX;
            particle.y = particle.startY;
            particle.rotation = particle.startRotation;
            particle.bitmap = bitmaps.get(entry.first);
            float range = (driftRange / 2);
            float drift = randomBelow(driftRange);
            drift -= range;
            // Speed and drift are treated as pixels per 16 ms frame: distance / speed gives
            // frames, times 16 gives milliseconds. For a 1000 px view, startY -150 and speed 13,
            // that is 1152 / 13 ≈ 88.6 frames ≈ 1418 ms.
            float speed = baseSpacing + randomBelow(jitterRange);
            // The extra 2 px makes the path end just past the bottom edge.
            float distance = viewHeight - particle.startY + 2.0f;
            float time = distance / speed;
            particle.durationMillis = 16 * time;
            particle.offsetX = drift * particle.durationMillis / 16;
            particle.offsetY = distance;
            particle.spinDelta = 60 + rotationGenerator.nextFloat() * 120;

            // Size class 2 is drawn largest, 0 smallest.
            particle.scale = entry.second == 2 ? 1.2f : entry.second == 1 ? 1f : 0.78f;
            particle.startTime = now;
            eggs.add(particle);

        }

    }


    @Override
    public Iterator<EggParticle> eggIterator() {
        return eggs.iterator();
    }

    @Override
    public void calculatePosition(@Nullable EggParticle particle, long time) {
        if (particle.durationMillis <= 0) {
            return;
        }
        float progress;
        // Past its duration an egg stays fixed at progress 1, just below the view.
        if (time - particle.startTime >= particle.durationMillis) {
            progress = 1f;
        } else {
            progress = (time - particle.startTime) / particle.durationMillis;
            // The decelerating curve makes eggs fall fast at first and slow near the end; rotation
            // uses the same eased progress.
            progress = interpolator.getInterpolation(progress);
        }
        progress = progress > 1f ? 1f : progress;
        progress = progress < 0f ? 0f : progress;
        float w = particle.startX + particle.offsetX * progress;
        float h = particle.startY + particle.offsetY * progress;
        particle.x = w;
        particle.y = h;
        if (Float.isNaN(h)) {
            DebugLog.logWarn("MultiEggProvider", "calculatePosition: y is NaN, originY=" + particle.startY + ", offsetY=" + particle.offsetY + ", ratio=" + progress);
        }
        particle.rotation = particle.startRotation + particle.spinDelta * progress;
    }

    @Override
    public void reset() {
        eggs.clear();
        spawnPlan.clear();
    }

    private float calculateX(int count, int index) {
        // Leaves one egg width of margin on each side; if the view is narrower than two eggs, the
        // full width is used instead.
        int usableWidth = viewWidth - eggWidth * 2;
        if (usableWidth < 0) {
            usableWidth = viewWidth;
        }
        int spread = usableWidth / count;

        float jitterOffset = randomBelowUsing(spread, spreadRandom);
        // Each egg lands at a random point within its own slot. With width 1080, egg 100 and count
        // 2, the spread is 440, so index 1 falls in 540 to 980.
        return eggWidth + jitterOffset + (float) (spread * index);
    }

    private boolean isReady() {
        return viewWidth > 0 && viewHeight > 0 && eggWidth > 0 && eggHeight > 0 && !bitmaps.isEmpty();
    }

    private float randomBelow(float range) {
        return randomBelowUsing(range, null);
    }

    private float randomBelowUsing(float range, Random rng) {
        // Without an explicit generator the shared random is used.
        Random effective = rng != null ? rng : random;
        return effective.nextFloat() * range;
    }

    private EggParticle obtainEgg() {
        return new EggParticle();
    }


}
