/*
 * Saves resolver code received as bytes into a private app directory, verifies its signature,
 * loads it through a cached DexClassLoader and instantiates the resolver by reflection. When that
 * fails, it falls back to a class from the parent loader. saveResolverFromBytes returns the path
 * that newResolverFromPath later takes, and that method runs getTemplateClassLoader and
 * createInstance before trying createCompatInstance. Failures at each stage are logged and
 * reported to the configured monitor instead of being thrown. Loaders are cached per class name in
 * a static map that is read and written inside the synchronized getTemplateClassLoader.
 */
package com.lorrezo.android.mist.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Toast;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.MistDexOptimizer;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;
import com.lorrezo.android.mist.util.VerifySignHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 保存、校验并加载外部resolver，加载失败时回退到内部resolver
 */
public class DexClassHelper {
    static final String BASE_DIR = "lorrezo";
    static final String FILE_DIR = "files";
    /**
     * Not final, so a change affects only files saved afterwards.
     */
    public static String TEMPLATE_DEX_EXT = "zip";

    static class MistClassLoader extends DexClassLoader {
        /**
         * Records the dex path so a cached loader can be matched against a later requested path.
         */
        String filepath;

        MistClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
            super(dexPath, optimizedDirectory, librarySearchPath, parent);
            filepath = dexPath;
        }
    }

    /**
     * Keyed by class name, not path: loading the same class from a new path replaces the entry.
     */
    static HashMap<String, MistClassLoader> sCachedClassLoader = new HashMap();

    /**
     * Null on failed verification, failed loading, or failed no-arg instantiation, since
     * createInstance logs and returns null.
     */
    public static Object newResolverFromPathInternal(String filePath, String clzName, ClassLoader parent) {
        ClassLoader templateClassLoader = getTemplateClassLoader(filePath, clzName, parent);
        if (templateClassLoader == null) {
            return null;
        }
        Object resolver = createInstance(templateClassLoader, clzName, null);
        return resolver;
    }

    static Object createCompatInstance(ClassLoader parent, String clzName) throws Throwable {
        // A failure to find or initialise the class propagates to the caller; only instantiation
        // failures become null.
        Class compatResolver = Class.forName(clzName, true, parent);
        Object resolver = null;
        try {
            resolver = compatResolver.newInstance();
        } catch (Throwable e) {
            KbdLog.e("Error occur while create instance of class[" + clzName + "].", e);
        }
        return resolver;
    }

    public static Object newResolverFromPath(String filePath, String clzName, ClassLoader parent) {
        // True only when a non-empty path was given but loading from it failed, so the resolver,
        // if any, came from the parent loader.
        boolean reported = false;
        Object resolver = null;
        if (!TextUtils.isEmpty(filePath)) {
            resolver = newResolverFromPathInternal(filePath, clzName, parent);
        }
        if (resolver == null) {
            reported = !TextUtils.isEmpty(filePath);
            try {
                // Drops the first three characters of clzName. A shorter or null name throws,
                // which is caught and leaves resolver null.
                resolver = createCompatInstance(parent, clzName.substring(3));
            } catch (Throwable e) {
                KbdLog.e("Error occur while new instance of [" + clzName + "]" + filePath, e);
            }
            // Sent whenever the fallback runs, even with an empty path, with success or fail as
            // the outcome.
            MistCore.getInstance().getConfig().getMonitor().monitor("click", "UC-KB-20160812", "resolver", null,
                "load_internal_class", resolver != null ? "success" : "fail", clzName);
        }

        if (reported) {
            if (MistCore.getInstance().isDebug()) {
                // Toast needs a Looper thread, so posting to the main looper lets this be called
                // from any thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Context applicationContext = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext();
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("注意!resolver加载失败或加载了apk中的生成产物:\n" + clzName + "\n请清理上述类所在bundle并重新打包(本toast仅在debug时展示)");
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Toast toast = Toast.makeText(applicationContext, stringBuilder, 10000);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.getView().setBackgroundColor(Color.parseColor("#dddddd"));
                        int dp10 = KbdUtils.dp2Px(applicationContext, 10);
                        toast.getView().setPadding(dp10, dp10, dp10, dp10);
                        toast.show();
                    }
                });
            } else {
                KbdLog.e("load resolver fail or the class which packed in apk was been loaded:" + clzName);
            }
        }
        return resolver;
    }

    /**
     * 校验apk签名后获取模板的ClassLoader，按类名缓存
     */
    public synchronized static ClassLoader getTemplateClassLoader(String filePath, String clzName, ClassLoader parent) {
        // Verification runs before the cache lookup, so the file is re-checked on every call, even
        // when a loader is cached.
        if (!VerifySignHelper.verifyApk(MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext(), filePath, "classes.dex")) {
            KbdLog.e("apk verify fail. apkFile:" + filePath);
            MistCore.getInstance().getConfig().getMonitor().monitor("click", "UC-KB-20160812", "resolver", null, "apk_verify_fail", clzName, filePath);
            return null;
        }

        if (sCachedClassLoader.containsKey(clzName)) {
            MistClassLoader classLoader = sCachedClassLoader.get(clzName);
            // A cached loader is reused only for the same path; otherwise a new one is built and
            // replaces it.
            if (classLoader.filepath.equals(filePath)) {
                return classLoader;
            }
        }
        // process path
        int indexOfSep = filePath.lastIndexOf(File.separator) + 1;
        // For "a/b/123.zip", indexOfSep is 4, parentPath "a/b/" and optDir "a/b/opt/". A path
        // without a separator gives an empty parent and "opt/". parentPath is also passed as the
        // library search path.
        String parentPath = filePath.substring(0, indexOfSep);
        String optDir = parentPath + "opt/";
        File file = new File(optDir);
        if (!file.exists()) {
            //noinspection all
            file.mkdirs();
        }
        MistClassLoader mistClassLoader;
        MistDexOptimizer mistDexOptimizer = null;
        try {
            mistDexOptimizer = MistCore.getInstance().getConfig().getClientInfoProvider().getMistDexOptimizer();
            if (mistDexOptimizer != null) {
                // The pause comes before loader creation and resumeDex2Oat runs in finally, so
                // each pause made is matched whether loading succeeds or throws.
                mistDexOptimizer.pauseDex2Oat(filePath, optDir, parentPath, parent, clzName);
            }
            mistClassLoader = loaderClass(filePath, optDir, parentPath, parent);
            // Cached only after successful creation, so failed loads are retried on the next call.
            sCachedClassLoader.put(clzName, mistClassLoader);
            return mistClassLoader;
        } catch (Throwable throwable) {
            KbdLog.e("Error occur while load class [" + clzName + "] from path:" + filePath, throwable);
            MistCore.getInstance().getConfig().getMonitor().monitor("click", "UC-KB-20160812", "resolver", null, "class_not_found");
            return null;
        } finally {
            if (mistDexOptimizer != null) {
                mistDexOptimizer.resumeDex2Oat();
            }
        }
    }

    /**
     * Lets callers choose which constructor createInstance uses, for resolvers without a usable
     * no-arg one.
     */
    public interface ConstructorFinder<T> {
        Constructor<T> findConstructor(Class<T> resolverClz);
    }

    public static synchronized MistClassLoader loaderClass(String filePath, String optDir, String parentPath, ClassLoader parent) {
        return new MistClassLoader(filePath, optDir, parentPath, parent);
    }

    /**
     * Without a finder the public no-arg constructor is used and tts are ignored. With one, tts go
     * to the found constructor. Any failure, including a finder returning null, is logged and
     * yields null.
     */
    public static <T> T createInstance(ClassLoader classLoader, String clzName, ConstructorFinder<T> resolverFinder, Object... tts) {
        try {
            Class<T> clzz = (Class<T>)Class.forName(clzName, true, classLoader);
            if (resolverFinder == null) {
                return clzz.newInstance();
            }
            Constructor<T> constructor = resolverFinder.findConstructor(clzz);
            return constructor.newInstance(tts);
        } catch (Throwable e) {
            KbdLog.e("Error occur while create instance of class[" + clzName + "].", e);
            return null;
        }
    }

    /**
     * 存储apk
     *
     * @return 保存后的文件路径，失败时返回null
     */
    public static String saveResolverFromBytes(Context context, String clzName, byte[] bytes) {
        // getDir creates the directory if it is missing, so this check only catches a failed
        // creation.
        File baseDir = context.getDir(BASE_DIR, Context.MODE_PRIVATE);
        if (baseDir == null || !baseDir.exists() || !baseDir.isDirectory()) {
            MistCore.getInstance().getConfig().getMonitor()
                .monitor("click", "UC-KB-20160812", "resolver", null, "save_apk_fail_create_path", BASE_DIR);
            KbdLog.e("Error occur while save file : create '" + baseDir + "' fail.");
            return null;
        }

        File filesDir = new File(baseDir, FILE_DIR);
        if (!filesDir.exists()) {
            if (!filesDir.mkdirs()) {
                MistCore.getInstance().getConfig().getMonitor()
                    .monitor("click", "UC-KB-20160812", "resolver", null, "save_apk_fail_create_path", FILE_DIR);
                KbdLog.e("Error occur while save file : create '" + filesDir + "' fail.");
                return null;
            }
        }

        // Named by System.nanoTime() plus the extension, e.g. "123456789.zip", so successive saves
        // normally land in new files.
        File apkFile = new File(filesDir, System.nanoTime() + "." + TEMPLATE_DEX_EXT);

        // 写入apk文件
        FileOutputStream fop = null;
        String path = apkFile.getAbsolutePath();
        try {
            fop = new FileOutputStream(apkFile);
            // Null bytes throw here, are caught as a write failure and return null, and may leave
            // an empty file behind.
            fop.write(bytes);
            fop.flush();
            // A failed close in finally is logged and reported but does not change this returned
            // path.
            return apkFile.getAbsolutePath();
        } catch (Throwable throwable) {
            MistCore.getInstance().getConfig().getMonitor()
                .monitor("click", "UC-KB-20160812", "resolver", null, "save_apk_fail_write_content", path);
            KbdLog.e("Error occur while save file to path : '" + path + "' fail.", throwable);
            return null;
        } finally {
            if (fop != null) {
                try {
                    fop.close();
                } catch (IOException e) {
                    KbdLog.e("Error occur while close file output : " + path, e);
                    MistCore.getInstance().getConfig().getMonitor()
                        .monitor("click", "UC-KB-20160812", "resolver", null, "save_apk_fail_close_file", path);
                }
            }
        }
    }
}
