/*
 * Wraps one process-wide Otto Bus built with ThreadEnforcer.ANY, so registering and posting are
 * not tied to one thread. The three post methods do the same post. Each method routes a
 * BusException to ExceptionHandler.processFatalException, which under the current DebugUtil flags
 * only prints it.
 */
package com.obnelia.base.util;

import com.squareup.otto.Bus;
import com.squareup.otto.BusException;
import com.squareup.otto.ThreadEnforcer;
import com.obnelia.framework.AbstractMessage;

public final class Messenger {
    
    //a single instance is enough in a single process usually.
    private static final Bus gEventBus = new Bus(ThreadEnforcer.ANY);
    
    private Messenger() {}
    
    /**
     * An object receives posts only after it is registered, and should be unregistered with the
     * same instance when it stops listening.
     */
    public static void register(Object object) {
        try {
            gEventBus.register(object);
        } catch (BusException e) {
            ExceptionHandler.processFatalException(e);
        }
    }
    

    public static void unregister(Object object) {
        try {
            gEventBus.unregister(object);
        } catch (BusException e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    
    public static void sendUiEvent(AbstractMessage msg) {
            try {
                gEventBus.post(msg);
            } catch (BusException e) {
                ExceptionHandler.processFatalException(e);
            }
    }   

    public static void syncDataUpdate(AbstractMessage msg) {
        try {
            gEventBus.post(msg);
        } catch (BusException e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    public static void postServiceNofitication(AbstractMessage msg) {
        try {
            gEventBus.post(msg);
        } catch (BusException e) {
            ExceptionHandler.processFatalException(e);
        }
    }
}
