/*
 * Stores embedding JSON per biz, shop hash id and version in the SQLite table shop_embedding, and
 * serves the schema, listing, deletion, upsert and size queries on it. Each statement is built
 * with String.format, and every value is quoted through escapeLiteral. onCreate makes the table
 * and a unique index; findBizVersions lists the stored versions of each biz; deleteBizVersions
 * removes the versions named in an index model's ops; insertOrUpdateEmb upserts items by looking
 * up an id first; getTableSize sums column lengths. findBizVersions, deleteBizVersions and
 * insertOrUpdateEmb close the database in finally, and the two writers run inside a single
 * transaction that is committed even when single statements fail.
 */
package me.ele.warlock.walle.biz.embing.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.dao.BaseDao;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.AppLogger;
import me.ele.warlock.walle.biz.embing.model.EmbingIndexModel;
import me.ele.warlock.walle.util.Utils;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class EmbDaoImpl extends BaseDao implements EmbDao {
   private static transient IpChange $ipChange;
   private static final String TAG = "EmbDaoImpl";

   /**
    * Doubles each single quote so the value can sit inside a '...' SQL literal: O'Neil becomes
    * O''Neil. String.valueOf turns a null into the text "null", and a JSONObject into its JSON
    * text.
    */
   private static String escapeLiteral(Object value) {
      return String.valueOf(value).replace("'", "''");
   }

   /**
    * Columns: an autoincrement id, text biz, shop_name_hash_id, version, emb and timestamp, plus
    * integer create_at and update_at holding milliseconds. Any exception is printed and swallowed,
    * and endTransaction runs in finally.
    */
   @Override
   public void onCreate() throws Throwable {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144857")) {
         change.ipc$dispatch("144857", new Object[]{this});
      } else {
         String createSql = String.format("CREATE TABLE %s(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER);", "shop_embedding", "id", "biz", "shop_name_hash_id", "version", "emb", "timestamp", "create_at", "update_at");
         AppLogger.logInfo("ELMWalle", "EmbDaoImpl", createSql);
         this.beginTransaction();

         try {
            this.getDatabase().execSQL(createSql);
            // The unique index also covers emb, while insertOrUpdateEmb matches rows on biz,
            // shop_name_hash_id and version only.
            String indexSql = String.format("CREATE UNIQUE INDEX emb_unique_index ON %s(\"%s\", \"%s\", \"%s\", \"%s\");", "shop_embedding", "biz", "shop_name_hash_id", "version", "emb");
            AppLogger.logInfo("ELMWalle", "EmbDaoImpl", indexSql);
            this.getDatabase().execSQL(indexSql);
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            this.endTransaction();
         }

      }
   }

   /**
    * Returns biz mapped to its distinct versions in cursor order; on any error it logs and returns
    * what was collected so far, which may be an empty map.
    */
   @Override
   public Map<String, List<String>> findBizVersions() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144816")) {
         return (Map)change.ipc$dispatch("144816", new Object[]{this});
      } else {
         Map<String, List<String>> map = new HashMap();
         String fetchSql = String.format("SELECT %s, %s FROM %s GROUP BY %s, %s;", "biz", "version", "shop_embedding", "biz", "version");
         AppLogger.logInfoFormat("ELMWalle", "EmbDaoImpl", "findBizVersions: %s", new Object[]{fetchSql});

         try {
            Cursor cursor = this.getDatabase().rawQuery(fetchSql, new String[0]);

            try {
               while(cursor != null && cursor.moveToNext()) {
                  String biz = cursor.getString(0);
                  String version = cursor.getString(1);
                  if (!map.containsKey(biz)) {
                     List<String> versions = new ArrayList();
                     map.put(biz, versions);
                  }

                  List<String> versionList = map.get(biz);
                  // Guards the version list against duplicates for each biz.
                  if (!versionList.contains(version)) {
                     versionList.add(version);
                  }
               }
            } finally {
               this.closeCursor(cursor);
            }
         } catch (Throwable e) {
            AppLogger.logErrorThrowable("ELMWalle", "EmbDaoImpl", e);
         } finally {
            this.closeDatabase();
         }

         return map;
      }
   }

   /**
    * An empty or null ops list returns before any transaction starts. Null ops, empty biz, missing
    * del and empty version lists are skipped. Example: biz "a" with versions "1" and "2" runs
    * DELETE FROM shop_embedding WHERE biz='a' AND version IN ('1','2').
    */
   @Override
   public void deleteBizVersions(EmbingIndexModel model) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144793")) {
         change.ipc$dispatch("144793", new Object[]{this, model});
      } else {
         List<EmbingIndexModel.OpsBean> ops = model.getOps();
         if (CollectionUtils2.isCollectionEmpty(ops)) {
            return;
         }

         this.beginTransaction();

         try {
            Iterator opsIterator = ops.iterator();

            // The outer label lets the iterator-exhausted test leave both loops at once; each
            // inner pass handles one op.
            opsLoop:
            while(true) {
               while(true) {
                  if (!opsIterator.hasNext()) {
                     break opsLoop;
                  }

                  EmbingIndexModel.OpsBean ops1 = (EmbingIndexModel.OpsBean)opsIterator.next();
                  if (ops1 != null) {
                     String biz = ops1.getBiz();
                     if (!TextUtils.isEmpty(biz)) {
                        EmbingIndexModel.OpsBean.DelBean del = ops1.getDel();
                        if (del != null) {
                           List<String> versions = del.getVersions();
                           if (!CollectionUtils2.isCollectionEmpty(versions)) {
                              List<String> versionList = new ArrayList();
                              Iterator versionIterator = versions.iterator();

                              while(versionIterator.hasNext()) {
                                 String version = (String)versionIterator.next();
                                 versionList.add(String.format("'%s'", escapeLiteral(version)));
                              }

                              String deleteSql = String.format("DELETE FROM %s WHERE %s='%s' AND %s IN (%s);", "shop_embedding", "biz", escapeLiteral(biz), "version", TextUtils.join(",", versionList));
                              AppLogger.logInfoFormat("ELMWalle", "EmbDaoImpl", "deleteBizVersions: %s", new Object[]{deleteSql});

                              // A failed delete is logged and the loop moves on, so the other ops
                              // still run and are committed.
                              try {
                                 this.getDatabase().execSQL(deleteSql);
                              } catch (Exception e) {
                                 AppLogger.logErrorThrowable("ELMWalle", "EmbDaoImpl", e, "deleteBizVersions");
                              }
                           }
                        }
                     }
                  }
               }
            }

            this.setTransactionSuccessful();
         } finally {
            this.endTransaction();
            this.closeDatabase();
         }

      }
   }

   /**
    * Does nothing for an empty list. Each non-empty item has its key fields taken out, is looked
    * up by biz, shop hash id and version, then updated by id or inserted. Failures are counted
    * rather than thrown, the transaction is still committed, and only after the database is closed
    * does a RuntimeException report the count. Example: 10 items with 2 failing writes leave 8
    * written and throw "2 failed".
    */
   @Override
   public void insertOrUpdateEmb(String timestamp, String biz, JSONArray list) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144843")) {
         change.ipc$dispatch("144843", new Object[]{this, timestamp, biz, list});
      } else {
         if (!CollectionUtils2.isCollectionEmpty(list)) {
            long startTime = System.currentTimeMillis();
            this.beginTransaction();

            int failed;
            try {
               failed = 0;

               for(int i = 0; i < list.size(); ++i) {
                  JSONObject item = list.getJSONObject(i);
                  if (!CollectionUtils2.isMapEmpty(item)) {
                     // The key fields are taken out so that only the remaining data is stored as emb.
                     String shopNameHashId = this.removeString(item, "shop_name_hash_id");
                     String version = this.removeString(item, "version");
                     String selectSql = String.format("SELECT %s FROM %s WHERE %s='%s' AND %s='%s' AND %s='%s';", "id", "shop_embedding", "biz", escapeLiteral(biz), "shop_name_hash_id", escapeLiteral(shopNameHashId), "version", escapeLiteral(version));
                     AppLogger.logDebugFormat("ELMWalle", "EmbDaoImpl", "insertOrUpdateEmb.select: %s", new Object[]{selectSql});
                     // The cursor is closed in both branches before the write runs.
                     Cursor cursor = this.getDatabase().rawQuery(selectSql, new String[0]);
                     if (cursor != null && cursor.moveToNext()) {
                        String id = cursor.getString(0);
                        this.closeCursor(cursor);
                        // Rewrites version with the value it was matched on, replaces emb and
                        // timestamp, and sets update_at to now; create_at keeps its first value.
                        String updateSql = String.format("UPDATE %s SET %s='%s', %s='%s', %s='%s', %s='%s' WHERE %s='%s';", "shop_embedding", "version", escapeLiteral(version), "emb", escapeLiteral(item), "timestamp", escapeLiteral(timestamp), "update_at", System.currentTimeMillis(), "id", escapeLiteral(id));
                        AppLogger.logDebugFormat("ELMWalle", "EmbDaoImpl", "insertOrUpdateEmb.update: %s", new Object[]{updateSql});

                        try {
                           this.getDatabase().execSQL(updateSql);
                        } catch (Throwable e) {
                           ++failed;
                           AppLogger.logErrorThrowable("ELMWalle", "EmbDaoImpl", e, "insertOrUpdateEmb.update");
                        }
                     } else {
                        this.closeCursor(cursor);
                        long currentTime = System.currentTimeMillis();
                        // create_at and update_at share one timestamp, so a fresh row has them
                        // equal.
                        String insertSql = String.format("INSERT INTO %s(%s, %s, %s, %s, %s, %s, %s) VALUES('%s', '%s', '%s', '%s', '%s', '%s', '%s')", "shop_embedding", "biz", "shop_name_hash_id", "version", "emb", "timestamp", "create_at", "update_at", escapeLiteral(biz), escapeLiteral(shopNameHashId), escapeLiteral(version), escapeLiteral(item), escapeLiteral(timestamp), currentTime, currentTime);
                        AppLogger.logDebugFormat("ELMWalle", "EmbDaoImpl", "insertOrUpdateEmb.insert: %s", new Object[]{insertSql});

                        try {
                           this.getDatabase().execSQL(insertSql);
                        } catch (Throwable e) {
                           ++failed;
                           AppLogger.logErrorThrowable("ELMWalle", "EmbDaoImpl", e, "insertOrUpdateEmb.insert");
                        }
                     }
                  }
               }

               this.setTransactionSuccessful();
            } finally {
               this.endTransaction();
               this.closeDatabase();
            }

            // The duration logged here covers every item plus the commit.
            AppLogger.logInfoFormat("ELMWalle", "EmbDaoImpl", "%s, insertOrUpdateEmb consume: %s, failed: %s", new Object[]{biz, Utils.consume(startTime), failed});
            if (failed > 0) {
               throw new RuntimeException(String.format("%s failed", failed));
            }
         }

      }
   }

   /**
    * Example: columns "emb" and "timestamp" give SELECT SUM(LENGTH(emb)+LENGTH(timestamp)) AS
    * DATA_SIZE FROM shop_embedding. Column names go into the SQL as given. Null or empty columns
    * return 0 without a query, and so does a query error.
    */
   @Override
   public long getTableSize(String... columns) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144829")) {
         return ((Long)change.ipc$dispatch("144829", new Object[]{this, columns})).longValue();
      } else {
         if (columns != null && columns.length > 0) {
            StringBuilder condition = new StringBuilder();

            for(int i = 0; i < columns.length; ++i) {
               String filed = columns[i];
               if (i == 0) {
                  condition.append(String.format("LENGTH(%s)", filed));
               } else {
                  condition.append(String.format("+LENGTH(%s)", filed));
               }
            }

            String sql = String.format("SELECT SUM(%s) AS DATA_SIZE FROM %s", condition, "shop_embedding");
            AppLogger.logDebugFormat("ELMWalle", "EmbDaoImpl", "getTableSize: %s", new Object[]{sql});

            try {
               Cursor cursor = this.getDatabase().rawQuery(sql, new String[0]);

               try {
                  long size;
                  // An empty result set gives 0.
                  if (cursor != null && cursor.moveToNext()) {
                     size = cursor.getLong(0);
                     return size;
                  }

                  size = 0L;
                  return size;
               } finally {
                  this.closeCursor(cursor);
               }
            } catch (Throwable e) {
               AppLogger.logErrorThrowable("ELMWalle", "EmbDaoImpl", e, "getTableSize.DATA_SIZE");
            }
         }

         return 0L;
      }
   }
}
