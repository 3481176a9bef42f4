/*
 * Shows a screen of unrated orders as a pull-to-refresh list backed by an UnratedOrderAdapter.
 * onCreate sets the layout and title, then initList builds the adapter around the bound list and
 * refresh layout and starts the first load. Later resumes ask the adapter to refresh, and the
 * network retry button loads again. Every override first checks $ipChange and, when it is set,
 * forwards the call with its signature string instead of running its own body. ipc$super maps such
 * a string back to the matching superclass call.
 */
package me.ele.order.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.ContentLoadingActivity;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://unrated_orders")
public class UnratedOrdersActivity extends ContentLoadingActivity {
    public static transient volatile IpChange $ipChange;
    private UnratedOrderAdapter adapter;
    // The first resume skips the refresh because loading already starts in onCreate.
    private boolean firstResume = true;
    /**
     * These views are read by initList, so both must be bound before onCreate reaches it.
     */
    @BindView(2131495732)
    public EMSwipeRefreshLayout refreshLayout;
    @BindView(2131497058)
    public EMRecyclerView unratedOrderList;

    static {
        ReportUtil.addClassCallTime(-713256927);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The content view is set before initList because initList dereferences the bound list and
        // refresh layout.
        setContentView(2131493946);
        setTitle(2131756454);
        initList();
    }

    private void initList() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // The layout manager is attached before the adapter, so the list has a vertical linear
        // layout as soon as items arrive.
        this.unratedOrderList.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new UnratedOrderAdapter(this, this.unratedOrderList, this.refreshLayout);
        this.unratedOrderList.setAdapter(this.adapter);
        // This load is the first fetch, which is why the first onResume after it does not also
        // refresh.
        this.adapter.load();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            // From the second resume on, refresh is called, so returning to this screen updates
            // the list.
            this.adapter.refresh();
        }
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onNetworkRetryButtonClicked.()V", new Object[]{this});
        } else {
            // Retry repeats the same load call that initList makes, not refresh.
            this.adapter.load();
        }
    }

    // Routes super calls from patched methods by the hash of their signature.
    public static Object ipc$super(UnratedOrdersActivity activity, String s, Object... os) throws InstantReloadException {
        // Cases are chosen by the hash code of the signature string, so only the onResume and
        // onCreate super calls can be routed. Any other string throws InstantReloadException
        // naming the string, its hash and this class.
        switch (s.hashCode()) {
            case -1512649357:
                activity.super$onResume();
                break;
            case -641568046:
                activity.super$onCreate((Bundle) os[0]);
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "me/ele/order/ui/home/UnratedOrdersActivity"));
        }
        // Both routed super methods return void, so null is returned on every successful path.
        return null;
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onCreate(Bundle p0) {
        super.onCreate(p0);
    }
}
