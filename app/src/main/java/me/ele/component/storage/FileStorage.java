/*
 * Stores values as one text file per key inside a private app directory named after the storage,
 * with all disk work done off the caller's thread. Saves run a Filter to turn the value into text
 * and go through one executor per storage name; loads read the file, run a Transformer to turn the
 * text back, and go through a separate executor per name. The executor maps are static, so every
 * FileStorage built with the same name shares them. Results reach callbacks as Runnables posted to
 * MainHandler.handler, with a success or failure call followed by a finish call.
 */
package me.ele.component.storage;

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
import me.ele.base.utils.MainHandler;
import me.ele.component.executor.NamedExecutor;

public class FileStorage {

    // Single-threaded executors used for loading, one per storage name
    private static final ConcurrentHashMap<String, NamedExecutor> storages = new ConcurrentHashMap<>();

    // Single-threaded executors used for saving, one per storage name
    private static final ConcurrentHashMap<String, NamedExecutor> secondaryStorages = new ConcurrentHashMap<>();

    /**
     * Names both the executors used and the subdirectory holding this storage's files; a null name
     * makes getStorage and getSecondaryStorage return null.
     */
    private String storageName;

    public FileStorage(String name) {
        this.storageName = name;
    }

    public void save(String key, String value, SaveCallback2<String> callback) {
        save(key, value, callback, (Filter<String>) null);
    }

    public void save(String key, String value, SaveCallback2<String> callback, Filter<String> filter) {
        if (filter == null) {
            saveInBackground(key, value, callback, new Filter<String>() {
                @Override
                public String filter(String storage, String key, String value) {
                    return value;
                }
            });
        } else {
            saveInBackground(key, value, callback, filter);
        }
    }

    public <T> void saveInBackground(final String key, final T value, final SaveCallback2<T> callback, @NonNull final Filter<T> filter) {
        getSecondaryStorage().execute(new Runnable() {
            @Override
            public void run() {
                // The filter runs on the save executor, not the caller's thread, and its String
                // result is what gets written; the original value is only handed back to the
                // callbacks.
                String result = filter.filter(storageName, key, value);
                writeFile(key, value, result, callback);
            }
        });
    }

    public void load(String key, LoadCallback2<String> callback) {
        load(key, callback, (Transformer<String>) null);
    }

    /**
     * As with save, a null transformer becomes the identity, so the callback receives the file
     * text as read.
     */
    public void load(String key, LoadCallback2<String> callback, Transformer<String> transformer) {
        if (transformer == null) {
            loadInBackground(key, callback, new Transformer<String>() {
                @Override
                public String transform(String storage, String key, String value) {
                    return value;
                }
            });
        } else {
            loadInBackground(key, callback, transformer);
        }
    }

    /**
     * Loads use the executor from getStorage while saves use getSecondaryStorage, so a load and a
     * save on the same storage are not ordered against each other.
     */
    public <T> void loadInBackground(final String key, final LoadCallback2<T> callback, final Transformer<T> transformer) {
        getStorage().execute(new Runnable() {
            @Override
            public void run() {
                readFile(key, callback, transformer);
            }
        });
    }

    private NamedExecutor getStorage() {
        if (storageName == null) {
            return null;
        }
        // Unlocked check first for the common case; the second check under the lock keeps two
        // threads that both saw null from each creating and putting an executor.
        if (storages.get(storageName) == null) {
            synchronized (storages) {
                if (storages.get(storageName) == null) {
                    NamedExecutor storage = new NamedExecutor("EleFileStorage-" + storageName, 1);
                    storages.put(storageName, storage);
                }
            }
        }
        return storages.get(storageName);
    }

    private NamedExecutor getSecondaryStorage() {
        if (storageName == null) {
            return null;
        }
        if (secondaryStorages.get(storageName) == null) {
            synchronized (secondaryStorages) {
                if (secondaryStorages.get(storageName) == null) {
                    NamedExecutor storage = new NamedExecutor("EleFileStorage-" + storageName, 1);
                    secondaryStorages.put(storageName, storage);
                }
            }
        }
        return secondaryStorages.get(storageName);
    }

