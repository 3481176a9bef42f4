/*
 * A jazzy effect that leaves views unchanged: both callbacks do nothing of their own, and only
 * hand their arguments to a change object when InstantFixClassMap returns one for their id.
 */
package me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.effect;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class StandardEffect implements JazzyEffect {
    public StandardEffect() {
        // The constructor only performs the lookup and discards its result.
        InstantFixClassMap.get(14264, 71358);
    }

    @Override
    public void initView(View view, int i, int i2) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14264, 71359);
        // With no change registered the method returns without touching the view; the ints are
        // boxed to pass through the dispatch call.
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71359, this, view, new Integer(i), new Integer(i2));
        }
    }

    @Override
    public void setupAnimation(View view, int i, int i2, ViewPropertyAnimator viewPropertyAnimator) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14264, 71360);
        // The animator is passed along untouched, so no animation steps are added here.
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71360, this, view, new Integer(i), new Integer(i2),
                    viewPropertyAnimator);
        }
    }
}
