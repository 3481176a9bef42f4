/*
 * Contract for a component that turns a template into a template for a page, optionally using a
 * card model, and handles a card model.
 */
package me.ele.android.lmagex.api;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;

public interface EventProcessor extends Component2 {

    TemplateModel2 process(PageContext2 pageContext, TemplateModel2 template);


    TemplateModel2 processWithParams(PageContext2 pageContext, CardModel cardModel, TemplateModel2 template);

    void handle(PageContext2 pageContext, CardModel cardModel);

}
