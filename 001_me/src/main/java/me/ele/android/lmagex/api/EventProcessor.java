/*
 * Declares a component that transforms a page's TemplateModel2, optionally using a CardModel, and
 * handles a CardModel for a page.
 */
package me.ele.android.lmagex.api;

import me.ele.android.lmagex.PageHost;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;

public interface EventProcessor extends Component2 {

    TemplateModel2 process(PageHost pageContext, TemplateModel2 template);


    TemplateModel2 processWithParams(PageHost pageContext, CardModel cardModel, TemplateModel2 template);

    void handle(PageHost pageContext, CardModel cardModel);

}
