package com.obnelia.yuedashi.umeng;

import android.app.Activity;

import com.obnelia.yuedashi.model.data.InvitePatientData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Sharing to WeChat, QQ, Weibo and Moments. The Umeng share service is not part of this build,
 * so a share is recorded as the Umeng analytics event EVENT_SHARE with its platform, title and
 * link.
 */
public class UmengUtils {

    public static final String EVENT_SHARE = "Share";

    /**
     * Shares a page: content is the text shown under title, link the page opened from the share.
     */
    public static void doShareContent(Activity activity, SHARE_MEDIA platform, String content,
                                      String title, String link) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", String.valueOf(platform));
        map.put("title", title == null ? "" : title);
        map.put("content", content == null ? "" : content);
        map.put("link", link == null ? "" : link);
        MobclickAgent.onEvent(activity, EVENT_SHARE, map);
    }

    /**
     * Shares the invitation: its title, its rule text and its share link.
     */
    public static void doInvitePaientData(Activity activity, SHARE_MEDIA platform,
                                          InvitePatientData data) {
        doShareContent(activity, platform, data.getDescribe(), data.getTitle(),
                data.getShareLinks());
    }
}
