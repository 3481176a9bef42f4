/*
 * Protobuf request for the consult operation: a type string plus three KeyValueList groups for the
 * scanned context, the app extras and the user. routeQrCode fills every field and sends the
 * request through requestConsult; any unset field stays null.
 */
package me.ele.component.barcode.route;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteRequest extends Message {

    public static final int TAG_TYPE = 1;
    public static final int TAG_CONTEXT = 2;
    public static final int TAG_EXTRAS = 3;
    public static final int TAG_USER = 4;

    public static final String DEFAULT_TYPE = "";

    /**
     * qrCode
     *
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String type;

    /**
     * routeQrCode puts the scanned code here under the key code.
     */
    @ProtoField(tag = 2)
    public KeyValueList context;

    /**
     * routeQrCode puts the product name, id, version and channel here.
     */
    @ProtoField(tag = 3)
    public KeyValueList extras;

    /**
     * routeQrCode puts the account user id here under outUserId.
     */
    @ProtoField(tag = 4)
    public KeyValueList user;

    /**
     * Copies references only, so the copy shares its KeyValueList objects with the source, and a
     * change to one list shows in both.
     */
    public RouteRequest(RouteRequest message) {
        super();
        if (message == null) {
            return;
        }
        this.type = message.type;
        this.context = message.context;
        this.extras = message.extras;
        this.user = message.user;
    }

    public RouteRequest() {
    }

    /**
     * Field numbers 1 to 4 match the TAG constants. The value must have the matching type, or the
     * cast throws ClassCastException.
     */
    public RouteRequest setField(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1: {
                this.type = (String) value;
                break;
            }
            case 2: {
                this.context = (KeyValueList) value;
                break;
            }
            case 3: {
                this.extras = (KeyValueList) value;
                break;
            }
            case 4: {
                this.user = (KeyValueList) value;
                break;
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RouteRequest)) return false;
        RouteRequest o2 = (RouteRequest) o;
        return equals(type, o2.type)
                && equals(context, o2.context)
                && equals(extras, o2.extras)
                && equals(user, o2.user);
    }

    @Override
    public int hashCode() {
        // Folds the four field hashes with multiplier 37 in tag order, using 0 for null fields,
        // and caches the result in the inherited hashCode field.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (context != null ? context.hashCode() : 0);
            result = result * 37 + (extras != null ? extras.hashCode() : 0);
            result = result * 37 + (user != null ? user.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
