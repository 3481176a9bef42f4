/*
 * Declares a ServiceModule of hooks for a page's cards: two boolean checks on a template, a way to
 * pick a card's template starting from a default, a callback after a card renders, and a template
 * transform.
 */
package me.ele.android.lmagex.loader;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;

/**
 * 卡片拦截器接口
 */
public interface CardInterceptor extends ServiceModule {
    boolean shouldRender(PageContext2 pageContext2, TemplateModel2 templateModel);

    boolean shouldRecycle(PageContext2 pageContext2, TemplateModel2 templateModel);

    TemplateModel2 interceptCard(PageContext2 pageContext2, CardModel cardModel, TemplateModel2 defaultTemplateModel);

    void onCardRendered(PageContext2 pageContext2, CardModel cardModel);

    TemplateModel2 transformCard(PageContext2 pageContext2, TemplateModel2 templateModel);
}
