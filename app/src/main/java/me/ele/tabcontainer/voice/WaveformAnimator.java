/*
 * Drives a 40-bar voice waveform using times supplied by the caller rather than a clock. setLevel
 * marks activity and keeps it alive for a one-second hold. Each advance call ends activity once
 * the hold has passed, spawns a new burst of bars every 50 ms while active, and recomputes every
 * bar from its own start, peak and end times with an ease curve. setText records text changes, and
 * once the latest text is more than 500 ms old, no new bursts start. RandomSource is injected, so
 * tests can fix where bursts land and how long they last.
 */
package me.ele.tabcontainer.voice;

public final class WaveformAnimator {

    static final int BAR_COUNT = 40;

    static final float MIN_HEIGHT = 6f;

    static final float MAX_HEIGHT = 21f;

    static final long SHORT_DELAY_MS = 50;

    static final long HOLD_MS = 1000;

    static final long STALE_MS = 500;

    private static final float LEVEL_SCALE = 30f;

    private static final float CURVE_GAIN = 1.6f;

    private static final double CURVE_EXPONENT = 1.2;

    private final RandomSource random;

    private final float[] barHeights = new float[BAR_COUNT];

    private final double[] startTimes = new double[BAR_COUNT];

    private final double[] peakTimes = new double[BAR_COUNT];

    private final double[] endTimes = new double[BAR_COUNT];

    private final float[] startHeights = new float[BAR_COUNT];

    private final float[] targetHeights = new float[BAR_COUNT];

    private boolean running;

    private boolean idle = true;

    private boolean textSet;

    private long activeUntil;

    private long nextSpawnTime;

    private long textTimeMs;

    private String text;

    private int level;

    private int lastLevel = Integer.MIN_VALUE;

    private int spawnCount;

    private int peakIndex = -1;

    private int spreadRadius;

    WaveformAnimator(RandomSource random) {
        this.random = random;
        // Bars with no animation target MIN_HEIGHT, which normalizes to 0.
        java.util.Arrays.fill(targetHeights, MIN_HEIGHT);
    }

    void start(long now) {
        if (running) {
            return;
        }

        lastLevel = Integer.MIN_VALUE;
        running = true;
        // A fresh animator is idle, so this branch only reschedules spawning when start runs while
        // activity is still marked.
        if (!idle) {
            nextSpawnTime = now + SHORT_DELAY_MS;
        }
    }

    /**
     * Unlike reset, stop keeps the text, level and spawn statistics.
     */
    void stop() {
        if (!running) {
            return;
        }

        running = false;
        idle = true;
        activeUntil = 0;
        nextSpawnTime = 0;
        lastLevel = Integer.MIN_VALUE;
        clearBars();
    }

    void reset() {
        running = false;
        idle = true;
        activeUntil = 0;
        nextSpawnTime = 0;
        textSet = false;
        text = null;
        textTimeMs = 0;
        level = 0;
        lastLevel = Integer.MIN_VALUE;
        spawnCount = 0;
        peakIndex = -1;
        spreadRadius = 0;
        clearBars();
    }

    void setLevel(int rawLevel, long now) {
        if (!running) {
            return;
        }

        int clamped = Math.max(0, Math.min(100, rawLevel));
        // Repeating the same level is ignored, so it neither extends activeUntil nor reschedules a
        // spawn.
        if (clamped == lastLevel) {
            return;
        }

        lastLevel = clamped;
        level = clamped;
        // Only levels above 5 start or extend activity; quiet levels do not end it, since that
        // happens in advance once activeUntil passes.
        if (clamped > 5) {
            boolean wasIdle = idle;
            idle = false;
            activeUntil = now + HOLD_MS;
            // The first loud level after idle waits 50 ms before the first burst, while later loud
            // levels only extend the hold.
            if (wasIdle) {
                nextSpawnTime = now + SHORT_DELAY_MS;
            }
        }
    }

