/*
 * Singleton IntentHandler that passes every intent to the injected PindanApi and returns its
 * answer.
 */
package me.ele.application.biz;

import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.BindsTo;
import me.ele.service.address.IntentHandler;
import me.ele.PindanApi;

@Singleton
@BindsTo(value = IntentHandler.class)
public class DingTalkIntentHandler implements IntentHandler {

    @Inject
    protected PindanApi dingTalkService;

    /**
     * The no-arg constructor leaves dingTalkService null until a component's inject call fills it,
     * so handleIntent throws a NullPointerException before that.
     */
    public DingTalkIntentHandler() {

    }

    @Override
    public boolean handleIntent(Intent intent) {
        return dingTalkService.handleIntent(intent);
    }
}
