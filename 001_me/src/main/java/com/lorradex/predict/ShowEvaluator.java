/*
 * Classifies a key from feature data held by FeatureCalcCenter into two small states. evaluate
 * compares the key's average show load time with a first configured limit; when the time exceeds a
 * second limit, it reads three ordered sequences for the key. If the send and send-price orders
 * differ, it uses the sign of the correlation of positions between the show sequence and the
 * send-price sequence. hasEnoughItems, isSameOrder and correlate serve that second step, and
 * Result2 carries both states, with 0 meaning not decided.
 */
package com.lorradex.predict;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.MedFeaConfig;
import com.lorradex.featurebucket.FeatureCalcCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@com.lorradex.meta.VersionInfo(value = {0, 1, 734, 91})
public final class ShowEvaluator {
   private static transient IpChange $ipChange;

   // An empty key, a non-positive first limit, or feature data that is not a JSONObject all return
   // both states as 0.
   public static ShowEvaluator.Result2 evaluate(String key) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "210854")) {
         return (ShowEvaluator.Result2)change.ipc$dispatch("210854", new Object[]{key});
      } else {
         ShowEvaluator.Result2 result = new ShowEvaluator.Result2();
         if (TextUtils.isEmpty(key)) {
            return result;
         } else {
            try {
               int limit1 = MedFeaConfig.getAvgHoldTimeLimit1();
               if (limit1 <= 0) {
                  return result;
               }
               Object value = FeatureCalcCenter.getInstance().getNestedValue("cache_fea_load_send_time", "show_load_time", key);
               if (value instanceof JSONObject) {
                  JSONObject json = (JSONObject) value;
                  // A missing time_avg reads as -1, which leaves timeState at 0 and can never
                  // exceed a positive second limit.
                  double avgTime = json.optDouble("time_avg", -1.0);
                  int showCount = json.optInt("show_cnt", 0);
                  int minShow = MedFeaConfig.getMinShowLimit();
                  boolean showOk = true;
                  // A minimum of 0 or less disables the show-count check; otherwise, with a
                  // minimum of 5 and only 3 shows, neither state is set.
                  if (minShow > 0 && showCount < minShow) {
                     showOk = false;
                  }
                  if (showOk && avgTime >= 0.0) {
                     // 1 means the average exceeds the first limit and 2 means it is within it, so
                     // with a limit of 100 an average of exactly 100 gives 2.
                     result.timeState = avgTime > limit1 ? 1 : 2;
                  }
                  int avgLimit = MedFeaConfig.getAvgHoldTimeLimit2();
                  if (showOk && avgLimit > 0 && avgTime > avgLimit) {
                     Object sendSeqValue = FeatureCalcCenter.getInstance().getNestedValue("cache_fea_send_seq", "send_show_seq", key);
                     Object sendPriceSeqValue = FeatureCalcCenter.getInstance().getNestedValue("cache_fea_send_price_seq", "send_show_seq", key);
                     Object showSeqValue = FeatureCalcCenter.getInstance().getNestedValue("cache_fea_show_seq", "send_show_seq", key);
                     JSONArray sendSeq = sendSeqValue instanceof JSONObject ? ((JSONObject) sendSeqValue).optJSONArray("send_seq") : null;
                     JSONArray sendPriceSeq = sendPriceSeqValue instanceof JSONObject ? ((JSONObject) sendPriceSeqValue).optJSONArray("send_price_seq") : null;
                    JSONArray showSeq = showSeqValue instanceof JSONObject ? ((JSONObject) showSeqValue).optJSONArray("show_seq") : null;
                     // Each of the three sequences needs at least two entries, else seqState stays
                     // 0.
                     if (hasEnoughItems(sendSeq) && hasEnoughItems(sendPriceSeq) && hasEnoughItems(showSeq)) {
                        boolean isDiverse = !isSameOrder(sendSeq, sendPriceSeq);
                        Double corr = correlate(showSeq, sendPriceSeq);
                        if (isDiverse && corr != null) {
                           // A correlation of exactly 0 counts as 2, the same as a negative one.
                           result.seqState = corr > 0.0 ? 1 : 2;
                        }
                     }
                  }
               }
            } catch (Throwable ignored) {
            }

            // Also reached after any throwable above, which keeps the states set so far, so
            // timeState can be decided while seqState stays 0.
            return result;
         }
      }
   }

   // Fewer than two items give no order to compare.
   private static boolean hasEnoughItems(JSONArray array) {
      IpChange change = $ipChange;
      return !AndroidInstantRuntime.support(change, "210859") ? array != null && array.length() >= 2 : (Boolean)change.ipc$dispatch("210859", new Object[]{array});
   }

   // True only when both arrays are non-null, equal in length and hold equal strings at every
   // index; entries read as null match only each other.
   private static boolean isSameOrder(JSONArray first, JSONArray second) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "210861")) {
         return (Boolean)change.ipc$dispatch("210861", new Object[]{first, second});
      } else if (first != null && second != null) {
         if (first.length() != second.length()) {
            return false;
         } else {
            for(int i = 0; i < first.length(); ++i) {
               String firstItem = first.optString(i, (String)null);
               String secondItem = second.optString(i, (String)null);
               if (firstItem == null) {
                  if (secondItem != null) {
                     return false;
                  }
               } else if (!firstItem.equals(secondItem)) {
                  return false;
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Pearson correlation between the positions of the keys both sequences share;
    * null when fewer than two keys are shared or either side has no variance.
    */
   private static Double correlate(JSONArray seq, JSONArray referenceSeq) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "210852")) {
         return (Double)change.ipc$dispatch("210852", new Object[]{seq, referenceSeq});
      } else if (seq != null && referenceSeq != null) {
         Map indexMap = new HashMap();

         int i;
         // Maps each non-empty key of the reference to its first index; later repeats of that key
         // are ignored.
         for(i = 0; i < referenceSeq.length(); ++i) {
            String key = referenceSeq.optString(i, (String)null);
            if (!TextUtils.isEmpty(key) && !indexMap.containsKey(key)) {
               indexMap.put(key, i);
            }
         }

         List positions = new ArrayList();
         List refPositions = new ArrayList();

         // Every occurrence in seq of a mapped key adds a pair, so a key repeated in seq counts
         // more than once.
         for(i = 0; i < seq.length(); ++i) {
            String key = seq.optString(i, (String)null);
            if (!TextUtils.isEmpty(key)) {
               Integer val = (Integer)indexMap.get(key);
               if (val != null) {
                  positions.add(Integer.valueOf(i));
                  refPositions.add(val);
               }
            }
         }

         i = positions.size();
         if (i < 2) {
            return null;
         } else {
            // For reference [a,b,c] and seq [c,b,a] the pairs are (0,2), (1,1) and (2,0), both
            // means are 1, the covariance is -2 and both variances are 2, giving -2/2 = -1.
            int j = 0;
            double meanX = 0.0;
            double meanY = 0.0;

            while(j < i) {
               meanX += (double)(Integer)positions.get(j);
               meanY += (double)(Integer)refPositions.get(j);
               ++j;
            }

            meanX /= (double)i;
            meanY /= (double)i;
            j = 0;
            double covariance = 0.0;
            double varianceX = 0.0;

            double varianceY;
            for(varianceY = 0.0; j < i; ++j) {
               double dx = (double)(Integer)positions.get(j) - meanX;
               double dy = (double)(Integer)refPositions.get(j) - meanY;
               covariance += dx * dy;
               varianceX += dx * dx;
               varianceY += dy * dy;
            }

            // A zero variance, such as when every pair shares one reference index because seq
            // repeats a single key, gives null instead of dividing by zero.
            return !(varianceX <= 0.0) && !(varianceY <= 0.0) ? covariance / Math.sqrt(varianceX * varianceY) : null;
         }
      } else {
         return null;
      }
   }

   @com.lorradex.meta.VersionInfo(value = {0, 1, 734, 129})
   public static final class Result2 {
      // 1 for a positive correlation, 2 for zero or negative, 0 when not evaluated.
      public int seqState = 0;
      // 1 when the average load time is above the first limit, 2 when at or below it, 0 when not
      // evaluated.
      public int timeState = 0;
   }
}
