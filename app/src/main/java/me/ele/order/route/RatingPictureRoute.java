/*
 * Opens DisplayPictureActivity for the rating_picture route, passing the picture url and the
 * description straight from the request.
 */
package me.ele.order.route;

import me.ele.order.ui.rate.picture.DisplayPictureActivity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://rating_picture")
@Params({":S{url}+", ":S{description}"})
public class RatingPictureRoute implements Executor2 {

    public static final String URL = "url";
    public static final String DESCRIPTION = "description";

    @Override
    public void execute(RouteRequest request) throws Exception {
        // The literal keys equal the URL and DESCRIPTION constants, so changing a constant alone
        // does not change what is read here.
        DisplayPictureActivity.start(request.getContext(), request.getString("url"), request.getString("description"));
    }

}
