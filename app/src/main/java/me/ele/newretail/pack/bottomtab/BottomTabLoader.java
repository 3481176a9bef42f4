/*
 * Contract for loading bottom tab JSON for an eid and delivering the result through a non-null
 * callback.
 */
package me.ele.newretail.pack.bottomtab;

import androidx.annotation.NonNull;

import me.ele.newretail.common.biz.api.DataCallback2;
import me.ele.o.registry.TypeMarker;

import org.json.JSONObject;

@TypeMarker
public interface BottomTabLoader {
    void loadBottomTab(String eid, @NonNull DataCallback2<JSONObject> callback);
}
