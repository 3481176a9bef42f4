/*
 * Shows a fixed empty-state card for the second floor. onCreateView inflates the layout, and
 * updateView fills its error view with a set title, subtitle and colors and hides both buttons.
 * updateView's own steps never read the card model.
 */
package me.ele.homepage.emagex.card.floor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.lmagex.model.CardModel;
import me.ele.component.errorview.EleErrorView;
import me.ele.homepage.emagex.card.BaseCard;

public class FloorEmptyCard extends BaseCard<View> {
    /**
     * When set, and AndroidInstantRuntime supports a method's key, each method forwards its call
     * here and returns that result instead of running its body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String CARD_NAME = "FloorEmptyCard";
    public static final String SECOND_FLOOR_EMPTY = "second_floor_empty";

    @Override
    protected View onCreateView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42329")) {
            return (View) ipChange.ipc$dispatch("42329", new Object[]{this, parent});
        }
        // Passing false for attachToRoot leaves adding the view to the caller; the layout must
        // hold view_empty, which updateView casts to EleErrorView.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_floor_magex_card_empty, parent, false);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return rootView;
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42336")) {
            return ((Boolean) ipChange.ipc$dispatch("42336", new Object[]{this, view, cardModel})).booleanValue();
        }
        // Base handling runs before the fixed empty-state settings below.
        super.updateView(view, cardModel);
        EleErrorView v_empty = (EleErrorView) view.findViewById(R.id.view_empty);
        v_empty.setErrorType(11);
        // No action is offered, since both buttons are disabled.
        v_empty.setNegativeButtonEnable(false);
        v_empty.setPositiveButtonEnable(false);
        // Title is opaque white; the subtitle below is opaque gray.
        v_empty.setErrorTitle("二楼空空如也", Color.parseColor("#FFFFFFFF"));
        v_empty.setErrorSubtitle("快去浏览更多店铺吧", Color.parseColor("#FF999999"));
        // Always reports success, whatever the model holds.
        return true;
    }

    @Override // me.ele.homepage.emagex.card.BaseCard
    protected String getCardName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42321") ? (String) ipChange.ipc$dispatch("42321", new Object[]{this}) : CARD_NAME;
    }
}
