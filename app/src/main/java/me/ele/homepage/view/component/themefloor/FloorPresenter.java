/*
 * Presenter contract for a floor card: bind a page engine and card model, then start and stop.
 */
package me.ele.homepage.view.component.themefloor;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;

public interface FloorPresenter {
    void bindEngine(PageContext2 context);

    void bindCardModel(CardModel cardModel);

    void start();

    void stop();
}
