// Stand-in for the NIM IM SDK (no cloud service here): the client's online status.
package com.netease.nimlib.sdk;

/**
 * The NIM SDK has more states, e.g. CONNECTING and NET_BROKEN.
 */
public enum StatusCode {
    UNLOGIN,
    LOGINED,
    KICKOUT
}
