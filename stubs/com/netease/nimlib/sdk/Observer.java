// Stand-in for the NIM IM SDK (no cloud service here): an event observer.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
