/*
 * Holds the parsed hot-word response. The top-level result field points to a Result, which carries
 * a list of HotWordSuggest entries, a list of HotWordScene entries and one default search word.
 * Every accessor first asks InstantFixClassMap for an IncrementalChange registered under this
 * class's id and the method's id. When one is returned, the call goes through _access$dispatch and
 * that value is returned instead of the field. The nested types are non-static inner classes, so
 * each instance keeps a reference to an enclosing HotWordSuggestModel and cannot be created
 * without one. ShopSuggest and DishSuggest repeat the HotWordSuggest fields without type.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;

import me.ele.star.common.waimaihostutils.model.JSONModel;

public class HotWordSuggestModel extends JSONModel {
    /**
     * Null until assigned, and the class adds no default, so code reading result.hotword_suggest
     * or the other Result fields must check it first.
     */
    public Result result;

    public HotWordSuggestModel() {
        InstantFixClassMap.get(14555, 73256);
    }

    /**
     * Groups the three hot-word payloads. Each field is set on its own and stays null if not
     * assigned, so one list may be present while the other list and the default word are not.
     */
    public class Result {
        public Result() {
            InstantFixClassMap.get(14553, 73244);
        }

        /**
         * Has a getter but no setter here, so it is filled by direct assignment. When no
         * replacement is registered, getHotword_suggest returns this same list object, so edits
         * made through the getter are seen by every holder of this Result.
         */
        public ArrayList<HotWordSuggest> hotword_suggest;
        public ArrayList<HotWordScene> hotword_scene;
        /**
         * A single HotWordSuggest rather than a list, so it carries the same word, flag, url and
         * type fields as the suggestion entries.
         */
        public HotWordSuggest default_search_word;

        public ArrayList<HotWordSuggest> getHotword_suggest() {
            // The first argument is the id shared by all Result methods and the second is this
            // method's own id, which is passed again to _access$dispatch together with this.
            IncrementalChange change = InstantFixClassMap.get(14553, 73245);
            if (change != null) {
                // The value from _access$dispatch is cast to a raw ArrayList, so its element type
                // is not checked here; a wrong element type only fails when an element is read as
                // HotWordSuggest.
                return (ArrayList) change._access$dispatch(73245, this);
            }
            return this.hotword_suggest;
        }


        public ArrayList<HotWordScene> getHotword_scene() {
            IncrementalChange change = InstantFixClassMap.get(14553, 73246);
            if (change != null) {
                return (ArrayList) change._access$dispatch(73246, this);
            }
            return this.hotword_scene;
        }

        /**
         * Stores the caller's list reference without copying it, so later changes to that list
         * show through getHotword_scene.
         */
        public void setHotword_scene(ArrayList<HotWordScene> hotword_scene) {
            IncrementalChange change = InstantFixClassMap.get(14553, 73247);
            if (change != null) {
                change._access$dispatch(73247, this, hotword_scene);
                // The return leaves the field untouched when a replacement handled the call;
                // without it the assignment below would run as well.
                return;
            }
            this.hotword_scene = hotword_scene;
        }

        public HotWordSuggest getDefault_search_word() {
            IncrementalChange change = InstantFixClassMap.get(14553, 73248);
            if (change != null) {
                return (HotWordSuggest) change._access$dispatch(73248, this);
            }
            return this.default_search_word;
        }

        /**
         * Passing null clears the default word; the value is not checked.
         */
        public void setDefault_search_word(HotWordSuggest default_search_word) {
            IncrementalChange change = InstantFixClassMap.get(14553, 73249);
            if (change != null) {
                change._access$dispatch(73249, this, default_search_word);
                return;
            }
            this.default_search_word = default_search_word;
        }
    }

    /**
     * One hot-word entry. Every field stays the String it was given, so flags such as is_red are
     * not turned into booleans here and callers compare the text.
     */
    public class HotWordSuggest {
        public HotWordSuggest() {
            InstantFixClassMap.get(14552, 73237);
        }

        public String word;
        public String flag;
        public String is_red;
        public String url;
        public String strategies;
        public String type;

        /**
         * Like every getter in these nested classes, this returns the field as stored, so a
         * missing word gives null rather than an empty string.
         */
        public String getWord() {
            IncrementalChange change = InstantFixClassMap.get(14552, 73238);
            if (change != null) {
                return (String) change._access$dispatch(73238, this);
            }
            return this.word;
        }

        public String getFlag() {
            IncrementalChange change = InstantFixClassMap.get(14552, 73239);
            if (change != null) {
                return (String) change._access$dispatch(73239, this);
            }
            return this.flag;
        }

        public String getIs_red() {
            IncrementalChange change = InstantFixClassMap.get(14552, 73240);
            if (change != null) {
                return (String) change._access$dispatch(73240, this);
            }
            return this.is_red;
        }

        public String getUrl() {
            IncrementalChange change = InstantFixClassMap.get(14552, 73241);
            if (change != null) {
                return (String) change._access$dispatch(73241, this);
            }
            return this.url;
        }

        public String getStrategies() {
            IncrementalChange change = InstantFixClassMap.get(14552, 73242);
            if (change != null) {
                return (String) change._access$dispatch(73242, this);
            }
            return this.strategies;
        }

        public String getType() {
            IncrementalChange change = InstantFixClassMap.get(14552, 73243);
            if (change != null) {
                return (String) change._access$dispatch(73243, this);
            }
            return this.type;
        }
    }

    /**
     * A scene entry with word, type and classify_id. Unlike HotWordSuggest, it has a setter for
     * each field, so its values can be changed after they are filled.
     */
    public class HotWordScene {
        public HotWordScene() {
            InstantFixClassMap.get(14551, 73230);
        }

        public String word;
        public String type;
        /**
         * Kept as a String like the other fields; this class does no numeric conversion or
         * validation.
         */
        public String classify_id;

        public String getWord() {
            IncrementalChange change = InstantFixClassMap.get(14551, 73231);
            if (change != null) {
                return (String) change._access$dispatch(73231, this);
            }
            return this.word;
        }

        public void setWord(String word) {
            IncrementalChange change = InstantFixClassMap.get(14551, 73232);
            if (change != null) {
                change._access$dispatch(73232, this, word);
                return;
            }
            this.word = word;
        }

        public String getType() {
            IncrementalChange change = InstantFixClassMap.get(14551, 73233);
            if (change != null) {
                return (String) change._access$dispatch(73233, this);
            }
            return this.type;
        }

        public void setType(String type) {
            IncrementalChange change = InstantFixClassMap.get(14551, 73234);
            if (change != null) {
                change._access$dispatch(73234, this, type);
                return;
            }
            this.type = type;
        }

        public String getClassify_id() {
            IncrementalChange change = InstantFixClassMap.get(14551, 73235);
            if (change != null) {
                return (String) change._access$dispatch(73235, this);
            }
            return this.classify_id;
        }

        public void setClassify_id(String classify_id) {
            IncrementalChange change = InstantFixClassMap.get(14551, 73236);
            if (change != null) {
                change._access$dispatch(73236, this, classify_id);
                return;
            }
            this.classify_id = classify_id;
        }
    }

    /**
     * Carries the same five String fields and getters as HotWordSuggest, minus type. It has no
     * setters, so values are assigned through the public fields.
     */
    public class ShopSuggest {
        public ShopSuggest() {
            InstantFixClassMap.get(14554, 73250);
        }

        public String word;
        public String flag;
        public String is_red;
        public String url;
        public String strategies;

        public String getWord() {
            IncrementalChange change = InstantFixClassMap.get(14554, 73251);
            if (change != null) {
                return (String) change._access$dispatch(73251, this);
            }
            return this.word;
        }

        public String getFlag() {
            IncrementalChange change = InstantFixClassMap.get(14554, 73252);
            if (change != null) {
                return (String) change._access$dispatch(73252, this);
            }
            return this.flag;
        }

        public String getIs_red() {
            IncrementalChange change = InstantFixClassMap.get(14554, 73253);
            if (change != null) {
                return (String) change._access$dispatch(73253, this);
            }
            return this.is_red;
        }

        public String getUrl() {
            IncrementalChange change = InstantFixClassMap.get(14554, 73254);
            if (change != null) {
                return (String) change._access$dispatch(73254, this);
            }
            return this.url;
        }

        public String getStrategies() {
            IncrementalChange change = InstantFixClassMap.get(14554, 73255);
            if (change != null) {
                return (String) change._access$dispatch(73255, this);
            }
            return this.strategies;
        }
    }

    /**
     * Same shape as ShopSuggest: five String fields read through getters that fall back to the
     * field when no IncrementalChange is registered.
     */
    public class DishSuggest {
        public DishSuggest() {
            InstantFixClassMap.get(14550, 73224);
        }

        public String word;
        public String flag;
        public String is_red;
        public String url;
        public String strategies;

        public String getWord() {
            IncrementalChange change = InstantFixClassMap.get(14550, 73225);
            if (change != null) {
                return (String) change._access$dispatch(73225, this);
            }
            return this.word;
        }

        public String getFlag() {
            IncrementalChange change = InstantFixClassMap.get(14550, 73226);
            if (change != null) {
                return (String) change._access$dispatch(73226, this);
            }
            return this.flag;
        }

        public String getIs_red() {
            IncrementalChange change = InstantFixClassMap.get(14550, 73227);
            if (change != null) {
                return (String) change._access$dispatch(73227, this);
            }
            return this.is_red;
        }

        public String getUrl() {
            IncrementalChange change = InstantFixClassMap.get(14550, 73228);
            if (change != null) {
                return (String) change._access$dispatch(73228, this);
            }
            return this.url;
        }

        public String getStrategies() {
            IncrementalChange change = InstantFixClassMap.get(14550, 73229);
            if (change != null) {
                return (String) change._access$dispatch(73229, this);
            }
            return this.strategies;
        }
    }
}
