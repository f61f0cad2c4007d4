/*
 * Clears VersionHelper's cached install flags and asks NetworkDetector to clear its cache.
 */
package com.obnelia.base.util;

import com.obnelia.base.platform.NetworkDetector;

public class StaticVariableReseter {
    public static void work() {
        VersionHelper.resetStaticVar();
        NetworkDetector.clearCache();
    }
}
