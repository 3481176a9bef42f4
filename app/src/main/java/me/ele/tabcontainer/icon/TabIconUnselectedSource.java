/*
 * Downloads one image from a URL with Phenix and, when it arrives, adds it as the not-selected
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

public class TabIconUnselectedSource implements ObservableSource<StateListDrawable> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1383927612);
        ReportUtil.addClassCallTime(1044872535);
    }

    private final String url;
    /**
     * Changed in place on success, and the value passed to onNext is this same instance.
     */
    private final StateListDrawable unselectedIcon;
    private static final String TAG = "TabIconUnSelectedSource";

    public TabIconUnselectedSource(String url, StateListDrawable unselectedIcon) {
        this.url = url;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public void subscribe(@NotNull Observer<? super StateListDrawable> observer) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method's key, the call goes to $ipChange with
        // this and the observer, and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "55043")) {
            ipChange.ipc$dispatch("55043", new Object[]{this, observer});
            return;
        }
        // null and "" both count as empty here, so neither starts a download.
        if (TextUtils.isEmpty(url)) {
            observer.onError(new Exception("elder unselected icon url is empty!!!"));
            return;
        }

        Phenix.instance()
                .load(url)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "54951")) {
                            return ((Boolean) ipChange.ipc$dispatch("54951", new Object[]{this, succPhenixEvent})).booleanValue();
                        }

                        // The minus sign negates the attribute, so this entry matches whenever the
                        // view is not selected. If the same drawable also gets the selected entry,
                        // the two sets never both match, so the order in which the loads finish
                        // does not change which image shows.
                        unselectedIcon.addState(new int[]{-android.R.attr.state_selected}, succPhenixEvent.getDrawable());
                        observer.onNext(unselectedIcon);
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "55050")) {
                            return ((Boolean) ipChange.ipc$dispatch("55050", new Object[]{this, failPhenixEvent})).booleanValue();
                        }

                        // The Phenix failure event is dropped, and the observer receives only this
                        // fixed message.
                        observer.onError(new Exception("failed download elder unselected icon"));
                        return true;
                    }
                })
                .fetch();
    }
}
