/*
 * Adds a second overlay, drawn by a FloatingJgsPresenter, on top of FloatingCard's rendering. The
 * constructor registers the presenter as a sub card under "tag_jgs". Each updateView runs the
 * parent render first, then on the main thread releases and rebinds the presenter. onDestroy
 * destroys the presenter and clears the tagged container.
 */
package me.ele.homepage.emagex.card.floating;

import android.view.View;

import java.util.Map;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.emagex.card.floating.jgs.FloatingJgsPresenter;

/**
 * 继承 FloatingCard，添加 jgs 浮层渲染
 */

public class JgsFloatingCard extends FloatingCard {

    public static final String FLEXIBLE_JGS_FLOAT_NATIVE = "flexible_jgs_float_native";
    public static final String FLEXIBLE_JGS_FLOAT = "flexible_jgs_float";

    private final FloatingJgsPresenter jgsPresenter = new FloatingJgsPresenter();

    public JgsFloatingCard() {
        // The same "tag_jgs" tag is later used by onDestroy to clear this sub card's container.
        addSubCard("tag_jgs", jgsPresenter);
    }

    @Override
    protected boolean updateView(View view, final CardModel cardModel) {
        super.updateView(view, cardModel);

        // 更新 jgsFloating 浮层
        MainThreads.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (jgsPresenter != null) {
                    // Release comes before bind, so each update replaces the earlier overlay; when
                    // fields are empty the overlay stays released.
                    jgsPresenter.releaseRender();

                    Map<String, Object> fields = cardModel.getFields();
                    if (CollectionUtils2.isMapNotEmpty(fields)) {
                        jgsPresenter.bindCard(getLMagexContext(), cardModel);
                    }
                }
            }
        });
        return true;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        // The presenter is destroyed even for view-provider cards, but only other cards clear the
        // tagged container.
        super.onDestroy(cardModel);
        if (jgsPresenter != null) {
            jgsPresenter.destroy();
        }

        if (isViewProviderCard()) {
            return;
        }

        clearContainerByTag("tag_jgs");
    }

    @Override
    protected String getCardName() {
        return "JgsFloatingCard";
    }
}
