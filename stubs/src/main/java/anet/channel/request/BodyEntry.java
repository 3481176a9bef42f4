/*
 * Stand-in for the maker's network client SDK's BodyEntry: a request body that writes itself out.
 */
package anet.channel.request;

import android.os.Parcelable;

import java.io.IOException;
import java.io.OutputStream;

public interface BodyEntry extends Parcelable {

    String getContentType();

    int writeTo(OutputStream out) throws IOException;
}
