/*
 * Renders an empty-state card inside the LMagex card framework. onCreate keeps the page context,
 * and onCreateView builds a NearbyErrorView from the parent's context. updateView then sets the
 * view's error widget to type 0, turns off its negative button and attaches a positive-button
 * handler. A click writes a tracking log and asks the stored context to refresh the page, so the
 * click depends on onCreate having run first. Each overridden method first checks $ipChange for a
 * replacement under its id; if one is found, the call is forwarded and the method's own body is
 * skipped.
 */
package me.ele.warlock.o2olifecircle.emagex;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.BaseCard;
import me.ele.warlock.o2olifecircle.emagex.widget.NearbyErrorView;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class EmagexNearbyEmptyCard extends BaseCard<NearbyErrorView> {
    /**
     * Replacement hook read at the top of each method. When it is set and supports that method's
     * id, the call goes to ipc$dispatch and the body below does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private final String LOG_TAG = "EmagexNearbyEmptyCard";
    /**
     * Set by onCreate and read only by the click handler that updateView installs. If onCreate
     * never ran, this stays null and a click only logs.
     */
    private PageContext2 mLMagexContext;

    static {
        ReportUtil.addClassCallTime(1846895338);
    }

    public EmagexNearbyEmptyCard() {
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39248")) {
            return ipChange.ipc$dispatch("39248", new Object[]{this});
        }
        return null;
    }

    @Override
    protected void onCreate(PageContext2 lMagexContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39223")) {
            ipChange.ipc$dispatch("39223", new Object[]{this, lMagexContext});
            return;
        }
        mLMagexContext = lMagexContext;
    }

    @Override
    protected NearbyErrorView onCreateView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39231")) {
            return (NearbyErrorView)ipChange.ipc$dispatch("39231", new Object[]{this, parent});
        }
        // The parent is used only for its Context, and the new view is not added to it here.
        return new NearbyErrorView(parent.getContext());
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        // Model updates need no handling: apart from the forwarding check, this method does
        // nothing.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39259")) {
            ipChange.ipc$dispatch("39259", new Object[]{this, cardModel});
        }
    }

    @Override
    protected boolean updateView(NearbyErrorView magexChannelEmpty, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39261")) {
            return (boolean)ipChange.ipc$dispatch("39261", new Object[]{this, magexChannelEmpty, cardModel});
        }
        cardModel.getParentCard().getExtendBlock();
        // With error type 0 and the negative button disabled, the positive button is the only
        // action the error view offers.
        magexChannelEmpty.getErrorView().setErrorType(0);
        magexChannelEmpty.getErrorView().setNegativeButtonEnable(false);
        // A new listener object is built on every updateView call. It reaches the card's
        // mLMagexContext through the outer instance.
        magexChannelEmpty.getErrorView().setOnPositiveClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1044927735);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39271")) {
                    ipChange.ipc$dispatch("39271", new Object[]{this, view});
                    return;
                }
                LifeTrackerUtils.trackLog(EmagexNearbyEmptyCard.this.LOG_TAG, 3, "");
                // Refresh runs only when a context was stored and it still returns a page.
                // Otherwise the click does nothing beyond the log line above.
                if (EmagexNearbyEmptyCard.this.mLMagexContext != null && EmagexNearbyEmptyCard.this.mLMagexContext.getPage() != null) {
                    EmagexNearbyEmptyCard.this.mLMagexContext.refresh();
                }
            }
        });
        return false;
    }

    @Override
    protected void onStickyChanged(NearbyErrorView magexChannelEmpty, boolean isSticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39255")) {
            ipChange.ipc$dispatch("39255", new Object[]{this, magexChannelEmpty, Boolean.valueOf(isSticky)});
        }
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39238")) {
            ipChange.ipc$dispatch("39238", new Object[]{this, cardModel});
        }
    }
}
