/*
 * Reports timing and success of the embedding pipeline's steps (index and embedding requests,
 * parsing, database writes, the whole task, business embedding requests and files) through
 * BaseTracker.all, keyed by a phase string and a biz string. Most timed reports go through report
 * and reportWithExtras, which put the duration under "consume" and add device tags for elder mode
 * and device level. The two request monitors cap the reported time at the configured limit and
 * return the excess, which the caller can pass to wholeTaskMonitor so that it subtracts it from
 * the task time. Every method first checks $ipChange; when AndroidInstantRuntime supports the
 * method's id, the call goes to ipc$dispatch instead of the body.
 */
package me.ele.warlock.walle.biz.embing;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.android.lwalle.util.BaseTracker;
import me.ele.base.BaseApplication;
import me.ele.service.address.SettingsController;

public class EmbeddingMonitor extends BaseTracker {
   private static transient IpChange $ipChange;
   private static final String MODULE_NAME = "EdgeEmbedding";
   /**
    * Created on first use by get() and shared by all callers afterwards.
    */
   private static EmbeddingMonitor instance;

   /**
    * Double-checked locking: the unsynchronized null test skips the lock once the instance exists,
    * and the second test inside the lock stops two racing threads from each creating one.
    */
   public static EmbeddingMonitor get() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144861")) {
         return (EmbeddingMonitor)change.ipc$dispatch("144861", new Object[0]);
      } else {
         if (instance == null) {
            synchronized(EmbeddingMonitor.class) {
               if (instance == null) {
                  instance = new EmbeddingMonitor();
               }
            }
         }

         return instance;
      }
   }

   /**
    * Private, so get() is the only way to obtain a monitor; the module name and "ELMWalle" go to
    * BaseTracker.
    */
   private EmbeddingMonitor() {
      super("EdgeEmbedding", "ELMWalle");
   }

   /**
    * Builds a new empty set on every call, so this tracker adds no extra keys.
    */
   @Override
   protected Set<String> getExtraKeys() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144888")) {
         return (Set)change.ipc$dispatch("144888", new Object[]{this});
      } else {
         HashSet keys = new HashSet();
         return (Set)keys;
      }
   }

   /**
    * Example with a limit of 3000: consume 5000 reports time 3000, returns 2000, and puts limit
    * 3000 and consume 5000 into extras; consume 2000 reports 2000, returns 0 and leaves extras
    * empty.
    */
   public long indexRequestMonitor(boolean success, long consume) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144882")) {
         return ((Long)change.ipc$dispatch("144882", new Object[]{this, success, consume})).longValue();
      } else {
         long limitRequestTimeMax = EmbeddingConfig.get().getLimitRequestTimeMax();
         long overTime = 0L;
         HashMap<String, Object> extras = new HashMap();
         long time;
         // A limit of -1 means unlimited; otherwise the reported time is capped and the excess returned.
         if (limitRequestTimeMax != -1L) {
            time = Math.min(consume, limitRequestTimeMax);
            if (consume > limitRequestTimeMax) {
               overTime = consume - limitRequestTimeMax;
               extras.put("limit", limitRequestTimeMax);
               extras.put("consume", consume);
            }
         } else {
            time = consume;
         }

         this.reportWithExtras("request", "index", success, time, extras);
         return overTime;
      }
   }

   /**
    * The caller's extras map goes to reportWithExtras unchanged and is reported as extras.
    */
   public void indexParseMonitor(boolean success, long consume, HashMap<String, Object> extras) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144867")) {
         change.ipc$dispatch("144867", new Object[]{this, success, consume, extras});
      } else {
         this.reportWithExtras("parse", "index", success, consume, extras);
      }
   }

   /**
    * Same capping as indexRequestMonitor, with resultCount added to extras whether or not the
    * limit is exceeded.
    */
   public long embeddingRequestMonitor(boolean success, long consume, int resultCount) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144848")) {
         return ((Long)change.ipc$dispatch("144848", new Object[]{this, success, consume, resultCount})).longValue();
      } else {
         long limitRequestTimeMax = EmbeddingConfig.get().getLimitRequestTimeMax();
         long overTime = 0L;
         HashMap<String, Object> extras = new HashMap();
         extras.put("resultCount", resultCount);

         long time;
         if (limitRequestTimeMax != -1L) {
            time = Math.min(consume, limitRequestTimeMax);
            if (consume > limitRequestTimeMax) {
               overTime = consume - limitRequestTimeMax;
               extras.put("limit", limitRequestTimeMax);
               extras.put("consume", consume);
            }
         } else {
            time = consume;
         }

         this.reportWithExtras("request", "embedding", success, time, extras);
         return overTime;
      }
   }

   public void embeddingParseMonitor(boolean success, long consume, HashMap<String, Object> extras) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144840")) {
         change.ipc$dispatch("144840", new Object[]{this, success, consume, extras});
      } else {
         this.reportWithExtras("parse", "embedding", success, consume, extras);
      }
   }

   /**
    * Database add and delete reports carry only the duration and device tags, with empty extras.
    */
   public void dbDeleteMonitor(boolean success, long consume) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144812")) {
         change.ipc$dispatch("144812", new Object[]{this, success, consume});
      } else {
         this.report("db", "dbDel", success, consume);
      }
   }

   public void dbAddMonitor(boolean success, long consume) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144798")) {
         change.ipc$dispatch("144798", new Object[]{this, success, consume});
      } else {
         this.report("db", "dbAdd", success, consume);
      }
   }

   /**
    * Calls all directly rather than reportWithExtras, so no device tags are added; the table size
    * travels as a value next to consume and is flagged by the hasTableSize tag.
    */
   public void dbSizeMonitor(boolean success, long consume, long tableSize) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144826")) {
         change.ipc$dispatch("144826", new Object[]{this, success, consume, tableSize});
      } else {
         HashMap<String, Number> values = new HashMap();
         values.put("consume", consume);
         values.put("tableSize", tableSize);
         HashMap<String, String> tags = new HashMap();
         tags.put("hasTableSize", "1");
         HashMap extras = new HashMap();
         this.all("db", "dbSize", success, values, tags, extras);
      }
   }

   /**
    * overTime is normally the sum of what the request monitors returned.
    */
   public void wholeTaskMonitor(boolean success, long consume, long overTime) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144899")) {
         change.ipc$dispatch("144899", new Object[]{this, success, consume, overTime});
      } else {
         long limitRequestTimeMax = EmbeddingConfig.get().getLimitRequestTimeMax();
         HashMap<String, Object> extras = new HashMap();
         long time;
         // Time spent beyond the request limits is excluded from the reported task time.
         if (limitRequestTimeMax != -1L && overTime > 0L) {
            // Example: consume 8000 and overTime 2000 report 6000; if overTime exceeds consume,
            // say 3000 against 1000, Math.max keeps the report at 0 instead of a negative time.
            // With the limit at -1 any overTime is ignored and consume is reported whole.
            time = Math.max(0L, consume - overTime);
            extras.put("overTime", overTime);
            extras.put("consume", consume);
         } else {
            time = consume;
         }

         this.reportWithExtras("task", "whole", success, time, extras);
      }
   }

   /**
    * Marks that an index request started: values, tags and extras are all empty, so there is no
    * duration and no device tags.
    */
   public void indexRequestBeginMonitor(boolean success) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144876")) {
         change.ipc$dispatch("144876", new Object[]{this, success});
      } else {
         this.all("requestBegin", "index", success, new HashMap(), new HashMap(), new HashMap());
      }
   }

   /**
    * Same start marker as indexRequestBeginMonitor, for embedding requests.
    */
   public void embeddingRequestBeginMonitor(boolean success) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144845")) {
         change.ipc$dispatch("144845", new Object[]{this, success});
      } else {
         this.all("requestBegin", "embedding", success, new HashMap(), new HashMap(), new HashMap());
      }
   }

   /**
    * Shorthand for reportWithExtras with a fresh empty extras map.
    */
   private void report(String phase, String biz, boolean success, long consume) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144890")) {
         change.ipc$dispatch("144890", new Object[]{this, phase, biz, success, consume});
      } else {
         this.reportWithExtras(phase, biz, success, consume, new HashMap());
      }
   }

   /**
    * Values hold only consume; tags are filled by addDeviceTags.
    */
   private void reportWithExtras(String phase, String biz, boolean success, long consume, HashMap<String, Object> extras) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144894")) {
         change.ipc$dispatch("144894", new Object[]{this, phase, biz, success, consume, extras});
      } else {
         HashMap<String, Number> values = new HashMap();
         values.put("consume", consume);
         HashMap<String, String> tags = new HashMap();
         addDeviceTags(tags);
         this.all(phase, biz, success, values, tags, extras);
      }
   }

   /**
    * If no SettingsController is registered, isElder is reported as "0"; deviceLevel is the
    * decimal string of AliHardware.getDeviceLevel().
    */
   private static void addDeviceTags(Map<String, String> tags) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144756")) {
         change.ipc$dispatch("144756", new Object[]{tags});
      } else {
         SettingsController settingsController = BaseApplication.getInstance(SettingsController.class);
         boolean isElder = settingsController != null && settingsController.isElderMode();
         int deviceLevel = AliHardware.getDeviceLevel();
         tags.put("isElder", isElder ? "1" : "0");
         String level = String.valueOf(deviceLevel);
         tags.put("deviceLevel", level);
      }
   }

   /**
    * The from tag replaces the device tags, so these reports carry no elder or device level
    * information.
    */
   public void bizEmbeddingRequestMonitor(boolean success, long consume, String from) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144781")) {
         change.ipc$dispatch("144781", new Object[]{this, success, consume, from});
      } else {
         HashMap<String, Number> values = new HashMap();
         values.put("consume", consume);
         HashMap<String, String> tags = new HashMap();
         tags.put("from", from);
         this.all("request", "bizEmbedding", success, values, tags, new HashMap());
      }
   }

   /**
    * Reported under the file phase with the embBiz tag and no device tags.
    */
   public void bizEmbeddingFileSizeMonitor(boolean success, long consume, String embBiz) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "144765")) {
         change.ipc$dispatch("144765", new Object[]{this, success, consume, embBiz});
      } else {
         HashMap<String, Number> values = new HashMap();
         values.put("consume", consume);
         HashMap<String, String> tags = new HashMap();
         tags.put("embBiz", embBiz);
         this.all("file", "bizEmbedding", success, values, tags, new HashMap());
      }
   }

   /**
    * Returns false unless the call is dispatched through $ipChange.
    */
   @Override
   protected boolean isExtended() {
      IpChange change = $ipChange;
      return AndroidInstantRuntime.support(change, "144747") ? ((Boolean)change.ipc$dispatch("144747", new Object[]{this})).booleanValue() : false;
   }

   /**
    * The monitor methods pass the same strings as literals rather than through these constants, so
    * editing a constant here does not change what is reported.
    */
   private interface Biz {
      String BIZ_WHOLE = "whole";
      String BIZ_INDEX = "index";
      String BIZ_EMBEDDING = "embedding";
      String BIZ_BUSINESS_EMBEDDING = "bizEmbedding";
      String BIZ_DB_SIZE = "dbSize";
      String BIZ_DB_ADD = "dbAdd";
      String BIZ_DB_DEL = "dbDel";
   }

   /**
    * Phase names used as the first argument to all; the methods also use literals here.
    */
   private interface Phase {
      String TASK = "task";
      String REQUEST = "request";
      String PARSE = "parse";
      String FILE = "file";
      String DB = "db";
      String REQUEST_BEGIN = "requestBegin";
   }

   /**
    * Key names written by addDeviceTags, which also spells them as literals.
    */
   private interface Tags {
      String ELDER = "isElder";
      String DEVICE_LEVEL = "deviceLevel";
   }
}
