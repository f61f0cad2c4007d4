// Stand-in for the NIM UI kit (no cloud service here): texts of team notifications (the stand-in
// has no teams, so there are no details to tell).
package com.netease.nim.uikit.session.helper;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public final class TeamNotificationHelper {

    private TeamNotificationHelper() {
    }

    public static String getTeamNotificationText(String teamId, String fromAccount, NotificationAttachment attachment) {
        // A fixed text whatever the arguments, while the kit words it from the notification's type
        // and the members it names.
        return "[群通知]";
    }
}
