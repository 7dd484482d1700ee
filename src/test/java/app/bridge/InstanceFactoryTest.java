/*
 * Checks how ServiceAdapter's type adapter builds empty instances for a TypeRef. It uses a no-arg
 * constructor even when that constructor is private, and default implementations for collection
 * and map interfaces. A class without a no-arg constructor is allocated without running any
 * constructor. Interfaces, abstract classes, raw enum collections and constructors closed by the
 * module system fail with explanatory errors, and none of the types has a registered creator.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.Test;

import types.TypeRef;

public class InstanceFactoryTest {
    enum Color { RED }

    static final class Made {
        final boolean constructed;

        private Made() {
            constructed = true;
        }
    }

    static final class Allocated {
        final int value;

        Allocated(int value) {
            this.value = value;
        }
    }

    /**
     * Declared only so field() can read their generic types, since a class literal carries no type
     * arguments and the enum collections need their element type.
     */
    EnumSet<Color> enumSet;
    EnumMap<Color, String> enumMap;
    Map<String, Integer> stringKeyed;
    Map<Integer, Integer> intKeyed;

    private static Object construct(Type type) {
        // Builds a fresh adapter with an empty creator map for each type, then constructs one
        // instance.
        return new ServiceAdapter(new HashMap<>(), new ArrayList<>(), 0).createTypeAdapter(new TypeRef<>(type)).construct();
    }

    private static Type field(String name) throws Exception {
        return InstanceFactoryTest.class.getDeclaredField(name).getGenericType();
    }

    @Test
    public void constructsThroughAPrivateNoArgConstructor() {
        assertTrue(((Made) construct(Made.class)).constructed);
    }

    @Test
    public void enumSetsAndMaps() throws Exception {
        assertEquals(EnumSet.noneOf(Color.class), construct(field("enumSet")));
        assertEquals(new EnumMap<>(Color.class), construct(field("enumMap")));
        // A raw EnumSet has no element type to build from, so construction fails with a message
        // that names EnumSet.
        RuntimeException raw = assertThrows(RuntimeException.class, () -> construct(EnumSet.class));
        assertTrue(raw.getMessage().contains("EnumSet"));
    }

    @Test
    public void collectionsAndMapsWithoutConstructors() throws Exception {
        assertEquals(TreeSet.class, construct(SortedSet.class).getClass());
        assertEquals(LinkedHashSet.class, construct(Set.class).getClass());
        assertEquals(ArrayDeque.class, construct(Queue.class).getClass());
        assertEquals(ArrayList.class, construct(List.class).getClass());
        assertEquals(ConcurrentSkipListMap.class, construct(ConcurrentNavigableMap.class).getClass());
        assertEquals(ConcurrentHashMap.class, construct(ConcurrentMap.class).getClass());
        assertEquals(TreeMap.class, construct(SortedMap.class).getClass());
        // Maps keyed by String and maps keyed by Integer both come out as LinkedHashMap.
        assertEquals(LinkedHashMap.class, construct(field("stringKeyed")).getClass());
        assertEquals(LinkedHashMap.class, construct(field("intKeyed")).getClass());
    }

    @Test
    public void interfacesAndAbstractClassesFailWithTheExplanation() {
        assertEquals(ServiceAdapter.instantiationError(Runnable.class),
                assertThrows(RuntimeException.class, () -> construct(Runnable.class)).getMessage());
        assertEquals(ServiceAdapter.instantiationError(InputStream.class),
                assertThrows(RuntimeException.class, () -> construct(InputStream.class)).getMessage());
    }

    @Test
    public void classWithoutANoArgConstructorIsAllocated() {
        // Allocated has only an int constructor, and the instance comes back with value 0, which
        // shows no constructor ran.
        assertEquals(0, ((Allocated) construct(Allocated.class)).value);
    }

    @Test
    public void constructorClosedByTheModuleSystemFailsOnConstruct() throws Exception {
        // Collections$EmptyList's constructor is in a package the module system keeps closed, so
        // making it accessible fails and the message points to the troubleshooting entry.
        String message = assertThrows(RuntimeException.class,
                () -> construct(Class.forName("java.util.Collections$EmptyList"))).getMessage();
        assertTrue(message, message.startsWith(
                "Failed making constructor 'java.util.Collections$EmptyList#EmptyList()' accessible"));
        assertTrue(message, message.contains("Troubleshooting.md#reflection-inaccessible"));
    }

    @Test
    public void registeredInstanceCreatorIsRefused() {
        HashMap<Type, Object> creators = new HashMap<>();
        // A creator whose value is not of the type the adapter expects makes createTypeAdapter
        // itself throw ClassCastException, before any construct call.
        creators.put(Made.class, new Object());
        ServiceAdapter adapter = new ServiceAdapter(creators, new ArrayList<>(), 0);
        assertThrows(ClassCastException.class, () -> adapter.createTypeAdapter(new TypeRef<>(Made.class)));
    }
}
