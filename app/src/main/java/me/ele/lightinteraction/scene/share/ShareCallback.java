/*
 * Extends the snapshot callback so that, when a shared-element transition starts, each shared view
 * is first passed to ShareBackgroundHelper.findShareBackground and only then does the parent
 * handling run with the same three lists.
 */
package me.ele.lightinteraction.scene.share;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.lightinteraction.helper.ShareBackgroundHelper;
import me.ele.lightinteraction.scene.base.SharedElementSnapshotCallback;

public class ShareCallback extends SharedElementSnapshotCallback {

    private static transient IpChange $ipChange;

    @Override
    public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
        // If a dispatch is registered for this key, the whole call goes to ipc$dispatch, and
        // neither the loop nor the super call runs.
        if (AndroidInstantRuntime.support($ipChange, "113512")) {
            $ipChange.ipc$dispatch("113512", new Object[]{this, sharedElementNames, sharedElements, sharedElementSnapshots});
            return;
        }
        for (int i = 0; i < sharedElements.size(); i++) {
            ShareBackgroundHelper.findShareBackground(sharedElements.get(i));
        }
        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
    }

}
