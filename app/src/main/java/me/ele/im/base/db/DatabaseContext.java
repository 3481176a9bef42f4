/*
 * Wraps the Android context from an EIMState so that any SQLite database opened through it is
 * placed in the app-private directory PIM_CHAT, inside a subfolder named by openId, rather than in
 * the default database folder. SQLiteOpenHelper calls getDatabasePath when it opens its file, so
 * passing this wrapper to a helper is what moves the file.
 */
package me.ele.im.base.db;

import android.content.Context;
import android.content.ContextWrapper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;

import me.ele.im.base.EIMState;

public class DatabaseContext extends ContextWrapper {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(603740030);
    }

    private EIMState mState;
    private String openId;

    public DatabaseContext(EIMState state) {
        super(state.getContext());
        mState = state;
    }

    /**
     * 获得数据库路径，如果不存在，则创建对象对象
     */
    @Override
    public File getDatabasePath(String name) {
        // When $ipChange is set, the call is forwarded to it through ipc$dispatch with a signature
        // string and the arguments, and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (File) ipChange.ipc$dispatch("getDatabasePath.(Ljava/lang/String;)Ljava/io/File;", new Object[]{this, name});
        }
            // Context.getDir creates PIM_CHAT if it is absent, so only the per-user subfolder may
            // still need creating.
            File baseDir = mState.getContext().getDir("PIM_CHAT", Context.MODE_PRIVATE);
            File uidDir = new File(baseDir.getAbsoluteFile() + "/" + openId);
            File dbFile = new File(uidDir + "/" + name);
            if (!uidDir.exists()) {
                // mkdir creates just this one level, which is enough because its parent already
                // exists.
                uidDir.mkdir();
            }
            if (!dbFile.exists()) {
                try {
                    baseDir.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return dbFile;
    }
}
