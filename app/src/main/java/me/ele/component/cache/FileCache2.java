/*
 * Stores values as text, one file per key, inside an app-private directory named after the cache.
 * All file work runs on background executors, and results come back through callbacks posted to
 * MainHandler2.handler. A write passes the value through a Resolver to get its text, writes that
 * text to a temporary file and renames it onto the key's file. A read loads the whole file and
 * hands the text to a Decoder. Executors sit in static maps keyed by cache name, so every instance
 * with the same name shares one read executor, one write executor and one directory.
 */
package me.ele.component.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.component.executor.NamedThreadPool;

public class FileCache2 {

    /**
     * Static maps, so executors outlive any single instance. Entries are keyed by cache name, and
     * this class never removes them.
     */
    private final static ConcurrentHashMap<String, NamedThreadPool> readStorages = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, NamedThreadPool> writeStorages = new ConcurrentHashMap<>();

    /**
     * Chooses both executors and the storage directory, and is passed back to every callback. It
     * is assigned only in the constructor.
     */
    private String cacheName;

    /**
     * 缓存构造器
     *
     * @param cacheName 缓存名称
     */
    public FileCache2(String cacheName) {
        this.cacheName = cacheName;
    }

    /**
     * 缓存字符串类型的数据
     *
     * @param key      缓存关键词
     * @param value    缓存内容
     * @param callback 设置回调来判断是否缓存成功
     */
    public void putString(final String key, final String value, final WriteCallback<String> callback) {
        putStringResolved(key, value, callback, null);
    }

    /**
     * 缓存字符串类型的数据
     *
     * @param key       缓存的关键词
     * @param value     缓存的内容
     * @param callback  是否缓存成功的回调
     * @param resolver  转化处理器
     */
    public void putStringResolved(final String key, final String value, final WriteCallback<String> callback,
                                  final Resolver<String> resolver) {
        // A null resolver falls back to an identity resolver, so the string is written to the file
        // exactly as given.
        if (resolver == null) {
            put(key, value, callback, new Resolver<String>() {
                @Override
                public String resolve(String cacheName, String key, String decoded) {
                    return decoded;
                }
            });
        } else {
            put(key, value, callback, resolver);
        }
    }

    /**
     * 缓存字符串以外类型的数据
     *
     * @param key       缓存的关键词
     * @param value     缓存的内容
     * @param callback  是否缓存成功的回调
     * @param resolver  转化处理器
     */
    public <T> void put(final String key, final T value,
                        final WriteCallback<T> callback, @NonNull final Resolver<T> resolver) {

        // Resolving happens inside the task, so conversion work runs off the caller's thread. If
        // resolve throws, the exception leaves the task before writeFile and no callback is
        // posted.
        writeStorage().execute(new Runnable() {
            @Override
            public void run() {
                String resolved = resolver.resolve(cacheName, key, value);
                writeFile(key, value, resolved, callback);
            }
        });
    }

    /**
     * 获取字符串类型的数据
     *
     * @param key          缓存的关键词
     * @param readCallback 获取结果的回调
     */
    public void getString(final String key, ReadCallback<String> readCallback) {
        getStringDecoded(key, readCallback, null);
    }

    /**
     * 获取字符串类型的数据
     *
     * @param key          缓存的关键词
     * @param readCallback 是否读取成功的回调
     * @param decoder      解码器
     */
    public void getStringDecoded(final String key, final ReadCallback<String> readCallback, final Decoder<String> decoder) {
        // With no decoder, the file text is handed back unchanged, including the newline that
        // readFile adds after every line.
        if (decoder == null) {
            readAsync(key, readCallback, new Decoder() {
                @Override
                public Object decode(String cacheName, String key, String json) {
                    return passThrough(cacheName, key, json);
                }

                public String passThrough(String cacheName, String key, String json) {
                    return json;
                }
            });
        } else {
            readAsync(key, readCallback, decoder);
        }
    }

