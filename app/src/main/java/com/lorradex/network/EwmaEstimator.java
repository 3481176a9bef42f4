/*
 * Keeps a running average of positive samples as a geometric mean, weighting early samples more
 * evenly before switching to a fixed alpha.
 */
package com.lorradex.network;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0,1,99,72})
public class EwmaEstimator {
	public int sampleCount;
	public final int window;
	public double estimate = -1.0;
	public final double alpha;
	
	public EwmaEstimator(double alpha) {
		this.alpha = alpha;
		// For alpha 0.05 the window is 20; an alpha of zero makes the window unbounded.
		this.window = (alpha == 0.0) ? Integer.MAX_VALUE : (int) Math.ceil(1.0/alpha);
	}
	
	// Moving average computed in the log domain (geometric mean).
	public void update(double x) {
		double beta = 1.0 - alpha;
		 if (sampleCount > window) {
			 estimate = Math.exp(beta * Math.log(estimate) + alpha * Math.log(x));
		 } else if (sampleCount > 0) {
			 // During warm-up, beta is scaled by n/(n+1); for the second sample, 0.95·1/2 = 0.475,
			 // so the new value gets weight 0.525.
			 beta = (beta * sampleCount) / (sampleCount + 1.0);
			 estimate = Math.exp(beta * Math.log(estimate) + (1.0 - beta) * Math.log(x));
		 } else {
			 estimate = x;
		 }
		 ++sampleCount;
	}

	public double getEstimate() {
		return estimate;
	}
}
