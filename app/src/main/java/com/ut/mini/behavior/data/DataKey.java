/*
 * Translates short behavior field names such as "eid" or "pg" into LogField names through one
 * shared read-only table, and passes any name not in the table through unchanged.
 */
package com.ut.mini.behavior.data;

import com.alibaba.analytics.core.model.LogField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DataKey {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(201420567);
    }

  /**
   * Hands out the single instance, which is built when SingletonHolder is first loaded, unless the
   * dispatcher takes over the call.
   */
  public static  DataKey getInstance(){
    IpChange ipChange = $ipChange;
    // When support reports true for this id, the dispatcher's result is returned instead of
    // running the body below.
    boolean supported = AndroidInstantRuntime.support((IpChange)ipChange, (String)"95518");
    if(supported){
      return(DataKey) ipChange.ipc$dispatch("95518",new Object[0]);
    }
    return SingletonHolder.instance;
}

  public String getDataKey(String oldKey){
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support((IpChange)ipChange, (String)"95512");
    if(supported){
      return (String) ipChange.ipc$dispatch("95512",new Object[]{this,oldKey});
    }
      // For example, "pg" yields LogField.PAGE's string, while an unmapped key such as "x" comes
      // back as is; a null key returns null.
      String newKey = mDataKeyMap.get(oldKey);
      if (newKey == null || newKey.length() == 0) {
          newKey = oldKey;
      }
      return newKey;
}

  private static class  SingletonHolder{
    private static DataKey instance;
    static{
      ReportUtil.addClassCallTime(-1960965654);
      instance = new DataKey();
}

}

  private Map<String,String>  mDataKeyMap;

  private DataKey(){
      Map fixedKV = new HashMap();
      fixedKV.put("eid", LogField.EVENTID.toString());
      fixedKV.put("pg", LogField.PAGE.toString());
      fixedKV.put("arg1", LogField.ARG1.toString());
      fixedKV.put("arg2", LogField.ARG2.toString());
      fixedKV.put("arg3", LogField.ARG3.toString());
      // The table is wrapped read-only so the shared singleton's mapping cannot change after
      // construction.
      mDataKeyMap = Collections.unmodifiableMap(fixedKV);
}

}
