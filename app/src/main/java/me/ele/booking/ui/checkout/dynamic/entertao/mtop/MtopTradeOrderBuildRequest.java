/*
 * Holds the inputs for one order-build request as a mutable bean that implements mtopsdk's
 * IMTOPDataObject. It has a fixed API name and version, two flags that start true, and eighteen
 * request fields: seventeen Strings and one boolean, all starting null or false. Each field has a
 * getter and a setter. Each accessor opens an AppMethodBeat.i bracket and checks
 * AndroidInstantRuntime.support with its own key. It then either forwards the call to the shared
 * static $ipChange or touches the field directly, and closes with the matching AppMethodBeat.o on
 * both paths. No method here parses, trims or validates anything: quantities and dates are kept as
 * plain text.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTradeOrderBuildRequest implements IMTOPDataObject {
    /**
     * This field is static and shared by all instances and all accessors below. Each method reads
     * it into a local once, so the support check and the dispatch use the same reference even if
     * the field changes in between.
     */
    private static transient IpChange $ipChange;
    private String API_NAME;
    private String VERSION;
    /**
     * These flags have no initializers. The constructor is what gives them their starting value of
     * true.
     */
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    /**
     * quantity is a String rather than a number, so a value like "2" is kept as text and no range
     * or sign check happens here.
     */
    private String quantity;
    private String exParams;
    /**
     * skipURL is stored as plain text. No method here checks that it is a well-formed URL.
     */
    private String skipURL;
    private String itemId;
    private String activityId;
    private String deliveryId;
    private String areaCode;
    /**
     * cartIds is a single String. This class never splits it or joins several ids into it.
     */
    private String cartIds;
    /**
     * buyNow is the only boolean among the request fields, and it starts false.
     */
    private boolean buyNow;
    private String countryCode;
    private String cartType;
    /**
     * bookingDate and entranceDate are plain Strings with no date parsing, so text in any format
     * is accepted.
     */
    private String bookingDate;
    private String appKey;
    private String serviceId;
    private String buyParam;
    private String tgKey;
    private String entranceDate;
    private String skuId;

    static {
        // Runs once when the class is loaded, before any instance exists. The second
        // addClassCallTime value matches the one in the adjust request class; the first value is
        // different.
        AppMethodBeat.i(29172);
        ReportUtil.addClassCallTime(1163655985);
        ReportUtil.addClassCallTime(-350052935);
        AppMethodBeat.o(29172);
    }

    /**
     * Only the first four assignments produce values that differ from Java's field defaults.
     * Removing the NEED_ECODE line, for example, would leave isNEED_ECODE returning false on a new
     * object.
     */
    public MtopTradeOrderBuildRequest() {
        this.API_NAME = "mtop.trade.elemeorder.build";
        this.VERSION = "1.0";
        this.NEED_ECODE = true;
        this.NEED_SESSION = true;
        // From here on, each null or false assignment repeats the default Java already gives the
        // field. A new instance therefore returns null from every String getter and false from
        // isBuyNow.
        this.quantity = null;
        this.exParams = null;
        this.skipURL = null;
        this.itemId = null;
        this.activityId = null;
        this.deliveryId = null;
        this.areaCode = null;
        this.cartIds = null;
        this.buyNow = false;
        this.countryCode = null;
        this.cartType = null;
        this.bookingDate = null;
        this.appKey = null;
        this.serviceId = null;
        this.buyParam = null;
        this.tgKey = null;
        this.entranceDate = null;
        this.skuId = null;
    }

    public String getAPI_NAME() {
        AppMethodBeat.i(29128);
        IpChange ipChange = $ipChange;
        // On the supported path the answer comes only from ipc$dispatch, with this as the only
        // array element. The cast requires a String or null. On the other path the field is read.
        if (AndroidInstantRuntime.support(ipChange, "20338")) {
            String value = (String) ipChange.ipc$dispatch("20338", new Object[]{this});
            AppMethodBeat.o(29128);
            return value;
        } else {
            String value = this.API_NAME;
            // The o call uses the same number as the i call at the top of the method. Both exits
            // must keep this pairing, including any return added later.
            AppMethodBeat.o(29128);
            return value;
        }
    }

    public void setAPI_NAME(String SectionsAPI_NAME) {
        AppMethodBeat.i(29129);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20415")) {
            ipChange.ipc$dispatch("20415", new Object[]{this, SectionsAPI_NAME});
            AppMethodBeat.o(29129);
        } else {
            // This overwrites the name set in the constructor. A null stored here is what
            // getAPI_NAME will return afterwards.
            this.API_NAME = SectionsAPI_NAME;
            AppMethodBeat.o(29129);
        }
    }

    public String getVERSION() {
        AppMethodBeat.i(29130);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20393")) {
            String value = (String) ipChange.ipc$dispatch("20393", new Object[]{this});
            AppMethodBeat.o(29130);
            return value;
        } else {
            String value = this.VERSION;
            AppMethodBeat.o(29130);
            return value;
        }
    }

    public void setVERSION(String SectionsVERSION) {
        AppMethodBeat.i(29131);
        IpChange ipChange = $ipChange;
        // The dispatch receives the receiver first and the new value second. The field is not
        // written on this path.
        if (AndroidInstantRuntime.support(ipChange, "20505")) {
            ipChange.ipc$dispatch("20505", new Object[]{this, SectionsVERSION});
            AppMethodBeat.o(29131);
        } else {
            this.VERSION = SectionsVERSION;
            AppMethodBeat.o(29131);
        }
    }

    public boolean isNEED_ECODE() {
        AppMethodBeat.i(29132);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20404")) {
            // The dispatched result is unboxed with booleanValue, so it must be a non-null
            // Boolean.
            boolean value = ((Boolean) ipChange.ipc$dispatch("20404", new Object[]{this})).booleanValue();
            AppMethodBeat.o(29132);
            return value;
        } else {
            boolean value = this.NEED_ECODE;
            AppMethodBeat.o(29132);
            return value;
        }
    }

    public void setNEED_ECODE(boolean SectionsNEED_ECODE) {
        AppMethodBeat.i(29133);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20459")) {
            // The flag is boxed with Boolean.valueOf so it can go into the Object array passed to
            // the dispatch.
            ipChange.ipc$dispatch("20459", new Object[]{this, Boolean.valueOf(SectionsNEED_ECODE)});
            AppMethodBeat.o(29133);
        } else {
            this.NEED_ECODE = SectionsNEED_ECODE;
            AppMethodBeat.o(29133);
        }
    }

    public boolean isNEED_SESSION() {
        AppMethodBeat.i(29134);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20410")) {
            boolean value = ((Boolean) ipChange.ipc$dispatch("20410", new Object[]{this})).booleanValue();
            AppMethodBeat.o(29134);
            return value;
        } else {
            boolean value = this.NEED_SESSION;
            AppMethodBeat.o(29134);
            return value;
        }
    }

    public void setNEED_SESSION(boolean SectionsNEED_SESSION) {
        AppMethodBeat.i(29135);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20464")) {
            ipChange.ipc$dispatch("20464", new Object[]{this, Boolean.valueOf(SectionsNEED_SESSION)});
            AppMethodBeat.o(29135);
        } else {
            // This flag is independent of NEED_ECODE. The bean simply keeps whatever value was set
            // last for each.
            this.NEED_SESSION = SectionsNEED_SESSION;
            AppMethodBeat.o(29135);
        }
    }

    public String getQuantity() {
        AppMethodBeat.i(29136);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20381")) {
            String value = (String) ipChange.ipc$dispatch("20381", new Object[]{this});
            AppMethodBeat.o(29136);
            return value;
        } else {
            // Returns the stored text unchanged. It is null until setQuantity runs, because the
            // constructor leaves it null.
            String value = this.quantity;
            AppMethodBeat.o(29136);
            return value;
        }
    }

    public void setQuantity(String Sectionquantity) {
        AppMethodBeat.i(29137);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20468")) {
            ipChange.ipc$dispatch("20468", new Object[]{this, Sectionquantity});
            AppMethodBeat.o(29137);
        } else {
            // The value is not converted or checked: setQuantity("0") and setQuantity("-1") are
            // stored the same way as setQuantity("1").
            this.quantity = Sectionquantity;
            AppMethodBeat.o(29137);
        }
    }

    public String getExParams() {
        AppMethodBeat.i(29138);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20379")) {
            String value = (String) ipChange.ipc$dispatch("20379", new Object[]{this});
            AppMethodBeat.o(29138);
            return value;
        } else {
            String value = this.exParams;
            AppMethodBeat.o(29138);
            return value;
        }
    }

    public void setExParams(String SectionexParams) {
        AppMethodBeat.i(29139);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20453")) {
            ipChange.ipc$dispatch("20453", new Object[]{this, SectionexParams});
            AppMethodBeat.o(29139);
        } else {
            // exParams is kept as one opaque String. Any structure inside it is neither built nor
            // checked here.
            this.exParams = SectionexParams;
            AppMethodBeat.o(29139);
        }
    }

    public String getSkipURL() {
        AppMethodBeat.i(29140);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20385")) {
            String value = (String) ipChange.ipc$dispatch("20385", new Object[]{this});
            AppMethodBeat.o(29140);
            return value;
        } else {
            String value = this.skipURL;
            AppMethodBeat.o(29140);
            return value;
        }
    }

    public void setSkipURL(String SectionskipURL) {
        AppMethodBeat.i(29141);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20476")) {
            ipChange.ipc$dispatch("20476", new Object[]{this, SectionskipURL});
            AppMethodBeat.o(29141);
        } else {
            // An empty string is stored as it is and is not turned into null, so later readers see
            // "" rather than null.
            this.skipURL = SectionskipURL;
            AppMethodBeat.o(29141);
        }
    }

    public String getItemId() {
        AppMethodBeat.i(29142);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20380")) {
            String value = (String) ipChange.ipc$dispatch("20380", new Object[]{this});
            AppMethodBeat.o(29142);
            return value;
        } else {
            // itemId and skuId are separate fields. Setting one never changes or clears the other.
            String value = this.itemId;
            AppMethodBeat.o(29142);
            return value;
        }
    }

    public void setItemId(String SectionItemId) {
        AppMethodBeat.i(29143);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20457")) {
            ipChange.ipc$dispatch("20457", new Object[]{this, SectionItemId});
            AppMethodBeat.o(29143);
        } else {
            this.itemId = SectionItemId;
            AppMethodBeat.o(29143);
        }
    }

    public String getActivityId() {
        AppMethodBeat.i(29144);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20344")) {
            String value = (String) ipChange.ipc$dispatch("20344", new Object[]{this});
            AppMethodBeat.o(29144);
            return value;
        } else {
            String value = this.activityId;
            AppMethodBeat.o(29144);
            return value;
        }
    }

    public void setActivityId(String SectionactivityId) {
        AppMethodBeat.i(29145);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20418")) {
            ipChange.ipc$dispatch("20418", new Object[]{this, SectionactivityId});
            AppMethodBeat.o(29145);
        } else {
            // A later call replaces the earlier activityId completely; no previous value is kept.
            this.activityId = SectionactivityId;
            AppMethodBeat.o(29145);
        }
    }

    public String getDeliveryId() {
        AppMethodBeat.i(29146);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20374")) {
            String value = (String) ipChange.ipc$dispatch("20374", new Object[]{this});
            AppMethodBeat.o(29146);
            return value;
        } else {
            String value = this.deliveryId;
            AppMethodBeat.o(29146);
            return value;
        }
    }

    public void setDeliveryId(String SectiondeliveryId) {
        AppMethodBeat.i(29147);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20450")) {
            ipChange.ipc$dispatch("20450", new Object[]{this, SectiondeliveryId});
            AppMethodBeat.o(29147);
        } else {
            // deliveryId is stored as given. This class never derives it from any other field.
            this.deliveryId = SectiondeliveryId;
            AppMethodBeat.o(29147);
        }
    }

    public String getAreaCode() {
        AppMethodBeat.i(29148);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20356")) {
            String value = (String) ipChange.ipc$dispatch("20356", new Object[]{this});
            AppMethodBeat.o(29148);
            return value;
        } else {
            String value = this.areaCode;
            AppMethodBeat.o(29148);
            return value;
        }
    }

    public void setAreaCode(String SectionareaCode) {
        AppMethodBeat.i(29149);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20428")) {
            ipChange.ipc$dispatch("20428", new Object[]{this, SectionareaCode});
            AppMethodBeat.o(29149);
        } else {
            // areaCode and countryCode are separate values, and no method here checks that they
            // agree.
            this.areaCode = SectionareaCode;
            AppMethodBeat.o(29149);
        }
    }

    public String getCartIds() {
        AppMethodBeat.i(29150);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20366")) {
            String value = (String) ipChange.ipc$dispatch("20366", new Object[]{this});
            AppMethodBeat.o(29150);
            return value;
        } else {
            String value = this.cartIds;
            AppMethodBeat.o(29150);
            return value;
        }
    }

    public void setCartIds(String SectioncartIds) {
        AppMethodBeat.i(29151);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20439")) {
            ipChange.ipc$dispatch("20439", new Object[]{this, SectioncartIds});
            AppMethodBeat.o(29151);
        } else {
            // The whole cartIds string is replaced at once. There is no method that adds or
            // removes a single id.
            this.cartIds = SectioncartIds;
            AppMethodBeat.o(29151);
        }
    }

    public boolean isBuyNow() {
        AppMethodBeat.i(29152);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20398")) {
            // The dispatched result must be a non-null Boolean, since it is unboxed with
            // booleanValue.
            boolean value = ((Boolean) ipChange.ipc$dispatch("20398", new Object[]{this})).booleanValue();
            AppMethodBeat.o(29152);
            return value;
        } else {
            boolean value = this.buyNow;
            AppMethodBeat.o(29152);
            return value;
        }
    }

    public void setBuyNow(boolean SectionbuyNow) {
        AppMethodBeat.i(29153);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20433")) {
            ipChange.ipc$dispatch("20433", new Object[]{this, Boolean.valueOf(SectionbuyNow)});
            AppMethodBeat.o(29153);
        } else {
            // Because the field starts false, isBuyNow returns false unless this setter has been
            // called with true.
            this.buyNow = SectionbuyNow;
            AppMethodBeat.o(29153);
        }
    }

    public String getCountryCode() {
        AppMethodBeat.i(29154);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20372")) {
            String value = (String) ipChange.ipc$dispatch("20372", new Object[]{this});
            AppMethodBeat.o(29154);
            return value;
        } else {
            String value = this.countryCode;
            AppMethodBeat.o(29154);
            return value;
        }
    }

    public void setCountryCode(String SectioncountryCode) {
        AppMethodBeat.i(29155);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20447")) {
            ipChange.ipc$dispatch("20447", new Object[]{this, SectioncountryCode});
            AppMethodBeat.o(29155);
        } else {
            // countryCode is free text and is not checked against any list of codes.
            this.countryCode = SectioncountryCode;
            AppMethodBeat.o(29155);
        }
    }

    public String getCartType() {
        AppMethodBeat.i(29156);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20369")) {
            String value = (String) ipChange.ipc$dispatch("20369", new Object[]{this});
            AppMethodBeat.o(29156);
            return value;
        } else {
            String value = this.cartType;
            AppMethodBeat.o(29156);
            return value;
        }
    }

    public void setCartType(String SectioncartType) {
        AppMethodBeat.i(29157);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20444")) {
            ipChange.ipc$dispatch("20444", new Object[]{this, SectioncartType});
            AppMethodBeat.o(29157);
        } else {
            // cartType accepts any string, and no set of allowed values is enforced in this class.
            this.cartType = SectioncartType;
            AppMethodBeat.o(29157);
        }
    }

    public String getBookingDate() {
        AppMethodBeat.i(29158);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20359")) {
            String value = (String) ipChange.ipc$dispatch("20359", new Object[]{this});
            AppMethodBeat.o(29158);
            return value;
        } else {
            String value = this.bookingDate;
            AppMethodBeat.o(29158);
            return value;
        }
    }

    public void setBookingDate(String SectionbookingDate) {
        AppMethodBeat.i(29159);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20430")) {
            ipChange.ipc$dispatch("20430", new Object[]{this, SectionbookingDate});
            AppMethodBeat.o(29159);
        } else {
            // Any text, including an empty string, is accepted as bookingDate without parsing.
            this.bookingDate = SectionbookingDate;
            AppMethodBeat.o(29159);
        }
    }

    public String getAppKey() {
        AppMethodBeat.i(29160);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20349")) {
            String value = (String) ipChange.ipc$dispatch("20349", new Object[]{this});
            AppMethodBeat.o(29160);
            return value;
        } else {
            String value = this.appKey;
            AppMethodBeat.o(29160);
            return value;
        }
    }

    public void setAppKey(String SectionappKey) {
        AppMethodBeat.i(29161);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20422")) {
            ipChange.ipc$dispatch("20422", new Object[]{this, SectionappKey});
            AppMethodBeat.o(29161);
        } else {
            // Nothing here supplies a default appKey, so it stays null unless this setter is
            // called.
            this.appKey = SectionappKey;
            AppMethodBeat.o(29161);
        }
    }

    public String getServiceId() {
        AppMethodBeat.i(29162);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20383")) {
            String value = (String) ipChange.ipc$dispatch("20383", new Object[]{this});
            AppMethodBeat.o(29162);
            return value;
        } else {
            String value = this.serviceId;
            AppMethodBeat.o(29162);
            return value;
        }
    }

    public void setServiceId(String SectionserviceId) {
        AppMethodBeat.i(29163);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20472")) {
            ipChange.ipc$dispatch("20472", new Object[]{this, SectionserviceId});
            AppMethodBeat.o(29163);
        } else {
            // serviceId is stored as given and is not related to any other field here.
            this.serviceId = SectionserviceId;
            AppMethodBeat.o(29163);
        }
    }

    public String getBuyParam() {
        AppMethodBeat.i(29164);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20363")) {
            String value = (String) ipChange.ipc$dispatch("20363", new Object[]{this});
            AppMethodBeat.o(29164);
            return value;
        } else {
            String value = this.buyParam;
            AppMethodBeat.o(29164);
            return value;
        }
    }

    public void setBuyParam(String SectionbuyParam) {
        AppMethodBeat.i(29165);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20435")) {
            ipChange.ipc$dispatch("20435", new Object[]{this, SectionbuyParam});
            AppMethodBeat.o(29165);
        } else {
            // buyParam is stored as one opaque String, the same way exParams is, and its contents
            // are never inspected.
            this.buyParam = SectionbuyParam;
            AppMethodBeat.o(29165);
        }
    }

    public String getTgKey() {
        AppMethodBeat.i(29166);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20391")) {
            String value = (String) ipChange.ipc$dispatch("20391", new Object[]{this});
            AppMethodBeat.o(29166);
            return value;
        } else {
            String value = this.tgKey;
            AppMethodBeat.o(29166);
            return value;
        }
    }

    public void setTgKey(String SectiontgKey) {
        AppMethodBeat.i(29167);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20492")) {
            ipChange.ipc$dispatch("20492", new Object[]{this, SectiontgKey});
            AppMethodBeat.o(29167);
        } else {
            // tgKey follows the same pass-through rule as the other strings: whatever is set is
            // returned unchanged.
            this.tgKey = SectiontgKey;
            AppMethodBeat.o(29167);
        }
    }

    public String getEntranceDate() {
        AppMethodBeat.i(29168);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20378")) {
            String value = (String) ipChange.ipc$dispatch("20378", new Object[]{this});
            AppMethodBeat.o(29168);
            return value;
        } else {
            String value = this.entranceDate;
            AppMethodBeat.o(29168);
            return value;
        }
    }

    public void setEntranceDate(String SectionentranceDate) {
        AppMethodBeat.i(29169);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20451")) {
            ipChange.ipc$dispatch("20451", new Object[]{this, SectionentranceDate});
            AppMethodBeat.o(29169);
        } else {
            // entranceDate is independent of bookingDate. No ordering or comparison between the
            // two is checked.
            this.entranceDate = SectionentranceDate;
            AppMethodBeat.o(29169);
        }
    }

    public String getSkuId() {
        AppMethodBeat.i(29170);
        IpChange ipChange = $ipChange;
        // On the supported path skuId is never read; the returned value is whatever the dispatch
        // produces, cast to String.
        if (AndroidInstantRuntime.support(ipChange, "20388")) {
            String value = (String) ipChange.ipc$dispatch("20388", new Object[]{this});
            AppMethodBeat.o(29170);
            return value;
        } else {
            String value = this.skuId;
            AppMethodBeat.o(29170);
            return value;
        }
    }

    public void setSkuId(String SectionskuId) {
        AppMethodBeat.i(29171);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20482")) {
            ipChange.ipc$dispatch("20482", new Object[]{this, SectionskuId});
            AppMethodBeat.o(29171);
        } else {
            // Like every setter here, this replaces the previous value with no history, so calling
            // it twice keeps only the second value.
            this.skuId = SectionskuId;
            AppMethodBeat.o(29171);
        }
    }
}
