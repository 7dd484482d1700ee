// Stand-in for Google Play services' Status, which ships only as an Android archive that this Maven
// build cannot compile against; a plain class, nothing of it is called.
package com.google.android.gms.common.api;

/**
 * Empty here, unlike the Play services Status, which has getStatusCode and isSuccess.
 */
public class Status {
}
