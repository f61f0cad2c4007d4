/*
 * Builds a Umeng ShareAction for one platform from a title, a text and a target link, then starts
 * the share. The invitation variant only maps the fields of an InvitePatientData onto those three
 * values.
 */
package com.obnelia.yuedashi.umeng;

import android.app.Activity;

import com.obnelia.yuedashi.model.data.InvitePatientData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sharing to WeChat, QQ, Weibo and Moments through Umeng share.
 */
public class UmengUtils {

    /**
     * Shares a page: content is the text shown under title, link the page opened from the share.
     */
    public static void doShareContent(Activity activity, SHARE_MEDIA platform, String content,
                                      String title, String link) {
        // share() hands the content to the chosen platform's share flow; no callback is attached
        // here, so the outcome of the share is never reported back to the caller.
        new ShareAction(activity).setPlatform(platform).withTitle(title).withText(content)
                .withTargetUrl(link).share();
    }

    /**
     * Shares the invitation: its title, its description and its share link.
     */
    public static void doInvitePaientData(Activity activity, SHARE_MEDIA platform,
                                          InvitePatientData data) {
        doShareContent(activity, platform, data.getDescribe(), data.getTitle(),
                data.getShareLinks());
    }
}
