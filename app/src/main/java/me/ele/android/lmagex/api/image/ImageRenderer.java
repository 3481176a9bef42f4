/*
 * Declares a component that renders an image request within a given page context.
 */
package me.ele.android.lmagex.api.image;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.Component2;

public interface ImageRenderer extends Component2 {

    void renderImage(PageContext2 pageContext2, ImageRequest2 request);

}
