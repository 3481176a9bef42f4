/*
 * Drives a guided tutorial. A subclass supplies the Animator2, and every sprite it adds is
 * collected into steps together with a tip sprite built from the "guide_tip" template. Callers run
 * start, then feed frames through update and taps through handleEvent. update advances the
 * animator and ends the run through complete once the checker reports the score reached or the
 * time expired. Hits on visible steps add to the progress meter, and each meter change is reported
 * to the ProgressListener as a fraction from 0 to 1.
 */
package com.lorradex.tutorial;

import android.graphics.Bitmap;

import com.lorradex.anim.Animator2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.config9.LevelConfig;
import com.lorradex.msw.ConditionChecker;
import com.lorradex.msw.InputEvent2;
import com.lorradex.msw.ItemCursor;
import com.lorradex.msw.Meter;
import com.lorradex.msw.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * 教程引擎
 * 用于管理引导动画、步骤触发、进度检测
 */
@VersionInfo(value = {0, 1, 1456, 39})
public abstract class TutorialEngine {

    // Only RUNNING lets update and handleEvent act; pause and resume switch only between RUNNING
    // and PAUSED and leave other states alone.
    public enum State {
        IDLE, RUNNING, PAUSED, FINISHED
    }

    public final LevelConfig guide;
    public final double width;
    public final double height;

    public final ConditionChecker completionChecker;
    public final ItemCursor zoneTracker;
    public final Meter progressTimer = new Meter();

    public final Animator2 animator;
    // Hit tests walk this list from the end, so later sprites take taps first; cellIndex is the
    // list size at insertion time and is not renumbered when finish removes the tip.
    public final List<Sprite> steps = new ArrayList<>();

    public State state = State.IDLE;
    public double elapsed = 0;
    // Cleared by start and reset but not by showTip; expiredTime compares it with the current
    // level.
    public double timeSinceShown = 0;
    // Lets finish run its clearing and onComplete at most once until start or reset clears it
    // again.
    public boolean stopped = false;
    public int hitCount = 0;

    // Latest tip sprite from showTip, also held in steps; cleared by finish and reset.
    public Sprite currentStep;

    public ImageLoader2 imageLoader;
    public ProgressListener progressListener;
    public HighlightListener highlightListener;
    public StepListener stepListener;

    public interface Segment {
        int getIndex();
        double getStartX();
        double getStartY();
        double getDuration();
        String getLabel();
    }

    public interface Path2 {
        List<? extends Segment> getSegments();
        double getLength();
    }

    public interface ImageLoader2 {
        Bitmap load(String name);
    }

    public interface ProgressListener {
        void onProgress(double value);
        void onComplete();
        void onFinished(boolean success);
    }

    public interface HighlightListener {
        void onHighlight(double x, double y, double width, double height);
        void onClear();
    }

    public interface StepListener {
        void onStepShown(String label, int index, double x, double y, double width, double height);
        void onMove(double x, double y, double duration);
        void onFinish();
    }

    public void setProgressListener(ProgressListener l) { this.progressListener = l; }
    public void setImageLoader(ImageLoader2 loader) { this.imageLoader = loader; }
    public void setHighlightListener(HighlightListener l) { this.highlightListener = l; }
    public void setStepListener(StepListener l) { this.stepListener = l; }

    public List<Sprite> getSteps() { return steps; }

    public double getElapsed() { return elapsed; }

    public State getState() { return state; }
    public LevelConfig getGuide() { return guide; }
    public int getHitCount() { return hitCount; }

    // Divides the meter value by the current level's targetScore and clamps to [0,1]; with no
    // level or a target of zero or less it returns 0. Example: value 30 with target 120 gives
    // 0.25, value 150 gives 1.
    public double getProgress() {
        LevelConfig.Level2 level = zoneTracker.getCurrent();
        double target = level != null ? level.targetScore : 0;
        if (target <= 0) return 0;
        double progress = progressTimer.getValue() / target;
        if (progress < 0) return 0;
        if (progress > 1) return 1;
        return progress;
    }

    public TutorialEngine(LevelConfig guide, double width, double height) {
        this.guide = guide;
        this.width = width;
        this.height = height;
        this.completionChecker = new ConditionChecker(guide);
        this.zoneTracker = new ItemCursor(guide.levels);
        // createAnimator runs inside this constructor, before a subclass constructor body has run,
        // so an override cannot rely on subclass fields being set.
        this.animator = createAnimator(guide, new Animator2.AnimatorListener() {
            @Override
            public void onSpriteAdded(Sprite sprite) {
                // A bitmap is loaded only if the loader was set before the sprite was added;
                // setting one later does not fill in earlier sprites.
                if (imageLoader != null) {
                    sprite.bitmap = imageLoader.load(sprite.name);
                }
                sprite.cellIndex = steps.size();
                steps.add(sprite);
            }
        });
        // Every meter change, such as the add in handleEvent, pushes a freshly computed fraction
        // to the listener.
        this.progressTimer.setListener(new Meter.ChangeListener() {
            @Override
            public void onValueChanged(double oldValue, double newValue) {
                if (progressListener != null) {
                    progressListener.onProgress(getProgress());
                }
            }
        });
    }

    public abstract Animator2 createAnimator(LevelConfig guide, Animator2.AnimatorListener listener);

    public void start(int startLevel) {
        // Integer.MIN_VALUE keeps the current level selection.
        if (startLevel != Integer.MIN_VALUE) zoneTracker.selectById(startLevel);

        state = State.RUNNING;
        elapsed = 0;
        timeSinceShown = 0;
        stopped = false;
        // The tip is appended to steps before the animator starts on the current level.
        showTip();
        animator.start(zoneTracker.getCurrent());
        zoneTracker.getCurrent();

        if (progressListener != null) {
            progressListener.onProgress(getProgress());
        }
    }

