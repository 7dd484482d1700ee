package jvm;

/** A mutable cell shared with a lambda or a collector. */
public final class Ref {
    public Object element;
}
