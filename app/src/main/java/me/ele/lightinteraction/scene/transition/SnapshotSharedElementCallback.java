/*
 * Shared-element callback that carries each element's alpha across an activity transition. On
 * capture, the framework snapshot is wrapped with the element's alpha. When the snapshot view is
 * built, it gets that alpha back. At the start of the transition, each snapshot view's alpha is
 * stored on the matching shared element through SharedPropertyHelper, where getSavedAlpha can read
 * it later.
 */
package me.ele.lightinteraction.scene.transition;

import android.app.SharedElementCallback;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import java.util.List;

import me.ele.lightinteraction.helper.SharedPropertyHelper;

public class SnapshotSharedElementCallback extends SharedElementCallback {

    @Override
    public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
        Parcelable cap = super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
        // Falls back to fully opaque when there is no shared view.
        float alpha = 1;
        if (sharedElement != null) {
            alpha = sharedElement.getAlpha();
        }
        // 保存原始快照和 alpha
        return new SharedElementSnapshot(cap, alpha);
    }

    @Override
    public void onSharedElementStart(List<String> sharedElementNames, final List<View> sharedElements, List<View> sharedElementSnapshots) {
        // Elements and snapshot views are paired by index; saveAlpha skips pairs where either view
        // is null.
        for (int i = 0; i < sharedElements.size(); i++) {
            SharedPropertyHelper.saveAlpha(sharedElements.get(i), sharedElementSnapshots.get(i));
        }
        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
    }


    @Override
    public View onCreateSnapshotView(Context context, Parcelable snapshot) {
        if (snapshot instanceof SharedElementSnapshot) {
            SharedElementSnapshot s = (SharedElementSnapshot) snapshot;
            // The wrapper is unwrapped before calling super so the framework builds its usual
            // snapshot view; snapshots not made by this callback go straight to super.
            View view = super.onCreateSnapshotView(context, s.getSnapshot());
            if (view != null) {
                view.setAlpha(s.getAlpha());
            }
            return view;
        } else {
            return super.onCreateSnapshotView(context, snapshot);
        }

    }
}
