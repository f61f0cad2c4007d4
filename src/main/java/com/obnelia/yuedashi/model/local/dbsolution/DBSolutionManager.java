/*
 * Eager singleton holding the current IDBSolution; getDbSolution returns null until
 * setupDbSolution runs, and each later setup call replaces it with a new instance.
 */
package com.obnelia.yuedashi.model.local.dbsolution;

public class DBSolutionManager {
    private DBSolutionManager(){

    }

    private static DBSolutionManager self = new DBSolutionManager();

    public static DBSolutionManager getInstance() {
        return self;
    }

    IDBSolution dbSolution;

    public IDBSolution getDbSolution() {
        return dbSolution;
    }

    public void setupDbSolution() {
        dbSolution = new UolDBSolution();
    }
}
