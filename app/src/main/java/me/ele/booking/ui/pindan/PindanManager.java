/*
 * Holds the state of a group order for one cart: the current ServerCart, whether group ordering is
 * on, the selected person and a list of people kept by the nested PindanPeopleStore in Hawk under
 * pindan_people. setCart is the entry point for server data; it calls syncPeople, which merges the
 * cart's group owners into the store. The store and cart must therefore be set before
 * buildAdapterItems or getOwnerName give useful results. Turning the mode on or off writes or
 * removes the cart id and signature in Hawk. PindanPerson is the stored record, serialized under
 * its person_name, local_index, platform and from_server keys.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.CollectionUtils;
import me.ele.base.ServiceLocator;
import me.ele.service.shopping.model.CartPindan;
import me.ele.service.shopping.model.ServerCart;
import me.ele.service.shopping.model.ServerCartFoodItem;

@Singleton
public class PindanManager {

    @Inject
    protected PindanPeopleStore peopleStore;


    /**
     * Set from outside through setPersonIndex; canStartPindan only allows starting when it equals
     * 3.
     */
    private int personIndex;

    private ServerCart serverCart;

    private PindanPerson selectedPerson;

    private boolean pindanOn;

    @Singleton
    public static class PindanPeopleStore {

        public static final String DEFAULT_NAME = "发起人";

        public static final String NUMBERED_NAME_FORMAT = "发起人%d号订餐人";


        /**
         * Read from Hawk when the store is built; the constructor then swaps a null result for an
         * empty list, and clear also assigns a new list, so people is never null afterwards.
         */
        private List<PindanPerson> people = Hawk.get("pindan_people");

        @Inject
        public PindanPeopleStore() {
            if (people == null) {
                people = new ArrayList<>();
            }

        }

        private void savePeople() {
            // addPerson, addLocalPerson, removePerson and renamePerson call this to write the
            // whole list back under the same key.
            Hawk.put("pindan_people", people);
        }

        private void clearPeople() {
            Hawk.remove("pindan_people");
        }

        public void addPerson(String name, int from) {
            // New people go to the front, so the list runs newest first; this two-argument
            // constructor marks the person as coming from the server.
            people.add(0, new PindanPerson(name, from));

            savePeople();
        }

        public String addLocalPerson() {
            int localIndex = nextLocalIndex();

            // Example: stored local indexes 1 and 3 give 4, and the name is the numbered format
            // filled with 4; the three-argument constructor leaves the person marked local.
            String nextName = String.format(Locale.getDefault(), NUMBERED_NAME_FORMAT, localIndex);

            people.add(0, new PindanPerson(nextName, 0, localIndex));

            savePeople();

            return nextName;
        }

        private int nextLocalIndex() {
            // Returns the highest local index plus one; server people carry 0, so an empty list or
            // one holding only server people yields 1.
            int index = 0;

            for (PindanPerson person : people) {
                index = person.getLocalIndex() > index ? person.getLocalIndex() : index;
            }

            return index + 1;
        }

        public void removePerson(String personName) {
            PindanPerson person = findPerson(personName);

            if (person != null) {
                people.remove(person);

                savePeople();
            }
        }

        public void clear() {
            clearPeople();

            people = new ArrayList<>();
        }

        public void renamePerson(String oldName, String newName) {
            PindanPerson person = findPerson(oldName);

            if (person != null) {
                person.setPersonName(newName);

                savePeople();
            }
        }

        @Nullable
        public PindanPerson findPerson(String personName) {
            // Exact, case-sensitive match; with duplicate names the earliest in the list, which is
            // the newest added, wins.
            for (PindanPerson person : people) {
                if (person.getPersonName().equals(personName)) {
                    return person;
                }
            }

            return null;
        }


        public List<PindanPerson> getPeople() {
            // Returns the store's own list, so callers see and can change its contents without a
            // save.
            return people;
        }

    }


    /**
     * Looks the manager up in ServiceLocator rather than through injection.
     */
    public static PindanManager getInstance() {
        return ServiceLocator.getInstance(PindanManager.class);
    }

    public boolean isCurrentShop(String shopId) {
        // getShopId2 gives an empty string when there is no cart, so this check does not
        // dereference a missing cart.
        return pindanOn && getShopId2().equals(shopId);
    }


    public void setCart(@Nullable ServerCart cart) {
        serverCart = cart;

        syncPeople();
    }


    public boolean isPindanOn() {
        return pindanOn;
    }

    public void setPindanOn(boolean pindanOn) {
        // Acts only on a real change, so repeating the same value leaves Hawk untouched; turning
        // on stores the current cart id and sig, which are empty strings without a cart.
        if (this.pindanOn != pindanOn) {
            if (!pindanOn) {
                Hawk.remove("pindan_cart_id");
                Hawk.remove("pindan_sig");
            } else {
                Hawk.put("pindan_cart_id", getCartId());
                Hawk.put("pindan_sig", getSig());
            }

            this.pindanOn = pindanOn;
        }
    }

    public ServerCart getCart() {
        return serverCart;
    }


    public void reset() {
        // Turns the mode off first, removing the stored cart id and sig, then clears the cart,
        // which also empties the people store through syncPeople.
        setPindanOn(false);

        setCart(null);
    }

    // Adds the cart's group owners to the stored people and drops server people no longer in the cart.
    private void syncPeople() {
        // A null cart wipes every person, local ones included; a cart that is not grouping, or has
        // no CartPindan, leaves the store as it is.
        if (serverCart == null) {
            peopleStore.clear();
        } else if (getCart() != null && getCart().isPindaning() && getCart().getCartPindan() != null) {
            List<CartPindan.Owner> serverOwners = new ArrayList<>();

            if (CollectionUtils.isNotEmpty(getCart().getCartPindan().getGroupOwners())) {
                serverOwners = getCart().getCartPindan().getGroupOwners();
            }

            for (CartPindan.Owner serverOwner : serverOwners) {
                // Owners are matched by name; an unknown name is added at the front as a server
                // person, a known one is marked as from the server.
                PindanPerson person = peopleStore.findPerson(serverOwner.getName());

                if (person == null) {
                    peopleStore.addPerson(serverOwner.getName(), serverOwner.getOwnerFrom());
                } else {
                    person.setFromServer();
                }
            }

            // Names are gathered first and removed after the loop, since removing from the list
            // while iterating it would throw ConcurrentModificationException.
            List<String> toRemovePersonNames = new ArrayList<>();

            for (PindanPerson savedPerson : peopleStore.getPeople()) {
                if (savedPerson.isFromServer() && findGroupOwner(savedPerson.getPersonName()) == null) {
                    toRemovePersonNames.add(savedPerson.getPersonName());
                }
            }

            for (String name : toRemovePersonNames) {
                peopleStore.removePerson(name);
            }
        }
    }


    public List<PindanCartAdapter.CartGroup> buildAdapterItems() {
        List<PindanCartAdapter.CartGroup> result = new ArrayList<>();

        // Without a grouping cart the list is empty. Items keep the store's newest-first order;
        // server people become OwnerGroup items only when a matching owner exists, otherwise they
        // are skipped, and local people become NamedGroup items.
        if (getCart() != null && getCart().isPindaning()) {
            for (PindanPerson person : peopleStore.getPeople()) {
                PindanCartAdapter.CartGroup adapterItem;

                if (person.isFromServer()) {
                    adapterItem = createAdapterItem(person.getPersonName(), person.getPersonFrom());
                } else {
                    adapterItem = new PindanCartAdapter.NamedGroup(person.getPersonName());
                }

                if (adapterItem != null) {
                    result.add(adapterItem);
                }
            }
        }

        return result;
    }


    public String getOwnerName() {
        if (getCart() != null && getCart().isPindaning()) {
            // Walks from the end, which holds the oldest entry, and returns the earliest-added
            // person with platform 0; an empty string means none was found or no grouping cart is
            // set.
            for (int i = peopleStore.getPeople().size() - 1; i >= 0; i--) {
                PindanPerson person = peopleStore.getPeople().get(i);

                if (person.getPersonFrom() == 0) {
                    return person.getPersonName();
                }
            }
        }

        return "";
    }

    public void setPersonIndex(int personIndex) {
        this.personIndex = personIndex;
    }

    public int getPersonIndex() {
        return personIndex;
    }

    public void selectPerson(String personName) {
        // Stores null when no person has this name, which getSelectedName then reports as null.
        selectedPerson = findPerson(personName);
    }

    @Nullable
    public String getSelectedName() {
        return selectedPerson != null ? selectedPerson.getPersonName() : null;
    }

    public String addLocalPerson() {
        return peopleStore.addLocalPerson();
    }

    public void removePerson(String personName) {
        peopleStore.removePerson(personName);
    }

    public void renamePerson(String from, String to) {
        peopleStore.renamePerson(from, to);
    }

    @Nullable
    public PindanPerson findPerson(String personName) {
        return peopleStore.findPerson(personName);
    }

    @Nullable
    public CartPindan.Owner findGroupOwner(String personName) {
        // Assumes a cart with a CartPindan is set; names are compared exactly and the first
        // matching owner is returned.
        List<CartPindan.Owner> groupOwners = getCart().getCartPindan().getGroupOwners();

        if (CollectionUtils.isNotEmpty(groupOwners)) {
            for (CartPindan.Owner groupOwner : groupOwners) {
                if (groupOwner.getName().equals(personName)) {
                    return groupOwner;
                }
            }
        }

        return null;
    }


    public boolean isPeopleEmpty() {
        return CollectionUtils.isEmpty(peopleStore.getPeople());
    }


    // True if at least one stored person has platform 0.
    public boolean hasLocalPerson() {
        if (!CollectionUtils.isEmpty(peopleStore.getPeople())) {
            for (PindanPerson person : peopleStore.getPeople()) {
                if (person.getPersonFrom() == 0) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }

    public boolean noServerPersons() {
        // True when the store is empty or no stored person is marked as from the server.
        if (!CollectionUtils.isEmpty(peopleStore.getPeople())) {
            for (PindanPerson person : peopleStore.getPeople()) {
                if (person.isFromServer()) {
                    return false;
                }
            }
        } else {
            return true;
        }

        return true;
    }

    @Nullable
    private PindanCartAdapter.OwnerGroup createAdapterItem(String personName, int from) {
        CartPindan.Owner groupOwner = findGroupOwner(personName);

        PindanCartAdapter.OwnerGroup item = null;

        if (groupOwner != null) {
            item = new PindanCartAdapter.OwnerGroup(groupOwner, getFoodItems(personName), from);
        }

        return item;
    }

    @Nullable
    public List<ServerCartFoodItem> getFoodItems(String personName) {
        // Each owner's food group index selects its list in cartGroups, for example index 2 gives
        // the third list; the result is null when the groups or the owner are missing.
        List<List<ServerCartFoodItem>> cartGroups = getCart().getCartGroups();

        if (cartGroups != null) {
            CartPindan.Owner groupOwner = findGroupOwner(personName);

            return groupOwner != null ? cartGroups.get(groupOwner.getFoodGroupIndex()) : null;
        }

        return null;
    }

    public String getSig() {
        return serverCart != null ? serverCart.getSig() : "";
    }

    public String getCartId() {
        return getCart() != null ? getCart().getId() : "";
    }

    @Nullable
    public String getShopId2() {
        return getCart() != null ? getCart().getShopId() : "";
    }


    public boolean isLocked2() {
        return getCart().isLocked();
    }

    public boolean canStartPindan() {
        return serverCart != null && serverCart.shopInBusiness() && serverCart.canOrder() && getPersonIndex() == 3;
    }


    @Key("Person")
    public static class PindanPerson implements Serializable {

        @SerializedName("person_name")
        private String mPersonName;


        @SerializedName("local_index")
        private int mLocalIndex;

        /**
         * Defaults to 0; getOwnerName and hasLocalPerson look for people with 0 here.
         */
        @SerializedName("platform")
        private int mFrom = 0;


        /**
         * Set true by the two-argument constructor and by setFromServer; the three-argument
         * constructor leaves it false, marking a locally added person.
         */
        @SerializedName("from_server")
        private boolean mFromServer;


        public PindanPerson(String personName, int from) {
            mPersonName = personName;
            mFrom = from;
            mFromServer = true;
        }

        public PindanPerson(String personName, int from, int localIndex) {
            mPersonName = personName;
            mLocalIndex = localIndex;
            mFrom = from;
        }

        public void setPersonName(String personName) {
            mPersonName = personName;
        }


        public String getPersonName() {
            return mPersonName;
        }

        public int getLocalIndex() {
            return mLocalIndex;
        }


        public int getPersonFrom() {
            return mFrom;
        }


        public void setFromServer() {
            mFromServer = true;
        }

        public boolean isFromServer() {
            return mFromServer;
        }
    }

}