    public void stop(int zoneId) {
        if (zoneId != Integer.MIN_VALUE) zoneTracker.selectById(zoneId);

        state = State.IDLE;
        showTip();
    }

    public void pause() {
        if (state == State.RUNNING) {
            state = State.PAUSED;
        }
    }

    public void resume() {
        if (state == State.PAUSED) {
            state = State.RUNNING;
        }
    }

    public void reset(int startLevel) {
        state = State.IDLE;
        steps.clear();
        progressTimer.reset();
        elapsed = 0;
        timeSinceShown = 0;
        stopped = false;
        currentStep = null;
        // An id of MIN_VALUE, or one that selectById rejects, falls back to zoneTracker.reset().
        if (startLevel == Integer.MIN_VALUE || !zoneTracker.selectById(startLevel)) {
            zoneTracker.reset();
        }

        // The subclass hook sees state, steps and timers already cleared, but runs before the
        // highlight is cleared.
        onReset();

        if (highlightListener != null) {
            highlightListener.onClear();
        }
    }

    public void onReset() {}

    // reset already selects zoneId, so the selectById inside start repeats the same choice.
    public void restart(int zoneId) {
        reset(zoneId);
        start(zoneId);
    }

    public boolean canShow() { return true; }

    public void onBeforeShow() {}

    // A canShow veto or a missing template returns before onBeforeShow. Each successful call
    // appends a new sprite, and an earlier tip stays in steps; only the currentStep reference
    // moves to the new one.
    public void showTip() {
        if (!canShow()) return;
        LevelConfig.Template2 stepTemplate = guide.templates.get("guide_tip");
        if (stepTemplate == null) return;

        onBeforeShow();

        currentStep = new Sprite();
        currentStep.name = stepTemplate.id;
        currentStep.width = stepTemplate.width;
        currentStep.height = stepTemplate.height;
        currentStep.tag = stepTemplate.category;
        currentStep.speedX = stepTemplate.scoreDelta;
        currentStep.frame = stepTemplate.jsonFlag;
        // x is the sprite centre: with left 40 and width 200 it is 140; a left of zero or less
        // centres it horizontally.
        currentStep.x = stepTemplate.left > 0 ? stepTemplate.left + stepTemplate.width / 2 : this.width / 2;
        // bottom wins over top. With view height 800, bottom 50 and tip height 100, y is 700; with
        // neither set, y sits at 30% of the height.
        if (stepTemplate.hasBottom) {
            currentStep.y = this.height - stepTemplate.bottom - stepTemplate.height / 2;
        } else if (stepTemplate.hasTop) {
            currentStep.y = stepTemplate.top + stepTemplate.height / 2;
        } else {
            currentStep.y = this.height * 0.3;
        }
        currentStep.cellIndex = steps.size();
        steps.add(currentStep);

        if (highlightListener != null) {
            highlightListener.onHighlight(
                currentStep.x, currentStep.y,
                currentStep.width, currentStep.height
            );
        }
    }

    public void finish() {
        if (stopped) return;
        stopped = true;
        if (currentStep != null) {
            steps.remove(currentStep);
            currentStep = null;
        }
        if (highlightListener != null) {
            highlightListener.onClear();
        }
        if (progressListener != null) {
            progressListener.onComplete();
        }
    }

    // elapsed is passed to the animator as total running time, not as the step. The score is
    // checked before the time, so a frame that meets both counts as success.
    public void update(double delta) {
        if (state != State.RUNNING) return;

        elapsed += delta;
        timeSinceShown += delta;
        animator.update(elapsed, width);

        LevelConfig.Level2 level = zoneTracker.getCurrent();

        onProgressUpdate(delta, level);
        onTick(delta);

        if (completionChecker.reachedScore(progressTimer.getValue(), level)) {
            complete(true);
            return;
        }

        if (completionChecker.expiredTime(timeSinceShown, level)) {
            complete(false);
        }
    }

    public void onProgressUpdate(double delta, LevelConfig.Level2 level) {}

    public void onTick(double delta) {}

    public void handleEvent(InputEvent2 event) {
        if (state != State.RUNNING) return;

        // Only action 0 is processed; every other action is ignored.
        if (event.action != 0) return;

        // Captured before the loop, so the first accepted event of a run calls finish whether or
        // not any sprite was hit.
        boolean matched = !stopped;
        // The break after the first hit means one tap hides and scores at most one sprite, the
        // topmost eligible one.
        for (int i = steps.size() - 1; i >= 0; i--) {
            Sprite sprite = steps.get(i);
            if (!sprite.visible) continue;
            if (!canTrigger(sprite)) continue;
            if (sprite.containsPoint(event.x, event.y)) {
                sprite.visible = false;
                // The sprite's speedX is the amount added; for the tip sprite that is the
                // template's scoreDelta.
                progressTimer.add(sprite.speedX);
                hitCount++;
                onStepAdded(sprite);
                break;
            }
        }

        if (matched) {
            finish();
        }
    }

    public boolean canTrigger(Sprite sprite) { return true; }

    public void onStepAdded(Sprite sprite) {}

    public void onMessage(String message) {}

    // Setting FINISHED makes update and handleEvent return early from now on. This method leaves
    // stopped, steps and the highlight unchanged.
    public void complete(boolean success) {
        state = State.FINISHED;
        animator.stop();

        if (progressListener != null) {
            progressListener.onFinished(success);
        }
    }
}
