/*
 * Spawns and animates a shower of falling, spinning egg bitmaps, up to EGG_COUNT in total.
 * initData records container and bitmap sizes, builds eggQueue as a shuffled sequence of (bitmap
 * index, size type) pairs, and spawns the first batch. Later spawnEggs calls take the next queue
 * entries in order, throttled by spawnIntervalMs, and append eggs to activeEggs. Each frame, a
 * caller walks getEggIterator and calls calculatePosition with the current uptime to move every
 * egg along its precomputed path. Eggs leave activeEggs only on reset, so the list's length is
 * also the read position in eggQueue.
 */
package me.ele.search.views.custom.paintedEgg.provider;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Pair;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.views.custom.paintedEgg.Egg;

/**
 * 多蛋内容的数据提供者
 */
public class MultiEggProvider implements EggProvider {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support is true for the
     * method's key, the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final int EGG_COUNT = 18; // 鸡蛋总数
    private static final int SPECIAL_COUNT = 6; // 特殊鸡蛋数量
    private static final int MEDIUM_COUNT = 8; // 中等鸡蛋数量
    private static final int SMALL_COUNT = 4;

    private int containerWidth; // 容器宽度
    private int containerHeight; // 容器高度
    private int eggWidth; // 鸡蛋宽度
    private int eggHeight; // 鸡蛋高度

    private Random random = new Random();
    /**
     * Used only by calculateStartX, so horizontal slot placement draws from its own sequence.
     */
    private Random offsetRandom = new Random();

    private Interpolator interpolator = new DecelerateInterpolator(0.55f);

    private float horizontalSpread = ScreenUtil2.dpToPx(4.0f); // 水平展开范围
    /**
     * Pixels fallen per 16 ms frame before jitter; spawnEggs divides the fall distance by it to
     * get a frame count.
     */
    private int baseHeight = ScreenUtil2.dpToPx(13.0f);// 基础下落速度
    private int verticalJitter = ScreenUtil2.dpToPx(1.5f);// 下落速度的随机增量
    private int spawnIntervalMs = 80; // 生成间隔

    /**
     * Uptime of the last spawn batch; at 0, the first call passes as long as uptime exceeds the
     * interval.
     */
    private long lastSpawnTime = 0;

    /**
     * Entry k was built from eggQueue entry k; only reset removes entries.
     */
    private List<Egg> activeEggs = new ArrayList<>(EGG_COUNT); // 活动鸡蛋列表
    /**
     * Pairs of (index into bitmaps, size type 0, 1 or 2), consumed front to back by spawnEggs.
     */
    private List<Pair<Integer, Integer>> eggQueue = new ArrayList<>(EGG_COUNT); // 鸡蛋队列
    private List<Bitmap> bitmaps = new ArrayList<>(); // 鸡蛋Bitmap列表

    public MultiEggProvider() {
        this(0.5f);
    }

    /**
     * tm scales speed, spread and spawn rate together; values outside 0.2 to 1.3 keep the
     * defaults. With the default 0.5, baseHeight and verticalJitter are halved and truncated to
     * whole pixels.
     */
    public MultiEggProvider(float tm) {
        if (tm < 0.2f || tm > 1.3f) {
            return;
        }
        this.horizontalSpread *= tm;
        this.baseHeight *= tm;
        this.verticalJitter *= tm;
        // Compound division narrows back to int: 80 / 0.5 gives 160 ms, so a smaller tm spawns
        // less often as well as falling slower.
        this.spawnIntervalMs /= tm ;
    }

