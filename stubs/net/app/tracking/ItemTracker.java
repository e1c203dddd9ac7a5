/*
 * Stand-in for the item analytics tracker (analytics are not served here): nothing is sent.
 */
package net.app.tracking;

public class ItemTracker {
    public static void track(Object item) {
    }
}
