/*
 * A plain holder of two untyped public fields, settings and defaults.
 */
package builder;

public final class Config {
    public Object settings;
    public Object defaults;
}
