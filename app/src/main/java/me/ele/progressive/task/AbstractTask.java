package me.ele.progressive.task;

import me.ele.progressive.DataMap;
import me.ele.progressive.Result2;
import me.ele.progressive.WorkerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a task that finishes once a result is set and then notifies its registered listeners. T
 * is the concrete subclass, so listeners receive that type.
 */
public abstract class AbstractTask<T extends AbstractTask<T>> {

    private final List<WorkerListener<T>> listeners = new ArrayList<>();
    protected final TaskInfo2 info;
    private volatile boolean finished;
    private volatile Result2 result;

    /**
     * 构造方法
     *
     * @param info {@link TaskInfo2}
     */
    public AbstractTask(TaskInfo2 info) {
        this.info = info;
    }

    /**
     * 注册Task完成的Listener，重复注册会被忽略
     * 在{@link #finish(AbstractTask, Result2)}里回调
     *
     * @param listener Task完成后的Listener
     */
    public final void addListener(WorkerListener<T> listener) {
        // Duplicates are detected with equals, so an equal listener is never notified twice.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * 从回调列表中剔除此次回调
     *
     * @param listener 完成回调
     */
    public final void removeListener(WorkerListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * <ul>
     * <li>子类可重写{@link #setResult(AbstractTask, Result2)}
     * <li>默认调用{@link #finish(AbstractTask, Result2)}，内部逻辑包括
     * <li>1、给Task的{@link #result}进行赋值
     * <li>2、标志Task的状态为{@link #finished}
     * <li>3、迭代{@link #listeners}并回调{@link WorkerListener#onDataFinish(AbstractTask, Result2)}
     * </ul>
     */
    protected void setResult(T task, Result2 result) {
        // The default goes straight to finish, so the result is stored and listeners are notified
        // right away.
        finish(task, result);
    }

    /**
     * Task最终的完成方法
     *
     * @param task   Task实例
     * @param result Task的执行结果
     */
    public final void finish(T task, Result2 result) {
        // The result is written before the volatile finished flag, so a reader that sees
        // isFinished() return true also sees this result.
        this.result = result;
        finished = true;
        // Listeners are notified in the order they were registered. Nothing stops a second call,
        // which overwrites the result and notifies every listener again.
        for (WorkerListener<T> listener : listeners) {
            listener.onDataFinish(task, result);
        }
    }

    /**
     * 注意：不能将它设为final，子类可能有自定义逻辑。
     *
     * @param task     当前任务对象
     * @param listener 完成回调
     * @param result   任务结果
     */
    public void dispatchFinish(T task, WorkerListener<T> listener, Result2 result) {
        // A null listener is ignored.
        if (listener == null) {
            return;
        }
        listener.onDataFinish(task, result);
    }

    /**
     * 判断任务是否已经完成
     *
     * @return 完成则返回true
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * 返回任务的执行结果
     *
     * @return 任务结果
     */
    public final Result2 getResult() {
        return result;
    }

    /**
     * 获取源数据
     *
     * @return 源数据
     */
    public final DataMap getParentTask() {
        return info.getParent();
    }

    /**
     * 获取当前任务的ID
     *
     * @return 当前任务的ID
     */
    public final String getId() {
        return info.getId();
    }

    /**
     * 获取当前任务的名字
     *
     * @return 名字
     */
    public final String getName3() {
        return info.getName();
    }

    public TaskInfo2 getInfo() {
        return info;
    }

    public abstract void collectData();

}
