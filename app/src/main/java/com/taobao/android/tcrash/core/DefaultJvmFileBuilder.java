/*
 * Writes a plain-text crash report and returns its File. Writing errors are logged and swallowed,
 * so the returned file may not exist or may be partly written.
 */
package com.taobao.android.tcrash.core;

import com.taobao.android.tcrash.config.TCrashEnv;
import com.taobao.android.tcrash.log.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Map;

/**
 * Writes a crash into "tcrash/jvm_<time>.log" in the app's files folder: the thread, the extra
 * content as key=value lines, then the stack trace.
 */
public class DefaultJvmFileBuilder implements TCrashJvmFileBuilder {

    private final TCrashEnv mEnv;

    public DefaultJvmFileBuilder(TCrashEnv env) {
        mEnv = env;
    }

    @Override
    public File build(Thread thread, Throwable throwable, Map<String, Object> extra) {
        File dir = new File(mEnv.context().getFilesDir(), "tcrash");
        // The result is ignored; if the folder can't be made, opening the file throws into the
        // catch and the unwritten path is still returned.
        dir.mkdirs();
        File file = new File(dir, "jvm_" + System.currentTimeMillis() + ".log");
        PrintWriter writer = null;
        try {
            // PrintWriter swallows its own write errors, so only opening the FileWriter can throw
            // into the catch.
            writer = new PrintWriter(new FileWriter(file));
            writer.println("thread=" + (thread == null ? "" : thread.getName()));
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    // Values are printed with their toString, null as "null", without escaping, so
                    // a value with a newline spans several lines.
                    writer.println(entry.getKey() + "=" + entry.getValue());
                }
            }
            if (throwable != null) {
                throwable.printStackTrace(writer);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return file;
    }
}
