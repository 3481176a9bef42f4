/*
 * Supplies the middleware list for ability calls: every domain and action gets the same single
 * ProfileExtractorMiddleware.
 */
package me.ele.android.mega_kit.ability.middleware;

import androidx.annotation.NonNull;

import com.alibaba.ability.middleware.IAbilityMiddleware;
import com.alibaba.ability.middleware.IMiddlewareHub;
import com.alibaba.ability.middleware.ProfileExtractorMiddleware;

import java.util.Arrays;
import java.util.List;

public class EleAbilityMiddlewareHub implements IMiddlewareHub {

    @Override
    @NonNull
    public List<IAbilityMiddleware> get(@NonNull String domain, @NonNull String action) {
        // A new middleware is built on each call, and Arrays.asList returns a fixed-size list that
        // callers cannot add to or remove from.
        return Arrays.asList(
                new ProfileExtractorMiddleware()
        );
    }
}
