/*
 * Turns byte and duration samples into a smoothed throughput estimate and a committed connection
 * quality with hysteresis. recordSample converts each sample to kilobits per second and feeds the
 * estimator. It then compares the instantaneous classification from getCurrentState with the
 * committed value in currentState. A differing classification opens a pending transition,
 * committed only after several agreeing samples and only once isStateStable finds the estimate
 * beyond a widened band.
 */
package com.lorradex.network;

import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

@VersionInfo({0, 1, 99, 233})
public class BandwidthMonitor {
	public static final String TAG = "c";

	@VersionInfo({0, 1, 99, 710})
	private static class Holder {
		// Built on first access to Holder, so getInstance lazily creates exactly one monitor.
		public static final BandwidthMonitor INSTANCE = new BandwidthMonitor();
	}

	public static BandwidthMonitor getInstance() {
		return Holder.INSTANCE;
	}

	private BandwidthMonitor() {

	}

	public final AtomicReference<ConnectionQuality> currentState = new AtomicReference<ConnectionQuality>(ConnectionQuality.UNKNOWN);
	public final EwmaEstimator estimator = new EwmaEstimator(0.05);
	
	public final ArrayList<Object> listeners = new ArrayList<>();
	
	public volatile boolean transitionPending = false;
	public int sampleCount;
	// Candidate quality of an open transition, replaced each time transitionPending becomes true.
	public AtomicReference<ConnectionQuality> pendingState;
	
	public synchronized void recordSample(long bytes, long timeInMs) {
		// Bytes per millisecond times 8 is kilobits per second, e.g. 10000 bytes in 100 ms gives
		// 800 kbps; samples under 3 kbps or with zero duration are dropped.
		double kbps = (double) bytes * 1.0 / timeInMs * 8.0;
		if (timeInMs == 0 || kbps < 3) return;
		
		try {
			estimator.update(kbps);
		
			ConnectionQuality current = getCurrentState();

	        if (transitionPending) {
	            ++sampleCount;

	            // The classification left the candidate, so the transition is abandoned; the
	            // else-branch is skipped, so a new transition can only open on a later sample.
	            if (current != pendingState.get()) {
	                transitionPending = false;
	                sampleCount = 1;
	            }

	            if (sampleCount >= 5) {
	                // If the estimate is not yet clear of the margin, the transition stays pending
	                // and is rechecked on every later sample.
	                if (isStateStable()) {
	                    transitionPending = false;
	                    sampleCount = 1;

	                    currentState.set(pendingState.get());
	                    notifyListeners();
	                }
	            }
	        } else if (currentState.get() != current) {
	            transitionPending = true;
	            pendingState = new AtomicReference<ConnectionQuality>(current);
	        }
		} catch (Throwable t) {
			return;
		}
	}

    // Returns true when the estimate has clearly left the band of the current quality.
    private boolean isStateStable() {
        if (estimator == null) {
            return false;
        }

        try {
            ConnectionQuality quality = currentState.get();

            double min, max;
            switch (quality) {
                case POOR:
                    min = 0;
                    max = 150;
                    break;
                case MODERATE:
                    min = 150;
                    max = 550;
                    break;
                case GOOD:
                    min = 550;
                    max = 2000;
                    break;
                case EXCELLENT:
                    min = 2000;
                    max = Float.MAX_VALUE;
                    break;
                default:
                    return true;
            }

            // Margins are 25% above and 20% below the band, e.g. GOOD commits a change only above
            // 2500 or below 440 kbps.
            double estimate = estimator.getEstimate();
            if (estimate > max) {
                if (estimate > max * 1.25) {
                    return true;
                }
            } else if (estimate < min * 0.8) {
                return true;
            }

            return false;
        } catch (Throwable t) {
            return false;
        }
    }

	public synchronized ConnectionQuality getCurrentState() {
	    if (estimator == null) {
	        return ConnectionQuality.UNKNOWN;
        }

		try {
            return classify(estimator.getEstimate());
        } catch (Throwable t) {
		    return ConnectionQuality.UNKNOWN;
        }
	}
	
	// Bands are lower-inclusive, so 150 is MODERATE and 2000 is EXCELLENT; only negative estimates
	// give UNKNOWN.
	private ConnectionQuality classify(double kbps) {
		if (kbps < 0.0) {
			return ConnectionQuality.UNKNOWN;
		} else if (kbps < 150.0) {
			return ConnectionQuality.POOR;
		} else if (kbps < 550.0) {
			return ConnectionQuality.MODERATE;
		} else if (kbps < 2000.0) {
			return ConnectionQuality.GOOD;
		} else {
			return ConnectionQuality.EXCELLENT;
		}
	}
	
	private void notifyListeners() {
        try {
            int size = listeners.size();

            for (int i = 0; i < size; ++i) {
                listeners.get(i);
                currentState.get();
            }
        } catch (Throwable t) {
        }
	}
	
}
