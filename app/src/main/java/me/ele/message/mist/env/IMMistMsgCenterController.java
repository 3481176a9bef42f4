package me.ele.message.mist.env;

import com.lorrezo.android.mist.flex.MistItem;

import me.ele.component.mist.ItemController;

/**
 * Item controller for the message center's Mist cards: besides the common actions of
 * {@link ItemController} it registers the card close and refresh actions of this package.
 */
public class IMMistMsgCenterController extends ItemController {
    public IMMistMsgCenterController(MistItem mistItem) {
        super(mistItem);
        registerAction(new CloseCardAction());
        registerAction(new RefreshCardAction());
    }
}
