package flow;

import coroutines.Completion;

/** Receives a flow's values. */
public interface FlowSink {
    Object emit(Object value, Completion completion);
}
