/*
 * Stores text as files inside a private app directory named by dirName and reads them back. Saves
 * run on one single-thread executor per directory and loads run on another. Both executors are
 * held in static maps shared by every FileStorage with the same dirName, so saves to one directory
 * run one at a time in submission order, and so do loads. A converter turns a value into file text
 * before writing, and a parser turns file text into a value after reading. Results are posted to
 * the main thread through the callback interfaces.
 */
package me.ele.component.filestorage;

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
import me.ele.component.executor.EleExecutor;

/**
 * 使用文件来存储。读写操作在后台单线程执行器中进行，结果回调到主线程
 */

public class FileStorage {

    /**
     * Load executors keyed by directory name; being static, every instance with the same dirName
     * shares one thread.
     */
    private static final ConcurrentHashMap<String, EleExecutor> storages = new ConcurrentHashMap<>();
    /**
     * Save executors keyed by directory name, kept apart from storages, so loads and saves for a
     * directory run on two different threads.
     */
    private static final ConcurrentHashMap<String, EleExecutor> asyncStorages = new ConcurrentHashMap<>();
    /** 文件夹名称 */
    private String dirName;

    public FileStorage(String dirName) {
        this.dirName = dirName;
    }

    /**
     * 保存到文件
     *
     * @param key           文件名
     * @param content       文件内容
     * @param saveCallback2 成功保存回调
     */
    public void save(final String key, final String content, final Callback2<String> saveCallback2) {
        // Passing a null converter means the content string is written unchanged.
        saveWithConverter(key, content, saveCallback2, null);
    }

    public void saveWithConverter(final String key, final String content, final Callback2<String> saveCallback2,
        Converter2<String> converter2) {
        // A null converter is replaced by an identity converter, because saveConverted relies on a
        // non-null one.
        if (converter2 == null) {
            saveConverted(key, content, saveCallback2, new Converter2<String>() {
                @Override
                public String convert(String dirName, String key, String content) {
                    return content;
                }
            });
        } else {
            saveConverted(key, content, saveCallback2, converter2);
        }
    }

    /**
     * 保存
     *
     * @param key           文件名
     * @param content       内容
     * @param saveCallback2 成功保存回调
     * @param converter2    转换器，决定转换后的内容
     */
    public <T> void saveConverted(final String key, final T content, final Callback2<T> saveCallback2,
        @NonNull final Converter2<T> converter2) {
        // Conversion runs on the background thread along with the write, not on the calling
        // thread.
        getAsyncStorage().execute(new Runnable() {
            @Override
            public void run() {
                // The converter gets the original value, and writeFile also receives that original
                // value so the callbacks report it rather than the converted text.
                String fileContent = converter2.convert(dirName, key, content);
                writeFile(key, content, fileContent, saveCallback2);
            }
        });
    }

    /**
     * 从文件中读取
     *
     * @param key          文件名
     * @param loadCallback 成功读取回调
     */

    public void load(String key, LoadCallback<String> loadCallback) {
        // Passing a null parser means the callback gets the raw file text.
        loadWithParser(key, loadCallback, null);
    }

    public void loadWithParser(String key, LoadCallback<String> loadCallback, Parser<String> parser) {
        // The identity parser returns the text exactly as readFile rebuilt it, with '\n' after
        // every line; e.g. a file holding "a\r\nb" yields "a\nb\n".
        if (parser == null) {
            loadInBackground(key, loadCallback, new Parser<String>() {

                @Override
                public String parse(String dirName, String key, String content) {
                    return content;
                }
            });
        } else {
            loadInBackground(key, loadCallback, parser);
        }
    }

    /**
     * 文件读取操作，放到一个线程里面来处理
     *
     * @param key          键
     * @param loadCallback callback
     * @param parser       解析
     * @param <T>          类型
     */
    public <T> void loadInBackground(final String key, final LoadCallback<T> loadCallback,
        final Parser<T> parser) {

        // Loads go to the storages executor, not the save executor, so a load queued right after a
        // save is not guaranteed to run after it.
        getStorage().execute(new Runnable() {
            @Override
            public void run() {
                readFile(key, loadCallback, parser);
            }
        });
    }

    /**
     * Double-checked creation: the unlocked get skips locking once the executor exists, and the
     * second get inside the lock stops two threads from each creating one for the same directory.
     * Returns null when dirName is null.
     */
    private EleExecutor getStorage() {
        if (this.dirName == null) {
            return null;
        }
        if (storages.get(this.dirName) == null) {
            synchronized (storages) {
                if (storages.get(this.dirName) == null) {
                    EleExecutor archive = new EleExecutor("EleFileStorage-" + this.dirName, 1);
                    storages.put(this.dirName, archive);
                }
            }
        }
        return storages.get(this.dirName);
    }

    /**
     * Same lazy per-directory creation as getStorage but in asyncStorages; the thread name is the
     * same as the load executor's.
     */
    private EleExecutor getAsyncStorage() {
        if (this.dirName == null) {
            return null;
        }
        if (asyncStorages.get(this.dirName) == null) {
            synchronized (asyncStorages) {
                if (asyncStorages.get(this.dirName) == null) {
                    EleExecutor archive = new EleExecutor("EleFileStorage-" + this.dirName, 1);
                    asyncStorages.put(this.dirName, archive);
                }
            }
        }
        return asyncStorages.get(this.dirName);
    }

