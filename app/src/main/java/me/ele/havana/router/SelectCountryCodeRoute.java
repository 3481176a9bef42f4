package me.ele.havana.router;

import android.content.Intent;

import me.ele.havana.region.SelectRegionActivity;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://select_countryCode")
public class SelectCountryCodeRoute implements Executor2 {
    @Override
    public void execute(RouteRequest request) throws Exception {
        // A null request or a null context makes the call a silent no-op.
        if (request != null && request.getContext() != null) {
            Intent intent = new Intent(request.getContext(), SelectRegionActivity.class);
            intent.putExtra("businessID", request.getString("businessID"));
            request.getContext().startActivity(intent);
        }
    }
}
