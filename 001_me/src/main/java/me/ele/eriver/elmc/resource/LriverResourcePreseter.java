/*
 * Adds mini-app descriptions from bundled asset files to the preset list from the parent
 * presetter, but only when the enable_use_inner_pkg switch is on. getPresetAppInfos takes the
 * parent's map and creates one if it is null. For each id in LRiverInsideApp.set that is not
 * already in the map, it loads "<id>.appinfo.json" through attachExtAppInfos, which stores the
 * model under the app id that the model declares.
 */
package me.ele.eriver.elmc.resource;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.lriver.pullpkg.LRiverInsideApp;
import com.alibaba.triver.resource.TriverResourcePreseter;
import com.alibaba.triver.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class LriverResourcePreseter extends TriverResourcePreseter {

    @Override
    @Nullable
    public Map<String, AppModel> getPresetAppInfos() {
        Map<String, AppModel> map = super.getPresetAppInfos();
        // With the switch off, the parent's map is returned untouched, even if it is null.
        if (LRiverUtil.enable("enable_use_inner_pkg")) {
            if (map == null) {
                map = new HashMap<String, AppModel>(2);
            }

            /**
             * 增加appInfo的集合
             */
            for (String item : LRiverInsideApp.set) {
                // Entries from the parent win, so an id already in the map is never replaced by
                // its asset file.
                if (!map.containsKey(item)) {
                    attachExtAppInfos(map, item + ".appinfo.json");
                }
            }

        }
        return map;
    }

    /**
     * 获取并连接扩展的AppInfo集合
     */
    private void attachExtAppInfos(Map<String, AppModel> result, String fileName) {
        if (result == null) {
            return;
        }
        AppModel appModel = ResourceUtils.getAppModelFromAssets(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), fileName);
        if (appModel != null) {
            // The key is the id inside the loaded model, not the file name, so a file whose id
            // differs from its name adds a second entry.
            result.put(appModel.getAppId(), appModel);
        }
    }
}
