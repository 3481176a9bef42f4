/*
 * Builds an ordered list of HapticSegment entries from JSON, either from an array passed in
 * directly or from a document holding a "pattern" array that is found by id. Loading checks the
 * key-value store under the id first and parses a hit at once. On a miss it requests the url,
 * writes the body to the store under the id and then parses it, so later sets with the same id
 * read the stored copy. Every accessor and private step first offers the call to the patch hook
 * and skips its own body when the hook takes it.
 */
package com.lorradex.autotest;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.haptic.HapticSegment;
import com.lorradex.ipc.bridge.AdPayload;
import com.lorradex.ipc.bridge.HttpResponse2;
import com.lorradex.adcache.RequestFactory;
import com.lorradex.storage.KeyValueStore2;
import com.lorradex.store.StoreProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 347, 217})
public class PatternSet {

  // Hot-patch hook; calls are redirected to it when a patch is installed.
  private static transient IpChange $ipChange;

  public    String               id;
  public    String               url;
  // Starts empty and is only appended to; neither parse path clears it first.
  public    List<HapticSegment> patterns = new ArrayList<HapticSegment>();

  // Used by the download callback to reach the id of its enclosing set.
  public static String getIdOf(PatternSet set) {
    return set.id;
  }

  // Used by the download callback to parse a downloaded body into its enclosing set.
  public static void parsePatternsOf(PatternSet set, String json) {
    set.parsePatterns(json);
  }

  public String getId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "194218")) {
      return (String) change.ipc$dispatch("194218", new Object[]{this});
    }
    return id;
  }

    // Takes segments from the array directly; url stays null and nothing is read from the store or
    // downloaded.
    public PatternSet(String id , JSONArray pattern){
    this.id = id ;
    addPatterns(pattern);
    }

    public PatternSet(JSONObject jo ){
        // A null object leaves id and url null and the list empty, and starts no load.
        if(jo == null)return;

     // optString gives an empty string for a missing key, so a missing id skips the store lookup
     // and a missing url stops load from downloading.
     this.id = jo.optString("id");
     this.url = jo.optString("url");
        load();
    }

  public List<HapticSegment> getPatterns() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "194158")) {
      return (List<HapticSegment>) change.ipc$dispatch("194158", new Object[]{this});
    }
    return patterns;
  }

    // Uses the cached patterns for this id, or downloads them from the url and caches them.
    private void load(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194199")) {
            change.ipc$dispatch("194199", new Object[]{this});
            return  ;
        }
        String json = readCache(this.id);
        // readCache returns null or "" on a miss, and TextUtils.isEmpty treats both as a miss.
        if(!TextUtils.isEmpty(json)){
            parsePatterns(json);
        }else{
            if(TextUtils.isEmpty(this.url))return;
            // On a miss the list is filled only when onResponse runs, so getPatterns called right
            // after construction may still return an empty list.
            RequestFactory.get(this.url).enqueue(new AdPayload() {
              private static transient IpChange $ipChange;

             @Override
              public void onResponse(HttpResponse2 response) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "194413")) {
                 change.ipc$dispatch("194413", new Object[]{this, response});
                  return;
               	}
                   try {
                       // A null, unsuccessful or bodiless response leaves the list empty and the
                       // store untouched.
                       if( response == null || !response.isSuccess() || response.getBody() == null)return;
                       KeyValueStore2 store = StoreProvider.getInstance();
                       String body = response.getBody();
                       // The body is stored before parsing, so it stays in the store even if
                       // parsing it then throws.
                       store.put(getIdOf(PatternSet.this) ,body);
                      parsePatternsOf(PatternSet.this ,body);
                   }catch (Exception e){}

                }

                @Override
               public void onFailure(int code, String message, Throwable throwable) {
                  // Apart from the hook, a failed request leaves the list empty.
                  IpChange change = $ipChange;
                  if (AndroidInstantRuntime.support(change, "194544")) {
                    change.ipc$dispatch("194544", new Object[]{this, code, message, throwable});
                        return;
                    }
                }
            });

        }
    }


  private  String readCache(String id){
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "194235")) {
        return (String) change.ipc$dispatch("194235", new Object[]{this, id});
      }
      // Without a usable id or store, load falls through to the download path.
      if(TextUtils.isEmpty(id))return  null;
      KeyValueStore2 ml =  StoreProvider.getInstance();
      if(ml == null)return null   ;
      // The "" default makes a missing key look the same as an empty stored entry.
      String result = ml.get(id, "");
    return result;
  }




    private void parsePatterns(String json){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194180")) {
            change.ipc$dispatch("194180", new Object[]{this, json});
            return  ;
        }
        if(TextUtils.isEmpty(json))return;
       try{
           JSONObject jo = new JSONObject(json);

           // getJSONArray throws when "pattern" is absent or is not an array, and the catch then
           // leaves the list unchanged.
           JSONArray jarr = jo.getJSONArray("pattern");
           for (int i = 0 ; i < jarr.length() ; i++){
               // An exception at element i ends the loop, keeping segments 0 to i-1 that were
               // already added.
               patterns.add(new HapticSegment(jarr.getJSONObject(i)));
           }

       }catch (Exception e){}
    }

    private void addPatterns(JSONArray jarr){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194249")) {
            change.ipc$dispatch("194249", new Object[]{this, jarr});
            return  ;
        }
        // A null or zero-length array adds nothing.
        if(jarr == null || jarr.length() == 0)return;
        try{
            for (int i = 0 ; i < jarr.length() ; i++){
                patterns.add(new HapticSegment(jarr.getJSONObject(i)));
            }

        }catch (Exception e){}
    }
}
