/*
 * Sequential int request codes counting up from BASE, so LEVEL_SELECT_REQUEST is 1 and
 * PROVINCE_SELECT_REQUEST is 8.
 */
package com.obnelia.base.net;

public class HttpConst {
    
    /**
     * None of these fields is final, and each is computed once at class load, so reassigning BASE
     * later does not shift the others.
     */
    public static int BASE = 0;
    
    public static int LEVEL_SELECT_REQUEST = BASE + 1;
    
    public static int DISTRICT_SELECT_REQUEST = LEVEL_SELECT_REQUEST + 1;
    
    public static int CITY_SELECT_REQUEST = DISTRICT_SELECT_REQUEST + 1;

    public static int INCOME_DETAIL_REQUEST = CITY_SELECT_REQUEST + 1;
    
    public static int ORDER_REQUEST = INCOME_DETAIL_REQUEST + 1;

    public static int UOL_MAIN__REQUEST = ORDER_REQUEST + 1;

    public static int WITHDRAW_DETAIL_REQUEST = UOL_MAIN__REQUEST + 1;
    
    public static int PROVINCE_SELECT_REQUEST = WITHDRAW_DETAIL_REQUEST + 1;
    
}
