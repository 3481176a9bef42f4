/*
 * Launches a chain of activities one after another. A Flow holds an ordered list of Steps, each
 * with a target (an activity class name or a route string), a numeric id, a trigger, extras and
 * intent flags. Step ids start at the flow id, which is the creation time in milliseconds, and
 * rise by one per added step. Launching through an explicit intent removes the step and puts the
 * rest of the flow, plus the id the next step must have, into that intent. dispatchCreate and
 * dispatchFinish read these back and launch the next step only when both its id and its trigger
 * match.
 */
package me.ele.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

import me.ele.base.utils.StringUtils2;
import me.ele.router.Router;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.SchemeRequest;

/**
 * this class launches a chain of activities one after another, like a flow
 * <p>
 * Usage:
 * you should call {@code LauncherFlow.dispatchFinish(Activity)} in the {@code Activity.finish()}
 * and call {@code LauncherFlow.dispatchCreate(Activity, Bundle)} in the {@code Activity.onCreate(Bundle)}
 */
public class LauncherFlow {

    private static final String EXTRA_FLOW = "me.ele:launcherflow";
    private static final String EXTRA_FLOW_ID = "me.ele:launcherflow:id";

    // call it in Activity.onCreate(Bundle)
    public static void dispatchCreate(Activity activity, @Nullable Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated. Returning here keeps a step
        // that was already dispatched at first creation from launching again.
        if (savedInstanceState != null) {
            return;
        }
        dispatch(activity, Trigger2.CREATE);
    }

    // call it in Activity.finish()
    public static void dispatchFinish(Activity activity) {
        dispatch(activity, Trigger2.FINISH);
    }

