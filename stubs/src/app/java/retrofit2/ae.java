// Stand-in for retrofit2.ae, the maker's Retrofit front (retrofit2.Prism) as the star module names it,
// with ae.a its renamed Retrofit.Builder. Both hand on to real Retrofit 2.9.
package retrofit2;

import okhttp3.OkHttpClient;

public class ae extends Prism {

    public ae(Retrofit retrofit) {
        super(retrofit);
    }

    /** The renamed Retrofit.Builder. */
    public static class a {

        private final Retrofit.Builder builder = new Retrofit.Builder();

        /** client(client) */
        public a a(OkHttpClient client) {
            builder.client(client);
            return this;
        }

        /** addConverterFactory(factory) */
        public a a(Converter.Factory factory) {
            builder.addConverterFactory(factory);
            return this;
        }

        /** addCallAdapterFactory(factory) */
        public a a(CallAdapter.Factory factory) {
            builder.addCallAdapterFactory(factory);
            return this;
        }

        /** baseUrl(url) */
        public a a(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        /** build() */
        public ae a() {
            return new ae(builder.build());
        }
    }
}