    /**
     * 初始化鸡蛋数据
     */
    @Override
    public void initData(int width, int height, List<Bitmap> bitmaps) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23664")) {
            change.ipc$dispatch("23664", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), bitmaps});
            return;
        }
        this.bitmaps.addAll(bitmaps);
        containerWidth = width;
        containerHeight = height;
        // Egg size comes from the first bitmap only; the other bitmaps' sizes never reach slot
        // layout or start height.
        Bitmap bitmap = bitmaps.get(0);
        if (bitmap != null) {
            eggWidth = bitmap.getWidth();
            eggHeight = bitmap.getHeight();
        }
        if (!isReady()) {
            return;
        }

        LogUtils2.debug("MultiEggProvider", "initData: width=" + eggWidth + ", height=" + eggHeight);
        // Clears the previous run so eggQueue is rebuilt from empty and spawning restarts at queue
        // position 0.
        reset();

        int packageCount = bitmaps.size();

        // 鸡蛋类型队列的分配
        List<List<Pair<Integer, Integer>>> eggTypeLists = new ArrayList<>(packageCount);
        // Each bitmap gets an equal share of EGG_COUNT and of the special and medium counts, the
        // rest of its share being type 2. With two bitmaps: 9 each, of which 3 are type 0, 4 type
        // 1 and 2 type 2. With one: 6, 8 and 4.
        int eachPackageCount = EGG_COUNT / packageCount;
        for (int i = 0; i < packageCount; i++) {
            int specialCount = SPECIAL_COUNT / packageCount;
            int mediumCount = MEDIUM_COUNT / packageCount;
            List<Pair<Integer, Integer>> eggTypeList = new ArrayList<>(eachPackageCount);
            // 鸡蛋分为三种Type类型，在此进行赋值
            for (int j = 0; j < eachPackageCount; j++) {
                if (specialCount > 0) {
                    specialCount--;
                    eggTypeList.add(new Pair<>(i, 0));
                } else if (mediumCount > 0) {
                    mediumCount--;
                    eggTypeList.add(new Pair<>(i, 1));
                } else {
                    eggTypeList.add(new Pair<>(i, 2));
                }
            }
            Collections.shuffle(eggTypeList);

            eggTypeLists.add(eggTypeList);
        }

        // 将各组鸡蛋类型交替合并为一个队列
        List<Pair<Integer, Integer>> allEggTypes = new ArrayList<>(eachPackageCount);
        // Round-robin merge: position i is taken from each list in turn, so two bitmaps alternate
        // 0, 1, 0, 1.
        for (int i = 0; i < eachPackageCount; i++) {
            for (int j = 0; j < eggTypeLists.size(); j++) {
                if (eggTypeLists.get(j).size() > i) {
                    allEggTypes.add(eggTypeLists.get(j).get(i));
                }
            }
        }

        // 每2个鸡蛋打乱顺序
        int i = 0;
        // Each shuffle works on a subList view, so it can only swap an aligned neighbouring pair;
        // with two bitmaps each pair still holds one egg of each.
        while (i < allEggTypes.size()) {
            int end = i + 2 > allEggTypes.size() ? allEggTypes.size() : i + 2;
            List<Pair<Integer, Integer>> sub = allEggTypes.subList(i, end);
            Collections.shuffle(sub);
            eggQueue.addAll(sub);
            i = end;
        }

        // lastSpawnTime survives reset, so this first batch is skipped if another went out within
        // the interval.
        spawnEggs();
    }

    /**
     * 获取剩余鸡蛋数量
     */
    @Override
    public int getRemainingCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23652")) {
            return (Integer) change.ipc$dispatch("23652", new Object[]{this});
        }
        // Since eggs are removed only by reset, this is EGG_COUNT minus the eggs spawned so far.
        return EGG_COUNT - activeEggs.size();
    }

    /**
     * 获取当前雨点的进度，即最后一个雨点的Y对比容器高的比例
     */
    @Override
    public float getProgress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23636")) {
            return ((Float) change.ipc$dispatch("23636", new Object[]{this})).floatValue();
        }
        if (CollectionUtils2.isEmpty(activeEggs)) {
            return 0.0f;
        }
        // The last entry is the newest egg, so progress is its y over container height; negative
        // while it is still above the top.
        return activeEggs.get(activeEggs.size() - 1).y / ((float) containerHeight);
    }

    /**
     * 生成鸡蛋并加入活动列表
     */
    @Override
    public void spawnEggs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23676")) {
            change.ipc$dispatch("23676", new Object[]{this});
            return;
        }
        if (!isReady()) {
            return;
        }
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - lastSpawnTime < spawnIntervalMs) {
            return;
        }
        lastSpawnTime = currentTime;
        // One or two eggs per batch; this count also sets how many horizontal slots
        // calculateStartX uses.
        int count = random.nextInt(2) + 1;
        Random multiRandom = new Random();
        for (int i = 0; i < count; i++) {
            // When the queue runs out, the rest of the batch is dropped.
            int eggIndex = activeEggs.size();
            if (eggIndex >= eggQueue.size()) {
                // 没有更多鸡蛋可供分配
                return;
            }
            Pair<Integer, Integer> eggTypePair = eggQueue.get(eggIndex);

            Egg egg = createEgg();
            egg.startX = calculateStartX(count, i);
            // Start y lies between -3.5 and -1.5 egg heights, so eggs enter from above at
            // staggered heights.
            egg.startY = -((randomOffset(eggHeight * 2)) + eggHeight * 1.5f);
            egg.startRotation = multiRandom.nextInt(360);
            egg.x = egg.startX;
            egg.y = egg.startY;
            egg.rotation = egg.startRotation;
            egg.bitmap = bitmaps.get(eggTypePair.first);
            // 鸡蛋的属性分配
            float spreadOffsetX = (randomOffset(horizontalSpread) - horizontalSpread / 2);
            float speed = baseHeight + randomOffset(verticalJitter);
            // Fall ends 2 px below the container's bottom edge.
            float yDistance = containerHeight - egg.startY + 2;
            // Frame count times 16 ms. Example: 2000 px at 13 px per frame is 153.8 frames, about
            // 2461 ms.
            egg.duration = (yDistance / speed) * 16f;
            // Drift per frame times the same frame count: 2 px over 153.8 frames shifts the egg
            // about 308 px.
            egg.offsetX = (spreadOffsetX * egg.duration) / 16f;
            egg.offsetY = yDistance;
            egg.rotationDelta = 60 + (multiRandom.nextFloat() * 120);
            // Type 2 draws at 1.2, type 1 at 1.0, type 0 at 0.78.
            egg.scale = eggTypePair.second == 2 ? 1.2f : (eggTypePair.second == 1 ? 1f : 0.78f);
            egg.startTime = currentTime;
            activeEggs.add(egg);
        }
    }

    /**
     * 获取活动鸡蛋迭代器
     */
    @Override
    public Iterator<Egg> getEggIterator() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23633")) {
            return (Iterator) change.ipc$dispatch("23633", new Object[]{this});
        }
        return activeEggs.iterator();
    }

    /**
     * 计算鸡蛋的位置
     *
     * @param egg         鸡蛋对象
     * @param currentTime 当前时间戳
     */
    @Override
    public void calculatePosition(@Nullable Egg egg, long currentTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23612")) {
            change.ipc$dispatch("23612", new Object[]{this, egg, Long.valueOf(currentTime)});
            return;
        }
        if (egg.duration <= 0.0f) {
            return;
        }
        // Elapsed over duration is eased by the decelerating interpolator, so eggs start fast and
        // slow near the bottom; past duration the ratio is pinned at 1.
        float ratio = (currentTime - egg.startTime >= egg.duration) ? 1.0f : interpolator.getInterpolation((currentTime - egg.startTime) / egg.duration);

        // 最后的限定
        ratio = ratio > 1 ? 1 : ratio;
        ratio = ratio < 0 ? 0 : ratio;

        egg.x = egg.startX + egg.offsetX * ratio;
        egg.y = egg.startY + (egg.offsetY * ratio);
        if (Float.isNaN(egg.y)) {
            LogUtils2.info("MultiEggProvider", "calculatePosition: y is NaN, originY=" + egg.startY + ", offsetY=" + egg.offsetY + ", ratio=" + ratio);
        }
        egg.rotation = egg.startRotation + (egg.rotationDelta * ratio);
    }

    /**
     * 重置数据
     */
    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23684")) {
            change.ipc$dispatch("23684", new Object[]{this});
            return;
        }
        activeEggs.clear();
        eggQueue.clear();
    }

    /**
     * 计算初始X位置
     */
    private float calculateStartX(int count, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23656")) {
            return ((Float) change.ipc$dispatch("23656", new Object[]{this, Integer.valueOf(count), Integer.valueOf(i)})).floatValue();
        }
        // The band excludes one egg width per side; narrower than two eggs, the full width is
        // used.
        int safeContainerWidth = containerWidth - (eggWidth * 2);
        if (safeContainerWidth < 0) {
            safeContainerWidth = containerWidth;
        }
        // Egg i lands at a random point in slot i. Example: width 1080, egg 100 gives a band of
        // 880; for two eggs, slots are 440 wide and the second starts between 540 and 980.
        int eachCount = safeContainerWidth / count;
        int offset = eachCount * i;
        return eggWidth + randomScaled(eachCount, offsetRandom) + offset;
    }

    private boolean isReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23618")) {
            return ((Boolean) change.ipc$dispatch("23618", new Object[]{this})).booleanValue();
        }
        // All four sizes must be positive and at least one bitmap loaded.
        return containerWidth > 0 && containerHeight > 0 && eggWidth > 0 && eggHeight > 0 && !bitmaps.isEmpty();
    }

    private float randomOffset(float maxValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23640")) {
            return ((Float) change.ipc$dispatch("23640", new Object[]{this, Float.valueOf(maxValue)})).floatValue();
        }
        return randomScaled(maxValue, null);
    }

    private float randomScaled(float maxValue, Random customRandom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23646")) {
            return ((Float) change.ipc$dispatch("23646", new Object[]{this, Float.valueOf(maxValue), customRandom})).floatValue();
        }
        // A null customRandom falls back to the shared random; the result is uniform in [0,
        // maxValue).
        return maxValue * (customRandom == null ? this.random : customRandom).nextFloat();
    }

    /**
     * 创建鸡蛋对象
     */
    private Egg createEgg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23623")) {
            return (Egg) change.ipc$dispatch("23623", new Object[]{this});
        }
        return new Egg();
    }
}
