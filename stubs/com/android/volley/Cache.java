// Stand-in for the app's own Volley (com.android.volley.Cache): the members the app calls.
package com.android.volley;

/**
 * The queue's response cache. This replacement keeps no responses (every request goes to the
 * network), so {@link #remove} has nothing to drop.
 */
public class Cache {

    /** How a response may be cached; nothing is kept here, so it carries nothing. */
    public static class Entry {
    }

    public void remove(String key) {
    }
}
