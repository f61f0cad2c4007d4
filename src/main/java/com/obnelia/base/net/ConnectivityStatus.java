/*
 * Classifies the device's current network for the rest of the app by reading Android's
 * ConnectivityManager, WifiManager and system proxy settings through a Context that init must
 * store first. Without a Context each query returns a fixed fallback such as null, false,
 * NOCONNECTIVITY, -1 or NT_DEFAULT. Most queries go through getActiveNetworkInfo, which falls back
 * to the first connected network. They then match lower-cased substrings of the network's extra
 * info, plus whether a proxy host is set, to sort mobile links into wap-style and net-style
 * groups. getCurrentAccessPoint and getConnectivityStatus also record whether the link is
 * proxy-style in the shared isProxyNet flag, which isProxyNet reads and setProxyNet overwrites.
 */
package com.obnelia.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.List;

public class ConnectivityStatus {
    /**
     * Codes returned by getConnectivityStatus and getConnectivityStatus_Detail. HGNET and HGWAP
     * come only from the detail method, and CMWAP is returned for every wap-style or proxied
     * match, not only the cmwap substring.
     */
    public static final int NOCONNECTIVITY = 0;
    public static final int WIFI = 1;
    public static final int CMNET = 2;
    public static final int CMWAP = 3;
    public static final int HGNET = 4;
    public static final int HGWAP = 5;
    public static final int UNKNOWN_NET = 6;

    /**
     * Values returned by getBearerGroup: a generation label for mobile subtypes, WIFI for Wi-Fi,
     * "-1" when no network info is available, and "0" when the subtype is not listed in its
     * switch.
     */
    public static final String BEARER_GROUP_UNKNOWN = "0";
    public static final String BEARER_GROUP_1G = "1G";
    public static final String BEARER_GROUP_2G = "2G";
    public static final String BEARER_GROUP_2_5G = "2.5G";
    public static final String BEARER_GROUP_2_75G = "2.75G";
    public static final String BEARER_GROUP_3G = "3G";
    public static final String BEARER_GROUP_4G = "4G";
    public static final String BEARER_GROUP_NONETWORK = "-1";
    public static final String BEARER_GROUP_WIFI = "WIFI";
    /**
     * Codes returned by getCurrentNetworkType. NT_DEFAULT (99) also covers a missing Context and
     * mobile links whose extra info matches none of its substrings.
     */
    public static final int NT_WAP = 0;
    public static final int NT_NET = 1;
    public static final int NT_WIFI = 2;
    public static final int NT_DEFAULT = 99;

    /**
     * Every method reads this. It is set by init and cleared by close, and since it is public,
     * other code can also assign it directly.
     */
    public static Context context;
    /**
     * Cache for getProxyPort; it stays -1 until the first lookup made with a Context.
     */
    private static int mProxyPort = -1;
    /**
     * Cache for getProxyHost, refreshed whenever the system proxy host differs from it.
     */
    private static String mProxyHost;
    /**
     * Written by getCurrentAccessPoint, getConnectivityStatus and setProxyNet, and true after a
     * wap-style or proxied match. Its value reflects the last of those calls, not the live
     * network.
     */
    private static boolean isProxyNet = false;

    /**
     * Subtype codes used in getBearerGroup's switch; they hold the same numbers as
     * TelephonyManager's NETWORK_TYPE_EHRPD, EVDO_B, HSPAP and LTE.
     */
    private static final int NETWORK_TYPE_EHRPD = 14;
    private static final int NETWORK_TYPE_EVDO_B = 12;
    private static final int NETWORK_TYPE_HSPAP = 15;
    private static final int NETWORK_TYPE_LTE = 13;

    private static final String TAG = "ConnectivityStatus";

    /**
     * Must run before the queries below. The Context is kept until close, and getSystemService is
     * called on it at each query.
     */
    public static void init(Context ct) {
        context = ct;
    }

