/*
 * Holds one Random in a static final field, created at class initialization.
 */
package app.support;

import java.util.Random;

public final class RandomHolder implements SharedHolder {
    public static final Random random = new Random();
}
