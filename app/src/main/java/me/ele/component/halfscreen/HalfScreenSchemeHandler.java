package me.ele.component.halfscreen;

import android.content.Intent;

import me.ele.base.utils.ViewUtils5;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params({
        ":S{api}",
        ":i{height}",
        ":i{heightType}",
        ":i{useCityId}",
        ":S{utParams}",
        ":S{requestParams}"
})
@Route
@RouterAlias("eleme://tfsmBottomSheet")
public class HalfScreenSchemeHandler implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        Intent i = request.createIntent(this);
        // Setting the class here replaces any target on the built intent, so this route opens
        // HalfScreenActivity.
        i.setClass(request.getContext(), HalfScreenActivity.class);
        request.getContext().startActivity(i);
        // Must follow startActivity; zero resources turn off the enter and exit animations.
        ViewUtils5.getActivity(request.getContext()).overridePendingTransition(0, 0);
    }
}
