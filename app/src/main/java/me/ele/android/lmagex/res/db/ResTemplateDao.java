/*
 * Room DAO for the templates table: insert replaces a row whose key already exists, delete and
 * update match rows by primary key, and the queries return every row or only rows whose uniqueId
 * is in the given array.
 */
package me.ele.android.lmagex.res.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

/**
 * Room access to the templates table of ResDatabase; TemplateDao is its implementation.
 */
@Dao
public interface ResTemplateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ResModel model);

    @Delete
    void delete(ResModel model);

    @Update
    void update(ResModel model);

    @Query("DELETE FROM templates")
    void deleteAll();

    @Query("SELECT * FROM templates")
    List<ResModel> getAll();

    @Query("SELECT * FROM templates WHERE uniqueId IN (:uniqueIds)")
    List<ResModel> getByUniqueIds(int[] uniqueIds);
}
