// Stand-in for the NIM IM SDK (no cloud service here): the fields of a user's profile.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name
}
