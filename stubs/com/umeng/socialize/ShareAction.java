// Stand-in for Umeng share's com.umeng.socialize.ShareAction (no share service or share apps here):
// the members the app calls. A share is kept in this process instead of being sent.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/** One share to one platform, built and then shared. */
public class ShareAction {

    private static final List<ShareAction> SHARED = new ArrayList<ShareAction>();

    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;

    /**
     * The activity is ignored here; Umeng's ShareAction starts the platform's share from it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        synchronized (SHARED) {
            SHARED.add(this);
        }
    }

    /** The shares made so far, oldest first. */
    public static List<ShareAction> shared() {
        synchronized (SHARED) {
            return new ArrayList<ShareAction>(SHARED);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
