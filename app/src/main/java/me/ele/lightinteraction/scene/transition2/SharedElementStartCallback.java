/*
 * A shared-element callback, set as the exit callback in createExtras and as the enter callback in
 * prepareScene, that passes every shared element to ShareBackgroundHelper.findShareBackground
 * before the superclass's own onSharedElementStart runs.
 */
package me.ele.lightinteraction.scene.transition2;

import android.view.View;

import java.util.List;

import me.ele.lightinteraction.helper.ShareBackgroundHelper;
import me.ele.lightinteraction.scene.transition.SnapshotSharedElementCallback;

public class SharedElementStartCallback extends SnapshotSharedElementCallback {

    @Override
    public void onSharedElementStart(List<String> sharedElementNames,
                                     List<View> sharedElements,
                                     List<View> sharedElementSnapshots) {
        for (int i = 0; i < sharedElements.size(); i++) {
            View view = sharedElements.get(i);
            // The call's return value, if any, is not kept here.
            ShareBackgroundHelper.findShareBackground(view);
        }
        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
    }

}
