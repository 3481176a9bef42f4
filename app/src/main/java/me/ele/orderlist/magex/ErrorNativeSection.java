/*
 * Supplies a single full-width error cell for the order list. createViewHolder builds one
 * EleErrorView with its negative button disabled, and bindViewHolder restyles that same view
 * according to the stored errorCode. Tapping the positive button posts a newly constructed
 * OrderListBase on the default EventBus. Callers set the code through setErrorCode before a bind,
 * and bindViewHolder relies on createViewHolder having already assigned the errorView field.
 */
package me.ele.orderlist.magex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;

import me.ele.android.agent.core.cell.Section.Holder;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.errorview.EleErrorView;
import me.ele.orderlist.logging.ServiceSwitch;
import me.ele.orderlist.model.OrderListBase;

public class ErrorNativeSection extends SingleCellSection {
    private static transient IpChange $ipChange;
    /**
     * Starts at 104 and is read only in bindViewHolder, so a new code set through setErrorCode
     * shows up on the next bind.
     */
    private int errorCode = 104;
    /**
     * Assigned in createViewHolder; bindViewHolder styles this field rather than the holder's own
     * view, so the two match only while the latest created holder is the one being bound.
     */
    private EleErrorView errorView;
    private Context context;

    public ErrorNativeSection(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Holder createViewHolder(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1383")) {
            return (Holder) ipChange.ipc$dispatch("1383", new Object[]{this, parent});
        }
        errorView = new EleErrorView(parent.getContext());
        errorView.setErrorType(1);
        errorView.setNegativeButtonEnable(false);
        // The initial 120dp top padding is replaced with 40dp on every bind.
        errorView.setPadding(0, ScreenUtil2.dpToPx(120f), 0, 0);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1495")) {
                    ipChange.ipc$dispatch("1495", new Object[]{this, v});
                    return;
                }
                // Posting a fresh OrderListBase on the default bus is the retry signal;
                // subscribers to that event type decide what happens next.
                EventBus.getDefault().post(new OrderListBase());
            }

        });
        // The elder flag is read once, when the view is created, and is not refreshed on later
        // binds.
        errorView.setIsElder(ServiceSwitch.isEnabled());
        return new Holder(errorView);
    }

    public void setErrorCode(int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1391")) {
            ipChange.ipc$dispatch("1391", new Object[]{this, code});
            return;
        }
        errorCode = code;
    }

    @Override
    public boolean hasItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1376")) {
            return (Boolean) ipChange.ipc$dispatch("1376", new Object[]{this});
        }
        // Always reports content, so the section keeps its one error cell whatever the data.
        return true;
    }

    @Override
    public void bindViewHolder(Holder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1409")) {
            ipChange.ipc$dispatch("1409", new Object[]{this, holder});
            return;
        }
        ViewGroup.LayoutParams params = holder.getView().getLayoutParams();
        // Only a StaggeredGridLayoutManager supplies params of this type; setting full span makes
        // the cell stretch across every column, while other layout managers leave the params
        // untouched.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) params;
            p.setFullSpan(true);
        }
        // Pick the error view style from the error code
        if (MistTypes.isKind102Or103(errorCode)) {
            errorView.setErrorType(1);
        } else if (MistTypes.isKind106Or107(errorCode)) {
            errorView.setErrorType(12);
        } else {
            // Any code matched by neither MistTypes check falls back to error type 0.
            errorView.setErrorType(0);
        }
        errorView.setNegativeButtonEnable(false);
        errorView.setPadding(0, ScreenUtil2.dpToPx(40f), 0, 0);
        // The listener is replaced on each bind with one that posts the same event as the listener
        // set at creation, so the retry behaviour stays the same after rebinding.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1515")) {
                    ipChange.ipc$dispatch("1515", new Object[]{this, v});
                    return;
                }
                EventBus.getDefault().post(new OrderListBase());
            }

        });
    }

}
