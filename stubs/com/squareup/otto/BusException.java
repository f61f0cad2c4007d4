// Stand-in for com.squareup.otto.BusException, which the served Otto 1.3.8 jar lacks; the app catches it.
package com.squareup.otto;

/** A failure of the event bus (unchecked). */
public class BusException extends RuntimeException {
}
