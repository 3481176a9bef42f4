package me.ele.im.uikit.phrase;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import me.ele.im.base.material.EIMMaterialLoader;

/**
 * 聊天页的常用语面板：加载常用语、挂到页面上，并上报曝光和点击。
 */
public interface IPhrasePanelController {

    void setup(Context context, Intent intent, EIMMaterialLoader materialLoader);

    void attach(FrameLayout parent);

    ArrayList<String> getFixPhrase();

    void refreshPhrase();

    void UTExposurePhrases();

    void UTClickEditPhrases();

    void UTExposureEditPhrases();
}
