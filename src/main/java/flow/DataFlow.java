package flow;

import coroutines.Completion;

/** A flow of values, each emitted to the collector. */
public interface DataFlow {
    Object collect(FlowSink collector, Completion completion);
}
