/*
 * Builds the item controller used for Mist message items, registering six action handlers in its
 * constructor so each controller instance starts with the same action set.
 */
package me.ele.im.core.setting.mist;

import com.lorrezo.android.mist.flex.MistItem;

import me.ele.component.mist.ItemController;
import me.ele.im.core.setting.ImageLoaderAdapter;
import me.ele.im.group.mist.LogCustomAnswerAction;
import me.ele.im.group.mist.OpenMistDialogAction;
import me.ele.im.limoo.dynamic.LimooFillInputAction;
import me.ele.im.limoo.dynamic.LimooShowPictureAction;
import me.ele.im.limoo.dynamic.LimooUpdateLocalExtension;
import me.ele.im.limoo.dynamic.LimooWeexPreloadAction;

public class IMMistMsgItemController extends ItemController {
    public IMMistMsgItemController(MistItem mistItem) {
        super(mistItem);
        // The picture action receives the ImageLoaderAdapter class itself rather than an instance.
        registerAction(new LimooShowPictureAction(ImageLoaderAdapter.class));
        registerAction(new LimooFillInputAction());
        registerAction(new OpenMistDialogAction());
        registerAction(new LogCustomAnswerAction());
        registerAction(new LimooUpdateLocalExtension());
        registerAction(new LimooWeexPreloadAction());
    }
}
