/*
 * Stores group members in the PING_GROUP_MEMBER SQLite table, one row per groupId and memberId
 * pair, and reads them back as EIMGroupMemberImpl objects. Each instance holds an EIMDbHelper and
 * asks it for a writable or readable database on every call. Batch inserts and replaces reuse one
 * compiled statement inside a single non-exclusive transaction, batch updates run inside one
 * exclusive transaction, and batch deletes run statement by statement with no enclosing
 * transaction. Every database error is logged and rethrown as SDKStoreException, and createTable
 * must have run before any other method, which EIMDbHelper.onCreate does.
 */
package me.ele.im.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.constant.EIMGroupMemberRoleEnum;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.entity.EIMGroupMemberImpl;
import me.ele.im.base.exception.SDKStoreException;
import me.ele.im.base.log.EIMLogUtil;

public class EIMGroupMemberDao {

    /**
     * When set, each method forwards its call to this object through ipc$dispatch, passing a
     * signature string and its arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;


    static {
        ReportUtil.addClassCallTime(90589388);
    }

    public static final String TABLE_NAME = "PING_GROUP_MEMBER";
    private static final String TAG = "EIMGroupMemberDao";
    private EIMDbHelper mDbHelper;

    /**
     * Column names in the order createTable declares them; the batch statements use "values
     * (?,?,?,?,?)" with no column list and so depend on this exact order.
     */
    private interface Table {
        String GROUP_ID = "groupId";
        String MEMBER_ID = "memberId";
        String NICK_NAME = "nickName";
        String ROLE = "role";
        String EXT = "ext";
    }

