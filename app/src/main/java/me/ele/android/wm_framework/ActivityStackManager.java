/*
 * Keeps one process-wide record of tracked activities in push order, each as a BundleHolder with
 * the class name and the intent extras. Other code can read the top entry, the one below it, or
 * the most recent entry of given classes, and can merge string values into an activity's extras. A
 * stack holds the order and a map keyed by activity hashCode gives direct lookup of the same
 * holder objects. Push and pop must be paired per activity so the two structures stay in step.
 */
package me.ele.android.wm_framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.ele.base.utils.CollectionUtils2;

public class ActivityStackManager {
	   /**
	    * Ordered oldest to newest; the last pushed entry is the top.
	    */
	   private Stack<BundleHolder> activityStack = new Stack<>();
	   /**
	    * Holds the same holder objects as the stack, so a change made through one is seen through
	    * the other.
	    */
	   private Map<Integer,BundleHolder> activityMap = new HashMap<>();
	   //单例
	   private ActivityStackManager(){}
	   public static ActivityStackManager getInstance(){  
	        return SingletonHolder.instance;
	   }
	   
	   public void pushActivity(Activity activity) {
		   BundleHolder bundle = new BundleHolder();
		   bundle.className = activity.getClass().getCanonicalName();
		   Intent intent = activity.getIntent();
		   if (intent != null) {
			   // Extras stay null when the intent has none, and mergeExtras then does nothing for
			   // that activity.
			   bundle.extras = intent.getExtras();
		   }
		   activityStack.push(bundle);
		   // Pushing the same activity twice replaces its map entry but leaves both holders in the
		   // stack.
		   activityMap.put(activity.hashCode(),bundle);
	   }
	   
	   /**
	    * Writes each pair into the recorded Bundle with putString, overwriting values under
	    * existing keys.
	    */
	   public void mergeExtras(Activity activity, HashMap<String, String> extras) {
		   BundleHolder bundleHolder = activityMap.get(activity.hashCode());
		   if (bundleHolder == null) {
			   return;
		   }
		  Bundle bundle = bundleHolder.extras;
		   if (bundle == null) {
			   return;
		   }

		   if (CollectionUtils2.isEmpty(extras)) {
			   return;
		   }
		   
		   for (String key : extras.keySet()) {
			   bundle.putString(key, extras.get(key));
		   }
	   }
	   
	   public void popActivity(Activity activity) {
		   BundleHolder bundle = activityMap.remove(activity.hashCode());
		   if (bundle == null) {
			   return;
		   }
		   if (!activityStack.isEmpty()) {
			   // Removes the entry wherever it sits, not only at the top, so activities finishing
			   // out of order are handled.
			   activityStack.remove(bundle);
		   }
	   }
	   
	   /**
	    * An empty stack or an untracked activity counts as top, so only a tracked activity with
	    * another entry above it returns false.
	    */
	   public boolean isTopActivity(Activity activity) {
		   if (activity == null) {
			   return false;
		   }
		   if (activityStack.isEmpty()) {
			   return true;
		   }
		   BundleHolder holder = activityMap.get(activity.hashCode());
		   if (holder == null) {
			   return true;
		   }
		   
		   return holder == getTopRecord();
	   }
	   
	   //获取前一个Activity（Activity栈的倒数第二个元素）
	   public BundleHolder getPreviousRecord() {
		   int currSize = activityStack.size();
		   if (currSize <= 1) {
			   return null;
		   }
		   // With three entries this returns index 1, the entry just below the top.
		   return activityStack.get(currSize - 2);
	   }
	   
	   //获取当前正在处理的Activity
	   public BundleHolder getTopRecord() {
		   if (activityStack.isEmpty()) {
			   return  null;
		   }
		   return activityStack.peek();
	   }

	   public BundleHolder findRecordByClass(String className) {
	   	   if (activityStack.isEmpty()) {
	   	   	   return null;
		   }

	   	   int size = activityStack.size();
	   	   // Scans from the top down, so the most recently pushed entry of that class wins.
	   	   while (size > 0) {
	   	   	    BundleHolder bundle = activityStack.get(size - 1);
	   	   	    if(className.equals(bundle.className)) {
	   	   	    	return bundle;
				}
				size-- ;
		   }
	   	   return null;
	   }

	   public BundleHolder findRecordByClasses(List<String> classNames) {
		   if (activityStack.isEmpty()) {
			   return null;
		   }

		   int size = activityStack.size();
		   while (size > 0) {
			   BundleHolder bundle = activityStack.get(size - 1);
			   // Same top-down scan; the first entry whose class is in the list is returned.
			   if(classNames.contains(bundle.className)) {
				   return bundle;
			   }
			   size-- ;
		   }
		   return null;
	   }

	   
	   /**
	    * The holder class is loaded only on the first getInstance call, which gives lazy
	    * initialisation that the JVM runs once.
	    */
	   private static class SingletonHolder{
           private static ActivityStackManager instance = new ActivityStackManager();
	   }
}
