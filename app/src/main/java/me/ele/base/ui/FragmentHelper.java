/*
 * Lets fragments nested at any depth start activities for result and get the results back, even
 * though the platform delivers results only to the fragment the activity was started from. A
 * nested host's startForResult goes to its root fragment's RequestCodeMapper. The mapper turns the
 * caller's request code into a generated code and records the raw code and caller class under it.
 * It also has every FragmentHelperOwner ancestor register, in its NestedRequestManager, the id or
 * tag of its child on the path. When the root gets the result, dispatchActivityResult walks those
 * keys down to the caller. It checks the class and calls onFragmentResult with the raw code.
 */
package me.ele.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.Logger;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.LogUtils;

public class FragmentHelper {
    /**
     * When AndroidInstantRuntime.support reports true for a method's id string, that method hands
     * its arguments to this object's ipc$dispatch and returns its result instead of running its
     * own body; every method in this document starts with that check.
     */
    private static transient IpChange $ipChange;

    private Fragment host;

    /**
     * Only the root fragment's mapper is used to start nested requests, because startForResult
     * routes any host that has a parent to its root's helper.
     */
    private RequestCodeMapper requestMapper;

    /**
     * Holds this host's links from generated codes to child fragments; dispatchActivityResult
     * reads it when this host is the one receiving a result.
     */
    private NestedRequestManager nestedRequests;

    public FragmentHelper(Fragment host) {
        this.host = host;
        requestMapper = new RequestCodeMapper(host);
        nestedRequests = new NestedRequestManager(host);
    }