    /**
     * After this, every query returns its no-Context result until init runs again.
     */
    public static void close() {
        context = null;
    }

    /**
     * Returns a fixed access point name. For mobile this is the first wap or net substring found
     * in the extra info, in the listed order, or null if none matches. Every non-mobile type gives
     * "wifi", and no network info gives null. Example: extra info " CMWAP " becomes "cmwap" and
     * sets isProxyNet true.
     */
    public static String getCurrentAccessPoint() {
        NetworkInfo netInfo = getActiveNetworkInfo();
        int intInfo;
        String strInfo = null;
        if (netInfo != null) {
            intInfo = netInfo.getType();
            strInfo = netInfo.getExtraInfo();

            // Trimming and lower-casing make the substring tests case-insensitive, and a missing
            // extra info becomes "" so contains is never called on null.
            if (strInfo == null) strInfo = "";
            else strInfo = strInfo.trim().toLowerCase();

            // The tests run top to bottom and the first hit wins. For example, a string containing
            // both "cmnet" and "uniwap" yields "cmnet", because cmnet is tested before uniwap.
            if (intInfo == ConnectivityManager.TYPE_MOBILE) {
                if (strInfo.contains("cmwap")) {
                    isProxyNet = true;
                    strInfo = "cmwap";
                }
                else if (strInfo.contains("cmnet")) {
                    isProxyNet = false;
                    strInfo = "cmnet";
                }
                else if (strInfo.contains("uniwap")) {
                    isProxyNet = true;
                    strInfo = "uniwap";
                }
                else if (strInfo.contains("uninet")) {
                    isProxyNet = false;
                    strInfo = "uninet";
                }
                else if (strInfo.contains("3gwap")) {
                    isProxyNet = true;
                    strInfo = "3gwap";
                }
                else if (strInfo.contains("3gnet")) {
                    isProxyNet = false;
                    strInfo = "3gnet";
                }
                else if (strInfo.contains("ctwap")) {
                    isProxyNet = true;
                    strInfo = "ctwap";
                }
                else if (strInfo.contains("ctnet")) {
                    isProxyNet = false;
                    strInfo = "ctnet";
                }
                else {
                    isProxyNet = false;
                    strInfo = null;
                }
            }
            else {
                isProxyNet = false;
                strInfo = "wifi";
            }
        }
        return strInfo;
    }

    /**
     * Returns true whenever getActiveNetworkInfo gives any entry. That entry can be an active
     * network that is not connected, when no entry in getAllNetworkInfo is connected either.
     */
    public static boolean isNetworkAvailable() {
        return getActiveNetworkInfo() != null;
    }

