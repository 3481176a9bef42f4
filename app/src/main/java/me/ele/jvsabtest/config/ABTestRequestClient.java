package me.ele.jvsabtest.config;

/**
 * Fetches experiments from the server for the client, which also tells where the user is. The
 * location is what the experiment service weighs the experiments by.
 */
public abstract class ABTestRequestClient extends ABTestService {

    /** The user's latitude and longitude, or null while unknown. */
    public abstract double[] getLocation();

    @Override
    public double[] getWeights() {
        return getLocation();
    }
}
