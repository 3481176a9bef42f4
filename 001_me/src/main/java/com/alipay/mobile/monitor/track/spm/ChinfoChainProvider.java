/*
 * Content provider that keeps the page chinfo chain in memory for ChinfoChainManager. Insert,
 * update and delete are each queued on a single-thread executor. The executor applies the change
 * under the provider lock and then rebuilds two cached JSON arrays. originalResult comes from a
 * bounded queue of the last ten pages entered, including pages navigated back from. filteredResult
 * comes from the stack of pages still open. Queries either read a cache or rebuild on demand,
 * depending on SpmTrackIntegrator flags, and may run on the same executor with a one-second
 * timeout. The static instance lets callers in the same process query without a ContentResolver.
 */
package com.alipay.mobile.monitor.track.spm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.monitor.track.spm.utils.SpmUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChinfoChainProvider extends ContentProvider {
    private static final String TAG = "ChinfoChainProvider";
    /**
     * Caps both the chain queue and the number of stack entries exposed in filteredResult.
     */
    private static final int MAX_CHAIN_SIZE = 10;
    private static final String IS_BACK_KEY = "isBack";
    private String originalResult;
    private String filteredResult;
    private Stack<PageChinfo> chinfoStack;
    private LimitQueue<PageChinfo> chinfoChain;
    private ThreadPoolExecutor executor;
    public static ChinfoChainProvider instance = null;

    @Override
    public boolean onCreate() {
        chinfoChain = new LimitQueue<PageChinfo>(MAX_CHAIN_SIZE);
        chinfoStack = new Stack<>();
        // One worker keeps writes in submission order. Once the 60-slot queue is full, execute
        // throws RejectedExecutionException under the default abort policy, and that exception
        // reaches whoever called insert, update or delete.
        executor = new ThreadPoolExecutor(1, 1, 30,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(60));
        instance = this;
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, final ContentValues values) {
        // Returns before the insert is applied, so a query that runs right away may not see it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doInsert(values);
                updateResult();
            }
        });
        return uri;
    }

    private synchronized void doInsert(ContentValues values) {
        String chinfo = (String) values.get(ChinfoChainManager.CHINFO_KEY);
        String pageKey = (String) values.get(ChinfoChainManager.VIEW_KEY);
        boolean isForce = values.getAsBoolean(ChinfoChainManager.FORCE_UPDATE_KEY);
        if (TextUtils.isEmpty(chinfo)) {
            return;
        }
        PageChinfo pageChinfo = new PageChinfo(chinfo, pageKey);
        // A page is pushed onto both the queue and the stack when the stack is empty or the top
        // entry has a different page key. A repeated key with isForce merges parameters into the
        // top entry and clears its back flag. A repeated key without isForce changes nothing.
        if (chinfoStack.empty()) {
            chinfoChain.offer(pageChinfo);
            chinfoStack.push(pageChinfo);
            return;
        }
        PageChinfo topPageChinfo = chinfoStack.peek();
        if (!topPageChinfo.getPageKey().equals(pageKey)) {
            chinfoChain.offer(pageChinfo);
            chinfoStack.push(pageChinfo);
            return;
        }
        //if is force, will refresh same param in the top page chinfo
        if (isForce) {
            String newChinfo = SpmUtils.refreshParam(chinfo, topPageChinfo.getChinfo());
            topPageChinfo.setChinfo(newChinfo);
            topPageChinfo.setBack(false);
        }
    }

    public Cursor queryInMainProcess(Uri uri, final String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, final String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // With the pool flag on, the query waits behind queued writes and so sees them. If it
        // takes longer than 1000 ms or fails, a cursor holding null is returned.
        if (!SpmTrackIntegrator.getInstance().isGetChinfoChainUsePool()) {
            cursor = doQuery(projection);
        } else {
            Callable<Cursor> callable = new Callable<Cursor>() {
                @Override
                public Cursor call() throws Exception {
                    return doQuery(projection);
                }
            };
            Future<Cursor> future = executor.submit(callable);
            try {
                cursor = future.get(1000, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                cursor = new ChinfoCursor(null);
            }
        }
        return cursor;
    }

    /**
     * projection[0] selects the view. If the projection is null or empty, the exception is
     * swallowed and the result is null. "first" returns the bottom stack entry re-serialized, and
     * null when the stack is empty.
     */
    private synchronized Cursor doQuery(String[] projection) {
        String result = null;
        try {
            String resultType = projection[0];
            switch (resultType) {
                case ChinfoChainManager.CHAIN_TYPE_FIRST:
                    if (!chinfoStack.empty()) {
                        result =
                                new JSONObject(chinfoStack.firstElement().getChinfo()).toString();
                    } else {
                        result = null;
                    }
                    break;
                case ChinfoChainManager.CHAIN_TYPE_ORIGINAL:
                    if (SpmTrackIntegrator.getInstance().isGetChinfoChainUseCache()) {
                        result = originalResult;
                    } else {
                        result = getOriginalResult();
                    }
                    break;
                case ChinfoChainManager.CHAIN_TYPE_FILTERED:
                    if (SpmTrackIntegrator.getInstance().isGetChinfoChainUseCache()) {
                        result = filteredResult;
                    } else {
                        result = getFilteredResult();
                    }
                    break;
                default:
            }
        } catch (Throwable throwable) {
        }

        return new ChinfoCursor(result);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized int update(Uri uri, final ContentValues values, String selection,
                                   String[] selectionArgs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doUpdate(values);
                updateResult();
            }
        });
        return 1;
    }

    public synchronized void doUpdate(ContentValues values) {
        String chinfo = (String) values.get(ChinfoChainManager.CHINFO_KEY);
        if (TextUtils.isEmpty(chinfo)) {
            return;
        }
        if (chinfoChain.size() == 0) {
            SpmLogCator.error(TAG, "update(): chinfoChain is empty");
            return;
        }
        // Targets the newest entry in the queue. Queue and stack share the same PageChinfo
        // objects, so the change also shows in filteredResult while that page is still on the
        // stack.
        String newChinfo = checkAndUpdate(chinfo, chinfoChain.getLast().getChinfo());
        chinfoChain.getLast().setChinfo(newChinfo);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, final String[] selectionArgs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doDelete(selectionArgs);
                updateResult();
            }
        });
        return 0;
    }

    /**
     * Each non-empty key pops the stack down to and including that page. Keys not on the stack are
     * skipped.
     */
    public synchronized void doDelete(String[] pageKeys) {
        if (pageKeys == null) {
            return;
        }
        if (pageKeys.length <= 0) {
            return;
        }
        for (int i = 0; i < pageKeys.length; i++) {
            String pageKey = pageKeys[i];
            if (TextUtils.isEmpty(pageKey)) {
                continue;
            }
            popChinfo(pageKey);
        }
    }

    /**
     * Example: queue entries A and B, with B marked back, give [A, B plus "isBack":"1"]. If any
     * entry is not a JSON object, the whole result is null.
     */
    private String getOriginalResult() {
        String result = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < chinfoChain.size(); i++) {
                JSONObject object = new JSONObject(chinfoChain.get(i).getChinfo());
                if (chinfoChain.get(i).isBack()) {
                    object.put(IS_BACK_KEY, "1");
                }
                jsonArray.put(object);
            }
            result = jsonArray.toString();
        } catch (Exception e) {
        }
        return result;
    }

    private String getFilteredResult() {
        String result = null;
        try {
            JSONArray jsonArray = new JSONArray();
            // Starts at size minus 10 once the stack holds ten or more pages. Example: 13 entries
            // yield indexes 3 to 12, bottom first.
            for (int i = chinfoStack.size() >= MAX_CHAIN_SIZE ? chinfoStack.size() - MAX_CHAIN_SIZE : 0;
                 i < chinfoStack.size(); i++) {
                JSONObject object = new JSONObject(chinfoStack.get(i).getChinfo());
                jsonArray.put(object);
            }
            result = jsonArray.toString();
        } catch (Exception e) {
        }
        return result;
    }

    private synchronized void updateResult() {
        originalResult = getOriginalResult();
        filteredResult = getFilteredResult();
    }

    /**
     * The target page and every page above it are popped and marked back. They stay in
     * chinfoChain, so the original result still lists them with isBack.
     */
    private void popChinfo(String pageKey) {
        if (!containsPage(pageKey)) {
            return;
        }
        PageChinfo topPageChinfo;
        do {
            if (chinfoStack.empty()) {
                return;
            }
            topPageChinfo = chinfoStack.pop();
            topPageChinfo.setBack(true);
        } while (!topPageChinfo.getPageKey().equals(pageKey));
    }

    private boolean containsPage(String pageKey) {
        for (PageChinfo pageChinfo : chinfoStack) {
            if (pageChinfo.getPageKey().equals(pageKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parameters are merged only when both strings parse and share the same non-empty "chinfo"
     * value; otherwise the old string is kept. The exceptions are a null or unparsable old string,
     * which yields the new one, and a null or unparsable new string, which keeps the old one.
     */
    private String checkAndUpdate(String newChinfo, String oldChinfo) {
        if (newChinfo == null) {
            return oldChinfo;
        }

        if (oldChinfo == null) {
            return newChinfo;
        }

        Map<String, String> newMap = SpmUtils.parseJsonToMap(newChinfo);
        if (newMap == null) {
            return oldChinfo;
        }
        Map<String, String> oldMap = SpmUtils.parseJsonToMap(oldChinfo);
        if (oldMap == null) {
            return newChinfo;
        }
        String newTraceId = newMap.get(ChinfoChainManager.CHINFO_KEY);
        String oldTraceId = oldMap.get(ChinfoChainManager.CHINFO_KEY);
        if (!TextUtils.isEmpty(newTraceId) && newTraceId.equals(oldTraceId)) {
            oldChinfo = SpmUtils.refreshParam(newChinfo, oldChinfo);
        }
        return oldChinfo;
    }

    /**
     * FIFO with a fixed capacity. Offering to a full queue drops the oldest element first, so the
     * size never exceeds limit.
     */
    private class LimitQueue<E> {
        private LinkedList<E> queue;
        private int limit;

        LimitQueue(int maxSize) {
            queue = new LinkedList<>();
            limit = maxSize;
        }

        void offer(E o) {
            if (queue.size() >= limit) {
                queue.poll();
            }
            queue.offer(o);
        }

        E pollLast() {
            return queue.pollLast();
        }

        E getLast() {
            return queue.getLast();
        }

        E get(int index) {
            return queue.get(index);
        }

        int size() {
            return queue.size();
        }
    }

    /**
     * Cursor with one row and one column. getString ignores the column index and returns the held
     * string, which may be null. The numeric getters always return 0.
     */
    class ChinfoCursor extends AbstractCursor {
        private String chinfoChain;

        ChinfoCursor(String chinfoChain) {
            this.chinfoChain = chinfoChain;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{"chinfo_chain"};
        }

        @Override
        public String getString(int column) {
            return chinfoChain;
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }

    }

}