    /**
     * Maps the link to WIFI, CMWAP, CMNET or NOCONNECTIVITY. When a network is found it also
     * updates isProxyNet, which is true exactly when CMWAP is returned; with no network the flag
     * is left as it was.
     */
    public static int getConnectivityStatus() {

        NetworkInfo netInfo = getActiveNetworkInfo();
        int intInfo;
        String strInfo;
        int result = NOCONNECTIVITY;

        if (netInfo != null) {
            intInfo = netInfo.getType();
            strInfo = netInfo.getExtraInfo();

            if (strInfo == null) strInfo = "";
            else strInfo = strInfo.trim().toLowerCase();

            if (intInfo == ConnectivityManager.TYPE_WIFI) {
                result = WIFI;
                isProxyNet = false;
            }
            else if (intInfo == ConnectivityManager.TYPE_MOBILE) {
                // Wap substrings are tested first, so they win even when a proxy host is
                // configured or a net substring also appears.
                if (strInfo.contains("cmwap")
                    || strInfo.contains("uniwap")
                    || strInfo.contains("3gwap")
                    || strInfo.contains("ctwap")) {
                    isProxyNet = true;
                    result = CMWAP;
                }
                else if (getProxyHost() != null &&
                    !strInfo.contains("cmnet") &&
                    !strInfo.contains("ctnet") &&
                    !strInfo.contains("uninet") &&
                    !strInfo.contains("3gnet")) {
                    isProxyNet = true;
                    result = CMWAP;
                }
                else if (strInfo.contains("cmnet")
                    || strInfo.contains("ctnet")
                    || strInfo.contains("#777")) { // #777 is very special,
                                                           // don't remove it
                    isProxyNet = false;
                    result = CMNET;
                }
                else {
                    result = CMNET;
                    isProxyNet = false;
                }
            }
            else {
                if (strInfo.contains("cmwap")
                    || strInfo.contains("uniwap")
                    || strInfo.contains("3gwap")
                    || strInfo.contains("ctwap")) {
                    isProxyNet = true;
                    result = CMWAP;
                }
                else if (getProxyHost() != null &&
                    !strInfo.contains("cmnet") &&
                    !strInfo.contains("ctnet") &&
                    !strInfo.contains("uninet") &&
                    !strInfo.contains("3gnet")) {
                    isProxyNet = true;
                    result = CMWAP;
                }
                else if (strInfo.contains("cmnet")
                    || strInfo.contains("ctnet")
                    || strInfo.contains("#777")) { // #777 is very special,
                                                           // don't remove it
                    isProxyNet = false;
                    result = CMNET;
                }
                else {
                    isProxyNet = false;
                    result = WIFI;
                }
            }
        }
        return result;
    }

    /**
     * Finer variant that reports 3gwap and 3gnet separately as HGWAP and HGNET. It returns
     * UNKNOWN_NET for unmatched mobile links and for types that are neither Wi-Fi nor mobile, and
     * it never touches isProxyNet.
     */
    public static int getConnectivityStatus_Detail() {
        NetworkInfo netInfo = getActiveNetworkInfo();
        int intInfo;
        String strInfo;
        int nResult = NOCONNECTIVITY;

        if (netInfo == null) {
            nResult = NOCONNECTIVITY;
        }
        else {
            intInfo = netInfo.getType();
            strInfo = netInfo.getExtraInfo();

            if (strInfo == null) strInfo = "";
            else strInfo = strInfo.trim().toLowerCase();

            if (intInfo == ConnectivityManager.TYPE_WIFI) {
                nResult = WIFI;
            }
            else if (intInfo == ConnectivityManager.TYPE_MOBILE) {
                if (strInfo.contains("cmwap")
                    || strInfo.contains("uniwap")
                    || strInfo.contains("ctwap")) {
                    nResult = CMWAP;
                }
                else if (getProxyHost() != null &&
                    !strInfo.contains("cmnet") &&
                    !strInfo.contains("ctnet") &&
                    !strInfo.contains("uninet") &&
                    !strInfo.contains("3gnet")) {
                    nResult = CMWAP;
                }
                else if (strInfo.contains("cmnet")
                    || strInfo.contains("uninet")
                    || strInfo.contains("ctnet")
                    || strInfo.contains("#777")) {// #777 is very special, don't
                                                  // remove it
                    nResult = CMNET;
                }
                else if (strInfo.contains("3gwap")) {
                    nResult = HGWAP;
                }
                else if (strInfo.contains("3gnet")) {
                    nResult = HGNET;
                }
                else {
                    nResult = UNKNOWN_NET;
                }
            }
            else {
                nResult = UNKNOWN_NET;
            }
        }
        return nResult;
    }

