// Stand-in for the share plug-in's receiver of the chosen share target: holds the result string.
package dev.fluttercommunity.plus.share;

public class SharePlusPendingIntent {
    public static String a;
}
