// Stand-in for the NIM UI kit (no cloud service here): friend relations; the stand-in has none.
package com.netease.nim.uikit.cache;

public class FriendDataCache {
    private static final FriendDataCache instance = new FriendDataCache();

    public static FriendDataCache getInstance() {
        return instance;
    }

    public int getMyFriendCounts() {
        // A fixed 0 here, while the kit counts the friends in its cache.
        return 0;
    }
}
