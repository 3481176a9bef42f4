/*
 * Carries Builder calls across a boundary where only java.util.function.Function is shared. An
 * instance built around a Function turns each Builder method into a SparseArray request and passes
 * it to that function. An instance built around a Builder decodes such requests in apply and calls
 * the real builder. Arguments of interface type and returned Options2 objects are wrapped in
 * matching proxy classes on both sides, so each side sees its own types. Builder methods need the
 * function constructor and apply needs the builder constructor, because each path reads only its
 * own field. Each overriding method first asks the IpChange hook whether to redirect.
 */
package com.lorradex.bridge3;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.concurrent.ExecutorService;
import java.util.function.Function;

/**
 * Bridges {@link Builder} calls through a {@link Function}; slot 0 of the passed
 * SparseArray holds the index of the called method, the following slots its arguments.
 */
@VersionInfo(values = {0, 1, 1729, 108})
@ATSKeep
public class BuilderProxy implements Builder, Function {

    // Static hook shared by all instances; at the top of each overriding method,
    // AndroidInstantRuntime.support is asked with that method's id, and when it agrees the call is
    // handed to ipc$dispatch with this and the arguments, and that result is returned instead of
    // running the body.
    private static transient IpChange $ipChange;

    // Real Builder that apply forwards to; it is set only by the Builder constructor and is
    // volatile, so a request handled on another thread reads the written reference.
    public volatile Builder builder;
    
