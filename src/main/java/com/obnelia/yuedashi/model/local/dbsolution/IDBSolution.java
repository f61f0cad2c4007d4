/*
 * Contract for a database solution with enter and exit hooks.
 */
package com.obnelia.yuedashi.model.local.dbsolution;

public interface IDBSolution {
    void enter();
    void exit();
}
