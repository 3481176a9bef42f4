/*
 * Carries one exchange rule as a plain serializable bean: two int type codes and a grade, several
 * double amounts, long ids for the rule and the shop, and a latitude and longitude pair. Fields
 * are private, so other classes reach them only through the accessors, apart from reflection. Each
 * accessor first offers the call to the static $ipChange object via AndroidInstantRuntime.support
 * and returns early when the call is taken. No setter checks its input.
 */
package me.ele.ebatchorder.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ExchangeRule implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Unset int fields read as 0, so a rule whose conditionType or grade is 0 cannot be told apart
     * from one that was never set.
     */
    private int conditionType;
    private int grade;

    /**
     * Amounts are binary doubles, so a decimal such as 0.1 is held only approximately and sums can
     * drift in the last digits.
     */
    private double consumeRightsWorth;
    private double exchangeConsume;
    private int exchangeType;
    /**
     * Both ids are long; an unset id reads as 0.
     */
    private long id;
    private double reduceAmount;
    private long shopId;
    /**
     * Coordinates take any double, including NaN or values outside ±90 and ±180, because the
     * setters store them unchecked.
     */
    private double latitude;
    private double longitude;

    static {
        ReportUtil.addClassCallTime(358951730);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * A dispatched result comes back as Object, is cast to Integer and is unboxed, so a null there
     * would throw NullPointerException. Without dispatch, the stored field is returned.
     */
    public int getConditionType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12863")) {
            return (Integer) change.ipc$dispatch("12863", new Object[]{this});
        }
        return conditionType;
    }

    /**
     * conditionType is boxed into the Object[] for dispatch, and the early return stops the field
     * from also being written.
     */
    public void setConditionType(int conditionType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12968")) {
            change.ipc$dispatch("12968", new Object[]{this, conditionType});
            return;
        }
        this.conditionType = conditionType;
    }

    public int getGrade() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12906")) {
            return (Integer) change.ipc$dispatch("12906", new Object[]{this});
        }
        return grade;
    }

    public void setGrade(int grade) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13005")) {
            change.ipc$dispatch("13005", new Object[]{this, grade});
            return;
        }
        this.grade = grade;
    }

    /**
     * Same dispatch shape as the int getters, with the result cast to Double before unboxing.
     */
    public double getConsumeRightsWorth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12874")) {
            return (Double) change.ipc$dispatch("12874", new Object[]{this});
        }
        return consumeRightsWorth;
    }

    public void setConsumeRightsWorth(double consumeRightsWorth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12975")) {
            change.ipc$dispatch("12975", new Object[]{this, consumeRightsWorth});
            return;
        }
        this.consumeRightsWorth = consumeRightsWorth;
    }

    public double getExchangeConsume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12881")) {
            return (Double) change.ipc$dispatch("12881", new Object[]{this});
        }
        return exchangeConsume;
    }

    public void setExchangeConsume(double exchangeConsume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12982")) {
            change.ipc$dispatch("12982", new Object[]{this, exchangeConsume});
            return;
        }
        this.exchangeConsume = exchangeConsume;
    }

    public int getExchangeType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12897")) {
            return (Integer) change.ipc$dispatch("12897", new Object[]{this});
        }
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12996")) {
            change.ipc$dispatch("12996", new Object[]{this, exchangeType});
            return;
        }
        this.exchangeType = exchangeType;
    }

    /**
     * The Long cast mirrors the int getters: the dispatched value must be a non-null Long, or the
     * cast or the unboxing throws.
     */
    public long getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12915")) {
            return (Long) change.ipc$dispatch("12915", new Object[]{this});
        }
        return id;
    }

    /**
     * final only stops the parameter from being reassigned inside the method; callers see no
     * difference.
     */
    public void setId(final long id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13022")) {
            change.ipc$dispatch("13022", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public double getReduceAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12951")) {
            return (Double) change.ipc$dispatch("12951", new Object[]{this});
        }
        return reduceAmount;
    }

    /**
     * Stores the amount as given; negative values and NaN are accepted.
     */
    public void setReduceAmount(final double reduceAmount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13047")) {
            change.ipc$dispatch("13047", new Object[]{this, reduceAmount});
            return;
        }
        this.reduceAmount = reduceAmount;
    }

    public long getShopId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12956")) {
            return (Long) change.ipc$dispatch("12956", new Object[]{this});
        }
        return shopId;
    }

    public void setShopId(final long shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13053")) {
            change.ipc$dispatch("13053", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
    }

    public double getLatitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12928")) {
            return (Double) change.ipc$dispatch("12928", new Object[]{this});
        }
        return latitude;
    }

    /**
     * Latitude and longitude are set one at a time, so a reader between the two calls can see a
     * mixed pair.
     */
    public void setLatitude(final double latitude) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13030")) {
            change.ipc$dispatch("13030", new Object[]{this, latitude});
            return;
        }
        this.latitude = latitude;
    }

    public double getLongitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12941")) {
            return (Double) change.ipc$dispatch("12941", new Object[]{this});
        }
        return longitude;
    }

    public void setLongitude(final double longitude) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13037")) {
            change.ipc$dispatch("13037", new Object[]{this, longitude});
            return;
        }
        this.longitude = longitude;
    }
}
