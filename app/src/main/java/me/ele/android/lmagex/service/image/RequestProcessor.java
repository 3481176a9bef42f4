/*
 * Service contract for a step that handles an image request within a page context.
 */
package me.ele.android.lmagex.service.image;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.ServiceModule;

public interface RequestProcessor extends ServiceModule {
    void process(PageContext2 pageContext2, ImageRequest2 imageRequest);
}