    void setText(String nextText, long now) {
        if (nextText == null || nextText.trim().isEmpty()) {
            return;
        }

        // Identical text keeps the old timestamp, so repeated partial results do not keep spawning
        // alive.
        if (nextText.equals(text)) {
            return;
        }

        textSet = true;
        text = nextText;
        textTimeMs = now;
    }

    void advance(long now) {
        if (!running) {
            return;
        }

        // Expired activity is cleared before the spawn check so that no burst starts in the same
        // frame the waveform goes idle.
        if (!idle && now >= activeUntil) {
            idle = true;
            activeUntil = 0;
            nextSpawnTime = 0;
            clearBars();
        }

        if (!idle && canSpawn(now)) {
            if (now >= nextSpawnTime) {
                spawnBar(now);
                nextSpawnTime = now + SHORT_DELAY_MS;
            }
        }

        // The two outer bars are forced to 0 and never animate.
        for (int i = 1; i < BAR_COUNT - 1; i++) {
            barHeights[i] = barHeightAt(i, now);
        }
        barHeights[0] = 0f;
        barHeights[BAR_COUNT - 1] = 0f;
    }

    float[] getBarHeights() {
        return java.util.Arrays.copyOf(barHeights, barHeights.length);
    }

    /**
     * target must hold at least BAR_COUNT elements.
     */
    void copyBarHeightsInto(float[] target) {
        System.arraycopy(barHeights, 0, target, 0, barHeights.length);
    }

    /**
     * Level 15 gives linear 15 / 30 * 1.6 = 0.8, curved 0.8^1.2 ≈ 0.765, and height 6 + 15 * 0.765
     * ≈ 17.5. Levels of 19 and above saturate at MAX_HEIGHT, and edge bursts are scaled by 0.8.
     */
    static float levelToHeight(int rawLevel, boolean edge) {
        int clamped = Math.max(0, Math.min(100, rawLevel));
        float linear = Math.min(1f, (clamped / LEVEL_SCALE) * CURVE_GAIN);
        float curved = (float) Math.pow(linear, CURVE_EXPONENT);
        return MIN_HEIGHT + (MAX_HEIGHT - MIN_HEIGHT) * curved * (edge ? 0.8f : 1f);
    }

    // New bars are only spawned while no text arrived or the last text is recent.
    private boolean canSpawn(long now) {
        return !textSet || now - textTimeMs <= STALE_MS;
    }

    /**
     * A burst center is chosen only among indices 8 to 31 whose earlier animation has finished,
     * but its neighbours within the radius may still be moving.
     */
    private void spawnBar(long now) {
        int[] candidates = new int[24];
        int candidateCount = 0;
        for (int index = 8; index <= 31; index++) {
            if (endTimes[index] <= now) {
                candidates[candidateCount++] = index;
            }
        }
        if (candidateCount == 0) {
            return;
        }

        // RandomSource must return values in [0, bound), because this result indexes candidates.
        int center = candidates[random.nextInt(candidateCount)];
        int radius = random.nextInt(4) + 2;
        boolean edge = center - radius <= 0 || center + radius >= BAR_COUNT;
        float baseHeight = levelToHeight(level, edge);
        for (int offset = -radius; offset <= radius; offset++) {
            int index = center + offset;
            if (index <= 0 || index >= BAR_COUNT - 1) {
                continue;
            }

            // Height falls off linearly to 40% at the burst's rim; for example, radius 4 and
            // offset 2 give 1 - 2 * 0.6 / 4 = 0.7.
            float falloff = 1f - Math.abs(offset) * 0.6f / radius;
            float targetHeight = Math.max(MIN_HEIGHT, baseHeight * falloff);
            // Rise lasts 100 to 109.9 ms after a delay of 0 to 39.8 ms, and the fall takes 0.8 of
            // the rise.
            double riseDuration = 100 + random.nextInt(100) / 10d;
            double holdDuration = random.nextInt(200) / 5d;
            // The animation starts from the bar's current height, so a bar that was still moving
            // continues smoothly instead of jumping.
            startHeights[index] = barHeightAt(index, now);
            startTimes[index] = now + holdDuration;
            peakTimes[index] = startTimes[index] + riseDuration;
            endTimes[index] = peakTimes[index] + riseDuration * 0.8d;
            targetHeights[index] = targetHeight;
        }

        spawnCount++;
        peakIndex = center;
        spreadRadius = radius;
    }

