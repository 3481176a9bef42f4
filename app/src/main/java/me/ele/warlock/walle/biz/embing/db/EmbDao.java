/*
 * Defines the storage contract for shop embeddings: column-name constants, the five data
 * operations, an EMPTY implementation and a removeString helper that EmbDaoImpl uses to take key
 * fields out of a JSON item before storing the rest.
 */
package me.ele.warlock.walle.biz.embing.db;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.warlock.walle.biz.embing.model.EmbingIndexModel;

public interface EmbDao {
   String TABLE = "shop_embedding";
   String FIELD_ID = "id";
   String FIELD_BIZ = "biz";
   String FIELD_SHOP_HASH = "shop_name_hash_id";
   String FIELD_EMB = "emb";
   String FIELD_VERSION = "version";
   String FIELD_TIMESTAMP = "timestamp";
   String FIELD_CREATE_AT = "create_at";
   String FIELD_UPDATE_AT = "update_at";
   /**
    * Unless a call is handed to $ipChange, writes do nothing, both sizes are 0 and findBizVersions
    * returns null, unlike EmbDaoImpl's empty map, so callers must allow for null.
    */
   EmbDao EMPTY = new EmbDao() {
      private static transient IpChange $ipChange;

      @Override
      public Map<String, List<String>> findBizVersions() {
         IpChange change = $ipChange;
         return AndroidInstantRuntime.support(change, "144776") ? (Map<String, List<String>>)change.ipc$dispatch("144776", new Object[]{this}) : null;
      }

      @Override
      public void insertOrUpdateEmb(String timestamp, String biz, JSONArray list) {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "144800")) {
            change.ipc$dispatch("144800", new Object[]{this, timestamp, biz, list});
         }
      }

      @Override
      public long getTableSize(String... names) {
         IpChange change = $ipChange;
         return AndroidInstantRuntime.support(change, "144786") ? (Long)change.ipc$dispatch("144786", new Object[]{this, names}) : 0L;
      }

      @Override
      public long getDatabaseSize() {
         IpChange change = $ipChange;
         return AndroidInstantRuntime.support(change, "144780") ? (Long)change.ipc$dispatch("144780", new Object[]{this}) : 0L;
      }

      @Override
      public void deleteBizVersions(EmbingIndexModel model) {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "144768")) {
            change.ipc$dispatch("144768", new Object[]{this, model});
         }
      }
   };

   Map<String, List<String>> findBizVersions();

   void deleteBizVersions(EmbingIndexModel model);

   void insertOrUpdateEmb(String timestamp, String biz, JSONArray list);

   long getDatabaseSize();

   long getTableSize(String... columns);

   /**
    * Removes the key from item and returns its value as text, so a number 123 gives "123" and a
    * missing key gives null; the item no longer holds that field afterwards.
    */
   default String removeString(JSONObject item, String fieldKey) {
      Object value = item.remove(fieldKey);
      return value == null ? null : value.toString();
   }
}