    /**
     * Returns true for Wi-Fi and for mobile UMTS. Any other type or subtype counts as quick only
     * when its subtype name is exactly "" or "HSDPA", compared case-sensitively. Returns false
     * when there is no network info.
     */
    public static boolean isQuickNet() {
        NetworkInfo info = getActiveNetworkInfo();
        boolean result = false;
        if (info != null) {
            int type = info.getType();
            int subtye = info.getSubtype();
            if (type == ConnectivityManager.TYPE_WIFI) {
                result = true;
            }
            else if (type == ConnectivityManager.TYPE_MOBILE
                && subtye == TelephonyManager.NETWORK_TYPE_UMTS) {
                result = true;
            }
            else {
                String subtypeName = info.getSubtypeName();
                if ("".equals(subtypeName) ||
                    "HSDPA".equals(subtypeName)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 获取网络类型
     * 
     * @return BEARER_GROUP_2G
     *         BEARER_GROUP_2_5G
     *         BEARER_GROUP_2_75G
     *         BEARER_GROUP_3G
     *         BEARER_GROUP_4G
     *         BEARER_GROUP_WIFI
     *         BEARER_GROUP_NONETWORK
     *         BEARER_GROUP_UNKNOWN
     */
    public static String getBearerGroup() {
        // Wi-Fi is checked by type first; every other type, including non-mobile ones, is grouped
        // by its subtype number.
        NetworkInfo info = getActiveNetworkInfo();
        String BearerGroup = BEARER_GROUP_NONETWORK;
        if (info == null) {
            BearerGroup = BEARER_GROUP_NONETWORK;
        }
        else if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            BearerGroup = BEARER_GROUP_WIFI;
        }
        else {
            int netType = info.getSubtype();
            switch (netType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    BearerGroup = BEARER_GROUP_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case NETWORK_TYPE_EVDO_B:
                case NETWORK_TYPE_EHRPD:
                    BearerGroup = BEARER_GROUP_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    BearerGroup = BEARER_GROUP_2_5G;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    BearerGroup = BEARER_GROUP_2_75G;
                    break;
                case NETWORK_TYPE_LTE:
                    BearerGroup = BEARER_GROUP_4G;
                    break;
                // Subtypes not listed here, such as NETWORK_TYPE_UNKNOWN, give
                // BEARER_GROUP_UNKNOWN.
                default:
                    BearerGroup = BEARER_GROUP_UNKNOWN;
                    break;
            }
        }
        return BearerGroup;
    }

    static final String md = "mcdonald";
    /**
     * These are compared with WifiConfiguration.SSID, which wraps a UTF-8 name in double quotes,
     * hence the quotes inside each literal.
     */
    static final String[] loginNames = new String[] { "\"CMCC\"",
            "\"CMCC-EDU\"", "\"ChinaUnicom\"", "\"ChinaNet\"",
            "\"CMCC-Starbucks\"" };

    /**
     * Returns true when a configured Wi-Fi network with status CURRENT has an SSID that equals one
     * of loginNames (ignoring case) or contains md after lower-casing. It returns at the first
     * such network, and returns false with no Context, manager or list.
     */
    public static boolean isWifiLogin() {
        boolean ret = false;
        if (context != null) {
            WifiManager wm = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                List<WifiConfiguration> list = wm.getConfiguredNetworks();
                if (list != null) {
                    for (WifiConfiguration config : list) {
                        if (config != null && config.status == WifiConfiguration.Status.CURRENT) {
                            for (int i = 0; i < loginNames.length; i++) {
                                if (loginNames[i].equalsIgnoreCase(config.SSID)) {
                                    ret = true;
                                    return ret;
                                }
                            }
                            // The md test is a substring match, so an SSID containing it anywhere
                            // qualifies; a null SSID is skipped.
                            if (config.SSID != null && config.SSID.toLowerCase().contains(md)) {
                                ret = true;
                                return ret;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Shared lookup behind most queries. If neither the active entry nor any entry in
     * getAllNetworkInfo is connected, the unconnected active entry is still returned.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        NetworkInfo netInfo = null;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                netInfo = cm.getActiveNetworkInfo();
                // 当前活动网络为空或未连接时，
                // 从getAllNetworkInfo()中去拿第一个connected的
                if (netInfo == null || !netInfo.isConnected()) {
                    NetworkInfo[] netInfos = cm.getAllNetworkInfo();
                    if(netInfos != null) {
                        // When several networks are connected, array order decides which one is
                        // used.
                        for(int i = 0; i < netInfos.length; i++) {
                            if(netInfos[i] != null && netInfos[i].isConnected()) {
                                netInfo = netInfos[i];
                                break;
                            }
                        }
                    }
                }
            }
        }
        return netInfo;
    }

    /**
     * Re-reads the system proxy host on every call that has a Context and stores it in mProxyHost,
     * so the result always equals the latest Proxy.getHost value. Returns null without a Context.
     */
    public static String getProxyHost() {
        if (context == null) {
            return null;
        }
        else if (mProxyHost == null
            || !mProxyHost.equals(Proxy.getHost(context))) {
            mProxyHost = Proxy.getHost(context);
        }

        return mProxyHost;
    }

    /**
     * Same refresh pattern as getProxyHost: the result always matches Proxy.getPort for the stored
     * Context, and is -1 without one.
     */
    public static int getProxyPort() {
        if (context == null) {
            return -1;
        }
        else if (mProxyPort != (Proxy.getPort(context))) {
            mProxyPort = Proxy.getPort(context);
        }
        return mProxyPort;
    }

    /**
     * Reports the last stored flag without querying the network.
     */
    public static boolean isProxyNet() {
        return ConnectivityStatus.isProxyNet;
    }

    /**
     * Overwrites the flag shared with getConnectivityStatus and getCurrentAccessPoint; the next
     * call of either replaces it again.
     */
    public static void setProxyNet(boolean isProxyNet) {
        if (ConnectivityStatus.isProxyNet != isProxyNet) {
            ConnectivityStatus.isProxyNet = isProxyNet;
        }
    }

    /**
     * 
     * @return 0:2g/3g Wap net
     *         1:2g/3g net
     *         2:WiFi
     *         99:default
     */
    public static int getCurrentNetworkType() {

        // Unlike the methods above, this reads cm.getActiveNetworkInfo directly, so the fallback
        // to another connected network does not apply. getAllNetworkInfo only gates the lookup by
        // being non-null.
        int ret = NT_DEFAULT;
        if (context == null) {
            return ret;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                int intInfo = netInfo.getType();
                String strInfo = netInfo.getExtraInfo();

                if (strInfo == null)
                    strInfo = "";
                else
                    strInfo = strInfo.trim().toLowerCase();

                // Wi-Fi gives NT_WIFI. For mobile, wap substrings, or a proxy host with no net
                // substrings, give NT_WAP, and net substrings or #777 give NT_NET. Any other
                // mobile link stays NT_DEFAULT, as does every other type.
                if (intInfo == ConnectivityManager.TYPE_WIFI) {
                    ret = NT_WIFI;
                }
                else if (intInfo == ConnectivityManager.TYPE_MOBILE) {
                    if (strInfo.contains("cmwap")
                        || strInfo.contains("uniwap")
                        || strInfo.contains("3gwap")
                        || strInfo.contains("ctwap")) {
                        ret = NT_WAP;
                    }
                    else if (null != getProxyHost() &&
                        !strInfo.contains("cmnet") &&
                        !strInfo.contains("ctnet") &&
                        !strInfo.contains("uninet") &&
                        !strInfo.contains("3gnet")) {
                        ret = NT_WAP;
                    }
                    else if (strInfo.contains("cmnet")
                        || strInfo.contains("ctnet")
                        || strInfo.contains("uninet")
                        || strInfo.contains("3gnet")
                        || strInfo.contains("#777")) { // #777 is very special,
                                                               // don't remove
                                                               // it
                        ret = NT_NET;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Wi-Fi is judged only from the active network via getCurrentNetworkType, with no fallback to
     * other connected networks.
     */
    public static boolean isWifiConnected() {
        boolean isConnectWifi = false;
        if (ConnectivityStatus.getCurrentNetworkType() == ConnectivityStatus.NT_WIFI) {
            isConnectWifi = true;
        }
        return isConnectWifi;
    }
}
