/*
 * Holds the user-center columns as a list deserialized from JSON and answers lookups on it. Each
 * of three reserved keys, game, point and credit, has a lookup that scans the list for the first
 * column whose key matches exactly and caches it in a field. Convenience getters built on those
 * lookups return a default when no such column exists. getDynamicColumns returns the other
 * columns, keeping only those that pass isVisible at the moment of the call. Every method first
 * offers its call to the static $ipChange hook and runs its own body only when the hook does not
 * support that method id.
 */
package me.ele.service.account.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends ArrayList so the list itself is the column data: iteration and order are the list's own,
 * and the cached fields below are extra state kept beside it.
 */
@Key("UserCenterConfig")
public class UserCenterConfig extends ArrayList<UserCenterConfig.UserCenterColumn> {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 6037512590846934281L;

    private static final String GAME_KEY = "game";
    private static final String POINT_KEY = "point";
    private static final String CREDIT_KEY = "credit";

    /**
     * Caches set by the first successful lookup and never cleared, so a lookup does not see a
     * column added, removed or replaced in the list afterwards. A cache that stays null means the
     * next call scans the list again.
     */
    private UserCenterColumn gameColumn;
    private UserCenterColumn pointsColumn;
    private UserCenterColumn creditColumn;

    public UserCenterConfig() {
    }

