/* Stand-in for the encrypted-database SDK (alidatabasees): a database over the platform SQLite. The encryption key is kept but not applied; the file is plain SQLite. */
package com.ali.alidatabasees;

import android.database.sqlite.SQLiteDatabase;

public class CallableStatement extends PreparedStatement {
    CallableStatement(SQLiteDatabase db, String sql) {
        super(db, sql);
    }
}