    /**
     * 获取非字符串类型的数据
     *
     * @param key          缓存的关键词
     * @param readCallback 是否读取成功的回调
     * @param decoder      解码器
     */
    public <T> void readAsync(final String key, final ReadCallback<T> readCallback, final Decoder<T> decoder) {
        // Every outcome reaches the caller only through readCallback; this method itself returns
        // nothing.
        readStorage().execute(new Runnable() {
            @Override
            public void run() {
                readFile(key, readCallback, decoder);
            }
        });
    }

    private NamedThreadPool readStorage() {
        if (cacheName == null) {
            return null;
        }
        // Double-checked creation. The unlocked get skips the lock once an executor exists. The
        // second get inside the lock ensures that two threads racing on a new name create and
        // store only one executor.
        if (readStorages.get(cacheName) == null) {
            synchronized (readStorages) {
                if (readStorages.get(cacheName) == null) {
                    // The read and write executors carry the same thread-pool name but are
                    // separate objects held in separate maps.
                    NamedThreadPool executor = new NamedThreadPool("EleFileStorage-" + cacheName, 1);
                    readStorages.put(cacheName, executor);
                }
            }
        }
        return readStorages.get(cacheName);
    }

    private NamedThreadPool writeStorage() {
        if (cacheName == null) {
            return null;
        }
        // Same double-checked pattern as readStorage, guarded by the writeStorages lock.
        if (writeStorages.get(cacheName) == null) {
            synchronized (writeStorages) {
                if (writeStorages.get(cacheName) == null) {
                    NamedThreadPool executor = new NamedThreadPool("EleFileStorage-" + cacheName, 1);
                    writeStorages.put(cacheName, executor);
                }
            }
        }
        return writeStorages.get(cacheName);
    }

    private <T> void writeFile(String key, T value, String valueString, WriteCallback<T> callback) {
        // The temporary name comes from System.nanoTime and lives in the same directory as the key
        // files, so the rename below moves it within one directory.
        File temp = getFile("tmp_file_" + System.nanoTime());
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(temp));
            // This writer and the FileReader in readFile both use the platform default charset, so
            // text round-trips only while that charset stays the same.
            writer.write(valueString);
            temp.renameTo(getFile(key));
            // onSuccess is posted only when nothing above threw.
            notifySuccess(key, value, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception while opening or writing posts onFailure, with the original value and
            // the exception, instead of onSuccess.
            notifyFailure(key, value, callback, ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // onUpdated is posted after success and failure alike. Because it is posted after the
            // earlier call, a listener sees onSuccess or onFailure first and onUpdated last.
            notifyUpdated(key, value, callback);
        }
    }

