/*
 * Places the SQLite database files in a separate folder for each current user, under the
 * app-private PIM_CHAT directory. IMDbHelper passes this wrapper as its context, so file lookups
 * go through getDatabasePath. Both openOrCreateDatabase overrides resolve the name there before
 * they open the file.
 */
package me.ele.pim.android.client.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

import me.ele.pim.android.client.IMState;

/**
 * 专门用于管理用户db的Context
 */
public class DatabaseContext extends ContextWrapper {

    /**
     * Read on every lookup, so the folder belongs to whichever user is current when the database
     * is opened, not when this object was built.
     */
    private IMState state;

    public DatabaseContext(IMState state) {
        super(state.getContext());
        this.state = state;
    }

    /**
     * Prefixes the name with the user id and uses the default database directory, e.g. user 42 and
     * PingIm.db give 42PingIm.db.
     */
    public File getDatabasePath1(String userDB) {
        String fullDBName = state.getCurUser().getId() + userDB;
        return super.getDatabasePath(fullDBName);
    }

    @Override
    public File getDatabasePath(String userDB) {

        File filesDir = state.getContext().getDir("PIM_CHAT", Context.MODE_PRIVATE);

        // The path is PIM_CHAT/<user id>/<name>. mkdir creates only the last level, which is
        // enough because getDir has already created PIM_CHAT.
        final File folder = new File(filesDir.getAbsoluteFile() + "/" + state.getCurUser().getId());
        File file = new File(folder + "/" + userDB);
        if (!folder.exists()) {
            folder.mkdir();
        }
        if (!file.exists()) {
            try {
                filesDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String userDBName, int mode, SQLiteDatabase.CursorFactory cursorFactory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(userDBName), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String userDBName, int mode, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler errorHandler) {
        // Creates the file when it is absent and turns on write-ahead logging. The caller's cursor
        // factory and error handler are passed through.
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(getDatabasePath(userDBName).getAbsolutePath(), cursorFactory,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING, errorHandler);
        sqLiteDatabase.enableWriteAheadLogging();
        return sqLiteDatabase;
    }
}