    /**
     * Builds the values for an update: all five columns, with the role stored as its enum
     * getValue(); the key columns are rewritten with the same values the WHERE clause matches, so
     * the key itself does not change.
     */
    private static ContentValues getGroupMemberContents(EIMGroupMember member) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ContentValues) ipChange.ipc$dispatch("getGroupMemberContents.(Lme/ele/im/base/entity/EIMGroupMember;)Landroid/content/ContentValues;", new Object[]{member});
        } else {
            ContentValues contents = new ContentValues();
            contents.put(Table.GROUP_ID, member.getGroupId());
            contents.put(Table.MEMBER_ID, member.getId());
            contents.put(Table.NICK_NAME, member.getNickName());
            contents.put(Table.ROLE, member.getRole().getValue());
            contents.put(Table.EXT, member.getExt());
            return contents;
        }
    }

    public static void createTable(SQLiteDatabase db) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createTable.(Landroid/database/sqlite/SQLiteDatabase;)V", new Object[]{db});
        } else {
            try {
                // IF NOT EXISTS makes a second call a no-op, and the composite primary key allows
                // one row per group and member pair.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + EIMGroupMemberDao.TABLE_NAME + " (");
                sql.append(Table.GROUP_ID + " TEXT,");
                sql.append(Table.MEMBER_ID + " TEXT,");
                sql.append(Table.NICK_NAME + " TEXT,");
                // Role is declared TEXT but written as a number; SQLite stores role 2 as the text
                // '2', and Cursor.getInt reads it back as 2.
                sql.append(Table.ROLE + " TEXT,");
                sql.append(Table.EXT + " TEXT,");
                sql.append("PRIMARY KEY(" + Table.GROUP_ID + "," + Table.MEMBER_ID + ")");
                sql.append(");");
                db.execSQL(sql.toString());
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                // Any failure, including a SQLException from execSQL, surfaces to callers only as
                // SDKStoreException.
                throw new SDKStoreException("群成员表创建失败!", e);
            }
        }
    }

    public EIMGroupMemberDao(EIMDbHelper dbHelper) {
        this.mDbHelper = dbHelper;
    }

    /**
     * 插入单个群成员信息
     */
    public void insertGroupMember(EIMGroupMember member) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertGroupMember.(Lme/ele/im/base/entity/EIMGroupMember;)V", new Object[]{this, member});
        } else {
            // The first call on a new file creates it and runs EIMDbHelper.onCreate, which builds
            // the table.
            final SQLiteDatabase db = mDbHelper.getWritableDatabase();
            try {
                // A plain insert: if the group and member pair already exists, the primary key
                // rejects it and execSQL throws, which turns into SDKStoreException.
                String sql =
                        "insert into " +
                                TABLE_NAME +
                                " (" +
                                Table.GROUP_ID + "," +
                                Table.MEMBER_ID + "," +
                                Table.NICK_NAME + "," +
                                Table.ROLE + "," +
                                Table.EXT +
                                ") values (?,?,?,?,?)";
                // Values bind by position to the five placeholders in the column list above.
                Object[] bindArgs = new Object[]{
                        member.getGroupId(),
                        member.getId(),
                        member.getNickName(),
                        member.getLimit(),
                        member.getExt()
                };
                db.execSQL(sql, bindArgs);
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                throw new SDKStoreException("群成员插入失败!", e);
            }
        }
    }

    /**
     * 批量插入群成员
     */
    public void insertGroupMember(List<EIMGroupMember> members) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertGroupMember.(Ljava/util/List;)V", new Object[]{this, members});
        } else {
            final SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // Compiled once and reused for every row; "or ignore" skips rows whose pair already
            // exists, so existing data is kept and no error is raised for duplicates.
            SQLiteStatement stmt = db.compileStatement("insert or ignore into " + TABLE_NAME + " values (?,?,?,?,?)");
            // All rows share one commit; if any row throws, setTransactionSuccessful is not
            // reached and endTransaction rolls the whole batch back.
            db.beginTransactionNonExclusive();
            try {
                for (int i = 0; i < members.size(); i++) {
                    EIMGroupMember member = members.get(i);
                    // Resets the previous row's values before binding the next member.
                    stmt.clearBindings();
                    // bindString rejects null, so a null id, nick name or ext aborts the loop and
                    // rolls back the batch.
                    stmt.bindString(1, member.getGroupId());//groupId
                    stmt.bindString(2, member.getId());//memeberId
                    stmt.bindString(3, member.getNickName());//nickName
                    stmt.bindLong(4, member.getLimit().getValue());
                    stmt.bindString(5, member.getExt());

                    stmt.executeInsert();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                throw new SDKStoreException("批量插入群成员失败!", e);
            } finally {
                // Runs on success and failure alike, either committing or rolling back the
                // transaction.
                db.endTransaction();
            }
        }
    }

    public void insertOrUpdateGroupMember(List<EIMGroupMember> members) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertOrUpdateGroupMember.(Ljava/util/List;)V", new Object[]{this, members});
        } else {
            final SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // "replace into" deletes any row with the same group and member pair and inserts the
            // new one, so every column is overwritten; for example, a member stored with nick name
            // A and then replaced with nick name B ends up with B.
            SQLiteStatement stmt = db.compileStatement("replace into " + TABLE_NAME + " values (?,?,?,?,?)");
            db.beginTransactionNonExclusive();
            try {
                for (int i = 0; i < members.size(); i++) {
                    EIMGroupMember member = members.get(i);
                    stmt.clearBindings();
                    stmt.bindString(1, member.getGroupId());//groupId
                    stmt.bindString(2, member.getId());//memberId
                    stmt.bindString(3, member.getNickName());//nickName
                    // The role is bound as a long into the TEXT role column.
                    stmt.bindLong(4, member.getRole().getValue());//role
                    // A null ext is stored as an empty string because bindString rejects null; the
                    // other strings have no such guard.
                    stmt.bindString(5, member.getExt() == null?"":member.getExt());

                    stmt.executeInsert();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                throw new SDKStoreException("批量插入群成员失败!", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Deleting a pair that does not exist affects zero rows and raises no error.
     */
    public void deleteGroupMember(String groupId, String memberId) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteGroupMember.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, groupId, memberId});
        } else {
            final SQLiteDatabase db = mDbHelper.getWritableDatabase();
            try {
                String sql =
                        "delete from " +
                                TABLE_NAME +
                                " where " +
                                Table.GROUP_ID +
                                "=? and " +
                                Table.MEMBER_ID +
                                "=?";
                Object[] bindArgs = new Object[]{groupId, memberId};
                db.execSQL(sql, bindArgs);
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                throw new SDKStoreException("群成员删除失败!", e);
            }
        }
    }

    public void deleteGroupMember(List<EIMGroupMember> members) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteGroupMember.(Ljava/util/List;)V", new Object[]{this, members});
        } else {
            final SQLiteDatabase db = mDbHelper.getWritableDatabase();
            try {
                // Each delete commits on its own; if one fails, the rows deleted before it stay
                // deleted and the rest of the list is not processed.
                for (int i = 0; i < members.size(); i++) {
                    String sql = "delete from " + TABLE_NAME + " where " + Table.GROUP_ID + "=? and " + Table.MEMBER_ID + " =? ";
                    String[] bindArgs = new String[]{members.get(i).getGroupId(), members.get(i).getId()};
                    db.execSQL(sql, bindArgs);
                }
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                throw new SDKStoreException("批量删除群成员失败!", e);
            }
        }
    }


    /**
     * Only changes an existing row: if no row matches the pair, nothing is written and no error is
     * raised.
     */
    public void updateGroupMember(EIMGroupMember member) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateGroupMember.(Lme/ele/im/base/entity/EIMGroupMember;)V", new Object[]{this, member});
        } else {
            final SQLiteDatabase db = mDbHelper.getWritableDatabase();
            try {
                db.update(
                        TABLE_NAME,
                        getGroupMemberContents(member),
                        "" + Table.GROUP_ID + "=? and " + Table.MEMBER_ID + "=?",
                        new String[]{member.getGroupId(), member.getId()});
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                throw new SDKStoreException("群成员信息修改错误!", e);
            }
        }
    }

    public void updateGroupMember(List<EIMGroupMember> members) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateGroupMember.(Ljava/util/List;)V", new Object[]{this, members});
        } else {
            final SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // An exclusive transaction, so a failure in any update rolls back all updates in the
            // list.
            db.beginTransaction();
            try {
                for (int i = 0; i < members.size(); i++) {
                    EIMGroupMember member = members.get(i);
                    db.update(
                            TABLE_NAME,
                            getGroupMemberContents(member),
                            Table.GROUP_ID + "=? and " + Table.MEMBER_ID + "=?",
                            new String[]{member.getGroupId(), member.getId()}
                    );
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                throw new SDKStoreException("批量修改群成员信息错误!", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns one member by its key pair; when no row matches, the result is a new, empty
     * EIMGroupMemberImpl rather than null.
     */
    public EIMGroupMember queryMember(String groupId, String memberId) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (EIMGroupMember) ipChange.ipc$dispatch("queryMember.(Ljava/lang/String;Ljava/lang/String;)Lme/ele/im/base/entity/EIMGroupMember;", new Object[]{this, groupId, memberId});
        } else {
            final SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = null;
            EIMGroupMemberImpl member = new EIMGroupMemberImpl();
            try {
                String sql = "select * from " + TABLE_NAME + " where " + Table.GROUP_ID + "=? and " + Table.MEMBER_ID + "=?";
                cursor = db.rawQuery(sql, new String[]{groupId, memberId});
                // At most one row can match because groupId and memberId form the primary key.
                if (cursor.moveToNext()) {
                    String nickName = cursor.getString(cursor.getColumnIndex(Table.NICK_NAME));
                    // The stored text, such as '2', is converted by getInt to the number passed to
                    // EIMGroupMemberRoleEnum.valueOf.
                    int roleValue = cursor.getInt(cursor.getColumnIndex(Table.ROLE));
                    String extContent = cursor.getString(cursor.getColumnIndex(Table.EXT));

                    // The key fields come from the arguments, which equal the matched row's
                    // values.
                    member.setGroupId(groupId);
                    member.setId(memberId);
                    member.setNickName(nickName);

                    member.setRole(EIMGroupMemberRoleEnum.valueOf(roleValue));
                    member.setExt(extContent);
                }
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                throw new SDKStoreException("查询群成员信息错误!", e);
            } finally {
                // cursor stays null when rawQuery itself threw, so it is only closed when it was
                // opened.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return member;
        }
    }

    /**
     * Returns every member stored for groupId, an empty list when there are none; with no ORDER
     * BY, the row order is whatever SQLite yields.
     */
    public List<EIMGroupMember> queryMemberList(String groupId) throws SDKStoreException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List<EIMGroupMember>) ipChange.ipc$dispatch("queryMemberList.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, groupId});
        } else {
            final SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = null;
            List<EIMGroupMember> groupMembers = new ArrayList<>();
            try {
                String sql = "select * from " + TABLE_NAME + " where " + Table.GROUP_ID + "=?";
                cursor = db.rawQuery(sql, new String[]{groupId});

                while (cursor.moveToNext()) {
                    String memberId = cursor.getString(cursor.getColumnIndex(Table.MEMBER_ID));
                    String nickName = cursor.getString(cursor.getColumnIndex(Table.NICK_NAME));
                    int roleValue = cursor.getInt(cursor.getColumnIndex(Table.ROLE));
                    String extContent = cursor.getString(cursor.getColumnIndex(Table.EXT));

                    // A new object per row, so the list elements never share state.
                    EIMGroupMemberImpl member = new EIMGroupMemberImpl();
                    member.setGroupId(groupId);
                    member.setId(memberId);
                    member.setNickName(nickName);

                    member.setRole(EIMGroupMemberRoleEnum.valueOf(roleValue));
                    member.setExt(extContent);
                    groupMembers.add(member);
                }
            } catch (Exception e) {
                EIMLogUtil.e(TAG, e);
                throw new SDKStoreException("批量查询群成员错误!", e);
            } finally {
                // Closed in finally so the cursor is released even when reading a row throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return groupMembers;
        }
    }
}
