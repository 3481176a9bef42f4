/*
 * Fills in a missing tag and name on an image request from the loader's key codec, then attaches a
 * listener, under the task name "generate_key".
 */
package com.lorradex.keygen;

import android.text.TextUtils;

import com.lorradex.bridge3.KeyCodec;
import com.lorradex.core.ImageRequest2;
import com.lorradex.meta.VersionInfo;

@VersionInfo(version = {0, 1, 1489, 23})
public class GenerateKeyTask extends KeyTaskBase {

    @Override
    public void prepareKey(ImageRequest2 task) {
        // Without a tag yet, tag and name come from the config's codec
        if (TextUtils.isEmpty(task.getTag())) {
            KeyCodec api2 = task.getLoader().getKeyCodec();
            task.setTag2(api2.buildTag(task));
            task.setName(api2.buildName(task));
        }
        // The listener is set on every call, even when the tag was already present.
        task.setListener(new AdDislikeImpl());
    }

    @Override
    public String getTaskName() {
        return "generate_key";
    }
}
