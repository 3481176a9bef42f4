/*
 * Returns whatever org.android.agoo.assist.b_2.a() yields, through one shared static instance.
 */
package me.ele.android.widget.brand;

public class AgooTokenProvider implements TokenProvider {

    public static final TokenProvider instance = new AgooTokenProvider();

    @Override
    public String getToken() {
        return org.android.agoo.assist.b_2.a();
    }

}