    // Writes into a temporary file first, then renames it to the key's file
    private <T> void writeFile(final String key, final T obj, final String value, final SaveCallback2<T> callback) {
        OutputStreamWriter os = null;
        // The temporary name comes from System.nanoTime, and getFile places it in the same storage
        // directory as the key's file.
        File file = getFile("tmp_file_" + System.nanoTime());
        try {
            os = new OutputStreamWriter(new FileOutputStream(file));
            os.write(value);
            file.renameTo(getFile(key));
            notifySaveSuccess(key, obj, callback);

        } catch (Exception e) {
            e.printStackTrace();
            notifySaveFailure(key, obj, callback, e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted from finally, so onFinish follows onSuccess or onFailure on every path; both
            // posts go to the same handler in that order.
            notifySaveFinished(key, obj, callback);
        }
    }

    /**
     * Each notify method returns early for a null callback, which lets callers save or load
     * without listening for results.
     */
    private <T> void notifySaveSuccess(final String key, final T obj, final SaveCallback2<T> callback) {
        if (callback == null) {
            return;
        }
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(storageName, key, obj);
            }
        });
    }

    private <T> void notifySaveFailure(final String key, final T obj, final SaveCallback2<T> callback, final Exception exception) {
        if (callback == null) {
            return;
        }
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(storageName, key, obj, exception);
            }
        });
    }

    private <T> void notifySaveFinished(final String key, final T obj, final SaveCallback2<T> callback) {
        if (callback == null) {
            return;
        }
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(storageName, key, obj);
            }
        });
    }

    /**
     * Runs on the load executor; loadInBackground ignores the returned value and relies on the
     * callbacks alone.
     */
    private <T> T readFile(String key, LoadCallback2<T> callback, @NonNull Transformer<T> transformer) {
        File localFile = getFile(key);
        StringBuilder sb = new StringBuilder();

        BufferedReader reader = null;
        T result = null;
        try {
            reader = new BufferedReader(new FileReader(localFile));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing newline, so a file holding "a\nb" yields "a\nb\n" and
                // a file holding just "a" yields "a\n".
                sb.append(line).append('\n');
            }
            result = transformer.transform(storageName, key, sb.toString());
            notifyLoaded(key, callback, result);

        } catch (Exception e) {
            // A missing file makes FileReader throw FileNotFoundException, so the caller gets
            // onError and then onFinish with a null result; an exception from the Transformer
            // takes the same path.
            e.printStackTrace();
            notifyLoadFailure(key, callback, e);

        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This posts onFinish, carrying the transformed result, or null when reading or
            // transforming failed.
            notifyLoadSuccess(key, callback, result);
        }
        return result;
    }

    private <T> void notifyLoaded(final String key, final LoadCallback2<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(storageName, key, result);
            }
        });
    }

    private void notifyLoadFailure(String key, LoadCallback2<?> callback, final Exception exception) {
        if (callback == null) {
            return;
        }
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(storageName, key, exception);
            }
        });
    }

    private <T> void notifyLoadSuccess(final String key, final LoadCallback2<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(storageName, key, result);
            }
        });
    }

    /**
     * onFailure receives the exception from opening or writing the temporary file; onFinish comes
     * after either outcome.
     */
    public interface SaveCallback2<T> {
        void onSuccess(String storageName, String key, T object);

        void onFailure(String storageName, String key, T object, Exception e);

        void onFinish(String storageName, String key, T object);
    }

    public interface LoadCallback2<T> {
        void onSuccess(String storageName, String key, T object);

        void onError(String storageName, String key, Exception e);

        void onFinish(String storageName, String key, T object);
    }

    /**
     * Turns a value of type T into the text that writeFile stores.
     */
    public interface Filter<T> {
        String filter(String storageName, String key, T value);
    }

    /**
     * Turns the text read from a file, with a newline after every line, into the T passed to the
     * load callbacks.
     */
    public interface Transformer<T> {
        T transform(String storageName, String key, String value);
    }

    /**
     * Context.getDir creates the storage's private directory if needed; the key is used directly
     * as the file name inside it.
     */
    public File getFile(String key) {
        return new File(BaseApplication.get().getDir(storageName, Context.MODE_PRIVATE), key);
    }
}
