/*
 * Stores group members in one SQLite table keyed by the pair of group id and member id, so one
 * member may appear in many groups. Insert, delete and update each have a single-row and a list
 * form; only the list insert and list update run inside a transaction, while the list delete and
 * insertOrUpdateGroupMember issue one statement per item and keep whatever succeeded before a
 * failure. Deletes remove rows outright. Both updates build their values through
 * getGroupMemberContents, every call takes its database from the helper given to the constructor,
 * and failures inside each try are logged and rethrown as SDKStoreException.
 */
package me.ele.pim.android.client.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.ele.pim.android.client.constant.IMGroupMemberTypeEnum;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.utils.PIMLogUtil;

public class IMGroupMemberDao {

    public static final String TABLE_NAME = "PING_GROUP_MEMBER";
    private static final String TAG = "IMGroupMemberDao";

    /**
     * The column order declared here is the order the list insert fills by position. The composite
     * primary key makes a second row for the same group and member a constraint conflict, which
     * the insert paths treat differently: plain insert fails, insert or ignore skips, replace
     * overwrites.
     */
    public static void createTable(SQLiteDatabase db) throws SDKStoreException {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME
                    + " ("
                    + Table.GROUP_ID
                    + " TEXT,"
                    + Table.MEMBER_ID
                    + " TEXT,"
                    + Table.MEMBER_TYPE
                    + " INTEGER,"
                    + Table.NICK_NAME
                    + " TEXT,"
                    + Table.ROLE
                    + " TEXT,"
                    + Table.CREATE_TIME
                    + " LONG,"
                    + Table.UPDATE_TIME
                    + " LONG,"
                    + Table.EXT
                    + " TEXT,PRIMARY KEY("+ Table.GROUP_ID + "," + Table.MEMBER_ID +"));");
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("群成员表创建失败!", e);
        }
    }

    private IMDbHelper mDbHelper;

    public IMGroupMemberDao(IMDbHelper dbHelper){
        this.mDbHelper = dbHelper;
    }

    /**
     * 群成员录入
     *
     * @param member
     */
    public void insertGroupMember(IMGroupMember member) throws SDKStoreException {
        // Taken outside the try, so a failure to open the database is not wrapped in
        // SDKStoreException.
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        try {
            // Plain INSERT: a member already stored for this group violates the primary key, and
            // the exception is rethrown as SDKStoreException instead of being ignored or replacing
            // the row.
            database.execSQL("insert into " + IMGroupMemberDao.TABLE_NAME
                            + " (" + Table.GROUP_ID + "," + Table.MEMBER_ID + "," + Table.MEMBER_TYPE
                            + "," + Table.NICK_NAME + "," + Table.ROLE + ","
                            + Table.CREATE_TIME + "," + Table.UPDATE_TIME + "," + Table.EXT + ")"
                            + " values (?,?,?,?,?,?,?,?)",
                    new Object[] { member.getGroupId(), member.getId(), member.getType(),
                            member.getNickName(), member.getLimit(),
                            member.getCreateTime(), member.getUpdateTime(), member.getExt() });
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("群成员插入失败!", e);
        }
    }

    public void insertGroupMember(List<IMGroupMember> groupMemberList) throws SDKStoreException {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        // No column list, so the eight placeholders fill columns in the order createTable declares
        // them; adding or reordering a column there breaks this statement. OR IGNORE skips members
        // already stored for their group, keeping their old values.
        SQLiteStatement statement = database.compileStatement("insert or ignore into " + IMGroupMemberDao.TABLE_NAME + " values (?,?,?,?,?,?,?,?)");
        // One non-exclusive transaction for the whole list: if any bind or insert throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back every row of
        // this call, otherwise all commit together.
        database.beginTransactionNonExclusive();
        try {
            for (int i = 0; i < groupMemberList.size(); i++) {
                IMGroupMember member = groupMemberList.get(i);
                // Clearing the previous member's values lets one compiled statement serve every
                // row of the loop.
                statement.clearBindings();
                statement.bindString(1, member.getGroupId());
                statement.bindString(2, member.getId());
                // Type is bound as decimal text; the INTEGER affinity of the column stores it back
                // as a number.
                statement.bindString(3, member.getType() + "");
                // bindString rejects null, so a missing nickname, limit or ext is stored as an
                // empty string; group id and member id are bound as they are, and a null there
                // throws and rolls back the whole batch.
                statement.bindString(4, (member.getNickName() == null) ? "" : member.getNickName());
                statement.bindString(5, (member.getLimit() == null) ? "" : member.getLimit() + "");
                statement.bindLong(6, member.getCreateTime());
                statement.bindLong(7, member.getUpdateTime());
                statement.bindString(8, (member.getExt() == null) ? "" : member.getExt());
                statement.executeInsert();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("批量插入群成员失败!", e);
        } finally {
            database.endTransaction();
        }
    }


    /**
     * 群成员删除
     *
     * @param groupId
     * @param memberId
     */
    public void deleteGroupMember(String groupId, String memberId) throws SDKStoreException {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        try {
            // Hard delete of the one row matching both keys; no match is not an error.
            database.execSQL("delete from " + IMGroupMemberDao.TABLE_NAME
                    + " where " + Table.GROUP_ID + "=? and " + Table.MEMBER_ID
                    + "=?",
                    new Object[] { groupId, memberId });
        } catch (Exception e) {
            PIMLogUtil.e(TAG,e);
            throw new SDKStoreException("群成员删除失败!", e);
        }
    }

    /**
     * 群成员删除
     *
     * @param groupMemberList
     */
    public void deleteGroupMember(List<IMGroupMember> groupMemberList) throws SDKStoreException {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        try {
            // One DELETE per item with no transaction, so a failure midway leaves earlier members
            // already deleted. Only each item's group id and member id are read.
            for (int i = 0; i < groupMemberList.size(); i++) {
                database.execSQL("delete from " + IMGroupMemberDao.TABLE_NAME
                        + " where " + Table.GROUP_ID + "=? and " + Table.MEMBER_ID
                        + " =? ",
                        new String[] { groupMemberList.get(i).getGroupId(), groupMemberList.get(i).getId() });
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG,e);
            throw new SDKStoreException("批量删除群成员失败!", e);
        }
    }

    /**
     * 修改群成员信息
     *
     * @param member
     */

    public void updateGroupMember(IMGroupMember member) throws SDKStoreException {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        try {
            // getGroupMemberContents writes every non-key column, nulls included, and calls
            // getValue() on getLimit(), so a member with no limit throws and surfaces as
            // SDKStoreException.
            ContentValues cv = getGroupMemberContents(member);
            database.update(TABLE_NAME, cv,
                    Table.GROUP_ID + "=? and " + Table.MEMBER_ID + "=?",
                    new String[] { member.getGroupId(), member.getId() });
        } catch (Exception e) {
            PIMLogUtil.e(TAG,e);
            throw new SDKStoreException("群成员信息修改错误!", e);
        }
    }

    public void updateGroupMember(List<IMGroupMember> memberList) throws SDKStoreException {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        // Exclusive transaction: all updates commit together, or the first failure leaves
        // setTransactionSuccessful unreached and endTransaction undoes the earlier updates of this
        // call. A member with no stored row updates nothing and does not fail the batch.
        database.beginTransaction();
        try {
            for (int i = 0; i < memberList.size(); i++) {
                IMGroupMember member = memberList.get(i);
                ContentValues cv = getGroupMemberContents(member);
                database.update(TABLE_NAME, cv,
                        Table.GROUP_ID + "=? and " + Table.MEMBER_ID + "=?",
                        new String[] { member.getGroupId(), member.getId() });
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            PIMLogUtil.e(TAG,e);
            throw new SDKStoreException("批量修改群成员信息错误!", e);
        } finally {
            database.endTransaction();
        }
    }
    /**
     * 群成员插入或修改
     *
     * @param list
     */
    public void insertOrUpdateGroupMember(List<IMGroupMember> list) throws SDKStoreException {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        try {
            for (int i = 0; i < list.size(); i++) {
                IMGroupMember member = list.get(i);
                // REPLACE removes any row with the same group and member id and inserts a new one,
                // so each member is created or fully overwritten. The column list names EXT before
                // UPDATE_TIME and the values follow that same order. A null limit throws on the
                // first slot, stopping the loop with earlier members already written.
                database.execSQL("replace into " + IMGroupMemberDao.TABLE_NAME
                                + " (" + Table.GROUP_ID + "," + Table.MEMBER_ID + ","
                                + Table.MEMBER_TYPE + "," + Table.NICK_NAME + ","
                                + Table.ROLE + "," + Table.CREATE_TIME + ","
                                + Table.EXT + "," + Table.UPDATE_TIME + ")" + " values (?,?,?,?,?,?,?,?)",
                        new Object[] { member.getGroupId(), member.getId(), member.getLimit().getValue(),
                                member.getNickName(), member.getLimit(), member.getCreateTime(),
                                member.getExt(), member.getUpdateTime() });
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG,e);
            throw new SDKStoreException("插入或更新群成员列表错误!", e);
        }
    }

    /**
     * 查询群成员信息
     *
     * @param groupId
     * @param memberId
     * @return IMGroupMember
     */
    public IMGroupMember queryMember(String groupId, String memberId) throws SDKStoreException {
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        // Returned even when no row matches, with none of the setters called, so the caller always
        // receives an object, never null.
        IMGroupMember member = new IMGroupMember();
        try {
            cursor = database.rawQuery("select * from " + IMGroupMemberDao.TABLE_NAME
                    + " where " + Table.GROUP_ID + "=? and " + Table.MEMBER_ID
                    + "=?", new String[] { groupId, memberId });
            // The id pair is the primary key, so at most one row matches.
            if (cursor.moveToNext()) {
                int type = cursor.getInt(cursor.getColumnIndex(Table.MEMBER_TYPE));
                String nickName = cursor.getString(cursor.getColumnIndex(Table.NICK_NAME));
                // Role is stored in a TEXT column, read with getInt and mapped by
                // IMGroupMemberTypeEnum.forNumber, the reverse of the getValue() that
                // getGroupMemberContents writes.
                int myLimit = cursor.getInt(cursor.getColumnIndex(Table.ROLE));
                long create = cursor.getLong(cursor.getColumnIndex(Table.CREATE_TIME));
                long update = cursor.getLong(cursor.getColumnIndex(Table.UPDATE_TIME));
                String ext = cursor.getString(cursor.getColumnIndex(Table.EXT));

                // Both ids come from the arguments, not from the cursor.
                member.setId(memberId);
                member.setType(type);
                member.setGroupId(groupId);
                member.setNickName(nickName);
                member.setLimit(IMGroupMemberTypeEnum.forNumber(myLimit));
                member.setCreateTime(create);
                member.setUpdateTime(update);
                member.setExt(ext);
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG,e);
            throw new SDKStoreException("查询群成员信息错误!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return member;
    }

    /**
     * 查询群成员列表
     *
     * @param groupId
     * @return list
     */
    public List<IMGroupMember> queryMemberList(String groupId) throws SDKStoreException {
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        // Empty, not null, when the group has no stored members.
        List<IMGroupMember> list = new ArrayList<IMGroupMember>();
        try {
            cursor = database.rawQuery("select * from " + IMGroupMemberDao.TABLE_NAME
                    + " where " + Table.GROUP_ID + "=?",
                    new String[] { groupId });
            while (cursor.moveToNext()) {
                String memberId = cursor.getString(cursor.getColumnIndex(Table.MEMBER_ID));
                int type = cursor.getInt(cursor.getColumnIndex(Table.MEMBER_TYPE));
                String nickName = cursor.getString(cursor.getColumnIndex(Table.NICK_NAME));
                // Holds the role column's number, which becomes the member's limit below.
                int memeberCount = cursor.getInt(cursor.getColumnIndex(Table.ROLE));
                long create = cursor.getLong(cursor.getColumnIndex(Table.CREATE_TIME));
                long update = cursor.getLong(cursor.getColumnIndex(Table.UPDATE_TIME));
                String ext = cursor.getString(cursor.getColumnIndex(Table.EXT));

                IMGroupMember member = new IMGroupMember();
                member.setId(memberId);
                member.setType(type);
                // Group id is the query argument, so every returned member carries the same one.
                member.setGroupId(groupId);
                member.setNickName(nickName);
                member.setLimit(IMGroupMemberTypeEnum.forNumber(memeberCount));
                member.setCreateTime(create);
                member.setUpdateTime(update);
                member.setExt(ext);
                list.add(member);
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG,e);
            throw new SDKStoreException("批量查询群成员错误!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

   /**
    * Column names for PING_GROUP_MEMBER, shared by createTable, every WHERE clause and the
    * ContentValues keys.
    */
   private interface Table {
        public static final String GROUP_ID = "groupId";
        public static final String MEMBER_ID = "memberId";
        public static final String MEMBER_TYPE = "memberType";
        public static final String NICK_NAME = "nickName";
        public static final String ROLE = "role";
        public static final String CREATE_TIME = "createTime";
        public static final String UPDATE_TIME = "updateTime";
        public static final String EXT = "ext";
    }

    /**
     * Unlike the group table's builder, this puts every non-key column unconditionally: a null
     * nickname or ext clears the stored value and zero times are written as zero. The two ids are
     * excluded because update finds the row by them.
     */
    private static ContentValues getGroupMemberContents(IMGroupMember member) {
        ContentValues cv = new ContentValues();
        cv.put(Table.MEMBER_TYPE, member.getType());
        cv.put(Table.NICK_NAME, member.getNickName());
        cv.put(Table.ROLE, member.getLimit().getValue());
        cv.put(Table.CREATE_TIME, member.getCreateTime());
        cv.put(Table.UPDATE_TIME, member.getUpdateTime());
        cv.put(Table.EXT, member.getExt());
        return cv;
    }
}
