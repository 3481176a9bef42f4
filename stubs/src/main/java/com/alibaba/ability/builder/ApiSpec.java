// Stand-in for the ability framework's type of the same name (com.alibaba.ability.builder): the framework is not had here.
package com.alibaba.ability.builder;

/** How one api of an ability is run: the thread it wants (1 main, 2 any, 3 worker). */
public final class ApiSpec {
    public static final int THREAD_MAIN = 1;
    public static final int THREAD_ANY = 2;
    public static final int THREAD_WORKER = 3;

    public static final ApiSpec MAIN = new ApiSpec(THREAD_MAIN);
    public static final ApiSpec ANY = new ApiSpec(THREAD_ANY);
    public static final ApiSpec WORKER = new ApiSpec(THREAD_WORKER);

    private final int threadMode;

    public ApiSpec(int threadMode) {
        this.threadMode = threadMode;
    }

    public int getThreadMode() {
        return threadMode;
    }
}
