// Stand-in for the Flutter engine's FlutterCallbackInformation: a Dart callback's name and library path.
package io.flutter.view;

/**
 * Unlike Flutter's class, this has no callbackClassName or lookupCallbackInformation.
 */
public final class FlutterCallbackInformation {
    public final String callbackName;
    public final String callbackLibraryPath;

    public FlutterCallbackInformation(String callbackName, String callbackLibraryPath) {
        this.callbackName = callbackName;
        this.callbackLibraryPath = callbackLibraryPath;
    }
}
