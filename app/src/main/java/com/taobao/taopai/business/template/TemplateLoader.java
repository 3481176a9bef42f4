/*
 * Loads a template document from a directory by finding the folder that holds template.json,
 * parsing that file with fastjson and stamping the found folder on the result. The folder is
 * searched for once, on the first resolve call, and cached in baseDir; if none is found the given
 * directory itself is used. The async variant runs the same load on an AsyncTask and hands the
 * result, or null on failure, to a consumer.
 */
package com.taobao.taopai.business.template;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.taopai.business.template.fastjson.MLTDocumentUnion;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.util.FileUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileFilter;

@SuppressLint("StaticFieldLeak")
public class TemplateLoader {
    private static final String TAG = "TemplateLoader";
    private static final String JSON_FILE_NAME = "template.json";
    private final File dir;
    private File baseDir;

    public TemplateLoader(File dir) {
        this.dir = dir;
    }

    public TemplateLoader(String path) {
        this(new File(path));
    }

    public MLTDocumentElement readModel2() throws Exception {
        byte[] buffer = FileUtil.readUnchecked(resolveFile(JSON_FILE_NAME));
        // Clearing the UseBigDecimal bit from the default features makes fastjson parse decimal
        // numbers as Double instead of BigDecimal.
        MLTDocumentElement document = JSON.<MLTDocumentUnion>parseObject(
                new String(buffer, "UTF8"),
                MLTDocumentUnion.class,
                JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask).resolve();
        // baseDir is already set here, because resolveFile above ran ensureBaseDir.
        document.baseDir = baseDir;
        return document;
    }

    public AsyncTask<?, ?, ?> readModel2Async(final Consumer<MLTDocumentElement> consumer) {
        AsyncTask<Void, Void, MLTDocumentElement> task = new AsyncTask<Void, Void, MLTDocumentElement>() {
            @Override
            protected MLTDocumentElement doInBackground(Void[] objects) {
                try {
                    // Any read or parse exception is logged and turns into a null result.
                    return readModel2();
                } catch (Exception e) {
                    Log.e("dev", "doInBackground: " + e);

                }
                return null;
            }

            @Override
            protected void onPostExecute(MLTDocumentElement documentElement) {
                try {
                    // Runs on the main thread with null when loading failed; anything the consumer
                    // throws is swallowed.
                    consumer.accept(documentElement);
                } catch (Throwable e) {

                }
            }

        };
        task.execute();
        return task;
    }


    public File resolveFile(String relativePath) {
        ensureBaseDir();
        // ensureBaseDir has already run, so even a null path triggers the directory search.
        if (null == relativePath) {
            return null;
        }

        return new File(baseDir, relativePath);
    }

    public String resolvePath(String relativePath) {
        ensureBaseDir();
        if (null == relativePath) {
            return null;
        }

        return new File(baseDir, relativePath).getAbsolutePath();
    }

    private void ensureBaseDir() {
        if (null != baseDir) {
            return;
        }

        // Passes depth 1 and a filter that accepts a folder only if it directly contains a regular
        // file named template.json.
        baseDir = FileUtil.findChild(dir, 1, new FileFilter() {
            @Override
            public boolean accept(File file) {
                return new File(file, JSON_FILE_NAME).isFile();
            }
        });

        if (null == baseDir) {
            com.taobao.taopai.logging.Log.e(TAG, JSON_FILE_NAME + " not found in " + dir);
            // Falling back keeps later resolve calls working, though the JSON read will then fail
            // if the file is absent.
            baseDir = dir;
        }
    }

    public String resolvePathURL(String relativePath) {
        File file = resolveFile(relativePath);
        if (null == file) {
            return null;
        }
        // Gives a file URI string built from the resolved file, for callers that need a URL, not a
        // path.
        return file.toURI().toString();
    }
}
