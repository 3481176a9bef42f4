/*
 * A sprite that passes its context, view, LevelConfig, vars and id straight to SpriteBase and
 * overrides createSprite to build a PositionedSprite from the given config and width and height.
 */
package com.lorradex.level;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.config9.LevelConfig;
import com.lorradex.base.SpriteBase;
import com.lorradex.view.CSJSpriteView;
import com.lorradex.tutorial.TutorialEngine;
import com.lorradex.sprite.PositionedSprite;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 1810, 39})
/**
 * 关卡精灵（对应 LevelConfig）
 */
public class LevelSprite extends SpriteBase {
    private static transient IpChange $ipChange;

    public LevelSprite(Context context, CSJSpriteView view, LevelConfig config,
                       org.json.JSONObject vars, String id) {
        super(context, view, config, vars, id);
    }

    @Override
    public TutorialEngine createSprite(LevelConfig c, double w, double h) {
        IpChange ipChange = LevelSprite.$ipChange;
        // A registered replacement receives this, the config and the boxed sizes, and its result
        // is cast to TutorialEngine.
        if (AndroidInstantRuntime.support(ipChange, "216680")) {
            return (TutorialEngine) ipChange.ipc$dispatch("216680",
                    new Object[]{this, c, Double.valueOf(w), Double.valueOf(h)});
        }
        return new PositionedSprite(c, w, h);
    }
}
