// Stand-in for a class of the Android support media library that the app bundles; imported, never used.
package android.support.v4.media.session;

public class u_2 {
}
