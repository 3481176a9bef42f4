/*
 * Declares a ServiceModule that turns a Mist TemplateModel into an LMagexMistInstance for a single
 * card.
 */
package me.ele.android.lmagex.loader;

import android.content.Context;

import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.model.CardModel;

/**
 * Mist 渲染器接口
 * 负责使用 Mist 引擎进行卡片渲染
 */
public interface MistRenderer extends ServiceModule {
    /**
     * Takes the page, an Android Context, a template flag, the LMagexMistEnv, shared global data
     * and the card, and returns the built instance.
     */
    LMagexMistInstance render(PageContext2 pageContext2, Context context, boolean isTemplate, LMagexMistEnv env, TemplateModel templateModel, Map<String, Object> globalData, CardModel card);
}
