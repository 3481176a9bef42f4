/*
 * Downloads the selected-state tab icon through Phenix and adds it to the given StateListDrawable
 * under state_selected, then emits that same drawable object. Loading is asynchronous: subscribe
 * returns after fetch(), and the observer is called later from the Phenix success or failure
 * listener. The drawable is mutated rather than replaced, so a caller that passes one instance
 * both here and to TabIconUnSelectedSource ends up with a single drawable holding both states.
 */
package me.ele.tabcontainer.tabicon;

import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public class TabIconSelectedSource implements ObservableSource<StateListDrawable> {
    private static final String TAG = "TabIconSelectedSource";

    private final String iconUrl;
    /**
     * Owned by the caller; each successful load adds the selected state to it.
     */
    private final StateListDrawable selectedDrawable;

    public TabIconSelectedSource(String iconUrl, StateListDrawable selectedDrawable) {
        this.iconUrl = iconUrl;
        this.selectedDrawable = selectedDrawable;
    }

    @Override
    public void subscribe(@NotNull final Observer<? super StateListDrawable> observer) {

        if (TextUtils.isEmpty(iconUrl)) {
            observer.onError(new Exception("elder selected icon url is empty!!!"));
        }

        Phenix.instance().load(iconUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // Matches only while the view is selected. The unselected source adds the negated
                // state, so the two entries never both match and their insertion order does not
                // matter.
                selectedDrawable.addState(new int[]{android.R.attr.state_selected}, event.getDrawable());
                observer.onNext(selectedDrawable);
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                // A failed load ends the stream with an error that carries no detail from the
                // Phenix event.
                observer.onError(new Exception("failed download elder selected icon"));
                return true;
            }
        }).fetch();
    }
}
