// Stand-in for the NIM UI kit (no cloud service here): teams; the stand-in has none.
package com.netease.nim.uikit.cache;

public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return instance;
    }

    /** A member's nick in a team: none here. */
    public String getTeamNick(String teamId, String account) {
        return null;
    }
}
