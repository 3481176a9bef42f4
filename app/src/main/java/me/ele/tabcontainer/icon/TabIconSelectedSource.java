/*
 * Downloads one image from a URL with Phenix and, when it arrives, adds it as the selected-state
 * image of a StateListDrawable supplied by the caller, then emits that same drawable to the
 * observer. Each subscribe starts a new fetch, and each successful load adds another entry to the
 * shared drawable. A null or empty URL fails at once through onError, and so does a failed
 * download. Nothing here calls onComplete.
 */
package me.ele.tabcontainer.icon;

import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public class TabIconSelectedSource implements ObservableSource<StateListDrawable> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2028577013);
        ReportUtil.addClassCallTime(1044872535);
    }

    private final String url;
    /**
     * Changed in place on success, and the value passed to onNext is this same instance.
     */
    private final StateListDrawable selectedIcon;
    private static final String TAG = "TabIconSelectedSource";

    public TabIconSelectedSource(String url, StateListDrawable selectedIcon) {
        this.url = url;
        this.selectedIcon = selectedIcon;
    }

    @Override
    public void subscribe(@NotNull Observer<? super StateListDrawable> observer) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method's key, the call goes to $ipChange with
        // this and the observer, and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "54982")) {
            ipChange.ipc$dispatch("54982", new Object[]{this, observer});
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so no request is made for either.
        if (TextUtils.isEmpty(url)) {
            observer.onError(new Exception("elder selected icon url is empty!!!"));
            return;
        }

        // subscribe returns after fetch(), and the result reaches the observer later through one
        // of the two listeners.
        Phenix.instance()
                .load(url)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "54987")) {
                            return ((Boolean) ipChange.ipc$dispatch("54987", new Object[]{this, succPhenixEvent})).booleanValue();
                        }

                        // The state set {state_selected} matches only while the view is selected.
                        // The negated set added by TabIconUnselectedSource covers the other case.
                        selectedIcon.addState(new int[]{android.R.attr.state_selected}, succPhenixEvent.getDrawable());
                        observer.onNext(selectedIcon);
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "55002")) {
                            return ((Boolean) ipChange.ipc$dispatch("55002", new Object[]{this, failPhenixEvent})).booleanValue();
                        }

                        // The Phenix failure event is not passed on, so the observer gets only
                        // this fixed message.
                        observer.onError(new Exception("failed download elder selected icon"));
                        return true;
                    }
                })
                .fetch();
    }
}