    public UserCenterColumn getGameColumn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151152")) {
            return (UserCenterColumn) ipChange.ipc$dispatch("151152", new Object[]{this});
        } else if (gameColumn != null) {
            return gameColumn;
        } else {
            // Scans in list order and keeps the first column whose key equals "game" exactly, case
            // included; with no match the field stays null and null is returned.
            Iterator it = iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                UserCenterColumn col = (UserCenterColumn) it.next();
                if (GAME_KEY.equals(col.getKey())) {
                    gameColumn = col;
                    break;
                }
            }
            return gameColumn;
        }
    }

    public UserCenterColumn getPointsColumn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151177")) {
            return (UserCenterColumn) ipChange.ipc$dispatch("151177", new Object[]{this});
        } else if (pointsColumn != null) {
            return pointsColumn;
        } else {
            // Same scan with the key "point": for columns keyed game, point, point, it caches and
            // returns the first point column.
            Iterator it = iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                UserCenterColumn col = (UserCenterColumn) it.next();
                if (POINT_KEY.equals(col.getKey())) {
                    pointsColumn = col;
                    break;
                }
            }
            return pointsColumn;
        }
    }

    public UserCenterColumn getCreditCardColumn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151136")) {
            return (UserCenterColumn) ipChange.ipc$dispatch("151136", new Object[]{this});
        } else if (creditColumn != null) {
            return creditColumn;
        } else {
            // Same scan with the key "credit"; no other method here reads the credit column.
            Iterator it = iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                UserCenterColumn col = (UserCenterColumn) it.next();
                if (CREDIT_KEY.equals(col.getKey())) {
                    creditColumn = col;
                    break;
                }
            }
            return creditColumn;
        }
    }

    /**
     * Returns "" only when there is no point column; when there is one, it returns that column's
     * description as it stands, which is null if the JSON had none.
     */
    public String getGiftMallDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151173")) {
            return (String) ipChange.ipc$dispatch("151173", new Object[]{this});
        } else if (getPointsColumn() != null) {
            return getPointsColumn().getDescription();
        } else {
            return "";
        }
    }

    public String getGameDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151158")) {
            return (String) ipChange.ipc$dispatch("151158", new Object[]{this});
        } else if (getGameColumn() != null) {
            return getGameColumn().getDescription();
        } else {
            return "";
        }
    }

    /**
     * Returns the raw is_show integer of the game column rather than the boolean from isShow, and
     * 0 when there is no game column, so a hidden column and a missing one look the same.
     */
    public int getShowGame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151181")) {
            return ((Integer) ipChange.ipc$dispatch("151181", new Object[]{this})).intValue();
        } else if (getGameColumn() != null) {
            return getGameColumn().showFlag;
        } else {
            return 0;
        }
    }

    /**
     * Like getGameDesc, this and getGameIconImageHash fall back to "" only when there is no game
     * column.
     */
    public String getGameLink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151169")) {
            return (String) ipChange.ipc$dispatch("151169", new Object[]{this});
        } else if (getGameColumn() != null) {
            return getGameColumn().getSchema();
        } else {
            return "";
        }
    }

    public String getGameIconImageHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151164")) {
            return (String) ipChange.ipc$dispatch("151164", new Object[]{this});
        } else if (getGameColumn() != null) {
            return getGameColumn().getImageHash();
        } else {
            return "";
        }
    }

    /**
     * Builds a new list on each call, in list order. It leaves out any column keyed game, point or
     * credit in any letter case, and any column that is not visible now. This case-insensitive
     * test differs from the exact match the lookups use: a column keyed "Game" is found by no
     * lookup and is also left out here. A column with a null key passes the key tests.
     */
    public List<UserCenterColumn> getDynamicColumns() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151144")) {
            return (List) ipChange.ipc$dispatch("151144", new Object[]{this});
        }
        List<UserCenterColumn> dynamicColumns = new ArrayList<>();
        for (UserCenterColumn column : this) {
            String key = column.getKey();
            if (!"game".equalsIgnoreCase(key) && !"point".equalsIgnoreCase(key) && !"credit".equalsIgnoreCase(key) && column.isVisible()) {
                dynamicColumns.add(column);
            }
        }
        return dynamicColumns;
    }

    /**
     * One column of the user-center config as read from JSON; it is declared without static, so
     * each instance is tied to an enclosing UserCenterConfig.
     */
    @Key("UserCenterColumn")
    public class UserCenterColumn {
        private static transient IpChange $ipChange;

        @SerializedName("name")
        private String name;

        @SerializedName("key")
        private String key;

        @SerializedName("description")
        private String description;

        /**
         * Raw is_show value; isShow treats any nonzero value as shown.
         */
        @SerializedName("is_show")
        private int showFlag;

        @SerializedName("schema")
        private String schema;

        @SerializedName("image_hash")
        private String imageHash;

        @SerializedName("badge_name")
        private String badgeName;

        @SerializedName("badge_color")
        private String badgeColor;

        /**
         * Only 0 and 2 pass isVisible; any other value hides the column.
         */
        @SerializedName("device")
        private int device;

        /**
         * A start or end time of zero means no bound on that side in isVisible; other values are
         * compared with System.currentTimeMillis().
         */
        @SerializedName("start_time")
        private long startTime;

        @SerializedName("end_time")
        private long endTime;

        public String getName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151224")) {
                return (String) ipChange.ipc$dispatch("151224", new Object[]{this});
            }
            return name;
        }

        public String getKey() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151219")) {
                return (String) ipChange.ipc$dispatch("151219", new Object[]{this});
            }
            return key;
        }

        public String getDescription() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151201")) {
                return (String) ipChange.ipc$dispatch("151201", new Object[]{this});
            }
            return description;
        }

        public boolean isShow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151243")) {
                return ((Boolean) ipChange.ipc$dispatch("151243", new Object[]{this})).booleanValue();
            }
            return showFlag != 0;
        }

        public String getSchema() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151228")) {
                return (String) ipChange.ipc$dispatch("151228", new Object[]{this});
            }
            return schema;
        }

        public String getImageHash() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151215")) {
                return (String) ipChange.ipc$dispatch("151215", new Object[]{this});
            }
            return imageHash;
        }

        public String getBadgeName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151195")) {
                return (String) ipChange.ipc$dispatch("151195", new Object[]{this});
            }
            return badgeName;
        }

        public String getBadgeColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151192")) {
                return (String) ipChange.ipc$dispatch("151192", new Object[]{this});
            }
            return badgeColor;
        }

        public int getDevice() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151208")) {
                return ((Integer) ipChange.ipc$dispatch("151208", new Object[]{this})).intValue();
            }
            return device;
        }

        public long getStartTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151233")) {
                return ((Long) ipChange.ipc$dispatch("151233", new Object[]{this})).longValue();
            }
            return startTime;
        }

        public long getEndTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151211")) {
                return ((Long) ipChange.ipc$dispatch("151211", new Object[]{this})).longValue();
            }
            return endTime;
        }

        public boolean isVisible() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151236")) {
                return ((Boolean) ipChange.ipc$dispatch("151236", new Object[]{this})).booleanValue();
            }
            long now = System.currentTimeMillis();
            // Example with start 1000 and end 5000: at now = 3000 the column is visible; at now =
            // 5000 it is hidden because the end must be strictly later, and at now = 1000 it is
            // hidden because the start must be strictly earlier. With start 0 and end 0, only the
            // is_show and device tests apply. now is read once, so both bounds are checked against
            // the same instant.
            boolean visible = isShow() && (device == 0 || device == 2) && ((getStartTime() == 0 || now > getStartTime()) && (getEndTime() == 0 || getEndTime() > now));
            return visible;
        }
    }
}
