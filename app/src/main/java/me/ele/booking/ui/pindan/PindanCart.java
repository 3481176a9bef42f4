/*
 * Holds the state of one shared group cart: whether group ordering is active, the current
 * ServerCart, a selected session person and a sync status number. Participants are Person entries
 * kept by PeopleStore, which saves the whole list under one Hawk key after each change and reads
 * it back when it is built. setServerCart passes the server's group owners into that list through
 * addOrRemoveCart, and getAdapterCartItems turns the list into adapter groups. setPindaning copies
 * the cart id, shop id and sig into Hawk while group mode is on. Each method first reads the
 * static $ipChange and, when it holds an IpChange, forwards the call to ipc$dispatch instead of
 * running its own body.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils;
import me.ele.service.shopping.model.CartPindan;
import me.ele.service.shopping.model.ServerCart;
import me.ele.service.shopping.model.ServerCartFoodItem;

@Singleton
public class PindanCart {
    /**
     * Static and volatile, so one assignment affects every instance at once; every method of this
     * class checks it before running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Every cart operation here delegates to this store without a null check, so the instance must
     * come with the field injected.
     */
    @Inject
    public PeopleStore mPeople;
    /**
     * Changed only through setPindaning, which also writes or removes the three Hawk keys, so the
     * flag and the stored keys stay in step.
     */
    private boolean mPindaning;
    private ServerCart mServerCart;
    /**
     * Holds the Person object rather than its name, so a later renamePerson shows up in
     * getSessionCart, and a removed person stays referenced until setSession runs again.
     */
    private Person mSessionCart;
    /**
     * No meaning is given to this number here except in canMakeOrder, which requires it to be
     * exactly 3.
     */
    private int mSyncStatus;

    /**
     * Ordered list of participants with the newest at index 0, because both add methods insert at
     * the front; the order matters to getInitiatorName and to the adapter item order.
     */
    @Singleton
    public static class PeopleStore {
        public static transient volatile IpChange $ipChange;
        public static final String INITIATOR_NAME = "发起人";
        public static final String INITIATOR_NAME_FORMAT = "发起人%d号订餐人";
        /**
         * Reads the saved list when the store is constructed; the value is null when nothing was
         * saved, which the constructor handles.
         */
        private List<Person> people = (List) Hawk.get("pindan_people");

        static {
            ReportUtil.addClassCallTime(1368833821);
        }

        @Inject
        public PeopleStore() {
            // Ensures that later methods can iterate and add without null checks.
            if (this.people == null) {
                this.people = new ArrayList();
            }
        }

        /**
         * Writes the entire list, not a single change; renamePerson edits a Person in place, so it
         * must call this afterwards for the saved copy to match.
         */
        private void persist() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Hawk.put("pindan_people", this.people);
            } else {
                ipChange.ipc$dispatch("d.()V", new Object[]{this});
            }
        }

        /**
         * Only removes the saved key; clearAll replaces the in-memory list itself.
         */
        private void clearStorage() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Hawk.remove("pindan_people");
            } else {
                ipChange.ipc$dispatch("e.()V", new Object[]{this});
            }
        }

        /**
         * Uses the two-argument constructor, so the new person is marked as server-backed with
         * local index 0. Duplicate names are not checked here; addOrRemoveCart calls this only
         * after findPerson has returned null.
         */
        public void addPerson(String str, int i) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.people.add(0, new Person(str, i));
                persist();
                return;
            }
            ipChange.ipc$dispatch("a.(Ljava/lang/String;I)V", new Object[]{this, str, new Integer(i)});
        }

        /**
         * Builds a local participant name from INITIATOR_NAME_FORMAT. For example, with existing
         * local indexes 1 and 3, nextLocalIndex gives 4, the name is formatted with 4, and the
         * person gets from value 0 and is not server-backed. The generated name is returned so the
         * caller can refer to it later.
         */
        public String addNewPerson() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                int nextLocalIndex = nextLocalIndex();
                String format = String.format(Locale.getDefault(), INITIATOR_NAME_FORMAT, Integer.valueOf(nextLocalIndex));
                this.people.add(0, new Person(format, 0, nextLocalIndex));
                persist();
                return format;
            }
            return (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
        }

        /**
         * Returns the highest local index plus one, so an empty list gives 1. Server-backed people
         * have index 0 and never raise the result. Gaps are not reused: with indexes 1 and 3 the
         * result is 4.
         */
        private int nextLocalIndex() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Iterator<Person> it = this.people.iterator();
                int i = 0;
                while (it.hasNext()) {
                    Person next = it.next();
                    i = next.getLocalIndex() > i ? next.getLocalIndex() : i;
                }
                return i + 1;
            }
            return ((Number) ipChange.ipc$dispatch("f.()I", new Object[]{this})).intValue();
        }

        /**
         * Removes only the first person with that name; when no one matches, the list and the
         * saved copy are left untouched.
         */
        public void removePerson(String str) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Person findPerson = findPerson(str);
                if (findPerson == null) {
                    return;
                }
                this.people.remove(findPerson);
                persist();
                return;
            }
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, str});
        }

        /**
         * The saved key is removed before a fresh list is assigned; a list obtained earlier from
         * getPeople keeps its old entries.
         */
        public void clearAll() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                clearStorage();
                this.people = new ArrayList();
                return;
            }
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }

        /**
         * Renames the first match only; the new name is not checked against existing names, so two
         * entries can end up sharing one name, and lookups then find whichever comes first.
         */
        public void renamePerson(String str, String str2) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Person findPerson = findPerson(str);
                if (findPerson == null) {
                    return;
                }
                findPerson.setPersonName(str2);
                persist();
                return;
            }
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2});
        }

        /**
         * Linear scan in list order that returns the first exact, case-sensitive match; a null
         * argument matches nothing.
         */
        @Nullable
        public Person findPerson(String str) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                for (Person person : this.people) {
                    if (person.getPersonName().equals(str)) {
                        return person;
                    }
                }
                return null;
            }
            return (Person) ipChange.ipc$dispatch("b.(Ljava/lang/String;)Lme/ele/booking/ui/pindan/PindanCart$a;", new Object[]{this, str});
        }

        /**
         * Returns the live list rather than a copy, so callers see later changes, and any change
         * they make bypasses persist.
         */
        public List<Person> getPeople() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.people;
            }
            return (List) ipChange.ipc$dispatch("c.()Ljava/util/List;", new Object[]{this});
        }
    }

    /**
     * Serializable value with Gson field names, which give the keys used when the list is saved
     * through Hawk.
     */
    @Key("Person")
    public static class Person implements Serializable {
        public static transient volatile IpChange $ipChange;
        /**
         * A from value of 0 is what getInitiatorName and haveInitiatorCarts treat as an initiator;
         * people created by addNewPerson always get 0.
         */
        @SerializedName("platform")
        private int mFrom;
        @SerializedName("person_name")
        private String mPersonName;
        /**
         * Decides whether getAdapterCartItems looks up server owner data for this person or shows
         * a plain NamedGroup. Nothing in this class sets it back to false.
         */
        @SerializedName("from_server")
        private boolean mFromServer;
        /**
         * Non-zero only for people made by addNewPerson; nextLocalIndex derives the next number
         * from it.
         */
        @SerializedName("local_index")
        private int mLocalIndex;

        static {
            ReportUtil.addClassCallTime(-574769049);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * Constructor for server owners: marks the person as server-backed and leaves the local
         * index at 0. The first assignment to mFrom is overwritten two lines later.
         */
        public Person(String str, int i) {
            this.mFrom = 0;
            this.mPersonName = str;
            this.mFrom = i;
            this.mFromServer = true;
        }

        /**
         * Constructor for local participants; mFromServer keeps its default of false.
         */
        public Person(String str, int i, int i2) {
            this.mFrom = 0;
            this.mPersonName = str;
            this.mLocalIndex = i2;
            this.mFrom = i;
        }

        public void setPersonName(String str) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.mPersonName = str;
            } else {
                ipChange.ipc$dispatch("setPersonName.(Ljava/lang/String;)V", new Object[]{this, str});
            }
        }

        public String getPersonName() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.mPersonName;
            }
            return (String) ipChange.ipc$dispatch("getPersonName.()Ljava/lang/String;", new Object[]{this});
        }

        public int getLocalIndex() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.mLocalIndex;
            }
            return ((Number) ipChange.ipc$dispatch("getLocalIndex.()I", new Object[]{this})).intValue();
        }

        public int getPersonFrom() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.mFrom;
            }
            return ((Number) ipChange.ipc$dispatch("getPersonFrom.()I", new Object[]{this})).intValue();
        }

        public void setFromServer() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.mFromServer = true;
            } else {
                ipChange.ipc$dispatch("setFromServer.()V", new Object[]{this});
            }
        }

        public boolean isFromServer() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.mFromServer;
            }
            return ((Boolean) ipChange.ipc$dispatch("isFromServer.()Z", new Object[]{this})).booleanValue();
        }
    }

    static {
        ReportUtil.addClassCallTime(1190440946);
    }

    /**
     * Obtains the shared instance through BaseApplication instead of a constructor call.
     */
    public static PindanCart getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return BaseApplication.getInstance(PindanCart.class);
        }
        return (PindanCart) ipChange.ipc$dispatch("getInstance.()Lme/ele/booking/ui/pindan/PindanCart;", new Object[0]);
    }

    /**
     * True only while group mode is on and the shop id equals the argument. With no cart,
     * getShopId gives an empty string, so only an empty argument can match.
     */
    public boolean isPindaning(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mPindaning && getShopId().equals(str);
        }
        return ((Boolean) ipChange.ipc$dispatch("isPindaning.(Ljava/lang/String;)Z", new Object[]{this, str})).booleanValue();
    }

    public boolean isPindaning() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mPindaning;
        }
        return ((Boolean) ipChange.ipc$dispatch("isPindaning.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Returns early when the value is unchanged, so Hawk is not rewritten. Turning the mode on
     * stores the current cart's id, shop id and sig, so the cart should be set first; otherwise
     * empty strings are stored. Turning it off removes all three keys.
     */
    public void setPindaning(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mPindaning == z) {
                return;
            }
            if (!z) {
                Hawk.remove("pindan_cart_id");
                Hawk.remove("pindan_shop_id");
                Hawk.remove("pindan_sig");
            } else {
                Hawk.put("pindan_cart_id", getServerCartId());
                Hawk.put("pindan_shop_id", getShopId());
                Hawk.put("pindan_sig", getSig());
            }
            this.mPindaning = z;
            return;
        }
        ipChange.ipc$dispatch("setPindaning.(Z)V", new Object[]{this, new Boolean(z)});
    }

    /**
     * Every cart update immediately resyncs the people list; passing null also wipes the list and
     * its saved copy.
     */
    public void setServerCart(@Nullable ServerCart serverCart) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mServerCart = serverCart;
            addOrRemoveCart();
            return;
        }
        ipChange.ipc$dispatch("setServerCart.(Lme/ele/service/shopping/model/ServerCart;)V", new Object[]{this, serverCart});
    }

    public ServerCart getServerCart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mServerCart;
        }
        return (ServerCart) ipChange.ipc$dispatch("getServerCart.()Lme/ele/service/shopping/model/ServerCart;", new Object[]{this});
    }

    /**
     * Turns off group mode first so that the stored keys are removed, then clears the cart, which
     * empties the people list through addOrRemoveCart.
     */
    public void dispose() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setPindaning(false);
            setServerCart(null);
            return;
        }
        ipChange.ipc$dispatch("dispose.()V", new Object[]{this});
    }

    // Syncs the local people list with the group owners of the server cart.
    private void addOrRemoveCart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null cart wipes everyone. A cart that is not in group mode, or that has no
            // CartPindan, leaves the list as it is.
            if (this.mServerCart == null) {
                this.mPeople.clearAll();
                return;
            }
            if (getServerCart() != null && getServerCart().isPindaning() && getServerCart().getCartPindan() != null) {
                // An empty default lets a null or empty owner list add nothing, while the removal
                // pass below still runs. For example, with people [A server-backed, B local] and
                // no owners, A is removed and B is kept.
                List<CartPindan.Owner> emptyList = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(getServerCart().getCartPindan().getGroupOwners())) {
                    emptyList = getServerCart().getCartPindan().getGroupOwners();
                }
                for (CartPindan.Owner owner : emptyList) {
                    // Matching is by name only, so a local entry whose name equals an owner's is
                    // marked server-backed here and from then on shown with that owner's server
                    // data.
                    Person findPerson = this.mPeople.findPerson(owner.getName());
                    if (findPerson == null) {
                        this.mPeople.addPerson(owner.getName(), owner.getOwnerFrom());
                    } else {
                        findPerson.setFromServer();
                    }
                }
                // Names are collected first and removed in a second loop, because removing from
                // the list while the for-each loop iterates it would throw
                // ConcurrentModificationException.
                ArrayList<String> arrayList = new ArrayList();
                for (Person person : this.mPeople.getPeople()) {
                    // Only server-backed entries can be dropped; local entries always survive a
                    // sync.
                    if (person.isFromServer() && findServerCart(person.getPersonName()) == null) {
                        arrayList.add(person.getPersonName());
                    }
                }
                for (String str : arrayList) {
                    this.mPeople.removePerson(str);
                }
            }
        } else {
            ipChange.ipc$dispatch("addOrRemoveCart.()V", new Object[]{this});
        }
    }

    /**
     * Builds one group for each person in list order. Server-backed people whose owner is missing
     * from the server cart produce null and are skipped. Outside group mode the result is an empty
     * list.
     */
    public List<PindanCartAdapter.CartGroup> getAdapterCartItems() {
        PindanCartAdapter.CartGroup serverCartItem;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList arrayList = new ArrayList();
            if (getServerCart() != null && getServerCart().isPindaning()) {
                for (Person person : this.mPeople.getPeople()) {
                    if (person.isFromServer()) {
                        serverCartItem = getServerCartItem(person.getPersonName(), person.getPersonFrom());
                    } else {
                        serverCartItem = new PindanCartAdapter.NamedGroup(person.getPersonName());
                    }
                    if (serverCartItem != null) {
                        arrayList.add(serverCartItem);
                    }
                }
                return arrayList;
            }
            return arrayList;
        }
        return (List) ipChange.ipc$dispatch("getAdapterCartItems.()Ljava/util/List;", new Object[]{this});
    }

    /**
     * Scans from the end, which holds the oldest entry because additions go to the front, and
     * returns the first name with from value 0. With people [local 2, server X from 1, local 1],
     * local 1's name is returned. Returns an empty string when no such person exists or group mode
     * is off.
     */
    public String getInitiatorName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getServerCart() != null && getServerCart().isPindaning()) {
                for (int size = this.mPeople.getPeople().size() - 1; size >= 0; size--) {
                    Person person = this.mPeople.getPeople().get(size);
                    if (person.getPersonFrom() == 0) {
                        return person.getPersonName();
                    }
                }
                return "";
            }
            return "";
        }
        return (String) ipChange.ipc$dispatch("getInitiatorName.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Stores the value as given, without any range check.
     */
    public void setSyncStatus(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mSyncStatus = i;
        } else {
            ipChange.ipc$dispatch("setSyncStatus.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public int getSyncStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mSyncStatus;
        }
        return ((Number) ipChange.ipc$dispatch("getSyncStatus.()I", new Object[]{this})).intValue();
    }

    /**
     * Stores the found Person, or null when no name matches, which clears the session.
     */
    public void setSession(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mSessionCart = findCart(str);
        } else {
            ipChange.ipc$dispatch("setSession.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    @Nullable
    public String getSessionCart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Person person = this.mSessionCart;
            if (person == null) {
                return null;
            }
            return person.getPersonName();
        }
        return (String) ipChange.ipc$dispatch("getSessionCart.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Returns the generated name so the caller can select or rename the new entry.
     */
    public String addCart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mPeople.addNewPerson();
        }
        return (String) ipChange.ipc$dispatch("addCart.()Ljava/lang/String;", new Object[]{this});
    }

    public void removeCart(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPeople.removePerson(str);
        } else {
            ipChange.ipc$dispatch("removeCart.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    public void renameCart(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPeople.renamePerson(str, str2);
        } else {
            ipChange.ipc$dispatch("renameCart.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2});
        }
    }

    @Nullable
    public Person findCart(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mPeople.findPerson(str);
        }
        return (Person) ipChange.ipc$dispatch("findCart.(Ljava/lang/String;)Lme/ele/booking/ui/pindan/PindanCart$a;", new Object[]{this, str});
    }

    /**
     * Requires a current server cart whose CartPindan is non-null, because both are dereferenced
     * directly. Matching is by exact name, and the first owner found wins.
     */
    @Nullable
    public CartPindan.Owner findServerCart(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<CartPindan.Owner> groupOwners = getServerCart().getCartPindan().getGroupOwners();
            if (CollectionUtils.isNotEmpty(groupOwners)) {
                for (CartPindan.Owner owner : groupOwners) {
                    if (owner.getName().equals(str)) {
                        return owner;
                    }
                }
                return null;
            }
            return null;
        }
        return (CartPindan.Owner) ipChange.ipc$dispatch("findServerCart.(Ljava/lang/String;)Lme/ele/service/shopping/model/CartPindan$Owner;", new Object[]{this, str});
    }

    /**
     * True when the people list is empty, whatever the server cart holds.
     */
    public boolean haveNoCarts() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return CollectionUtils.isEmpty(this.mPeople.getPeople());
        }
        return ((Boolean) ipChange.ipc$dispatch("haveNoCarts.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * True when at least one person has from value 0.
     */
    public boolean haveInitiatorCarts() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (CollectionUtils.isEmpty(this.mPeople.getPeople())) {
                return false;
            }
            for (Person person : this.mPeople.getPeople()) {
                if (person.getPersonFrom() == 0) {
                    return true;
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("haveInitiatorCarts.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Decided by the server-backed flag alone, not by looking at any items: a list holding only
     * local entries counts as having no foods.
     */
    public boolean haveNoFoods() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (CollectionUtils.isEmpty(this.mPeople.getPeople())) {
                return true;
            }
            for (Person person : this.mPeople.getPeople()) {
                if (person.isFromServer()) {
                    return false;
                }
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("haveNoFoods.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Returns null when the name has no server owner; the person's from value is passed through to
     * the group.
     */
    @Nullable
    private PindanCartAdapter.OwnerGroup getServerCartItem(String str, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            CartPindan.Owner findServerCart = findServerCart(str);
            if (findServerCart == null) {
                return null;
            }
            return new PindanCartAdapter.OwnerGroup(findServerCart, getServerCartFoodItems(str), i);
        }
        return (PindanCartAdapter.OwnerGroup) ipChange.ipc$dispatch("getServerCartItem.(Ljava/lang/String;I)Lme/ele/booking/ui/pindan/PindanCartAdapter$d;", new Object[]{this, str, new Integer(i)});
    }

    /**
     * Each owner carries one index into each of the food, combo and ingredient group lists, and -1
     * means it has none in that list. For example, with food index 2, combo -1 and ingredient 0,
     * the result is foodGroups.get(2) followed by ingredientGroup.get(0). Returns null when all
     * three lists are null or the owner is missing, and may return an empty list.
     */
    @Nullable
    public List<ServerCartFoodItem> getServerCartFoodItems(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<List<ServerCartFoodItem>> foodGroups = getServerCart().getFoodGroups();
            List<List<ServerCartFoodItem>> comboGroup = getServerCart().getComboGroup();
            List<List<ServerCartFoodItem>> ingredientGroup = getServerCart().getIngredientGroup();
            ArrayList arrayList = new ArrayList();
            if (foodGroups != null || comboGroup != null || ingredientGroup != null) {
                CartPindan.Owner findServerCart = findServerCart(str);
                if (findServerCart == null) {
                    return null;
                }
                if (CollectionUtils.isNotEmpty(foodGroups) && findServerCart.getFoodGroupIndex() != -1) {
                    arrayList.addAll(foodGroups.get(findServerCart.getFoodGroupIndex()));
                }
                if (CollectionUtils.isNotEmpty(comboGroup) && findServerCart.getComboGroupIndex() != -1) {
                    arrayList.addAll(comboGroup.get(findServerCart.getComboGroupIndex()));
                }
                if (CollectionUtils.isNotEmpty(ingredientGroup) && findServerCart.getIngredientGroupIndex() != -1) {
                    arrayList.addAll(ingredientGroup.get(findServerCart.getIngredientGroupIndex()));
                }
                return arrayList;
            }
            return null;
        }
        return (List) ipChange.ipc$dispatch("getServerCartFoodItems.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, str});
    }

    /**
     * Empty string when no cart is set, which is also the value setPindaning(true) stores in that
     * case.
     */
    public String getSig() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ServerCart serverCart = this.mServerCart;
            return serverCart != null ? serverCart.getSig() : "";
        }
        return (String) ipChange.ipc$dispatch("getSig.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Empty string without a cart, otherwise the cart's own id.
     */
    public String getServerCartId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return getServerCart() != null ? getServerCart().getId() : "";
        }
        return (String) ipChange.ipc$dispatch("getServerCartId.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Empty string without a cart; otherwise whatever value the cart reports, which the annotation
     * allows to be null.
     */
    @Nullable
    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return getServerCart() != null ? getServerCart().getShopId() : "";
        }
        return (String) ipChange.ipc$dispatch("getShopId.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Requires a current cart, which is dereferenced without a check.
     */
    public boolean isLocked() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return getServerCart().isLocked();
        }
        return ((Boolean) ipChange.ipc$dispatch("isLocked.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Short-circuits in order: a cart must exist, its shop must be in business, it must allow
     * ordering, and the sync status must equal 3.
     */
    public boolean canMakeOrder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ServerCart serverCart = this.mServerCart;
            return serverCart != null && serverCart.shopInBusiness() && this.mServerCart.canOrder() && getSyncStatus() == 3;
        }
        return ((Boolean) ipChange.ipc$dispatch("canMakeOrder.()Z", new Object[]{this})).booleanValue();
    }
}