    // Encodes the call as {0: 18, 1: duration}. For duration 300, the receiving apply reads index
    // 18, unboxes slot 1 to 300 and calls builder.setDuration(300). The function's reply is
    // discarded and this is returned, so chained calls stay on the proxy.
    @Override
    public Builder setDuration(int duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192559")) {
            return (Builder) change.ipc$dispatch("192559", new Object[]{this, duration});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 18);
        array.put(1, duration);
        function.apply(array);
        return this;
    }
    
    // The boolean is autoboxed into slot 1 and unboxed again by the (boolean) cast in apply's case
    // 22.
    @Override
    public Builder setFadeIn(boolean fadeIn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192542")) {
            return (Builder) change.ipc$dispatch("192542", new Object[]{this, fadeIn});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 22);
        array.put(1, fadeIn);
        function.apply(array);
        return this;
    }
    
    // Index 11 pairs with apply's setMaxWidth case, which casts slot 1 back to int.
    @Override
    public Builder setMaxWidth(int maxWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192571")) {
            return (Builder) change.ipc$dispatch("192571", new Object[]{this, maxWidth});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 11);
        array.put(1, maxWidth);
        function.apply(array);
        return this;
    }
    
    // Strings go across without a wrapper; a null key is stored as is, and get(1) on the receiving
    // side yields null.
    @Override
    public Builder setKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192598")) {
            return (Builder) change.ipc$dispatch("192598", new Object[]{this, key});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 5);
        array.put(1, key);
        function.apply(array);
        return this;
    }
    
    // Index 15; apply unboxes slot 1 with a (boolean) cast before calling setCacheable.
    @Override
    public Builder setCacheable(boolean cacheable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192585")) {
            return (Builder) change.ipc$dispatch("192585", new Object[]{this, cacheable});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 15);
        array.put(1, cacheable);
        function.apply(array);
        return this;
    }
    
    // Index 19 selects setPriority in apply, which unboxes slot 1 as an int.
    @Override
    public Builder setPriority(int priority) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192610")) {
            return (Builder) change.ipc$dispatch("192610", new Object[]{this, priority});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 19);
        array.put(1, priority);
        function.apply(array);
        return this;
    }
    
    // The resource id travels as a boxed int under index 12.
    @Override
    public Builder setPlaceholderRes(int placeholderRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192617")) {
            return (Builder) change.ipc$dispatch("192617", new Object[]{this, placeholderRes});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 12);
        array.put(1, placeholderRes);
        function.apply(array);
        return this;
    }
    
    // Index 7; the tag is passed as is and cast back to String by apply.
    @Override
    public Builder setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192625")) {
            return (Builder) change.ipc$dispatch("192625", new Object[]{this, tag});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 7);
        array.put(1, tag);
        function.apply(array);
        return this;
    }
    
    // Index 20; the flag is boxed here and unboxed in apply's setRetry case.
    @Override
    public Builder setRetry(boolean retry) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192628")) {
            return (Builder) change.ipc$dispatch("192628", new Object[]{this, retry});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 20);
        array.put(1, retry);
        function.apply(array);
        return this;
    }
    
    // Index 10 selects setSize; slot 1 holds the boxed int.
    @Override
    public Builder setSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192665")) {
            return (Builder) change.ipc$dispatch("192665", new Object[]{this, size});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 10);
        array.put(1, size);
        function.apply(array);
        return this;
    }
    
    // The Bitmap.Config enum is passed without a proxy; apply casts slot 1 straight back to
    // Bitmap.Config.
    @Override
    public Builder setConfig(Bitmap.Config config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192632")) {
            return (Builder) change.ipc$dispatch("192632", new Object[]{this, config});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 9);
        array.put(1, config);
        function.apply(array);
        return this;
    }
    
    // Index 8; the ImageView.ScaleType enum goes across unwrapped, like the config.
    @Override
    public Builder setScaleType(ImageView.ScaleType scaleType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192660")) {
            return (Builder) change.ipc$dispatch("192660", new Object[]{this, scaleType});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 8);
        array.put(1, scaleType);
        function.apply(array);
        return this;
    }
    
    // Compares other against the wrapped function, or the builder when there is no function,
    // rather than against this proxy, so a proxy is equal to the object it wraps. With neither
    // field set, it falls back to Object's identity check.
    @Override
    public boolean equals(Object other) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192514")) {
            return (Boolean) change.ipc$dispatch("192514", new Object[]{this, other});
        }
        if ((other == null)) {
            return false;
        }else if ((function != null)) {
            return other.equals(this.function);
        }else if ((builder != null)) {
            return other.equals(this.builder);
        }
        
        return super.equals(other);
    }
    
    // A non-null ResourceInfo2 is wrapped in an EntryInfoProxy before sending. Apply's case 6
    // casts slot 1 to Function and wraps it in EntryInfoProxy again to hand the builder a
    // ResourceInfo2. Null passes through unwrapped.
    @Override
    public Builder setTransformation(ResourceInfo2 transformation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192637")) {
            return (Builder) change.ipc$dispatch("192637", new Object[]{this, transformation});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 6);
        array.put(1, transformation != null ? new EntryInfoProxy(transformation) : transformation);
        function.apply(array);
        return this;
    }
    
    // The Listener goes out as a ListenerProxy, whose apply turns incoming addCallback and
    // removeCallback requests into calls on this listener. The receiving side rebuilds a Listener
    // with ListenerProxy(Function).
    @Override
    public Builder setListener(Listener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192658")) {
            return (Builder) change.ipc$dispatch("192658", new Object[]{this, listener});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 13);
        array.put(1, listener != null ? new ListenerProxy(listener) : listener);
        function.apply(array);
        return this;
    }
    
    // The Decoder is wrapped in BitmapProxy in both directions, in the same way as the listener;
    // null is sent as null.
    @Override
    public Builder setDecoder(Decoder decoder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192669")) {
            return (Builder) change.ipc$dispatch("192669", new Object[]{this, decoder});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 17);
        array.put(1, decoder != null ? new BitmapProxy(decoder) : decoder);
        function.apply(array);
        return this;
    }
    
    // The MessageSink travels as a ListenerBridge; apply's case 21 wraps the received Function in
    // ListenerBridge again before calling setPlaceholder.
    @Override
    public Builder setPlaceholder(MessageSink placeholder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192654")) {
            return (Builder) change.ipc$dispatch("192654", new Object[]{this, placeholder});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 21);
        array.put(1, placeholder != null ? new ListenerBridge(placeholder) : placeholder);
        function.apply(array);
        return this;
    }
    
    // Index 4 selects setUrl; the string is not copied or wrapped.
    @Override
    public Builder setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192678")) {
            return (Builder) change.ipc$dispatch("192678", new Object[]{this, url});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 4);
        array.put(1, url);
        function.apply(array);
        return this;
    }
    
    // The ExecutorService is placed in slot 1 without a proxy; apply casts it directly to
    // ExecutorService.
    @Override
    public Builder setExecutor(ExecutorService executor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192671")) {
            return (Builder) change.ipc$dispatch("192671", new Object[]{this, executor});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 16);
        array.put(1, executor);
        function.apply(array);
        return this;
    }
    
    // Index 14; the boolean is boxed here and unboxed in apply.
    @Override
    public Builder setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192634")) {
            return (Builder) change.ipc$dispatch("192634", new Object[]{this, enabled});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 14);
        array.put(1, enabled);
        function.apply(array);
        return this;
    }
    
    // Receiving side. It reads the method index from slot 0 and arguments from slots 1 and 2.
    // Function arguments are adapted into the matching proxy types before the wrapped builder is
    // called. Setter cases return the builder's own return value, which the sending setters
    // ignore. Load cases wrap a non-null Options2 in OptionsProxy, so the sender receives a
    // Function it can adapt back.
    @Override
    public Object apply(Object request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192444")) {
            return change.ipc$dispatch("192444", new Object[]{this, request});
        }
        // Slot 0 must hold an Integer; if the key is absent, get returns null and the (int) cast
        // throws NullPointerException.
        final int index = (int)((SparseArray<Object>)request).get(0);
        switch(index){
        //loadInto
        case 3:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        // The ImageView is passed through unchanged; only the returned Options2 needs wrapping.
        Object result = this.builder.loadInto((ImageView)arg);
        if (result != null) {
            result = new OptionsProxy((Options2)result);
        }
        return result;
        }
        //setSize
        case 10:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setSize(((int)arg));
        }
        //setTransformation
        case 6:{
        Object arg = ((SparseArray<Object>)request).get(1);
        Object wrapped;
        if (arg == null) {
            wrapped = arg;
        }else {
            wrapped = new EntryInfoProxy((Function)arg);
        }
        return this.builder.setTransformation((ResourceInfo2)wrapped);
        }
        //setExecutor
        case 16:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setExecutor(((ExecutorService)arg));
        }
        //setEnabled
        case 14:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setEnabled(((boolean)arg));
        }
        //setRetry
        case 20:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setRetry(((boolean)arg));
        }
        //setConfig
        case 9:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setConfig(((Bitmap.Config)arg));
        }
        //setDecoder
        case 17:{
        Object arg = ((SparseArray<Object>)request).get(1);
        Object wrapped;
        if (arg == null) {
            wrapped = arg;
        }else {
            wrapped = new BitmapProxy((Function)arg);
        }
        return this.builder.setDecoder((Decoder)wrapped);
        }
        //load
        case 2:{
        Object arg = ((SparseArray<Object>)request).get(1);
        Object wrapped;
        if (arg == null) {
            wrapped = arg;
        }else {
            wrapped = new CallbackProxy((Function)arg);
        }
        // The caller's callback arrives as a Function, so it is adapted to Callback2 through
        // CallbackProxy before the builder sees it.
        Object result = this.builder.load((Callback2)wrapped);
        if (result != null) {
            result = new OptionsProxy((Options2)result);
        }
        return result;
        }
        //setTag
        case 7:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setTag(((String)arg));
        }
        //setMaxWidth
        case 11:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setMaxWidth(((int)arg));
        }
        //loadWithSize
        case 1:{
        Object arg = ((SparseArray<Object>)request).get(1);
        Object wrapped;
        if (arg == null) {
            wrapped = arg;
        }else {
            wrapped = new CallbackProxy((Function)arg);
        }
        // This is the only request with two arguments: slot 2 carries maxWidth, unboxed with an
        // (int) cast.
        final Object second = ((SparseArray<Object>)request).get(2);
        Object result = this.builder.loadWithSize((Callback2)wrapped, ((int)second));
        if (result != null) {
            result = new OptionsProxy((Options2)result);
        }
        return result;
        }
        //setDuration
        case 18:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setDuration(((int)arg));
        }
        //setPriority
        case 19:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setPriority(((int)arg));
        }
        //setFadeIn
        case 22:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setFadeIn(((boolean)arg));
        }
        //setUrl
        case 4:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setUrl(((String)arg));
        }
        //setPlaceholderRes
        case 12:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setPlaceholderRes(((int)arg));
        }
        //setCacheable
        case 15:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setCacheable(((boolean)arg));
        }
        //setListener
        case 13:{
        Object arg = ((SparseArray<Object>)request).get(1);
        Object wrapped;
        if (arg == null) {
            wrapped = arg;
        }else {
            wrapped = new ListenerProxy((Function)arg);
        }
        return this.builder.setListener((Listener)wrapped);
        }
        //setScaleType
        case 8:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setScaleType(((ImageView.ScaleType)arg));
        }
        //setKey
        case 5:{
        final Object arg = ((SparseArray<Object>)request).get(1);
        return this.builder.setKey(((String)arg));
        }
        //setPlaceholder
        case 21:{
        Object arg = ((SparseArray<Object>)request).get(1);
        Object wrapped;
        if (arg == null) {
            wrapped = arg;
        }else {
            wrapped = new ListenerBridge((Function)arg);
        }
        return this.builder.setPlaceholder((MessageSink)wrapped);
        }
        }
        
        // An index with no matching case, such as 0, falls through to here and yields null.
        return null;
    }
    
    // Receiving-side constructor. Only apply is meant to be called on this instance, because the
    // Builder methods call function, which stays null here.
    public BuilderProxy(Builder builder) {
        builder = builder;
        this.builder = builder;
    }
    
    // Sending-side constructor. Every Builder method encodes its call into this function, while
    // builder stays null, so apply is not usable on this instance.
    public BuilderProxy(Function function) {
        this.function = function;
    }
    
    // Mirrors equals by delegating to the same wrapped object, with function checked first, so a
    // proxy hashes like the object it wraps.
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192536")) {
            return (Integer) change.ipc$dispatch("192536", new Object[]{this});
        }
        if ((function != null)) {
            return function.hashCode();
        }else if ((builder != null)) {
            return builder.hashCode();
        }
        
        return super.hashCode();
    }
    
    // Target of every encoded request. It is set only by the Function constructor and read without
    // a null check.
    public volatile Function function;
    
    // Unlike the setters, these methods use the function's reply. A non-null reply is cast to
    // Function and wrapped in OptionsProxy to give the caller an Options2, and a null reply stays
    // null.
    @Override
    public Options2 loadInto(ImageView imageView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192674")) {
            return (Options2) change.ipc$dispatch("192674", new Object[]{this, imageView});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 3);
        array.put(1, imageView);
        Object result = function.apply(array);
        return (Options2) (result != null ? new OptionsProxy((Function) result) : result);
    }
    
    // The callback is wrapped with CallbackProxy(callback), so the receiving apply can adapt it
    // back through CallbackProxy(Function).
    @Override
    public Options2 load(Callback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192648")) {
            return (Options2) change.ipc$dispatch("192648", new Object[]{this, callback});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 2);
        array.put(1, callback != null ? new CallbackProxy(callback) : callback);
        Object result = function.apply(array);
        return (Options2) (result != null ? new OptionsProxy((Function) result) : result);
    }
    
    // Example: loadWithSize(cb, 512) sends {0: 1, 1: CallbackProxy(cb), 2: 512}, and apply's case
    // 1 reads 512 from slot 2.
    @Override
    public Options2 loadWithSize(Callback2 callback, int maxWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192641")) {
            return (Options2) change.ipc$dispatch("192641", new Object[]{this, callback, maxWidth});
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 1);
        array.put(1, callback != null ? new CallbackProxy(callback) : callback);
        array.put(2, maxWidth);
        Object result = function.apply(array);
        return (Options2) (result != null ? new OptionsProxy((Function) result) : result);
    }
}