    /**
     * Both maps have to be written here and read back in restoreState, or after the fragment is
     * recreated a result arriving for an earlier generated code finds no mapping and dispatch
     * returns false.
     */
    public void saveState(Bundle outState) {
        if (AndroidInstantRuntime.support($ipChange, "69455")) {
            $ipChange.ipc$dispatch("69455", new Object[]{this, outState});
            return;
        }
        if (requestMapper != null)
            requestMapper.saveState(outState);
        if (nestedRequests != null)
            nestedRequests.saveState(outState);
        LTrackerPageHelper.onSaveInstanceState(host, outState); }
    public void restoreState(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "69447")) {
            $ipChange.ipc$dispatch("69447", new Object[]{this, savedInstanceState});
            return;
        }
        // Restores in the order tracker, mapper, nested links; saveState writes the same three in
        // the order mapper, nested links, tracker, and each uses its own bundle keys.
        LTrackerPageHelper.onRestoreInstanceState(host, savedInstanceState);
        if (requestMapper != null)
            requestMapper.restoreState(savedInstanceState);
        if (nestedRequests != null)
            nestedRequests.restoreState(savedInstanceState);
    }



    /**
     * Expects the host to be attached to its parents already, since the route is chosen from
     * getParentFragment at call time.
     */
    public synchronized void startForResult(Intent intent, int requestCode) {
        if (AndroidInstantRuntime.support($ipChange, "69466")) {
            $ipChange.ipc$dispatch("69466", new Object[]{this, intent, requestCode});
            return;
        }
        Fragment parentFragment = host.getParentFragment();
        // A host without a parent is its own root, so its own mapper generates the code and starts
        // the activity.
        if (parentFragment == null) {
            requestMapper.startNestedActivity(host, intent, requestCode);
            return;
        }

        parentFragment = findRootFragment();
        // When the root does not implement FragmentHelperOwner, the request is dropped without
        // starting anything.
        if (!FragmentHelperOwner.class.isInstance(parentFragment))
            return;
        FragmentHelperOwner owner = (FragmentHelperOwner) parentFragment;
        FragmentHelper fragmentHelper = owner.getFragmentHelper();
        if (fragmentHelper.requestMapper == null)
            return;
        // The nested host is passed as the requesting fragment, so the root's mapper records its
        // class and has its ancestors register the path down to it.
        fragmentHelper.requestMapper.startNestedActivity(host, intent, requestCode);
    }


    /**
     * Meant to be called from the root fragment's result callback with the generated code; returns
     * false when the code cannot be routed to a FragmentHelperOwner.
     */
    public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "69428")) {
            return (Boolean) $ipChange.ipc$dispatch("69428", new Object[]{this, requestCode, resultCode, data});
        }
        return nestedRequests.dispatchResult(requestCode, resultCode, data);
    }

    /**
     * Climbs getParentFragment until it returns null; for a host with no parent the host itself is
     * returned.
     */
    private Fragment findRootFragment() {
        if (AndroidInstantRuntime.support($ipChange, "69392")) {
            return (Fragment) $ipChange.ipc$dispatch("69392", new Object[]{this});
        }
        Fragment parentFragment = host.getParentFragment();
        Fragment currentFragment = host;
        while (parentFragment != null) {
            currentFragment = parentFragment;
            parentFragment = currentFragment.getParentFragment();
        }
        return currentFragment;
    }

    public RequestCodeMapper getRequestMapper() {
        if (AndroidInstantRuntime.support($ipChange, "69415")) {
            return (RequestCodeMapper) $ipChange.ipc$dispatch("69415", new Object[]{this});
        }
        return requestMapper;
    }

    public NestedRequestManager getNestedRequests() {
        if (AndroidInstantRuntime.support($ipChange, "69407")) {
            return (NestedRequestManager) $ipChange.ipc$dispatch("69407", new Object[]{this});
        }
        return this.nestedRequests;
    }

    /**
     * 内部统一进行requestCode管理
     */
    public static class RequestCodeMapper {
        private static transient IpChange $ipChange;
        /**
         * The fragment whose activity starts every request and whose result callback gets the
         * generated codes, normally the root of the nested tree.
         */
        private Fragment owner;

        public RequestCodeMapper(Fragment host) {
            this.owner = host;
        }

        /**
         * Generated code to the raw code the caller passed; its size also picks the next new
         * generated code.
         */
        private Map<Integer, Integer> requestCodes;

        /**
         * Generated code to the requesting fragment's class name, filled in step with requestCodes
         * by recordRequest.
         */
        private Map<Integer, Object> classNames;

        /**
         * log prints only when this is true.
         */
        private boolean debugEnabled;

        /**
         * 恢复时，发现当前页面生成的code所对应的fragment类名称和保存时的不一致
         */
        public boolean isMismatched(int requestCode, Fragment nestedFragment) {
            if (AndroidInstantRuntime.support($ipChange, "69595")) {
                return (Boolean) $ipChange.ipc$dispatch("69595", new Object[]{this, requestCode, nestedFragment});
            }
            // When no class name is recorded for the code, equals(null) is false, so an unknown
            // code counts as mismatched.
            if (!nestedFragment.getClass().getName().equals(getClassName(requestCode)))
                return true;
            return false;
        }

        /**
         * 启动fragment的startActivity行为
         */
        public synchronized void startNestedActivity(Fragment fragment, Intent intent, int requestCode) {
            if (AndroidInstantRuntime.support($ipChange, "69646")) {
                $ipChange.ipc$dispatch("69646", new Object[]{this, fragment, intent, requestCode});
                return;
            }
            try {
                // Throws when an ancestor finds more than one fragment with the same id or tag;
                // the catch below then logs it and no activity is started.
                int generatedCode = assignRequestCode(fragment, requestCode);
                // The mapping is recorded before the background check below, so a start skipped
                // there still leaves its entry.
                recordRequest(generatedCode, requestCode, fragment);

                FragmentActivity activity = owner.getActivity();
                if (activity != null) {
                    if (AppUtils.isAppInBackground()) {
                        return;
                    }
                    log(fragment.getClass().getName() + " startActivity");
                    // The activity is started from the owner, not from the nested fragment, so the
                    // result arrives at the owner with the generated code.
                    activity.startActivityFromFragment(owner, intent, generatedCode);
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }

        protected void log(String text) {
            if (AndroidInstantRuntime.support($ipChange, "69492")) {
                $ipChange.ipc$dispatch("69492", new Object[]{this, text});
                return;
            }
            if (debugEnabled)
                Logger.error(getClass().getSimpleName(), text); }
        /**
         * Gets a generated code and registers the path to the fragment: for each ancestor in
         * parentFragments, nearest first, an ancestor that is a FragmentHelperOwner registers,
         * under the generated code, the fragment one level below it.
         */
        public int assignRequestCode(Fragment fragment, int requestCode) throws Exception {
            if (AndroidInstantRuntime.support($ipChange, "69513")) {
                return (Integer) $ipChange.ipc$dispatch("69513", new Object[]{this, fragment, requestCode});
            }
            log("raw requestAddress code is " + requestCode);
            int generatedCode = resolveRequestCode(requestCode, fragment);
            log("generated requestAddress code is " + generatedCode);
            List<Fragment> parentFragments = getParentFragments(fragment);
            Fragment currentFragment = fragment;
            // For grandchild G in child C in root R the list is [C, R]: step 0 has C register G,
            // step 1 has R register C.
            for (int i = 0; i < parentFragments.size(); i++) {
                Fragment parentFragment = parentFragments.get(i);
                if (i > 0)
                    currentFragment = parentFragments.get(i - 1);

                if (FragmentHelperOwner.class.isInstance(parentFragment)) {
                    FragmentHelperOwner nestedFragmentManager = (FragmentHelperOwner) parentFragment;
                    nestedFragmentManager.getFragmentHelper()
                            .getNestedRequests().registerNestedFragment(generatedCode, currentFragment);
                }
            }
            return generatedCode;
        }

        /**
         * Returns the ancestors from the nearest parent up to the root; empty for a fragment with
         * no parent.
         */
        private List<Fragment> getParentFragments(Fragment fragment) {
            if (AndroidInstantRuntime.support($ipChange, "69569")) {
                return (List<Fragment>) $ipChange.ipc$dispatch("69569", new Object[]{this, fragment});
            }
            List<Fragment> fragments = new ArrayList<>();
            Fragment parentFragment = fragment.getParentFragment();
            while (parentFragment != null) {
                fragments.add(parentFragment);
                parentFragment = parentFragment.getParentFragment();
            }
            return fragments;
        }

        /**
         * Maps a generated code back to the raw request code, or null when nothing was recorded
         * for it.
         */
        public Integer getMappedCode(int mappedCode) {
            if (AndroidInstantRuntime.support($ipChange, "69581")) {
                return (Integer) $ipChange.ipc$dispatch("69581", new Object[]{this, mappedCode});
            }
            if (requestCodes == null)
                return null;
            return requestCodes.get(mappedCode);
        }


        @SuppressLint("UseSparseArrays")
        private void recordRequest(int generatedCode, int requestCode, Fragment fragment) {
            if (AndroidInstantRuntime.support($ipChange, "69612")) {
                $ipChange.ipc$dispatch("69612", new Object[]{this, generatedCode, requestCode, fragment});
                return;
            }
            if (requestCodes == null)
                requestCodes = new HashMap<>();
            // Reusing a generated code overwrites its raw code and class, which are the same
            // values when findCachedCode found it.
            requestCodes.put(generatedCode, requestCode);
            if (classNames == null)
                classNames = new HashMap<>();
            classNames.put(generatedCode, fragment.getClass().getName());
        }

        /**
         * Reuses the code already recorded for the same raw code and fragment class, so repeated
         * requests do not grow the maps; otherwise the next code is the map size, e.g. codes 0 and
         * 1 recorded gives 2, and an empty or null map gives 0.
         */
        private int resolveRequestCode(int requestCode, Fragment fragment) {
            if (AndroidInstantRuntime.support($ipChange, "69521")) {
                return (Integer) $ipChange.ipc$dispatch("69521", new Object[]{this, requestCode, fragment});
            }
            Integer generatedCode = findCachedCode(requestCode, fragment);
            log("cached generated request Code " + generatedCode);
            if (generatedCode == null)
                return requestCodes == null ? 0 : requestCodes.size();
            // A cached code of zero or below is returned as 0.
            if (generatedCode <= 0)
                return 0;
            return generatedCode;
        }

        private String getClassName(int mappedCode) {
            if (AndroidInstantRuntime.support($ipChange, "69543")) {
                return (String) $ipChange.ipc$dispatch("69543", new Object[]{this, mappedCode});
            }
            if (classNames == null)
                return null;
            return (String) classNames.get(mappedCode);
        }

        /**
         * 查找已经注册的码
         *
         * @return 未找到时返回null
         */
        private Integer findCachedCode(int requestCode, Fragment fragment) {
            if (AndroidInstantRuntime.support($ipChange, "69552")) {
                return (Integer) $ipChange.ipc$dispatch("69552", new Object[]{this, requestCode, fragment});
            }
            // Returns the first generated code whose raw code and class name both match; the order
            // among several matches follows HashMap key order.
            if (requestCodes == null)
                return null;
            for (Integer generatedCode : requestCodes.keySet()) {
                // The stored Integer is unboxed and compared as an int with the raw code.
                if (requestCodes.get(generatedCode) == requestCode
                        && fragment.getClass().getName().equals(classNames.get(generatedCode))
                        ) {
                    return generatedCode;
                }
            }
            return null;
        }

        public void saveState(Bundle outState) {
            if (AndroidInstantRuntime.support($ipChange, "69635")) {
                $ipChange.ipc$dispatch("69635", new Object[]{this, outState});
                return;
            }
            if (outState != null) {
                // Keys are the runtime class name plus a suffix, so a subclass writes under its
                // own name; null maps are stored as null.
                outState.putSerializable(getClass().getName() + "classMap", (Serializable) classNames);
                outState.putSerializable(getClass().getName() + "requestCodeMap", (Serializable) requestCodes);
            }
        }

        public void restoreState(Bundle savedInstanceState) {
            if (AndroidInstantRuntime.support($ipChange, "69626")) {
                $ipChange.ipc$dispatch("69626", new Object[]{this, savedInstanceState});
                return;
            }
            // Replaces both maps with what the bundle holds, null when a key is absent; a null
            // bundle keeps the current maps.
            if (savedInstanceState != null) {
                classNames = (Map<Integer, Object>) savedInstanceState.getSerializable(getClass().getName() + "classMap");
                requestCodes = (Map<Integer, Integer>) savedInstanceState.getSerializable(getClass().getName() + "requestCodeMap");
            }
        }
    }


    /**
     * Implemented by fragments that take part in nested routing; both ancestors that store links
     * and the final receiver of a result are found through it.
     */
    public interface FragmentHelperOwner {

        /**
         * Receives the caller's raw request code, not the generated one.
         */
        void onFragmentResult(int nestedRequestCode, int resultCode, Intent data);

        /**
         * Expected to return the helper built for this fragment; the routing code calls into the
         * result without a null check in most places.
         */
        FragmentHelper getFragmentHelper();

    }

    /**
     * 内嵌Fragment的startActivityForResult
     * 在activity.startActivityFromFragment的Result中逐级回调
     * 通过requestCode管理，使用Map，K=requestCode，value=子Fragment的id或tag
     */

    @SuppressLint("UseSparseArrays")
    public static class NestedRequestManager {
        private static transient IpChange $ipChange;

        private Fragment host;
        /**
         * Generated code to the id (Integer) or tag (String) of the direct child on the path to
         * the requester; a null value ends the walk at this level.
         */
        private Map<Integer, Object> nestedKeys;
        private boolean debugEnabled;
        /**
         * Found once in the constructor, so it reflects the host's parents at the moment the
         * helper was created.
         */
        private Fragment rootFragment;

        public NestedRequestManager(Fragment host) {
            this.host = host;
            this.rootFragment = findRootFragment(host);
        }

        private Fragment findRootFragment(Fragment host) {
            if (AndroidInstantRuntime.support($ipChange, "69716")) {
                return (Fragment) $ipChange.ipc$dispatch("69716", new Object[]{this, host});
            }
            Fragment parentFragment = host.getParentFragment();
            Fragment currentFragment = host;
            while (parentFragment != null) {
                currentFragment = parentFragment;
                parentFragment = currentFragment.getParentFragment();
            }
            return currentFragment;
        }


        /**
         * 注册嵌套Fragment的requestCode管理，在startActivityFromFragment()之前进行注册
         *
         * @param requestCode    管理码
         * @param nestedFragment 子Fragment
         */
        public void registerNestedFragment(int requestCode, Fragment nestedFragment) throws Exception {
            if (AndroidInstantRuntime.support($ipChange, "69846")) {
                $ipChange.ipc$dispatch("69846", new Object[]{this, requestCode, nestedFragment});
                return;
            }
            // The key is the fragment's tag when it has one, else its nonzero id, else null.
            Object nestedKey = getFragmentKey(nestedFragment);
            int fragmentCount = countMatchingFragments(nestedFragment, nestedKey);
            // More than one fragment with the same key in the fragment's own manager would make
            // the child lookup during dispatch ambiguous, so registration fails.
            if (fragmentCount > 1) {
                throw new Exception(buildMismatchMessage(host, nestedFragment, nestedKey, fragmentCount));
            }
            if (nestedKeys == null)
                nestedKeys = new HashMap<>();
            log("put nested fragment " + nestedFragment.getClass().getSimpleName() + " " + nestedKey
                    + " for request code " + requestCode);
            // A second request under the same generated code replaces the earlier child key.
            nestedKeys.put(requestCode, nestedKey);
        }

        private String buildMismatchMessage(Fragment rootFragment, Fragment nestedFragment, Object key, int count) {
            if (AndroidInstantRuntime.support($ipChange, "69726")) {
                return (String) $ipChange.ipc$dispatch("69726", new Object[]{this, rootFragment, nestedFragment, key, count});
            }
            // The message names id or tag from the key's type, and prints null when the fragment
            // has neither.
            return "fragment " + rootFragment.getClass().getName()
                    + " can not find child " + nestedFragment.getClass()
                    + " because find " + count + " fragments "
                    + " by " + (key instanceof Integer ? "id " : "tag ") + (key == null ? "null" : key);
        }

        private int countMatchingFragments(Fragment parent, Object key) {
            if (AndroidInstantRuntime.support($ipChange, "69737")) {
                return (Integer) $ipChange.ipc$dispatch("69737", new Object[]{this, parent, key});
            }
            int matches = 0;
            try {
                // Reads the fragment manager's private mAdded list by reflection; any failure is
                // printed and the count so far, normally 0, is returned, so registration then goes
                // ahead.
                Field f = parent.getFragmentManager().getClass().getDeclaredField("mAdded");
                f.setAccessible(true);
                ArrayList<Fragment> mAdded = (ArrayList<Fragment>) f.get(parent.getFragmentManager());
                if (mAdded == null)
                    return 0;
                // A null key matches neither branch and counts 0.
                if (key instanceof Integer) {
                    int id = (int) key;
                    for (int i = mAdded.size() - 1; i >= 0; i--) {
                        Fragment added = mAdded.get(i);
                        if (added != null && added.getId() == id)
                            matches++;
                    }
                } else if (key instanceof String) {
                    String tag = (String) key;
                    for (int i = mAdded.size() - 1; i >= 0; i--) {
                        Fragment added = mAdded.get(i);
                        if (added != null && tag.equals(added.getTag()))
                            matches++;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return matches;
        }

        /**
         * A tag is preferred over an id, and an id of 0 is treated as none.
         */
        private Object getFragmentKey(Fragment fragment) {
            if (AndroidInstantRuntime.support($ipChange, "69753")) {
                return (Object) $ipChange.ipc$dispatch("69753", new Object[]{this, fragment});
            }
            if (fragment == null)
                return null;
            Object key;
            if (fragment.getTag() != null)
                key = fragment.getTag();
            else if (fragment.getId() != 0)
                key = fragment.getId();
            else
                key = null;
            return key;
        }




        /**
         * 查找fragment为该请求码保存的子fragment的id或tag
         *
         * @param fragment    当前fragment
         * @param requestCode 请求码
         * @return 子fragment的id或tag，没有时返回null
         */
        private static Object lookupNestedKey(Fragment fragment, int requestCode) {
            if (AndroidInstantRuntime.support($ipChange, "69771")) {
                return (Object) $ipChange.ipc$dispatch("69771", new Object[]{fragment, requestCode});
            }
            // A null or non-owner fragment gives null, which ends the walk in findDeepestFragment.
            if (!FragmentHelperOwner.class.isInstance(fragment))
                return null;
            FragmentHelper fragmentHelper = ((FragmentHelperOwner) fragment).getFragmentHelper();
            if (fragmentHelper == null)
                return null;
            return fragmentHelper.getNestedRequests().getNestedKey(requestCode);
        }

        /***
         * 执行嵌套通知
         * @return 如果到达最底层的fragment为null，会返回false
         */
        public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
            if (AndroidInstantRuntime.support($ipChange, "69817")) {
                return (Boolean) $ipChange.ipc$dispatch("69817", new Object[]{this, requestCode, resultCode, data});
            }
            // A null result means a child key stored on the path did not resolve to a fragment.
            Fragment fragment = findDeepestFragment(requestCode);
            if (fragment == null)
                return false;
            // Guards against a result for a code whose recorded class differs from the fragment
            // found, for example after the layout changed.
            if (isStaleFragment(requestCode, fragment))
                return false;
            Integer matchRequestCode = getRequestCode(requestCode);
            log("deepest fragment: " + fragment.getClass().getName() + " onActivityResult");
            log("raw requestcode is " + matchRequestCode + " for generated request code " + requestCode);
            if (matchRequestCode == null)
                return false;
            // A deepest fragment that is not an owner receives nothing and false is returned.
            if (FragmentHelperOwner.class.isInstance(fragment)) {
                FragmentHelperOwner owner = (FragmentHelperOwner) fragment;
                owner.onFragmentResult(matchRequestCode, resultCode, data);
                return true;
            }
            return false;
        }

        /**
         * Reads through the root fragment's mapper, since only the root's mapper records raw
         * codes.
         */
        public Integer getRequestCode(int requestCode) {
            if (AndroidInstantRuntime.support($ipChange, "69797")) {
                return (Integer) $ipChange.ipc$dispatch("69797", new Object[]{this, requestCode});
            }
            if (!FragmentHelperOwner.class.isInstance(rootFragment))
                return null;
            FragmentHelperOwner rootFragmentScheduler = (FragmentHelperOwner) rootFragment;
            RequestCodeMapper rootRequestMapper = rootFragmentScheduler.getFragmentHelper().getRequestMapper();
            if (rootRequestMapper == null)
                return null;
            return rootRequestMapper.getMappedCode(requestCode);
        }

        /**
         * 只要存储的和当前fragment的类名称不一致，就认为失效了
         */
        public boolean isStaleFragment(int requestCode, Fragment currentFragment) {
            if (AndroidInstantRuntime.support($ipChange, "69828")) {
                return (Boolean) $ipChange.ipc$dispatch("69828", new Object[]{this, requestCode, currentFragment});
            }
            // Without an owner root or its mapper the fragment is treated as stale, so dispatch
            // returns false.
            if (!FragmentHelperOwner.class.isInstance(rootFragment))
                return true;
            FragmentHelperOwner rootFragmentScheduler = (FragmentHelperOwner) rootFragment;
            RequestCodeMapper rootRequestMapper = rootFragmentScheduler.getFragmentHelper().getRequestMapper();
            if (rootRequestMapper == null)
                return true;
            return rootRequestMapper.isMismatched(requestCode, currentFragment);
        }

        /**
         * Starting at the host, each stored key selects a child in the current fragment's child
         * manager, and the child's own stored key for the same code selects the next level; with
         * no map at all the host itself is the target.
         */
        private Fragment findDeepestFragment(int requestCode) {
            if (AndroidInstantRuntime.support($ipChange, "69705")) {
                return (Fragment) $ipChange.ipc$dispatch("69705", new Object[]{this, requestCode});
            }
            if (nestedKeys == null) {
                return host;
            }
            Fragment fragment = host;
            Fragment deepest = fragment;
            Object nestedKey = getNestedKey(requestCode);
            // Trace for R holding "c" and C holding 5 under code 0: R finds C by tag, C finds G by
            // id 5, G has no entry, so G is returned.
            while (nestedKey != null) {
                if (fragment != null)
                    deepest = fragment;

                if (nestedKey instanceof Integer)
                    fragment = deepest.getChildFragmentManager().findFragmentById((Integer) nestedKey);
                else if (nestedKey instanceof String)
                    fragment = deepest.getChildFragmentManager().findFragmentByTag((String) nestedKey);

                // Once the lookup returns null, lookupNestedKey gives null and the loop ends with
                // a null result.
                nestedKey = lookupNestedKey(fragment, requestCode);
            }
            return fragment;
        }

        private Object getNestedKey(int requestCode) {
            if (AndroidInstantRuntime.support($ipChange, "69788")) {
                return (Object) $ipChange.ipc$dispatch("69788", new Object[]{this, requestCode});
            }
            if (nestedKeys == null)
                return null;
            return nestedKeys.get(requestCode);
        }


        public void saveState(Bundle outState) {
            if (AndroidInstantRuntime.support($ipChange, "69871")) {
                $ipChange.ipc$dispatch("69871", new Object[]{this, outState});
                return;
            }
            // Stored under the runtime class name alone; a null map is saved as null.
            if (outState != null)
                outState.putSerializable(getClass().getName(), (Serializable) nestedKeys);
        }

        public void restoreState(Bundle savedInstanceState) {
            if (AndroidInstantRuntime.support($ipChange, "69859")) {
                $ipChange.ipc$dispatch("69859", new Object[]{this, savedInstanceState});
                return;
            }
            // Replaces the links with the saved map, null when the key is absent.
            if (savedInstanceState != null)
                nestedKeys = (Map<Integer, Object>) savedInstanceState.getSerializable(getClass().getName());
        }

        protected void log(String text) {
            if (AndroidInstantRuntime.support($ipChange, "69698")) {
                $ipChange.ipc$dispatch("69698", new Object[]{this, text});
                return;
            }
            // Prints only when debugEnabled is true.
            if (debugEnabled)
                Logger.error(getClass().getSimpleName(), text);
        }

    }
}
