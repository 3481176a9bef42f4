package device.probe;

/**
 * Start-up of the device probe.
 */
public final class ProbeBootstrap {

    private ProbeBootstrap() {
    }

    /** Gives the start-up the facts it needs before the native part loads. */
    public interface Sink {

        /** The ABIs the device supports, most preferred first. */
        String[] getSupportedAbis();
    }
}