    /**
     * The result is on a normalized 0 to 1 scale: the bar holds its start height before it begins,
     * eases to the target by its peak, then eases down to 0 by its end.
     */
    private float barHeightAt(int index, long now) {
        if (endTimes[index] <= now) {
            return 0f;
        }

        if (now < startTimes[index]) {
            return startHeights[index];
        }

        float target = normalize(targetHeights[index]);
        if (now <= peakTimes[index]) {
            float progress = bezierEase((float) ((now - startTimes[index]) / (peakTimes[index] - startTimes[index])));
            return startHeights[index] + (target - startHeights[index]) * progress;
        }

        float progress = bezierEase((float) ((now - peakTimes[index]) / (endTimes[index] - peakTimes[index])));
        return target * (1f - progress);
    }

    private static float normalize(float height) {
        return Math.max(0f, Math.min(1f, (height - MIN_HEIGHT) / (MAX_HEIGHT - MIN_HEIGHT)));
    }

    private void clearBars() {
        java.util.Arrays.fill(barHeights, 0f);
        java.util.Arrays.fill(startTimes, 0);
        java.util.Arrays.fill(peakTimes, 0);
        java.util.Arrays.fill(endTimes, 0);
        java.util.Arrays.fill(startHeights, 0f);
        java.util.Arrays.fill(targetHeights, MIN_HEIGHT);
    }

    boolean isRunning() {
        return running;
    }

    boolean isIdle() {
        return idle;
    }

    boolean hasText() {
        return textSet;
    }

    boolean canSpawnAt(long now) {
        return canSpawn(now);
    }

    int getLevel() {
        return level;
    }

    long getActiveUntil() {
        return activeUntil;
    }

    long getNextSpawnTime() {
        return nextSpawnTime;
    }

    int getSpawnCount() {
        return spawnCount;
    }

    int getPeakIndex() {
        return peakIndex;
    }

    int getSpreadRadius() {
        return spreadRadius;
    }

    float getTargetHeight(int index) {
        return targetHeights[index];
    }

    double getStartTime(int index) {
        return startTimes[index];
    }

    double getPeakTime(int index) {
        return peakTimes[index];
    }

    double getEndTime(int index) {
        return endTimes[index];
    }

    // Ease-in-out cubic bezier (0.42, 0, 0.58, 1): bisects for t at the given x, returns y.
    private static float bezierEase(float value) {
        if (value <= 0f) {
            return 0f;
        }
        if (value >= 1f) {
            return 1f;
        }

        double lower = 0d;
        double upper = 1d;
        // Twenty-four halvings narrow t to within 2^-24, which is finer than float precision. This
        // relies on x rising steadily with t for these control points.
        for (int index = 0; index < 24; index++) {
            double mid = (lower + upper) * 0.5d;
            double x = cubicBezier(mid, 0.42d, 0.58d);
            if (x < value) {
                lower = mid;
            } else {
                upper = mid;
            }
        }

        double t = (lower + upper) * 0.5d;
        return (float) cubicBezier(t, 0d, 1d);
    }

    /**
     * This is a one-dimensional cubic Bezier with endpoints 0 and 1; the same function is called
     * with 0.42 and 0.58 for x and with 0 and 1 for y.
     */
    private static double cubicBezier(double t, double c2, double c3) {
        double oneMinusT = 1d - t;
        return 3d * oneMinusT * oneMinusT * t * c2
                + 3d * oneMinusT * t * t * c3
                + t * t * t;
    }

    interface RandomSource {

        int nextInt(int bound);
    }
}
