/*
 * get() is lazy: each call pulls a fresh value from the source and maps it. then() wraps this
 * producer, so chained mappers apply in the order they were added.
 */
package me.ele.base.http.mtop;

/**
 * Chains a mapper on top of a producer.
 */
public class ChainedProducer<In, Out> implements Supplier2<Out> {

    private Supplier2<In> source;
    private Mapper<In, Out> mapper;

    public ChainedProducer(Supplier2<In> source, Mapper<In, Out> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    public <NewOut> ChainedProducer<Out, NewOut> then(Mapper<Out, NewOut> newMapper) {
        return new ChainedProducer<>(this, newMapper);
    }

    @Override
    public Out get() {
        return mapper.map(source.get());
    }
}
