/*
 * Turns the outcomes of an MTOP request into calls on one handler that has two delivery methods.
 * createCallback builds an anonymous MtopCallback2 that calls deliverSuccess only when the
 * response is non-null, reports API success and carries byte data. Every other outcome ends in
 * deliverFailure with the request code, including a throw during success handling. Each method
 * first asks AndroidInstantRuntime whether its IpChange hook supports the method's key; if so, it
 * dispatches to the hook and skips its own body. Here deliverFailure and deliverSuccess do nothing
 * beyond that hook check.
 */
package me.ele.warlock.extlink.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopResultHandler {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    /**
     * Every callback method captures the handler and dereferences it on each outcome, so it must
     * be non-null, and one callback object forwards all outcomes to this single handler.
     */
    public static MtopManager.MtopCallback2 createCallback(final MtopResultHandler handler) {
        // When the hook is active, its result is cast and returned in place of the callback built
        // below, so none of the routing in this method applies.
        if (AndroidInstantRuntime.support($ipChange, "147770")) {
            return (MtopManager.MtopCallback2) $ipChange.ipc$dispatch("147770", new Object[]{handler});
        }

        return new MtopManager.MtopCallback2() {
            // The anonymous class has its own hook field, which shadows the outer one inside these
            // methods, so its callbacks are patched separately from the outer class.
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int requestCode, MtopResponse response, BaseOutDo baseOutDo) {
                if (AndroidInstantRuntime.support($ipChange, "147840")) {
                    $ipChange.ipc$dispatch("147840", new Object[]{this, requestCode, response, baseOutDo});
                    return;
                }
                try {
                    // The superclass step runs inside the try, so an exception from it is routed
                    // to deliverFailure like any other failure.
                    super.onSuccess(requestCode, response, baseOutDo);
                    // For example, a response with isApiSuccess true but getBytedata null counts
                    // as a failure, and the handler then gets null rather than that response; a
                    // null response is likewise delivered as null.
                    if (response == null || !response.isApiSuccess() || response.getBytedata() == null) {
                        handler.deliverFailure(requestCode, null);
                    } else {
                        handler.deliverSuccess(response);
                    }
                } catch (Exception e) {
                    handler.deliverFailure(requestCode, null);
                }
            }

            @Override
            public void onFailed(int requestCode, MtopResponse response) {
                // The if/else has the same effect as the early return used by the other callbacks.
                if (AndroidInstantRuntime.support($ipChange, "147830")) {
                    $ipChange.ipc$dispatch("147830", new Object[]{this, requestCode, response});
                } else {
                    handler.deliverFailure(requestCode, response);
                }
            }

            // This and the remaining callbacks pass the response through unchanged, so the handler
            // can tell these outcomes apart only by inspecting the response it receives.
            @Override
            public void networkError(int requestCode, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "147821")) {
                    $ipChange.ipc$dispatch("147821", new Object[]{this, requestCode, response});
                    return;
                }
                handler.deliverFailure(requestCode, response);
            }

            @Override
            public void requestExpired(int requestCode, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "147850")) {
                    $ipChange.ipc$dispatch("147850", new Object[]{this, requestCode, response});
                    return;
                }
                handler.deliverFailure(requestCode, response);
            }

            @Override
            public void sessionInvalid(int requestCode, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "147861")) {
                    $ipChange.ipc$dispatch("147861", new Object[]{this, requestCode, response});
                    return;
                }
                handler.deliverFailure(requestCode, response);
            }

            @Override
            public void antiBrush(int requestCode, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "147798")) {
                    $ipChange.ipc$dispatch("147798", new Object[]{this, requestCode, response});
                    return;
                }
                handler.deliverFailure(requestCode, response);
            }

            @Override
            public void apiLocked(int requestCode, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "147808")) {
                    $ipChange.ipc$dispatch("147808", new Object[]{this, requestCode, response});
                    return;
                }
                handler.deliverFailure(requestCode, response);
            }

            @Override
            public void apiLockedAndRequestQueued(int requestCode, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "147815")) {
                    $ipChange.ipc$dispatch("147815", new Object[]{this, requestCode, response});
                    return;
                }
                handler.deliverFailure(requestCode, response);
            }
        };
    }

    /**
     * The response may be null, which comes from the onSuccess paths, or it may be the response
     * reported by the network callback.
     */
    public void deliverFailure(int requestCode, MtopResponse response) {
        if (AndroidInstantRuntime.support($ipChange, "147775")) {
            $ipChange.ipc$dispatch("147775", new Object[]{this, requestCode, response});
        }
    }

    /**
     * No request code is passed, and when the callback calls this, the response is non-null,
     * API-successful and has byte data.
     */
    public void deliverSuccess(MtopResponse response) {
        if (AndroidInstantRuntime.support($ipChange, "147784")) {
            $ipChange.ipc$dispatch("147784", new Object[]{this, response});
        }
    }
}
