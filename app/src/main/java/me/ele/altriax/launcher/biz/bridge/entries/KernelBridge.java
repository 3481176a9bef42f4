package me.ele.altriax.launcher.biz.bridge.entries;

/**
 * The web kernel bridge: starts WindVane, the UC kernel and the web container at the launch
 * stages that ask for them.
 */
public interface KernelBridge {
    void initWindVane();

    void initUCKernel();

    void initU4KernelSubProcess();

    void initWebContainer();

    void initWindVaneAsync();

    void initUCKernelAsync();

    void initWindVaneMust();

    void initUCKernelMust();
}
