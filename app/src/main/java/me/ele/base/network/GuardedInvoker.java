/*
 * Runs an invoker at most once per instance, gated by a process role that is probed lazily and
 * then cached. attempt checks, in order, for a null context, a cached NOT_MAIN role and the
 * attempted flag. It then probes the role if none is stored, maps it through decide, and claims
 * the attempted flag by compare-and-set before invoking. Role and flags are atomics shared by all
 * callers, so concurrent calls may each probe, but only one stores its role and only one invokes.
 * Every callback is wrapped so its exceptions are swallowed.
 */
package me.ele.base.network;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class GuardedInvoker<C> {
    /**
     * Stays null until the first probe result is stored, and is never reset afterward.
     */
    private final AtomicReference<ProcessRole> state = new AtomicReference<>(null);
    private final AtomicBoolean skipLogged = new AtomicBoolean(false);
    /**
     * Set before the invoker runs and never cleared, so a failed invoke is not retried.
     */
    private final AtomicBoolean attempted = new AtomicBoolean(false);
    private final Prober<C> prober;
    private final Invoker<C> invoker;
    private final Callback2 callback;

    GuardedInvoker(Prober<C> prober, Invoker<C> invoker, Callback2 callback) {
        this.prober = prober;
        this.invoker = invoker;
        this.callback = callback;
    }

    enum ProcessRole {
        MAIN, NOT_MAIN, UNKNOWN
    }

    enum Decision {
        ATTEMPT, ATTEMPT_FAIL_OPEN, SKIP_NOT_MAIN
    }

    enum Outcome {
        INVOKED, FAILED, SKIP_NO_CONTEXT, SKIP_ALREADY_ATTEMPTED, SKIP_NOT_MAIN
    }

    interface Prober<T> {
        /** 返回进程角色；返回 null 或抛出异常时按 UNKNOWN 处理。 */
        ProcessRole probe(T ctx);
    }

    interface Invoker<T> {
        void invoke(T ctx) throws Throwable;
    }

    interface Callback2 {
        void onSuccess();

        void onFailure(Throwable t);

        void onSkip(Outcome outcome, String reason);
    }

    static final class ProbeException extends RuntimeException {
        ProbeException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Only MAIN and NOT_MAIN are decisive; UNKNOWN, or any other value, becomes ATTEMPT_FAIL_OPEN,
     * so a role that cannot be detected still invokes.
     */
    static Decision decide(ProcessRole role) {
        if (role == ProcessRole.MAIN) {
            return Decision.ATTEMPT;
        }
        if (role == ProcessRole.NOT_MAIN) {
            return Decision.SKIP_NOT_MAIN;
        }
        return Decision.ATTEMPT_FAIL_OPEN;
    }

    boolean isAttempted() {
        return attempted.get();
    }

    Outcome attempt(C ctx) {
        try {
            if (ctx == null) {
                // Reports the missing context only on the first null call; later null calls return
                // silently.
                if (skipLogged.compareAndSet(false, true)) {
                    reportSkip(Outcome.SKIP_NO_CONTEXT, "token is null");
                }
                return Outcome.SKIP_NO_CONTEXT;
            }
            // A stored NOT_MAIN short-circuits without probing or reporting again.
            if (state.get() == ProcessRole.NOT_MAIN) {
                return Outcome.SKIP_NOT_MAIN;
            }
            if (attempted.get()) {
                return Outcome.SKIP_ALREADY_ATTEMPTED;
            }
            ProcessRole role = state.get();
            // only the thread that stores the probed role reports the skip
            boolean won = false;
            if (role == null) {
                ProcessRole probed = probeRole(ctx);
                // A losing thread discards its own probe result and decides on the stored one; for
                // example, if two threads probe and the first stores MAIN, the second also
                // proceeds as MAIN.
                if (state.compareAndSet(null, probed)) {
                    role = probed;
                    won = true;
                } else {
                    role = state.get();
                }
            }
            Decision decision = decide(role);
            if (decision == Decision.SKIP_NOT_MAIN) {
                if (won) {
                    reportSkip(Outcome.SKIP_NOT_MAIN, String.valueOf(role));
                }
                return Outcome.SKIP_NOT_MAIN;
            }
            // The earlier check is only a fast path that two threads can both pass; this
            // compare-and-set lets just one of them reach the invoker.
            if (!attempted.compareAndSet(false, true)) {
                return Outcome.SKIP_ALREADY_ATTEMPTED;
            }
            try {
                invoker.invoke(ctx);
                notifyInvoked();
                return Outcome.INVOKED;
            } catch (Throwable t) {
                reportFailure(t);
                return Outcome.FAILED;
            }
        } catch (Throwable t) {
            // Catches anything unexpected from the steps above, so attempt itself never throws.
            reportFailure(t);
            return Outcome.FAILED;
        }
    }

    private ProcessRole probeRole(C ctx) {
        try {
            ProcessRole probed = prober.probe(ctx);
            // A null from the prober becomes UNKNOWN, so the role stored in state is never null.
            return probed == null ? ProcessRole.UNKNOWN : probed;
        } catch (Throwable t) {
            reportFailure(new ProbeException(t));
            return ProcessRole.UNKNOWN;
        }
    }

    private void notifyInvoked() {
        try {
            callback.onSuccess();
        } catch (Throwable ignore) {
        }
    }

    private void reportFailure(Throwable t) {
        try {
            callback.onFailure(t);
        } catch (Throwable ignore) {
        }
    }

    private void reportSkip(Outcome outcome, String reason) {
        try {
            callback.onSkip(outcome, reason);
        } catch (Throwable ignore) {
        }
    }
}
