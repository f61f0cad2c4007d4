/*
 * Holds integer status codes and three shared collections. The codes overlap: 1 means success for
 * both network and common results, and also means not submitted.
 */
package com.obnelia.yuedashi.stats;

import com.obnelia.yuedashi.model.data.ExpertData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UolConstant {
    public static final int TO_USER_DATA = 1;
    public static final int TO_EXPERT_DATA = 2;
    public static final int NET_COMMON_FAILED = 0;
    public static final int NET_COMMON_SUCCESS = 1;
    public static final int NET_COMMON_NOT_LOGINED = -1;
    public static final int COMMON_SUCCESS = 1;
    public static final int COMMON_FAILED = 0;
    public static final int COMMON_NOT_SUBMIT = 1;
    public static final int COMMON_HAD_SUBMIT = 2;

    /**
     * These static collections start empty and exist once per loaded class, so whatever one caller
     * adds is seen by every other caller until removed.
     */
    public static HashMap<Integer, String> selectTime = new HashMap<>();

    public static HashMap<Integer, String> selectTimeInPop = new HashMap<>();
    public static List<ExpertData> selectExpter = new ArrayList<>();
}
