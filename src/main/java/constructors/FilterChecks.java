package constructors;

import java.util.ArrayList;
import java.util.Objects;

public final class FilterChecks {
    private FilterChecks() {
    }

    /** The reflection filters must be given, though the list may be empty. */
    public static void check(ArrayList<Class<?>> filters) {
        Objects.requireNonNull(filters, "filters");
    }
}
