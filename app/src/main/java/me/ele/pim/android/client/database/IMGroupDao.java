/*
 * Stores groups in one SQLite table keyed by group id, taking a database handle from the
 * constructor's helper on every call. Writes come in three strengths: insertGroup keeps an
 * existing row, insertOrUpdateGroup replaces whole rows, and updateGroup changes only the columns
 * getGroupContents fills. Deleting sets the delete flag instead of removing the row;
 * queryGroupList filters on that flag, while queryGroup does not. createTable must run on the
 * database before the other calls, and failures inside each try are logged and rethrown as
 * SDKStoreException wrapping the cause.
 */
package me.ele.pim.android.client.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.ele.pim.android.client.constant.IMGroupMemberTypeEnum;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.group.IMGroupImpl;
import me.ele.pim.android.client.utils.BooleanUtils;
import me.ele.pim.android.client.utils.PIMLogUtil;

public class IMGroupDao {

    private static final String TAG = "IMGroupDao";
    public static final String TABLE_NAME = "PING_GROUP";

    /**
     * Declares all thirteen columns, with group id as the primary key. IF NOT EXISTS makes a
     * repeat call on an existing database do nothing, so it never alters the columns of a table
     * already created. Under SQLite type affinity the LONG columns get NUMERIC affinity, and
     * values bound into the columns declared TEXT are stored as text.
     */
    public static void createTable(SQLiteDatabase db) throws SDKStoreException {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME
                    + " ("
                    + Table.GROUP_ID
                    + " TEXT PRIMARY KEY, "
                    + Table.NAME
                    + " TEXT,"
                    + Table.TYPE
                    + " INTEGER,"
                    + Table.MEMBER_COUNT
                    + " INTEGER,"
                    + Table.MY_LIMIT
                    + " TEXT,"
                    + Table.NICK_NAME
                    + " TEXT,"
                    + Table.GAG_FLAG
                    + " INTEGER,"
                    + Table.CREATE_TIME
                    + " LONG,"
                    + Table.UPDATE_TIME
                    + " LONG,"
                    + Table.MEMBER_MODIFITY
                    + " TEXT,"
                    + Table.EXT
                    + " TEXT,"
                    + Table.IS_VALID
                    + " TEXT,"
                    + Table.IS_DELETE
                    + " TEXT"
                    + ");");
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("群表创建错误!", e);
        }
    }

    /**
     * Supplies a readable or writable database on each call; this class holds no database
     * reference of its own.
     */
    private IMDbHelper dbHelper;

    public IMGroupDao(IMDbHelper dbHelper){
        this.dbHelper = dbHelper;
    }

    /**
     * 群信息录入
     *
     * @param group
     */
    public void insertGroup(IMGroup group) throws SDKStoreException {

        // Obtained outside the try, so a failure to open the database escapes as the helper's own
        // exception, not as SDKStoreException.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            // INSERT OR IGNORE leaves an existing row with the same group id untouched, so this
            // never overwrites; insertOrUpdateGroup and updateGroup are the paths that change a
            // stored group. Booleans pass through BooleanUtils.intOf, the encoding the readers
            // decode with booleanOf.
            database.execSQL("insert or ignore into " + TABLE_NAME
                    + " (" + Table.GROUP_ID + "," + Table.NAME + "," + Table.TYPE
                    + "," + Table.MEMBER_COUNT + "," + Table.MY_LIMIT + ","
                    + Table.NICK_NAME + "," + Table.GAG_FLAG + "," + Table.CREATE_TIME
                    + "," + Table.UPDATE_TIME + "," + Table.MEMBER_MODIFITY + "," + Table.EXT
                    + "," + Table.IS_VALID + "," + Table.IS_DELETE + ")"
                    + "values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[] { group.getId(), group.getName(), group.getType(),
                            group.getMemeberCount(), group.getLimit(), group.getNickName(),
                            BooleanUtils.intOf(group.isGagFlag()), group.getCreateTime(),
                            group.getUpdateTime(), BooleanUtils.intOf(group.isMemModified()), group.getExt(),
                            BooleanUtils.intOf(group.isValid()), BooleanUtils.intOf(group.isDelete()) });
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "群ID:" + group.getId(),e);
            throw new SDKStoreException("插入群信息错误!", e);
        }
    }

    /**
     * 删除群信息
     *
     * @param groupId
     */
    public void deleteGroup(String groupId) throws SDKStoreException {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            // Soft delete: only the delete column is written, so the row stays and queryGroup
            // still returns it; queryGroupList is the reader that skips it. An unknown groupId
            // matches no row and passes without error.
            cv.put(Table.IS_DELETE, BooleanUtils.stringOf(true));
            database.update(TABLE_NAME, cv, Table.GROUP_ID + "=?", new String[] { groupId });
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "群ID:" + groupId,e);
            throw new SDKStoreException("删除群信息错误!", e);
        }
    }

    /**
     * 修改群信息
     *
     * @param group
     */
    public void updateGroup(IMGroup group) throws SDKStoreException {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            // getGroupContents leaves out a null limit, zero times and a null ext, so those
            // columns keep their stored values, while name, nickname and the flags are always
            // overwritten, name even with null. The id is only the WHERE key, so a group id with
            // no row updates nothing.
            ContentValues cv = getGroupContents(group);
            database.update(TABLE_NAME, cv, Table.GROUP_ID + "=?", new String[] { group.getId() });
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "群ID:" + group.getId(),e);
            throw new SDKStoreException("修改群信息错误!", e);
        }
    }

    /**
     * 插入或更新群信息
     *
     * @param groupList
     */
    public void insertOrUpdateGroup(List<IMGroup> groupList) throws SDKStoreException {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            // Each group is its own REPLACE with no surrounding transaction, so if one fails,
            // groups before it stay written and the rest are skipped. REPLACE removes any row with
            // the same group id and inserts the full new row, so every column comes from the list
            // item. An empty list writes nothing.
            for (int i = 0; i < groupList.size(); i++) {
                IMGroup group = groupList.get(i);
                database.execSQL("replace into " + TABLE_NAME
                                + " (" + Table.GROUP_ID + "," + Table.NAME + "," + Table.TYPE
                                + "," + Table.MEMBER_COUNT + "," + Table.MY_LIMIT + ","
                                + Table.NICK_NAME + "," + Table.GAG_FLAG + "," + Table.CREATE_TIME
                                + "," + Table.UPDATE_TIME + "," + Table.MEMBER_MODIFITY + "," + Table.EXT
                                + "," + Table.IS_VALID + "," + Table.IS_DELETE + ")"
                                + "values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { group.getId(), group.getName(), group.getType(),
                                group.getMemeberCount(), group.getLimit(), group.getNickName(),
                                BooleanUtils.intOf(group.isGagFlag()), group.getCreateTime(),
                                group.getUpdateTime(), BooleanUtils.intOf(group.isMemModified()), group.getExt(),
                                BooleanUtils.intOf(group.isValid()), BooleanUtils.intOf(group.isDelete()) });
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG,e);
            throw new SDKStoreException("插入或更新群信息错误!", e);
        }
    }

    /**
     * 根据id查询群信息
     *
     * @param groupId
     * @return
     */
    public IMGroup queryGroup(String groupId) throws SDKStoreException {
        // Returned even when no row matches, with none of the setters below called, so the caller
        // always gets an object, never null, and must tell the two cases apart.
        IMGroupImpl group = new IMGroupImpl();

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME
                    + " where " + Table.GROUP_ID + "=?", new String[] { groupId });
            // Group id is the primary key, so at most one row can match and a single moveToNext is
            // enough.
            if (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(Table.NAME));
                int type = cursor.getInt(cursor.getColumnIndex(Table.TYPE));
                int memeberCount = cursor.getInt(cursor.getColumnIndex(Table.MEMBER_COUNT));
                // MY_LIMIT is a TEXT column read with getInt and turned back into an enum by
                // IMGroupMemberTypeEnum.valueOf, mirroring getGroupContents, which stores
                // getLimit().getValue().
                int myLimit = cursor.getInt(cursor.getColumnIndex(Table.MY_LIMIT));
                String nickName = cursor.getString(cursor.getColumnIndex(Table.NICK_NAME));
                boolean gagFlag = BooleanUtils.booleanOf(cursor.getInt(cursor.getColumnIndex(Table.GAG_FLAG)));
                long createTime = cursor.getLong(cursor.getColumnIndex(Table.CREATE_TIME));
                long updateTime = cursor.getLong(cursor.getColumnIndex(Table.UPDATE_TIME));
                String ext = cursor.getString(cursor.getColumnIndex(Table.EXT));
                // Unlike queryGroupList, this reads the delete, valid and member-modified flags
                // and applies no deletion filter, so a soft-deleted group is still returned.
                boolean delete = BooleanUtils.booleanOf(cursor.getInt(cursor.getColumnIndex(Table.IS_DELETE)));
                boolean valid = BooleanUtils.booleanOf(cursor.getInt(cursor.getColumnIndex(Table.IS_VALID)));
                boolean memModify = BooleanUtils.booleanOf(cursor.getInt(cursor.getColumnIndex(Table.MEMBER_MODIFITY)));

                group.setId(groupId);
                group.setName(name);
                group.setType(type);
                group.setMemeberCount(memeberCount);
                group.setLimit(IMGroupMemberTypeEnum.valueOf(myLimit));
                group.setNickName(nickName);
                group.setGagFlag(gagFlag);
                group.setCreateTime(createTime);
                group.setUpdateTime(updateTime);
                group.setDelete(delete);
                group.setValid(valid);
                group.setMemModified(memModify);
                group.setExt(ext);
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "群ID:" + groupId,e);
            throw new SDKStoreException("查询群信息错误", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return group;
    }

    /**
     * 查询群列表
     *
     * @return
     */
    public List<IMGroup> queryGroupList() throws SDKStoreException {
        // Empty, not null, when no row qualifies.
        List<IMGroup> list = new ArrayList<IMGroup>();

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Skips rows whose delete column equals the text of BooleanUtils.intOf(true); a row
            // whose delete column is NULL is skipped too, since a != comparison with NULL is never
            // true in SQL.
            cursor = database.rawQuery("select * from " + TABLE_NAME
                    + " where " + Table.IS_DELETE + "!=?", new String[] { BooleanUtils.intOf(true) + "" });
            while(cursor.moveToNext()) {
                String groupId = cursor.getString(cursor.getColumnIndex(Table.GROUP_ID));
                String name = cursor.getString(cursor.getColumnIndex(Table.NAME));
                int type = cursor.getInt(cursor.getColumnIndex(Table.TYPE));
                int memeberCount = cursor.getInt(cursor.getColumnIndex(Table.MEMBER_COUNT));
                int myLimit = cursor.getInt(cursor.getColumnIndex(Table.MY_LIMIT));
                String nickName = cursor.getString(cursor.getColumnIndex(Table.NICK_NAME));
                boolean gagFlag = BooleanUtils.booleanOf(cursor.getInt(cursor.getColumnIndex(Table.GAG_FLAG)));
                long createTime = cursor.getLong(cursor.getColumnIndex(Table.CREATE_TIME));
                long updateTime = cursor.getLong(cursor.getColumnIndex(Table.UPDATE_TIME));
                String ext = cursor.getString(cursor.getColumnIndex(Table.EXT));

                // Only these fields are set; the valid, delete and member-modified flags keep
                // whatever IMGroupImpl starts with, unlike queryGroup.
                IMGroupImpl group = new IMGroupImpl();
                group.setId(groupId);
                group.setName(name);
                group.setType(type);
                group.setMemeberCount(memeberCount);
                group.setLimit(IMGroupMemberTypeEnum.valueOf(myLimit));
                group.setNickName(nickName);
                group.setGagFlag(gagFlag);
                group.setCreateTime(createTime);
                group.setUpdateTime(updateTime);
                group.setExt(ext);

                list.add(group);
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("查询群列表错误!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Builds the values for updateGroup; the group id is left out because it is the WHERE key.
     * Limit, times and ext are put only when present (non-null or non-zero), so a partial group
     * does not clear those columns, and a real time of 0 can never be written this way.
     */
    private static ContentValues getGroupContents(IMGroup group) {
        ContentValues cv = new ContentValues();
        cv.put(Table.NAME, group.getName());
        cv.put(Table.TYPE, group.getType());
        cv.put(Table.MEMBER_COUNT, group.getMemeberCount());

        if(group.getLimit() != null) {
            cv.put(Table.MY_LIMIT, group.getLimit().getValue());
        }

        cv.put(Table.NICK_NAME, group.getNickName());
        // Booleans go in as Boolean objects here, whereas the insert paths bind the
        // BooleanUtils.intOf encoding.
        cv.put(Table.GAG_FLAG, group.isGagFlag());

        if(group.getCreateTime() != 0) {
            cv.put(Table.CREATE_TIME, group.getCreateTime());
        }

        if(group.getUpdateTime() != 0) {
            cv.put(Table.UPDATE_TIME, group.getUpdateTime());
        }

        //群成员是否有变更标记
        cv.put(Table.MEMBER_MODIFITY, group.isMemModified());

        //群是否有效（无效即该群不可用，不可操作和查询）
        cv.put(Table.IS_VALID,group.isValid());

        //是否被删除（保存是否被删除的状态）
        cv.put(Table.IS_DELETE,group.isDelete());

        if(group.getExt() != null) {
            cv.put(Table.EXT, group.getExt());
        }
        return cv;
    }

    /**
     * Column names for PING_GROUP used by every SQL string and ContentValues key; since
     * createTable never alters an existing table, renaming one leaves stored databases without the
     * new column.
     */
    private interface Table {
        public static final String GROUP_ID = "groupId";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String MEMBER_COUNT = "memberCount";
        public static final String MY_LIMIT = "myLimit";
        public static final String NICK_NAME = "nickName";
        public static final String GAG_FLAG = "gagFlag";
        public static final String CREATE_TIME = "createTime";
        public static final String UPDATE_TIME = "updateTime";
        public static final String EXT = "ext";
        public static final String MEMBER_MODIFITY = "memberModify";
        public static final String IS_VALID = "isValid";
        public static final String IS_DELETE = "isdelete";
    }
}