    private <T> void notifySuccess(final String key, final T value, WriteCallback<T> callback) {
        final WriteCallback<T> fCallback = callback;
        // Each notify method returns early on a null callback, so callers may pass null. The post
        // moves the callback off the executor thread onto MainHandler2.handler.
        if (fCallback == null) {
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                fCallback.onSuccess(cacheName, key, value);
            }
        });
    }

    private <T> void notifyFailure(final String key, final T value, WriteCallback<T> callback, final Exception error) {
        final WriteCallback<T> fCallback = callback;
        if (fCallback == null) {
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                fCallback.onFailure(cacheName, key, value, error);
            }
        });
    }

    private <T> void notifyUpdated(final String key, final T value, WriteCallback<T> callback) {
        final WriteCallback<T> fCallback = callback;
        if (fCallback == null) {
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                fCallback.onUpdated(cacheName, key, value);
            }
        });
    }

    /**
     * Reports the outcome in a fixed order. On success it posts onRefreshed and then onLoaded with
     * the result. On failure it posts onError and then onLoaded with null.
     */
    private <T> T readFile(String key, ReadCallback<T> readCallback, @NonNull Decoder<T> decoder) {
        T result = null;
        File resultFile = getFile(key);
        BufferedReader fileReader = null;
        StringBuilder content = new StringBuilder();

        try {
            // For a key that was never written, FileReader throws FileNotFoundException, which
            // produces onError followed by onLoaded with null.
            fileReader = new BufferedReader(new FileReader(resultFile));
            String line;
            while ((line = fileReader.readLine()) != null) {
                content.append(line);
                // readLine strips line endings and a newline is added back after every line. A
                // file holding "a", a line break and "b" with no final break comes back as
                // "a\nb\n", and "\r\n" endings become "\n".
                content.append('\n');
            }
            String valueString = content.toString();
            // If decode throws, result stays null and the catch reports the failure as a read
            // error.
            result = decoder.decode(cacheName, key, valueString);
            notifyRefreshed(key, readCallback, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyReadError(key, readCallback, ex);
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Posted in every case, after onRefreshed or onError, and carries null whenever
            // reading or decoding failed.
            notifyLoaded(key, readCallback, result);
        }
        return result;
    }

    private <T> void notifyRefreshed(final String key, final ReadCallback<T> readCallback, final T value) {
        final ReadCallback<T> readStringCallback = readCallback;
        if (readStringCallback == null) {
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                readStringCallback.onRefreshed(cacheName, key, value);
            }
        });
    }

    /**
     * Takes a raw ReadCallback because onError carries no decoded value.
     */
    private void notifyReadError(final String key, final ReadCallback readCallback, final Exception exception) {
        final ReadCallback readStringCallback = readCallback;
        if (readStringCallback == null) {
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                readStringCallback.onError(cacheName, key, exception);
            }
        });
    }

    private <T> void notifyLoaded(final String key, final ReadCallback<T> readCallback, final T value) {
        final ReadCallback<T> readStringCallback = readCallback;
        if (readStringCallback == null) {
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                readStringCallback.onLoaded(cacheName, key, value);
            }
        });
    }

    /**
     * Context.getDir creates the cache-named private directory if it is absent, and the key is
     * used unchanged as the file name. Because this method is public, callers can also locate a
     * key's file directly.
     */
    public File getFile(String key) {
        return new File(BaseApplication.get().getDir(cacheName, Context.MODE_PRIVATE), key);
    }

    /**
     *  缓存执行结果回调
     */
    public interface WriteCallback<T> {

        /**
         * 缓存成功
         * @param cacheName 缓存标识
         * @param cacheKey 缓存的关键词
         * @param value 缓存的值
         */
        void onSuccess(String cacheName, String cacheKey, T value);

        /**
         * 缓存失败
         * @param cacheName 缓存标识
         * @param cacheKey 缓存的关键词
         * @param value 缓存的值
         */
        void onFailure(String cacheName, String cacheKey, T value, Exception error);

        /**
         * 更新完成
         * @param cacheName 缓存标识
         * @param cacheKey 缓存的关键词
         * @param value 缓存的值
         */
        void onUpdated(String cacheName, String cacheKey, T value);
    }

    /**
     *  缓存读取结果回调
     */
    public interface ReadCallback<T> {

        /**
         * 缓存更新
         * @param cacheName 缓存名称
         * @param cacheKey 缓存的关键词
         * @param value 解码后的内容
         */
        void onRefreshed(String cacheName, String cacheKey, T value);

        /**
         * 缓存读取问题
         * @param cacheName 缓存名称
         * @param cacheKey 缓存关键词
         * @param exception 读取失败的异常
         */
        void onError(String cacheName, String cacheKey, Exception exception);

        /**
         * 缓存加载
         * @param cacheName 缓存名称
         * @param cacheKey 关键词
         * @param value 内容
         */
        void onLoaded(String cacheName, String cacheKey, T value);
    }

    /**
     * 缓存解码器
     */
    public interface Decoder<T> {

        /**
         * 解码器
         * @param cacheName 缓存名
         * @param cacheKey 缓存关键词
         * @param jsonString 要解码的字符串
         * @return 解后的对象
         */
        T decode(String cacheName, String cacheKey, String jsonString);
    }

    /**
     * 缓存转化器
     */
    public interface Resolver<T> {

        /**
         * 缓存转化
         * @param cacheName 缓存名称
         * @param cacheKey 缓存关键词
         * @param value 待转化的值
         * @return 转化后的值
         */
        String resolve(String cacheName, String cacheKey, T value);
    }
}
