package me.ele;

import android.content.Context;

/** Opens a scheme through the program's router under the name the home and checkout views use; see {@link me.ele.base.utils.SchemeRouter}. */
public class SchemeRouter extends me.ele.base.utils.SchemeRouter {

    protected SchemeRouter() {
    }

    public static void a(Context context, String url) {
        open(context, url);
    }
}
