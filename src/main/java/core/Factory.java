/*
 * Maps a kind number to a new, empty collection or map on each construct() call; kinds 18 to 24
 * select a specific set, deque, list or map, and every other kind falls back to a LinkedHashMap.
 */
package core;

import constructors.InstanceFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/** Makes the default collection for a collection or map type; kind names the collection. */
public final class Factory implements InstanceFactory {
    private final int kind;

    public Factory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        return switch (kind) {
            // This TreeSet, and the TreeMap at kind 24, use natural ordering, so their elements or
            // keys must be mutually Comparable.
            case 18 -> new TreeSet<>();
            case 19 -> new LinkedHashSet<>();
            case 20 -> new ArrayDeque<>();
            case 21 -> new ArrayList<>();
            case 22 -> new ConcurrentSkipListMap<>();
            case 23 -> new ConcurrentHashMap<>();
            case 24 -> new TreeMap<>();
            default -> new LinkedHashMap<>();
        };
    }
}