    // start the next step
    private static void dispatch(Activity activity, Trigger2 trigger) {
        if (activity == null) {
            return;
        }

        // Reads the flow and the expected next step id that startStep put into this activity's
        // intent. Both are absent when a flow did not launch the activity.
        Intent intent = activity.getIntent();
        Flow flow = null;
        long flowId = -1;
        // Unparcelling failures are logged, and the check below then handles them like a missing
        // flow.
        try {
            flow = intent.getParcelableExtra(EXTRA_FLOW);
            flowId = intent.getLongExtra(EXTRA_FLOW_ID, -1);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // -1 is the not-found default. Real ids come from currentTimeMillis and are far larger.
        if (flow == null || flowId == -1) {
            return;
        }
        flow.startStep(activity, flowId, trigger);
    }

    /**
     * create a flow with first activity to open
     */
    public static Flow startFlow(Class<? extends Activity> clazz) {
        // The step added here has an id equal to the flow id and the trigger NONE. start() passes
        // CREATE and the dispatch methods pass CREATE or FINISH, so startStep's match check does
        // not accept this step.
        final long now = System.currentTimeMillis();
        return new Flow(new LinkedList<Step>(), now).addStep(clazz);
    }

    /**
     * create a flow but without any step
     */
    public static Flow newFlow() {
        // With no steps, the first addStep call gets the flow id itself as its step id through
        // lastStepId(). The put methods and addFlags need a step to exist first.
        final long now = System.currentTimeMillis();
        return new Flow(new LinkedList<Step>(), now);
    }

    /**
     * Decides which lifecycle call may launch a step. Only CREATE and FINISH are ever passed to
     * startStep.
     */
    public enum Trigger2 {
        // call it manually
        NONE,
        // call it in the next activity's lifecycle onCreate(Bundle) method
        CREATE,
        // call it in the previous activity's lifecycle finish() method
        FINISH
    }

    /**
     * One launch in a flow. It is parcelled inside the Flow, so CREATOR must read the fields in
     * the same order that writeToParcel writes them.
     */
    public static class Step implements Parcelable {

        private final String className;
        private final long stepId;
        private final Trigger2 trigger;

        /**
         * Starts as an empty Bundle, so put calls and Intent.putExtras always have a target. flags
         * starts at 0 and addFlags ORs values into it.
         */
        private Bundle extras = new Bundle();
        private int flags;

        private Step(String className, long stepId, Trigger2 trigger) {
            this.className = className;
            this.stepId = stepId;
            this.trigger = trigger;
        }

        /**
         * Both the id and the trigger must be equal. A different id means this activity was not
         * launched by the step just before this one.
         */
        private boolean matches(long stepId, Trigger2 trigger) {
            if (this.stepId != stepId) {
                return false;
            }
            return this.trigger == trigger;
        }

        private long nextId() {
            return stepId + 1;
        }

        public static final Creator<Step> CREATOR = new Creator<Step>() {
            @Override
            public Step createFromParcel(Parcel in) {
                final ClassLoader classLoader = getClass().getClassLoader();
                // Reads in writeToParcel order: name, id, trigger name, extras, flags. valueOf
                // throws if the trigger name is not a Trigger2 constant.
                final Step step = new Step(in.readString(), in.readLong(), Trigger2.valueOf(in.readString()));
                step.extras = in.<Bundle>readParcelable(classLoader);
                step.flags = in.readInt();
                return step;
            }

            @Override
            public Step[] newArray(int size) {
                return new Step[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(className);
            parcel.writeLong(stepId);
            parcel.writeString(trigger.name());
            parcel.writeParcelable(extras, 0);
            parcel.writeInt(this.flags);
        }
    }

    /**
     * Holds the remaining steps in launch order. Only the first step is checked for launching,
     * while the builder calls append to or change the last one.
     */
    public static class Flow implements Parcelable {

        private final LinkedList<Step> steps;
        private final long flowId;

        private Flow(LinkedList<Step> steps, long flowId) {
            this.steps = steps;
            this.flowId = flowId;
        }

        /**
         * start the first activity of this flow
         */
        public void start(Context context) {
            // Example: newFlow() at time T, then addStep(A, CREATE), addStep(B, FINISH) and
            // addStep(C, CREATE) give ids T, T+1 and T+2. start matches A and launches it with id
            // T+1 and steps [B, C]. A's onCreate passes CREATE, which B's FINISH rejects, so B
            // launches from A's finish. C then launches from B's onCreate.
            startStep(context, flowId, Trigger2.CREATE);
        }

        /**
         * Returns without launching when the list is empty, when the first step's id or trigger
         * differs, or when the step has no target.
         */
        private void startStep(Context context, long stepId, Trigger2 trigger) {
            final Step step = firstStep();
            if (step == null) {
                return;
            }
            if (!step.matches(stepId, trigger)) {
                return;
            }
            if (StringUtils2.isEmpty(step.className)) {
                return;
            }
            boolean canOpen;
            try {
                // A router exception counts as not openable, so the string falls back to being
                // used as an activity class name.
                canOpen = Router.canOpen(context, step.className);
            } catch (Exception e) {
                canOpen = false;
            }
            if (!canOpen) {
                try {
                    // Removing the step before the flow is put in the intent means the next
                    // activity receives only the steps after this one.
                    steps.remove(step);
                    // Builds an explicit intent to the named class inside this app's own package.
                    final Intent intent = new Intent().setClassName(context.getPackageName(), step.className);
                    intent.putExtra(EXTRA_FLOW, this);
                    // The next activity must dispatch with this id, one above the launched step's
                    // id. That is the id lastStepId() gave the step added right after it.
                    intent.putExtra(EXTRA_FLOW_ID, step.nextId());
                    intent.putExtras(step.extras);
                    intent.addFlags(step.flags);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Route path: copies the step's flags and each extra into the scheme request and
            // dispatches it. This path does not remove the step, and it does not put the flow or
            // the next id into the request.
            SchemeRequest.SchemeRequestBuilder builder = SchemeRequest.createFromString(context, step.className);
            builder.setComponentFlags(step.flags);
            for (String key : step.extras.keySet()) {
                builder.putExtra(key, step.extras.get(key));
            }
            builder.dispatch();
        }

        /**
         * Gives the id for a step about to be appended: the flow id for an empty list, otherwise
         * the last step's id plus one.
         */
        private long lastStepId() {
            final Step last = lastStep();
            if (last == null) {
                return flowId;
            }
            return last.nextId();
        }

        private Step lastStep() {
            return steps.peekLast();
        }

        private Step firstStep() {
            return steps.peekFirst();
        }

        /**
         * put the byte value into the extras of the last step of this flow
         */
        public Flow putByte(String key, byte value) {
            // Every put method writes into the most recently added step. On a flow with no steps
            // lastStep() is null, and the call throws NullPointerException.
            lastStep().extras.putByte(key, value);
            return this;
        }

        public Flow putChar(String key, char value) {
            lastStep().extras.putChar(key, value);
            return this;
        }

        public Flow putShort(String key, short value) {
            lastStep().extras.putShort(key, value);
            return this;
        }

        public Flow putFloat(String key, float value) {
            lastStep().extras.putFloat(key, value);
            return this;
        }

        public Flow putBoolean(String key, boolean value) {
            lastStep().extras.putBoolean(key, value);
            return this;
        }

        public Flow putLong(String key, long value) {
            lastStep().extras.putLong(key, value);
            return this;
        }

        public Flow putInt(String key, int value) {
            lastStep().extras.putInt(key, value);
            return this;
        }

        public Flow putCharSequence(String key, CharSequence value) {
            lastStep().extras.putCharSequence(key, value);
            return this;
        }

        public Flow putParcelable(String key, Parcelable value) {
            lastStep().extras.putParcelable(key, value);
            return this;
        }

        public Flow putParcelableArray(String key, Parcelable[] value) {
            lastStep().extras.putParcelableArray(key, value);
            return this;
        }

        public Flow putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
            lastStep().extras.putParcelableArrayList(key, value);
            return this;
        }

        public Flow putSparseParcelableArray(String key, SparseArray<? extends Parcelable> value) {
            lastStep().extras.putSparseParcelableArray(key, value);
            return this;
        }

        public Flow putIntegerArrayList(String key, ArrayList<Integer> value) {
            lastStep().extras.putIntegerArrayList(key, value);
            return this;
        }

        public Flow putStringArrayList(String key, ArrayList<String> value) {
            lastStep().extras.putStringArrayList(key, value);
            return this;
        }

        public Flow putCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
            lastStep().extras.putCharSequenceArrayList(key, value);
            return this;
        }

        public Flow putSerializable(String key, Serializable value) {
            lastStep().extras.putSerializable(key, value);
            return this;
        }

        public Flow putByteArray(String key, byte[] value) {
            lastStep().extras.putByteArray(key, value);
            return this;
        }

        public Flow putShortArray(String key, short[] value) {
            lastStep().extras.putShortArray(key, value);
            return this;
        }

        public Flow putCharArray(String key, char[] value) {
            lastStep().extras.putCharArray(key, value);
            return this;
        }

        public Flow putFloatArray(String key, float[] value) {
            lastStep().extras.putFloatArray(key, value);
            return this;
        }

        public Flow putBooleanArray(String key, boolean[] value) {
            lastStep().extras.putBooleanArray(key, value);
            return this;
        }

        public Flow putCharSequenceArray(String key, CharSequence[] value) {
            lastStep().extras.putCharSequenceArray(key, value);
            return this;
        }

        public Flow putBundle(String key, Bundle value) {
            lastStep().extras.putBundle(key, value);
            return this;
        }

        public Flow addFlags(int flags) {
            final Step step = lastStep();
            // ORs into the existing flags, so repeated calls add up and never clear a flag.
            step.flags = step.flags | flags;
            return this;
        }

        private Flow addStep(Class<? extends Activity> clazz) {
            // Called only by startFlow, which adds this step to an empty list, so its id is the
            // flow id.
            offerStep(new Step(clazz.getName(), flowId, Trigger2.NONE));
            return this;
        }

        /**
         * add an activity after the current last step, launched on the given trigger
         */
        public Flow addStep(Class<? extends Activity> clazz, Trigger2 trigger) {
            offerStep(new Step(clazz.getName(), lastStepId(), trigger));
            return this;
        }

        private void offerStep(Step step) {
            steps.offerLast(step);
        }

        /**
         * add a step identified by an activity class name or a route string
         */
        public Flow addStep(String targetActivity, Trigger2 trigger) {
            offerStep(new Step(targetActivity, lastStepId(), trigger));
            return this;
        }

        /**
         * add a step identified by the string form of the request
         */
        public Flow addStep(RouteRequest request, Trigger2 trigger) {
            offerStep(new Step(request.toString(), lastStepId(), trigger));
            return this;
        }

        public static final Creator<Flow> CREATOR = new Creator<Flow>() {
            @Override
            public Flow createFromParcel(Parcel in) {
                final ClassLoader classLoader = getClass().getClassLoader();
                final LinkedList<Step> steps = new LinkedList<>();
                // Must mirror writeToParcel: the step list first, then the flow id.
                in.readList(steps, classLoader);
                return new Flow(steps, in.readLong());
            }

            @Override
            public Flow[] newArray(int size) {
                return new Flow[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeList(steps);
            parcel.writeLong(flowId);
        }
    }
}
