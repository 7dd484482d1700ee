/*
 * Every implementing class inherits INSTANCE, one RandomHolder created when the interface
 * initializes.
 */
package app.support;

public interface SharedHolder {
    RandomHolder INSTANCE = new RandomHolder();

}
