package collectors;

import coroutines.Completion;

import flow.FlowSink;

import jvm.Ref;

import transforms.Transform;

import units.VoidResult;

/** Passes a value on only when its key differs from the key of the last value passed on. */
public final class ForwardingCollector implements FlowSink {
    /** Held in the ref until the first value has been passed on. */
    private static final Object NO_KEY = new Object();

    private final Ref ref;
    private final FlowSink collector;
    private final Transform keyOf;

    public ForwardingCollector(Ref ref, FlowSink collector, Transform keyOf) {
        this.ref = ref;
        this.collector = collector;
        this.keyOf = keyOf;
        // Overwrites whatever the ref held, so each new collector starts with nothing passed on.
        ref.element = NO_KEY;
    }

    @Override
    public Object emit(Object value, Completion completion) {
        // Keys a, a, b, a pass on the first, third and fourth values: only consecutive repeats are
        // dropped.
        Object key = keyOf.apply(value);
        // Testing against the NO_KEY sentinel rather than null lets a first key of null through;
        // after that a null key equals only a null key.
        if (ref.element != NO_KEY && jvm.Checks.areEqual(ref.element, key)) {
            // A repeated key drops the value without calling the downstream collector.
            return VoidResult.INSTANCE;
        }
        // The key is recorded before emitting, so it stays recorded even if the downstream emit
        // throws.
        ref.element = key;
        return collector.emit(value, completion);
    }
}
