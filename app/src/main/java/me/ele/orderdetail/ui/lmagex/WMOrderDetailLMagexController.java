/*
 * Controller for a Mist item on the order detail page. Its constructor registers a SendPizzaAction
 * bound to this controller and a PostEventAction.
 */
package me.ele.orderdetail.ui.lmagex;

import com.lorrezo.android.mist.flex.MistItem;

import me.ele.android.emagex.mist.EMagexMistItemController;
import me.ele.component.mist.action.PostEventAction;
import me.ele.component.mist.request.action.SendPizzaAction;

public class WMOrderDetailLMagexController extends EMagexMistItemController {

    public WMOrderDetailLMagexController(MistItem mistItem) {
        super(mistItem);
        registerAction(new SendPizzaAction(this));
        registerAction(new PostEventAction());
    }

}
