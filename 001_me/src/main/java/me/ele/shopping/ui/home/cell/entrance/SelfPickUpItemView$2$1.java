/*
 * Supplies the SPM c and d values for a click on a self-pick-up shop. c is the fixed "takeShop",
 * and d is the one-based position read from the enclosing listener's index. SelfPickUpItemView$2
 * creates a new instance on each click it handles.
 */
package me.ele.shopping.ui.home.cell.entrance;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.SpmTracker;

public class SelfPickUpItemView$2$1 implements SpmTracker.SpmProvider {
    public final SelfPickUpItemView$2 parent;

    public SelfPickUpItemView$2$1(SelfPickUpItemView$2 listener) {
        this.parent = listener;
        InstantFixClassMap.get(3260, 16447);
    }

    @Override
    public String getSpmc() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3260, 16448);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(16448, this) : "takeShop";
    }

    @Override
    public String getSpmd() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3260, 16449);
        // The listener's index is zero-based, so index 2 yields spmd "3".
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(16449, this) : String.valueOf(this.parent.val$index + 1);
    }
}
