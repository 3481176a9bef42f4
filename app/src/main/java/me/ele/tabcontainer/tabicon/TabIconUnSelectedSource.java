/*
 * Unselected-state counterpart of TabIconSelectedSource. It loads the icon URL asynchronously
 * through Phenix, adds the image to the caller's StateListDrawable under the negated
 * state_selected, and emits that same drawable. An empty URL or a failed load is reported to the
 * observer as an error.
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

public class TabIconUnSelectedSource implements ObservableSource<StateListDrawable> {
    private static final String TAG = "TabIconUnSelectedSource";

    private final String iconUrl;
    /**
     * Owned by the caller and mutated in place; it can be the same instance given to the selected
     * source.
     */
    private final StateListDrawable unselectedDrawable;

    public TabIconUnSelectedSource(String iconUrl, StateListDrawable unselectedDrawable) {
        this.iconUrl = iconUrl;
        this.unselectedDrawable = unselectedDrawable;
    }

    @Override
    public void subscribe(@NotNull final Observer<? super StateListDrawable> observer) {

        if (TextUtils.isEmpty(iconUrl)) {
            observer.onError(new Exception("elder unselected icon url is empty!!!"));
        }

        Phenix.instance().load(iconUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // The minus sign makes the entry match whenever state_selected is absent, e.g. a
                // tab in its default, unselected state shows this image.
                unselectedDrawable.addState(new int[]{-android.R.attr.state_selected}, event.getDrawable());
                observer.onNext(unselectedDrawable);
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                // The error message is fixed and carries no detail from the Phenix failure event.
                observer.onError(new Exception("failed download elder unselected icon"));
                return true;
            }
        }).fetch();
    }
}
