/*
 * Carries every page-listener callback of a video player across a boundary as a SparseArray passed
 * to a generic Function, in both directions. A proxy built around a local IPageListener acts as
 * the receiving end: its apply reads the code in slot 0 and calls the matching listener method
 * with the remaining slots as arguments. A proxy built around a Function acts as the sending end:
 * each listener method stores its code and arguments in a new array and passes it to that
 * Function. The codes 1 to 15 used by the sending methods must match the cases in apply one for
 * one. Player arguments are wrapped in RemotePlayerProxy on both sides.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

import org.json.JSONObject;

@ATSKeep
@VersionInfo(value = {0,1,2119,91})
public class ObjectProxy implements VideoPlayer.IPageListener, Function{

    private static transient IpChange $ipChange;
    // Local listener that apply forwards decoded calls to. Only the first constructor sets it.
    public volatile VideoPlayer.IPageListener target;


    public ObjectProxy(VideoPlayer.IPageListener target){
        this.target = target;
    }

    public ObjectProxy(Function function){
        this.function = function;
    }

    // Channel that every listener method sends its encoded call through. Only the second
    // constructor sets it.
    public volatile Function function;

    @Override
    public boolean equals(Object o) {
        // A replacement registered under this key takes over the call, as in the other methods.
        if(AndroidInstantRuntime.support($ipChange,"228609")) {
            return (boolean) $ipChange.ipc$dispatch("228609", new Object[] {this, o});
        }

        if(o ==null){
            return false;
        }

        // Delegates to the wrapped Function, or else the wrapped listener, by asking the other
        // object whether it equals that target.
        if(this.function!=null){
            return o.equals(this.function);
        }

        if(this.target!=null){
            return o.equals(this.target);
        }

        return super.equals(o);
    }

    @Override
    public int hashCode(){
        if(AndroidInstantRuntime.support($ipChange,"228635")) {
            return (int) $ipChange.ipc$dispatch("228635", new Object[] {this});
        }

        // Uses the same target as equals, so proxies that compare equal to the same object also
        // report its hash code.
        if(this.function!=null){
            return this.function.hashCode();
        }

        if(this.target!=null){
            return this.target.hashCode();
        }

        return super.hashCode();
    }

    // Slot 0 of the array holds the method code, the following slots hold its arguments.
    @Override
    public Object apply(Object object){
        if(AndroidInstantRuntime.support($ipChange,"228589")) {
            return $ipChange.ipc$dispatch("228589", new Object[] {this, object});
        }
        SparseArray arguments = (SparseArray) object;
        // The code must be a boxed Integer. Codes outside 1 to 15 fall through to the final return
        // null.
        int index = (int) arguments.get(0);
        switch(index){
            case 1:
                // Each incoming player arrives as a Function and is wrapped in RemotePlayerProxy,
                // so the listener receives a VideoPlayer it can call back through. A null player
                // is passed on as null.
                Function p1_load = (Function)arguments.get(1);
                if(p1_load!=null){
                    p1_load = new RemotePlayerProxy(p1_load);
                }
                this.target.load((VideoPlayer)p1_load);
                return null;

            case 2:
                Function p1_setPosition = (Function)arguments.get(1);
                if(p1_setPosition!=null){
                    p1_setPosition = new RemotePlayerProxy(p1_setPosition);
                }
                // The cast to long needs a boxed Long in slot 2, which setPosition supplies from
                // its long parameter. An Integer in that slot would throw ClassCastException.
                long p2_setPosition = (long)arguments.get(2);
                this.target.setPosition((VideoPlayer)p1_setPosition,p2_setPosition);
                return null;

            case 3:
                Function p1_refresh = (Function)arguments.get(1);
                if(p1_refresh!=null){
                    p1_refresh = new RemotePlayerProxy(p1_refresh);
                }
                this.target.refresh((VideoPlayer)p1_refresh);
                return null;

            case 4:
                Function p1_setInfo = (Function)arguments.get(1);
                if(p1_setInfo!=null){
                    p1_setInfo = new RemotePlayerProxy(p1_setInfo);
                }
                Function p2_setInfo = (Function)arguments.get(2);
                if(p2_setInfo!=null){
                    // The info argument has its own wrapper, and the cast to MediaInfo relies on
                    // NumericProxy implementing that interface.
                    p2_setInfo = new NumericProxy(p2_setInfo);
                }
                this.target.setInfo((VideoPlayer)p1_setInfo,(MediaInfo)p2_setInfo);
                return null;

            case 5:
                Function p1_setMuted = (Function)arguments.get(1);
                if(p1_setMuted!=null){
                    p1_setMuted = new RemotePlayerProxy(p1_setMuted);
                }
                // Slot 2 must hold a Boolean, which setMuted stores from its boolean parameter.
                boolean p2_setMuted = (boolean)arguments.get(2);
                this.target.setMuted((VideoPlayer)p1_setMuted,p2_setMuted);
                return null;

            case 6:
                Function p1_release = (Function)arguments.get(1);
                if(p1_release!=null){
                    p1_release = new RemotePlayerProxy(p1_release);
                }
                this.target.release((VideoPlayer)p1_release);
                return null;

            case 7:
                Function p1_setRange = (Function)arguments.get(1);
                if(p1_setRange!=null){
                    p1_setRange = new RemotePlayerProxy(p1_setRange);
                }
                // For example, setRange(p, 10, 20) on the sending side yields {0:7, 1:wrapped p,
                // 2:10, 3:20}. This case reads 10 and 20 back and calls target.setRange with them
                // in the same order.
                int p2_setRange = (int)arguments.get(2);
                int p3_setRange = (int)arguments.get(3);
                this.target.setRange((VideoPlayer)p1_setRange,p2_setRange,p3_setRange);
                return null;

            case 8:
                Function p1_setBounds = (Function)arguments.get(1);
                if(p1_setBounds!=null){
                    p1_setBounds = new RemotePlayerProxy(p1_setBounds);
                }
                int p2_setBounds = (int)arguments.get(2);
                int p3_setBounds = (int)arguments.get(3);
                // setBounds is the only call with four argument slots, and index6 takes slot 4,
                // the mode value.
                int index6 = (int)arguments.get(4);
                this.target.setBounds((VideoPlayer)p1_setBounds,p2_setBounds,p3_setBounds,index6);
                return null;

            case 9:
                Function p1_setProgress = (Function)arguments.get(1);
                if(p1_setProgress!=null){
                    p1_setProgress = new RemotePlayerProxy(p1_setProgress);
                }
                int p2_setProgress = (int)arguments.get(2);
                this.target.setProgress((VideoPlayer)p1_setProgress,p2_setProgress);
                return null;

            case 10:
                Function p1_setVolume = (Function)arguments.get(1);
                if(p1_setVolume!=null){
                    p1_setVolume = new RemotePlayerProxy(p1_setVolume);
                }
                int p2_setVolume = (int)arguments.get(2);
                this.target.setVolume((VideoPlayer)p1_setVolume,p2_setVolume);
                return null;

            case 11:
                Function p1_setWindow = (Function)arguments.get(1);
                if(p1_setWindow!=null){
                    p1_setWindow = new RemotePlayerProxy(p1_setWindow);
                }
                // Both window bounds must arrive as Long, matching the long parameters that
                // setWindow boxes.
                long p2_setWindow = (long)arguments.get(2);
                long p3_setWindow = (long)arguments.get(3);
                this.target.setWindow((VideoPlayer)p1_setWindow,p2_setWindow,p3_setWindow);
                return null;

            case 12:
                Function p1_setExtra = (Function)arguments.get(1);
                if(p1_setExtra!=null){
                    p1_setExtra = new RemotePlayerProxy(p1_setExtra);
                }
                // The JSONObject and String are passed through without a wrapper, and either may
                // be null.
                JSONObject p2_setExtra = (JSONObject)arguments.get(2);
                java.lang.String p3_setExtra = (java.lang.String)arguments.get(3);
                this.target.setExtra((VideoPlayer)p1_setExtra,p2_setExtra,p3_setExtra);
                return null;

            case 13:
                Function p1_reset = (Function)arguments.get(1);
                if(p1_reset!=null){
                    p1_reset = new RemotePlayerProxy(p1_reset);
                }
                this.target.reset((VideoPlayer)p1_reset);
                return null;

            case 14:
                Function p1_destroy = (Function)arguments.get(1);
                if(p1_destroy!=null){
                    p1_destroy = new RemotePlayerProxy(p1_destroy);
                }
                this.target.destroy((VideoPlayer)p1_destroy);
                return null;

            case 15:
                Function p1_unload = (Function)arguments.get(1);
                if(p1_unload!=null){
                    p1_unload = new RemotePlayerProxy(p1_unload);
                }
                this.target.unload((VideoPlayer)p1_unload);
                return null;

            default:
        }
        // Handled calls and unknown codes both return null, because no listener method here
        // returns a value.
        return null;
    }


    @Override
    public void reset(VideoPlayer player){
        if(AndroidInstantRuntime.support($ipChange,"228697")) {
            $ipChange.ipc$dispatch("228697", new Object[] {this, player});
            return;
        }
        // On the sending side, code 13 selects reset in apply. The player is wrapped in
        // RemotePlayerProxy so the receiver can call it back, and the array is handed to function.
        SparseArray object = new SparseArray<>();
        object.put(0, 13);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        this.function.apply(object);

    }

    @Override
    public void setVolume(VideoPlayer player,int volume){
        if(AndroidInstantRuntime.support($ipChange,"228663")) {
            $ipChange.ipc$dispatch("228663", new Object[] {this, player , volume});
            return;
        }
        SparseArray object = new SparseArray<>();
        // Code 10 must match case 10 in apply. The int volume is boxed to Integer, which that case
        // unboxes.
        object.put(0, 10);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        object.put(2,volume);
        this.function.apply(object);

    }

    @Override
    public void destroy(VideoPlayer player){
        if(AndroidInstantRuntime.support($ipChange,"228652")) {
            $ipChange.ipc$dispatch("228652", new Object[] {this, player});
            return;
        }
        SparseArray object = new SparseArray<>();
        // Code 14 is answered by case 14, which calls target.destroy with the rewrapped player.
        object.put(0, 14);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        this.function.apply(object);

    }

    @Override
    public void unload(VideoPlayer player){
        if(AndroidInstantRuntime.support($ipChange,"228676")) {
            $ipChange.ipc$dispatch("228676", new Object[] {this, player});
            return;
        }
        SparseArray object = new SparseArray<>();
        // Code 15 is answered by case 15 and target.unload.
        object.put(0, 15);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        this.function.apply(object);

    }

    @Override
    public void release(VideoPlayer player){
        if(AndroidInstantRuntime.support($ipChange,"228644")) {
            $ipChange.ipc$dispatch("228644", new Object[] {this, player});
            return;
        }
        SparseArray object = new SparseArray<>();
        // Code 6 is answered by case 6 and target.release.
        object.put(0, 6);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        this.function.apply(object);

    }

    @Override
    public void setProgress(VideoPlayer player,int date){
        if(AndroidInstantRuntime.support($ipChange,"228782")) {
            $ipChange.ipc$dispatch("228782", new Object[] {this, player , date});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 9);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        // The int parameter named date goes into slot 2, and case 9 reads it back as an int
        // progress value.
        object.put(2,date);
        this.function.apply(object);

    }

    @Override
    public void setInfo(VideoPlayer player,MediaInfo info){
        if(AndroidInstantRuntime.support($ipChange,"228751")) {
            $ipChange.ipc$dispatch("228751", new Object[] {this, player , info});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 4);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        if(info!=null){
            // Wrapping the info in NumericProxy before sending mirrors case 4, which wraps the
            // incoming Function in the same class.
            info = new NumericProxy(info);
        }
        object.put(2,info);
        this.function.apply(object);

    }

    @Override
    public void refresh(VideoPlayer player){
        if(AndroidInstantRuntime.support($ipChange,"228707")) {
            $ipChange.ipc$dispatch("228707", new Object[] {this, player});
            return;
        }
        SparseArray object = new SparseArray<>();
        // Code 3 is answered by case 3 and target.refresh, and the array carries only the code and
        // player.
        object.put(0, 3);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        this.function.apply(object);

    }

    @Override
    public void setMuted(VideoPlayer player,boolean muted){
        if(AndroidInstantRuntime.support($ipChange,"228766")) {
            $ipChange.ipc$dispatch("228766", new Object[] {this, player , muted});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 5);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        // The boolean is boxed to Boolean, as case 5 expects.
        object.put(2,muted);
        this.function.apply(object);

    }

    @Override
    public void setExtra(VideoPlayer player,JSONObject extra,java.lang.String userID){
        if(AndroidInstantRuntime.support($ipChange,"228744")) {
            $ipChange.ipc$dispatch("228744", new Object[] {this, player , extra , userID});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 12);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        // extra and userID are stored as given, in slots 2 and 3, for case 12 to read in that
        // order.
        object.put(2,extra);
        object.put(3,userID);
        this.function.apply(object);

    }

    @Override
    public void setRange(VideoPlayer player,int start,int end){
        if(AndroidInstantRuntime.support($ipChange,"228717")) {
            $ipChange.ipc$dispatch("228717", new Object[] {this, player , start , end});
            return;
        }
        SparseArray object = new SparseArray<>();
        // start and end keep their order in slots 2 and 3, which case 7 relies on.
        object.put(0, 7);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        object.put(2,start);
        object.put(3,end);
        this.function.apply(object);

    }

    @Override
    public void setPosition(VideoPlayer player,long position){
        if(AndroidInstantRuntime.support($ipChange,"228790")) {
            $ipChange.ipc$dispatch("228790", new Object[] {this, player , position});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 2);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        // The long position is boxed as Long, matching the long cast in case 2.
        object.put(2,position);
        this.function.apply(object);

    }

    @Override
    public void setBounds(VideoPlayer player,int start,int end,int mode){
        if(AndroidInstantRuntime.support($ipChange,"228731")) {
            $ipChange.ipc$dispatch("228731", new Object[] {this, player , start , end , mode});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 8);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        object.put(2,start);
        object.put(3,end);
        // Mode goes into slot 4, which case 8 reads into index6.
        object.put(4,mode);
        this.function.apply(object);

    }

    @Override
    public void setWindow(VideoPlayer player,long start,long end){
        if(AndroidInstantRuntime.support($ipChange,"228759")) {
            $ipChange.ipc$dispatch("228759", new Object[] {this, player , start , end});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 11);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        // Both values are boxed as Long, so a receiver reading them as int would fail.
        object.put(2,start);
        object.put(3,end);
        this.function.apply(object);

    }

    @Override
    public void load(VideoPlayer player){
        if(AndroidInstantRuntime.support($ipChange,"228777")) {
            $ipChange.ipc$dispatch("228777", new Object[] {this, player});
            return;
        }
        SparseArray object = new SparseArray<>();
        // Code 1 is answered by case 1, which calls target.load.
        object.put(0, 1);
        if(player!=null){
            player = new RemotePlayerProxy(player);
        }
        object.put(1,player);
        this.function.apply(object);

    }

}
