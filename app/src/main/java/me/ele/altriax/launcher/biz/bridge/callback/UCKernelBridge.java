package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Starts the web container, WindVane and the UC kernel during launch; WebContainerDelegate is
 * the program's implementation.
 */
public interface UCKernelBridge {
    void initWebContainer();

    void startWindVane();

    void initWindVaneAsync();

    void initWindVaneMust();

    void startUCKernel();

    void initUCKernelAsync();

    void initUCKernelMust();

    void initU4KernelSubProcessAsync();
}
