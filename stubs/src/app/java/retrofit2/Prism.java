// Stand-in for the maker's own Retrofit front ("retrofit2.Prism", obfuscated as retrofit2.v, retrofit2.aa
// and retrofit2.ae in the program's versions). It hands every service on to a real Retrofit 2.9,
// with the call adapters that turn Retrofit's Call into the renamed call types.
package retrofit2;

public class Prism {

    final Retrofit retrofit;

    public Prism(Retrofit retrofit) {
        this.retrofit = retrofit.newBuilder().addCallAdapterFactory(new RenamedCalls()).build();
    }

    /** create(service) */
    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }
}
