package me.ele.location.request;

import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocationError;

/** A fix, or the error that stopped it; takes the results of the location API's callback. */
public interface LocationCallback extends me.ele.location.api.LocationCallback {

    void onSuccess(ELMLocation location);

    void onFailure(ELMLocationError error);

    @Override
    default void onLocation(ELMLocation location) {
        onSuccess(location);
    }

    @Override
    default void onError(LocationError error) {
        onFailure(error == null ? null : ELMLocationError.fromCodeAndMessage(error.getErrorCode(), error.getErrorMessage()));
    }
}
