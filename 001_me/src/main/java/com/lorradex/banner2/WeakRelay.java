/*
 * Forwards every VideoListener call to a target held only through a WeakReference, so the relay
 * never keeps that target alive. Before a target is set, or after it has been collected, each
 * command call is wrapped in a Runnable and appended to the pending queue. setTarget stores the
 * new reference and then drains the queue in arrival order, replaying the saved calls on the new
 * target. The getters (getState, getPosition, getDuration) are never queued and fall back to 0,
 * and getControl to null, when no live target exists. Every method first checks the $ipChange
 * slot, and when AndroidInstantRuntime.support accepts it the whole call is handed to ipc$dispatch
 * instead of the body below.
 */
package com.lorradex.banner2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.AdInfo;
import com.lorradex.annotation.VersionInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 弱引用中继：目标控制器存在时直接转发调用，
 * 否则将调用放入队列，待设置目标控制器后依次执行。
 */
@VersionInfo(value = {0, 1, 171, 149})
public class WeakRelay implements VideoListener {
    // 热修复运行时通过该字段分发补丁调用
    private static transient IpChange $ipChange;

    // WeakReference<T>：弱引用类型，用WeakReference持有对象，
    // 指向的对象，不一定会在内存中
    // 即如果没有强引用指向这个对象，其大概率也会被会收掉

    /**
     * 持有的目标控制器弱引用。
     */
    public WeakReference<VideoListener> target;

    /**
     * 等待执行的任务队列。
     */
    public Queue<Runnable> pending = new LinkedList<>();

