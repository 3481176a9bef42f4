// Stand-in for retrofit2.v, the maker's Retrofit front (retrofit2.Prism) under its obfuscated name.
package retrofit2;

public class v extends Prism {

    public v(Retrofit retrofit) {
        super(retrofit);
    }
}
