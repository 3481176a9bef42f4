/*
 * Chains a Supplier2 with a Mapper lazily: nothing is computed until get(), which pulls from the
 * source and maps the result on every call, without caching. andThen makes the current supplier
 * the source of a new one, so a.andThen(f).andThen(g).get() evaluates g(f(a.get())).
 */
package me.ele.base.http.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * A mapped supplier that transform the source result(type In) into Out on .get()
 */
public class MappedSupplier<In, Out> implements Supplier2<Out> {
    private static transient IpChange $ipChange;

    private Supplier2<In> source;
    private Mapper<In, Out> mapper;

    public MappedSupplier(Supplier2<In> source, Mapper<In, Out> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    public <NewOut> MappedSupplier<Out, NewOut> andThen(Mapper<Out, NewOut> mapper) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86239")) {
            return (MappedSupplier) change.ipc$dispatch("86239", new Object[]{this, mapper});
        }
        return new MappedSupplier<>(this, mapper);
    }

    @Override
    public Out get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86225")) {
            return (Out) change.ipc$dispatch("86225", new Object[]{this});
        }
        // Each call re-reads the source, so side effects of the source or the mappers repeat every
        // time.
        return mapper.map(source.get());
    }
}
