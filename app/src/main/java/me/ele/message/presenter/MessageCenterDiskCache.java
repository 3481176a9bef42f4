/*
 * Saves a message-center map as JSON to a private app file on a background task, and loads it back
 * as an untyped Map. The context is held weakly and must be set before saving or loading. Saves
 * are skipped while the map's hash equals that of the last written map. Loading always ends by
 * calling the callback, with the parsed map or with null. Both paths log their elapsed time.
 */
package me.ele.message.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;

public class MessageCenterDiskCache {
    private static final String cacheFileName = "message_center_cache";
    private static final String logTag = "MessageCenterCache";
    private WeakReference<Context> contextRef;
    /**
     * Hash of the last written map. It starts at 0 and is compared before each write so that
     * unchanged content is not rewritten.
     */
    private int lastSavedHash = 0;

    public void setContext(Context context) {
        this.contextRef = new WeakReference(context);
    }

    public void saveToDisk(final Map<String, Object> cache) {
        if(cache != null && cache.size() != 0) {
            if(this.contextRef.get() != null) {
                TaskCoordinator.execute(new Runnable() {
                    public void run() {
                        FileOutputStream outputStream = null;

                        try {
                            // An unchanged hash only logs the stored value, and nothing is
                            // written.
                            if(MessageCenterDiskCache.this.lastSavedHash != cache.hashCode()) {
                                MessageCenterDiskCache.this.lastSavedHash = cache.hashCode();
                                // The timing covers serialization and the file write, and is
                                // logged once the write has finished.
                                long startTime = System.currentTimeMillis();
                                String cacheStr = JSON.toJSONString(cache);
                                // The literal file name equals cacheFileName, and mode 0 is the
                                // value of Context.MODE_PRIVATE, so each save replaces the file.
                                outputStream = ((Context)MessageCenterDiskCache.this.contextRef.get()).openFileOutput("message_center_cache", 0);
                                outputStream.write(cacheStr.getBytes());
                                LogUtil2.error("MessageCenterCache", "saveToDish........time:" + (System.currentTimeMillis() - startTime));
                            } else {
                                LogUtil2.error("MessageCenterCache", "saveToDish......not changed........hasCode:" + MessageCenterDiskCache.this.lastSavedHash);
                            }
                        } catch (Throwable exception) {
                            LogUtil2.error("MessageCenterCache", "saveToDish.exception: " + exception.getMessage());
                        } finally {
                            if(outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                });
            }
        }
    }

    public void loadFromDisk(final LoadCallback callback) {
        TaskCoordinator.execute(new Runnable() {
            public void run() {
                FileInputStream inputStream = null;
                BufferedReader bufferedReader = null;

                try {
                    if(MessageCenterDiskCache.this.contextRef.get() != null) {
                        long startTime = System.currentTimeMillis();
                        inputStream = ((Context)MessageCenterDiskCache.this.contextRef.get()).openFileInput("message_center_cache");
                        String line = "";
                        StringBuilder path = new StringBuilder();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                        while((line = bufferedReader.readLine()) != null) {
                            path.append(line);
                        }

                        // The whole document is parsed as a plain Map, so nested values come back
                        // as generic JSON structures rather than the types that were saved.
                        Map cache = (Map)JSON.parseObject(path.toString(), Map.class);
                        callback.onCacheLoaded(cache);
                        LogUtil2.error("MessageCenterCache", "----------loadDish-------- time:" + (System.currentTimeMillis() - startTime));
                        // The return still runs the finally block that closes the streams, and it
                        // skips the null callback below.
                        return;
                    }
                } catch (Throwable exception) {
                    // Because onCacheLoaded is called inside the try, an exception it throws is
                    // caught here too, and the callback then runs a second time with null.
                    LogUtil2.error("MessageCenterCache", "initFromDish.exception: " + exception.getMessage());
                } finally {
                    // Both the reader and the underlying file stream are closed. Closing the
                    // reader already closes the stream it wraps, so the second close finds the
                    // stream already closed.
                    if(bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if(inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // No context or loading failed: report an empty result
                callback.onCacheLoaded(null);
            }
        });
    }

    /**
     * The callback receives null when there is no context or when reading or parsing fails.
     * Otherwise it receives the untyped parsed map.
     */
    public static interface LoadCallback {
        void onCacheLoaded(Map cache);
    }

}
