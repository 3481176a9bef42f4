package me.ele.homepage.emagex.card;

import android.content.Context;

/**
 * A home page card that sets itself up once the fragment has a context.
 */
public interface CardManager {

    void init(Context context);
}
