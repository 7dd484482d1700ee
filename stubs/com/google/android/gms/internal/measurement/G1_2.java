// Stand-in for a class of Google Play services measurement; imported, never used.
package com.google.android.gms.internal.measurement;

public class G1_2 {
}
