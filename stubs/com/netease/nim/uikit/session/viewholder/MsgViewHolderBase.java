// Stand-in for the NIM UI kit (no cloud service here): the base of the message list's row holders.
package com.netease.nim.uikit.session.viewholder;

public abstract class MsgViewHolderBase {
}