    /**
     * 获取目标控制器。
     *
     * @return 目标控制器，未设置或已被回收时返回 null。
     */
    public VideoListener getControl() {
        // When support returns true for this method's id string, ipc$dispatch takes over and its
        // result is returned as is; otherwise control falls through to the normal body. Every
        // method and every queued Runnable in this class starts the same way, each with its own
        // id.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222351")) {
            return (VideoListener) change.ipc$dispatch("222351", new Object[]{this});
        }
        // target stays null until the first setTarget call, and get() returns null once the
        // referent has been garbage collected, so both cases end in the null return below.
        if (target != null) {
            return target.get();
        }
        return null;
    }

    /**
     * 以弱引用持有目标控制器，并执行等待中的任务。
     *
     * @param target 需要以弱引用持有的目标控制器。
     */
    public void setTarget(VideoListener target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222403")) {
            change.ipc$dispatch("222403", new Object[]{this, target});
            return;
        }
        // Replaces any earlier reference. If target is null, the new WeakReference yields null
        // from get(), so the queue below still drains but each task finds no target and does
        // nothing, and those calls are lost.
        this.target = new WeakReference<>(target);
        // 目标控制器弱引用设置完毕后，执行此前等待中的任务
        while (!pending.isEmpty()) {
            // Each task runs inside its own try, so an exception thrown by one replayed call is
            // swallowed and the rest of the queue still runs; the loop only stops once pending is
            // empty.
            try {
                // poll removes from the head of the LinkedList, so calls replay in the order they
                // were made: setSource(1, s), then prepare(), then seekTo(500) come back to the
                // target in exactly that order.
                Runnable runnable = pending.poll();
                // poll returns null only on an empty queue; the check keeps a null element, if one
                // were ever added, from raising a NullPointerException.
                if (runnable != null) {
                    runnable.run();
                }
            } catch (Exception ignored) { }
        }
    }

    /**
     * 获取指定中继持有的目标控制器弱引用。
     *
     * @return 目标控制器的弱引用。
     */
    public static WeakReference getTargetRef(WeakRelay relay) {
        // The queued Runnables call this at run time rather than capturing target when they are
        // created, so a replayed call sees whatever reference setTarget has just stored.
        return relay.target;
    }

    // Forwards straight to the target when its reference is set and still live. Otherwise it
    // queues a task that keeps the enabled value as it was at call time, so setEnabled(false) made
    // before setTarget reaches the target as false once it is attached.
    @Override
    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222408")) {
            change.ipc$dispatch("222408", new Object[]{this, enabled});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setEnabled(enabled);
        }
        else {
            // A task is queued whenever the target is missing, including after an earlier target
            // was collected; such tasks wait until the next setTarget, because nothing else drains
            // the queue.
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    // The anonymous task has its own static $ipChange slot and id, checked the
                    // same way as the outer method before it touches the target.
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222210")) {
                        change.ipc$dispatch("222210", new Object[]{this});
                        return;
                    }
                    // Checked again at replay time because the reference set by setTarget may be
                    // null or already cleared; in that case the saved call is dropped silently
                    // instead of being queued again.
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setEnabled(enabled);
                    }
                }
            });
        }
    }

    // Queued tasks hold the same AdInfo reference that was passed in, so if the caller changes
    // that object before setTarget, the target receives it with those changes.
    @Override
    public void setConfig(AdInfo config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222442")) {
            change.ipc$dispatch("222442", new Object[]{this, config});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setConfig(config);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "221953")) {
                        change.ipc$dispatch("221953", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setConfig(config);
                    }
                }
            });
        }
    }

    // Duplicate calls are not merged: setSize(1280, 720) followed by setSize(640, 360) before a
    // target exists queues two tasks, and both are replayed in that order.
    @Override
    public void setSize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222437")) {
            change.ipc$dispatch("222437", new Object[]{this, width, height});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setSize(width, height);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222326")) {
                        change.ipc$dispatch("222326", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setSize(width, height);
                    }
                }
            });
        }
    }

    // All five arguments are saved as they were when the call was made and are passed back
    // unchanged on replay.
    @Override
    public void setBounds(float left, float top, float right, float bottom, int gravity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222422")) {
            change.ipc$dispatch("222422", new Object[]{this, left, top, right, bottom, gravity});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setBounds(left, top, right, bottom, gravity);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "221831")) {
                        change.ipc$dispatch("221831", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setBounds(left, top, right, bottom, gravity);
                    }
                }
            });
        }
    }

    // The single volume value is passed through without checks or scaling, whether it is forwarded
    // now or queued.
    @Override
    public void setVolume(int left) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222413")) {
            change.ipc$dispatch("222413", new Object[]{this, left});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setVolume(left);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222179")) {
                        change.ipc$dispatch("222179", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setVolume(left);
                    }
                }
            });
        }
    }

    // Queuing keeps this call in order with setup calls made before it, so a setSource queued
    // earlier reaches the target before this prepare.
    @Override
    public void prepare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222365")) {
            change.ipc$dispatch("222365", new Object[]{this});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().prepare();
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222110")) {
                        change.ipc$dispatch("222110", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).prepare();
                    }
                }
            });
        }
    }

    // Unlike the command methods this query is not queued, since a result is needed now; with no
    // live target it reports 0, which the caller cannot tell apart from a target that itself
    // returns 0.
    @Override
    public int getState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222370")) {
            return (Integer) change.ipc$dispatch("222370", new Object[]{this});
        }
        if (target != null && target.get() != null) {
            return target.get().getState();
        }
        return 0;
    }

    // With no live target, release is queued like any other command and held in pending until a
    // later setTarget drains it; calls queued after it are replayed after it.
    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222378")) {
            change.ipc$dispatch("222378", new Object[]{this});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().release();
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222563")) {
                        change.ipc$dispatch("222563", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).release();
                    }
                }
            });
        }
    }

    // Queued when there is no live target and replayed in order by setTarget, the same as the
    // other commands.
    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222389")) {
            change.ipc$dispatch("222389", new Object[]{this});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().reset();
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222035")) {
                        change.ipc$dispatch("222035", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).reset();
                    }
                }
            });
        }
    }

    // Takes no arguments, so a queued mute replays exactly as it was called.
    @Override
    public void mute() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222355")) {
            change.ipc$dispatch("222355", new Object[]{this});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().mute();
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222478")) {
                        change.ipc$dispatch("222478", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).mute();
                    }
                }
            });
        }
    }

    // A queued pause keeps its position relative to resume calls, so pause() then resume() before
    // a target exists replays in that order.
    @Override
    public void pause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222393")) {
            change.ipc$dispatch("222393", new Object[]{this});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().pause();
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222461")) {
                        change.ipc$dispatch("222461", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).pause();
                    }
                }
            });
        }
    }

    // Queued or forwarded the same way as pause.
    @Override
    public void resume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222362")) {
            change.ipc$dispatch("222362", new Object[]{this});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().resume();
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222234")) {
                        change.ipc$dispatch("222234", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).resume();
                    }
                }
            });
        }
    }

    // Forwarded when a target is live; otherwise queued for the next setTarget.
    @Override
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222386")) {
            change.ipc$dispatch("222386", new Object[]{this});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().stop();
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "221918")) {
                        change.ipc$dispatch("221918", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).stop();
                    }
                }
            });
        }
    }

    // The type code and the string are both saved at call time and passed back unchanged; neither
    // is checked here.
    @Override
    public void setSource(int dataSourceType, String dataSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222429")) {
            change.ipc$dispatch("222429", new Object[]{this, dataSourceType, dataSource});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setSource(dataSourceType, dataSource);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "221878")) {
                        change.ipc$dispatch("221878", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setSource(dataSourceType, dataSource);
                    }
                }
            });
        }
    }

    // The flag is saved as given and replayed unchanged, like setEnabled.
    @Override
    public void setPauseFromExpressView(boolean isPause) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222381")) {
            change.ipc$dispatch("222381", new Object[]{this, isPause});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setPauseFromExpressView(isPause);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222136")) {
                        change.ipc$dispatch("222136", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setPauseFromExpressView(isPause);
                    }
                }
            });
        }
    }

    // The speed value is passed through unchanged, with no range check in this class.
    @Override
    public void setSpeed(int speed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222358")) {
            change.ipc$dispatch("222358", new Object[]{this, speed});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setSpeed(speed);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222079")) {
                        change.ipc$dispatch("222079", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setSpeed(speed);
                    }
                }
            });
        }
    }

    // Returns 0 when there is no live target; positions are not cached, so no value survives from
    // a target that has been collected.
    @Override
    public long getPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222418")) {
            return (Long) change.ipc$dispatch("222418", new Object[]{this});
        }
        if (target != null && target.get() != null) {
            return target.get().getPosition();
        }
        return 0;
    }

    // Same fallback as getPosition: 0 unless a live target answers.
    @Override
    public int getDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222396")) {
            return (Integer) change.ipc$dispatch("222396", new Object[]{this});
        }
        if (target != null && target.get() != null) {
            return target.get().getDuration();
        }
        return 0;
    }

    // A seek made before the target exists replays after the calls queued before it, so a seek
    // queued after setSource and prepare is applied once those have run.
    @Override
    public void seekTo(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222373")) {
            change.ipc$dispatch("222373", new Object[]{this, position});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().seekTo(position);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222504")) {
                        change.ipc$dispatch("222504", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).seekTo(position);
                    }
                }
            });
        }
    }

    // The int is passed on unchanged; this class gives its values no meaning.
    @Override
    public void setRepeat(int isRepeat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222400")) {
            change.ipc$dispatch("222400", new Object[]{this, isRepeat});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setRepeat(isRepeat);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "222530")) {
                        change.ipc$dispatch("222530", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setRepeat(isRepeat);
                    }
                }
            });
        }
    }

    // The alpha value is passed through unchanged, with no clamping to any range.
    @Override
    public void setAlpha(float alpha) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222435")) {
            change.ipc$dispatch("222435", new Object[]{this, alpha});
            return;
        }
        if (target != null && target.get() != null) {
            target.get().setAlpha(alpha);
        }
        else {
            pending.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "221975")) {
                        change.ipc$dispatch("221975", new Object[]{this});
                        return;
                    }
                    if (WeakRelay.getTargetRef(WeakRelay.this) != null && WeakRelay.getTargetRef(WeakRelay.this).get() != null) {
                        ((VideoListener) WeakRelay.getTargetRef(WeakRelay.this).get()).setAlpha(alpha);
                    }
                }
            });
        }
    }

}
