/*
 * Lets an embedder supply its own GL thread. Subclasses implement post and isOnRenderThread, and
 * run uses them to execute a task inline when already on that thread, or to post it otherwise.
 * postFromNative wraps a native task handle in a Runnable that passes it back to native code
 * through run.
 */
package com.taobao.gcanvas.view;

public abstract class RenderThreadProxy {

    /**
     * 用开发者自己的方式转到实际的 GL 线程执行
     */
    public abstract void post(Runnable runnable);

    /**
     * 这个方法用来判断当前线程是否是 GL 线程
     */
    public abstract boolean isOnRenderThread();

    /**
     * 这个方法用来在需要销毁资源时被回调，通知外部资源可以销毁（若有外部资源）
     */
    public void disposeFromNative() {
    }

    public void run(Runnable runnable) {
        if (isOnRenderThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * native 层调用这个方法来执行一个 native 的任务
     */
    public void postFromNative(final long handle) {
        run(new Runnable() {
            @Override
            public void run() {
                nExecNativeRunnable(handle);
            }
        });
    }

    private static native void nExecNativeRunnable(long runnableHandle);

}
