// Stand-in for retrofit2.aa, the maker's Retrofit front (retrofit2.Prism) under its obfuscated name.
package retrofit2;

public class aa extends Prism {

    public aa(Retrofit retrofit) {
        super(retrofit);
    }
}
