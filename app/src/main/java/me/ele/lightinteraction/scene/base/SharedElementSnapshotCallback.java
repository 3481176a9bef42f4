/*
 * Carries each shared element's alpha through Activity transition snapshots. At capture, the
 * default snapshot is wrapped in a SharedElementSnapshot together with the view's alpha. When the
 * snapshot view is rebuilt, it is unwrapped and that alpha is set on the new view. At start, each
 * element and its snapshot are passed to SharedPropertyHelper.saveAlpha before the default
 * handling runs.
 */
package me.ele.lightinteraction.scene.base;

import android.app.SharedElementCallback;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import java.util.List;

import me.ele.lightinteraction.helper.SharedPropertyHelper;

public class SharedElementSnapshotCallback extends SharedElementCallback {

    @Override
    public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
        Parcelable parcelable = super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);

        // Keep the element's alpha so the snapshot view can restore it.
        return new SharedElementSnapshot(parcelable, sharedElement != null ? sharedElement.getAlpha() : 1f);
    }

    @Override
    public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
        // Relies on sharedElements and sharedElementSnapshots being index-aligned, with the
        // snapshot list at least as long as the element list.
        for (int i = 0; i < sharedElements.size(); i++) {
            SharedPropertyHelper.saveAlpha(sharedElements.get(i), sharedElementSnapshots.get(i));
        }

        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
    }

    @Override
    public View onCreateSnapshotView(Context context, Parcelable snapshot) {
        // Any other Parcelable goes through the default path unchanged.
        if (snapshot instanceof SharedElementSnapshot) {
            SharedElementSnapshot elementSnapshot = (SharedElementSnapshot) snapshot;
            View v = super.onCreateSnapshotView(context, elementSnapshot.getSnapshot());
            // If the default rebuild returns null, null is returned and no alpha is applied.
            if (v != null) {
                v.setAlpha(elementSnapshot.alpha);
            }

            return v;
        } else {
            return super.onCreateSnapshotView(context, snapshot);
        }
    }
}