    /**
     * Writes the text to a temp file named with System.nanoTime(), so repeated saves use distinct
     * names, then renames it to key. Success or error is posted first, then complete is always
     * posted from finally.
     */
    private <T> void writeFile(String key, T content, String fileContent, Callback2<T> saveCallback2) {
        // 1.先把内容，写入到一个临时文件，如 tmp_file
        File tmpFile = getFile("tmp_file_" + System.nanoTime());
        OutputStreamWriter out = null;

        try {

            //第二个参数，意义是指是否覆盖原来的信息，这里如果设置为true，则新来的信息会追加到文件后面，如果不加，或者设置为false就都是重新写入文件了，之前的会被覆盖
            out = new OutputStreamWriter(new FileOutputStream(tmpFile));
            // OutputStreamWriter without a charset argument encodes with the platform default
            // charset.
            out.write(fileContent);

            //2.rename tmp_file -> key
            tmpFile.renameTo(getFile(key));

            //保存成功
            notifySaveSuccess(key, content, saveCallback2);

        } catch (Exception e) {
            // Any exception while opening, writing or renaming posts onError instead of onSuccess.
            e.printStackTrace();
            //保存失败
            notifySaveError(key, content, saveCallback2, e);
        } finally {
            // A failure while closing is only printed and does not change which callback was
            // already posted.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            //保存完成
            notifySaveComplete(key, content, saveCallback2);
        }
    }

    /**
     * Each notify method does nothing for a null callback and otherwise posts to the main-thread
     * handler, so callbacks run on the UI thread in the order they were posted.
     */
    private <T> void notifySaveSuccess(final String key, final T content, final Callback2<T> saveCallback2) {
        if (saveCallback2 == null) {
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                saveCallback2.onSuccess(dirName, key, content);
            }
        });
    }

    private <T> void notifySaveError(final String key, final T content, final Callback2<T> saveCallback2,
        final Exception e) {
        if (saveCallback2 == null) {
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                saveCallback2.onError(dirName, key, content, e);
            }
        });
    }

    private <T> void notifySaveComplete(final String key, final T content, final Callback2<T> saveCallback2) {
        if (saveCallback2 == null) {
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                saveCallback2.onComplete(dirName, key, content);
            }
        });
    }

    /**
     * Runs on the load executor; rebuilds the text line by line and parses it on this same thread.
     * Returns the parsed value or null when reading or parsing threw; loadInBackground discards
     * this return value.
     */
    private <T> T readFile(String key, final LoadCallback<T> loadCallback, @NonNull Parser<T> parser) {
        File file = getFile(key);
        StringBuilder taskString = new StringBuilder();
        BufferedReader in = null;
        T t = null;
        try {
            //如果非文本文件，比如是照片等，可能无法读取
            in = new BufferedReader(new FileReader(file));
            String s;
            // readLine strips the line terminator, so '\n' is appended after every line, including
            // the last one.
            while ((s = in.readLine()) != null) {

                //readLine(), Reads a line of text，发现\n或者\r会停止，见源码
                taskString.append(s).append('\n');
            }
            //将字符串转换为实体类

            //用户自定义解析数据
            t = parser.parse(dirName, key, taskString.toString());

            // Posted only when reading and parsing both finished without an exception.
            notifyLoadComplete(key, loadCallback, t);
        } catch (Exception e) {
            e.printStackTrace();
            // A key with no file makes FileReader throw FileNotFoundException, so loading a
            // never-saved key ends up here.
            notifyLoadError(key, loadCallback, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted from finally in every case, after onComplete or onError, so it is the last
            // callback; t is still null when reading or parsing failed.
            notifyLoadSuccess(key, loadCallback, t);
        }
        return t;
    }

    private <T> void notifyLoadComplete(final String key, final LoadCallback<T> loadCallback,
        final T t) {
        if (loadCallback == null) {
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onComplete(dirName, key, t);
            }
        });
    }

    private void notifyLoadError(final String key, final LoadCallback loadCallback, final Exception e) {
        if (loadCallback == null) {
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onError(dirName, key, e);
            }
        });
    }

    private <T> void notifyLoadSuccess(final String key, final LoadCallback<T> loadCallback,
        final T t) {
        if (loadCallback == null) {
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onSuccess(dirName, key, t);
            }
        });
    }

    /**
     * Context.getDir creates the private directory if it does not exist; key is used directly as
     * the file name inside it.
     */
    public File getFile(String key) {
        return new File(BaseApplication.get().getDir(dirName, Context.MODE_PRIVATE), key);
    }

    /**
     * Load callbacks; FileStorage invokes every method on the main thread.
     */
    public interface LoadCallback<T> {
        void onSuccess(String dirName, String key, T t);

        void onError(String dirName, String key, Exception e);

        void onComplete(String dirName, String key, T t);

    }

    public interface Parser<T> {
        T parse(String dirName, String key, String content);
    }

    /**
     * Save callbacks; t is the value passed to save, not the converted file text.
     */
    public interface Callback2<T> {
        void onSuccess(String dirName, String key, T t);

        void onError(String dirName, String key, T t, Exception e);

        void onComplete(String dirName, String key, T t);
    }

    /**
     * The returned string is exactly the text written to the file.
     */
    public interface Converter2<T> {
        String convert(String dirName, String key, T t);
    }

}
