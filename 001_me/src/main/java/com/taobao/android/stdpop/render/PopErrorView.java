/*
 * Fills a pop with a white layout whose only child is a centered error view showing two localized
 * texts and a single left button. Tapping that button asks the pop presenter to dismiss the pop
 * whose id came in the params, so the view keeps no dismissal state of its own.
 */
package com.taobao.android.stdpop.render;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.ability.localization.Localization;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;
import com.taobao.android.stdpop.presenter.AKBasePopPresenter;
import com.taobao.uikit.extend.component.TBErrorView;

import me.ele.R;

public class PopErrorView<PARAMS extends AKPopParams> extends RelativeLayout {

    public PopErrorView(Context context, PARAMS params) {
        super(context);
        init(context, params);
    }

    private void init(Context context, PARAMS params) {
        setBackgroundColor(Color.WHITE);
        TBErrorView view = new TBErrorView(context);
        view.setNotShowNetworkDiagnosisView(true);
        view.setTitle(Localization.localizedString(R.string.taobao_app_1012_1_21180));
        view.setSubTitle(Localization.localizedString(R.string.taobao_app_1012_1_21179));
        view.setButton(TBErrorView.ButtonType.BUTTON_LEFT, Localization.localizedString(R.string.app_i_know), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null params object yields a null pop id, which is passed on to dismissById as
                // is instead of failing here.
                String popId = params == null ? null : params.popId;
                AKBasePopPresenter.dismissById(getContext(), popId, null);
            }
        });
        // Only the left button is shown; the right one is removed from the layout with GONE.
        view.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(view, lp);
    }
}
