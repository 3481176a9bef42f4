/*
 * Represents one @-mention target: a display name, the target's user id, and the text inserted
 * into the input. That text is "@", the name and TextPanelController.TEXT_END_FLAG, built once in
 * the constructor. Two kinds of entry carry no user id and are recognised by name: the all-people
 * entry from createAllAtModel and the generic member entry checked by isAtOther. equals applies
 * separate rules to the all-people form, and the remaining flag only marks an entry as expro.
 */
package me.ele.im.uikit.text;

import androidx.annotation.Nullable;

import me.ele.im.base.user.EIMUserId;

/**
 * AT成员的Bean
 */
public class TextAtModel {
    public static String OTHER = "群成员";
    public static String OWNER = "商家";
    public static String ALL_PEOPLE = "所有人";
    private String atName; // "@" + 名字 + 结束标记
    private String name;  // 群成员名字
    private EIMUserId userId; // 群成员的id

    public TextAtModel(String name, EIMUserId id) {
        this.name = name;
        this.atName = "@" + name + TextPanelController.TEXT_END_FLAG;
        this.userId = id;
    }

    public static boolean isAtOther(TextAtModel atModel){
        if(atModel == null) {
            return false;
        }else{
            return TextAtModel.OTHER.equals(atModel.name) && atModel.userId==null  ;
        }
    }
    private boolean beExpro = false;

    public TextAtModel(){}

    public String getName() {
        // The name and at-text getters return "" instead of null.
        return name == null ? "" : name;
    }

    public String getAtNameString() {
        return atName == null ? "" : atName;
    }

    /**
     * Returns "" when there is no id or the id has no uid.
     */
    public String getId() {
        if (userId == null) {
            return "";
        } else if (userId.uid != null) {
            return userId.uid;
        } else {
            return "";
        }
    }

    public EIMUserId getUserId() {
        if (userId == null) {
            // Returns a new empty EIMUserId instead of null. getRawUerId exposes the real null
            // that isAllAtModel checks.
            return new EIMUserId();
        } else {
            return userId;
        }
    }

    public EIMUserId getRawUerId() {
        return userId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof TextAtModel)) {
            return false;
        }
        TextAtModel copy = (TextAtModel) obj;
        // Only the argument is tested for the all-people form. It then equals this model when both
        // ids are null and the names match.
        if (isAllAtModel(copy)) {
            return !(copy.userId != null || userId != null || !copy.getName().equals(name));
        }

        // Otherwise the argument needs a non-null at-text and id, and both must equal this
        // model's. A model with a null id outside the all-people form therefore matches nothing
        // here.
        return !(copy.atName == null || copy.userId == null || !copy.atName.equals(atName) || !copy.userId.equals(userId));
    }

    /**
     * 是否是所有人的标记
     *
     * @param atModel
     * @return
     */
    public static boolean isAllAtModel(TextAtModel atModel) {
        if (atModel == null) {
            return false;
        }else {
            return atModel.getRawUerId() == null && ALL_PEOPLE.equals(atModel.getName());
        }
    }

    public static TextAtModel createAllAtModel() {
        TextAtModel result = new TextAtModel(ALL_PEOPLE, null);

        return result;
    }

    public boolean isExpro() {
        return beExpro;
    }

    /**
     * One-way flag: nothing in this class sets it back to false.
     */
    public void setExpro() {
        beExpro = true;
    }
}
