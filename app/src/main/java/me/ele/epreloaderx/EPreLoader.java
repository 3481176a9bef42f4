/*
 * Static entry point over the shared EPreLoaderPool.getDefault(). It wraps loaders in a Task or a
 * GroupTask, hands them to the pool and returns the pool's int id. Later listen, refresh, find and
 * destroy calls need that id. The private constructor means only the static methods are used.
 */
package me.ele.epreloaderx;

import me.ele.epreloaderx.util.EPreLog;

public class EPreLoader {

    public static final String PRE_LOADER_ID = "preLoaderId";
    public static final String LOADER_ID = "loaderId";

    private EPreLoader() {
    }

    public static void logEnable() {
        EPreLog.enable();
    }

    /**
     * 预加载该loader, 返回预加载的loaderId, 该id唯一
     * @param loader: 数据加载器
     */
    public static <DATA, COMMAND> int preLoad(AbstractDataLoader<DATA, COMMAND> loader) {
        // Each call wraps the loader in a new Task, even when the same loader is passed again.
        Task<DATA, COMMAND> task = new Task<>(loader);
        return EPreLoaderPool.getDefault().preLoad(task);
    }

    /**
     * @param loaderName: loader注册时使用的tag
     * @return loadId, 失败时返回-1
     */
    public static <DATA, COMMAND> int preLoad(String loaderName) {
        // Any Throwable is caught: an unknown tag, a failed instantiation or a pool error prints a
        // stack trace and yields -1. Callers should check for -1 before using the id.
        try {
            AbstractDataLoader<DATA, COMMAND> loader = Finder.findLoader(loaderName);
            Task<DATA, COMMAND> task = new Task<>(loader);
            return EPreLoaderPool.getDefault().preLoad(task);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 通过loaderId找到对应的ITask, 然后调用得到的ITask方法做其他事情
     */
    public static ITask find(int loaderId) {
        return EPreLoaderPool.getDefault().find(loaderId);
    }

    /**
     * 预加载，GroupDataLoader，返回 loaderId
     */
    public static int preLoad(AbstractGroupDataLoader... loaders) {
        // All loaders in the varargs array share one GroupTask and so one id.
        GroupTask task = new GroupTask(loaders);
        return EPreLoaderPool.getDefault().preLoad(task);
    }

    /**
     * 通过loaderId找到对应的Task, 然后调用重新加载
     */
    public static void refresh(int loaderId) {
        EPreLoaderPool.getDefault().refresh(loaderId);
    }

    /**
     * 通过loaderId找到对应的Task, 添加Listener
     * @param loaderId: 预加载返回的loaderId
     * @param listener: 对加载数据感兴趣的监听器
     */
    public static <DATA> void listen(int loaderId, AbstractDataListener<DATA> listener) {
        EPreLoaderPool.getDefault().listen(loaderId, listener);
    }

    /**
     * 通过loaderId找到对应的GroupTask, 添加Listener
     */
    public static void listen(int loaderId, AbstractGroupDataListener...listeners) {
        // A null listener array returns here without reaching the pool.
        if (listeners == null) return;
        EPreLoaderPool.getDefault().listen(loaderId, listeners);
    }

    /**
     * 移除监听器
     */
    public static <DATA> void removeListener(int loaderId, AbstractDataListener<DATA> listener) {
        EPreLoaderPool.getDefault().removeListener(loaderId, listener);
    }

    /**
     * 移除监听器
     */
    public static void removeListeners(int loaderId, AbstractGroupDataListener... listeners) {
        EPreLoaderPool.getDefault().removeListeners(loaderId, listeners);
    }

    /**
     * 销毁Task对象
     */
    public static void destroy(int loaderId) {
        EPreLoaderPool.getDefault().destroy(loaderId);
    }

    /**
     * 销毁所有Task对象
     */
    public static void destroyAll() {
        EPreLoaderPool.getDefault().destroyAll();
    }
}
