// Stand-in for retrofit2.ac, the name the 001_me version gives the maker's request-id helper
// (retrofit2.ah): ac.a(body) is ah.a(body).
package retrofit2;

public class ac extends ah {
}
