/* Stand-in for the Unicorn engine's image plugin: holds the app's image provider that the engine loads images with. */
package io.unicorn.plugin.image;

public class ExternalAdapterImage {
    private static final ExternalAdapterImage INSTANCE = new ExternalAdapterImage();

    private volatile Object provider;

    public static ExternalAdapterImage instance() {
        return INSTANCE;
    }

    public Object getProvider() {
        return provider;
    }

    public void installProvider(Object provider) {
        this.provider = provider;
    }
}
