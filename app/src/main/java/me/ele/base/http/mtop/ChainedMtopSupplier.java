/*
 * Lazily composes a value provider with a mapper. Nothing runs until get pulls from the source and
 * maps the result. then and map wrap this supplier as the source of a new one, so every get
 * re-runs the whole chain in the order the mappers were added.
 */
package me.ele.base.http.mtop;

public class ChainedMtopSupplier<In, Out> implements ValueProvider<Out> {
    private ValueProvider<In> source;
    private Mapper<In, Out> mapper;

    public ChainedMtopSupplier(ValueProvider<In> s, Mapper<In, Out> mapper) {
        this.source = s;
        this.mapper = mapper;
    }

    public <NewOut> ChainedMtopSupplier<Out, NewOut> then(Mapper<Out, NewOut> outMapper) {
        return new ChainedMtopSupplier<>(this, outMapper);
    }

    public <NewOut> ChainedMtopSupplier<Out, NewOut> map(Mapper<Out, NewOut> outMapper) {
        return then(outMapper);
    }

    @Override
    public Out get() {
        return this.mapper.map(this.source.get());
    }
}
