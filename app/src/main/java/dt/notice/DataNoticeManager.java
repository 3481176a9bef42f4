/*
 * Keeps one process-wide set of listeners and passes each first-render notice to every registered
 * listener, plus a debug flag that callers can switch on and query. Registering the same listener
 * twice keeps only one entry, and the delivery order is not defined.
 */
package dt.notice;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 回调管理
 */
public class DataNoticeManager {

    private static final String TAG = "DataNoticeManager";

    private static final DataNoticeManager ourInstance = new DataNoticeManager();

    public static DataNoticeManager getInstance() {
        return ourInstance;
    }

    private DataNoticeManager() {

    }

    private HashSet<IDataNoticeListener> list = new HashSet<>();

    private boolean isDebug = false;


    /**
     * Returns true once at least one listener is registered.
     */
    public boolean isSupport() {
        return list.size() > 0;
    }

    /**
     * 开启DEBUG模式
     */
    public void enableDebug() {
        isDebug = true;
    }

    /**
     * 检查是否开启DEBUG模式
     */
    public boolean isOpenDebug() {
        return isDebug ? true : false;
    }


    /**
     * 添加通知回调
     */
    public void addListener(IDataNoticeListener listener) {
        list.add(listener);
    }


    /**
     * 移除通知回调
     */
    public void removeListener(IDataNoticeListener listener) {
        list.remove(listener);
    }

    /**
     *  发送firstRender
     */
    public void firstRender(DataNotice notice) {
        // Adding or removing a listener from inside a callback changes the set during this loop,
        // which makes the HashSet iterator throw ConcurrentModificationException.
        Iterator<IDataNoticeListener> iterator = list.iterator();
        while (iterator.hasNext()) {
            IDataNoticeListener listener = iterator.next();
            listener.firstRender(notice);
        }
    }
    
}
