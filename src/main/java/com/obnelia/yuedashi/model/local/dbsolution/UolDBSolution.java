/*
 * Both lifecycle hooks of this database solution are empty, so calling them in any order or any
 * number of times has no effect.
 */
package com.obnelia.yuedashi.model.local.dbsolution;

/**
 * The app's IDBSolution. The app keeps no local database (its data comes from the server and
 * the preference files), so entering and leaving hold nothing open.
 */
public class UolDBSolution implements IDBSolution {
    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }
}
