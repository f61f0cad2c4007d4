/*
 * Holds two amounts that Gson parses from keys CanGetAmount and TaxesFees; both getters round to
 * two decimals on each read, while the stored doubles stay unrounded.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.Gson;

import java.math.BigDecimal;

import org.json.JSONObject;

public class FeeData {
    private double CanGetAmount;

    public double getCanGetAmount() {
        // new BigDecimal(double) keeps the exact binary value before rounding HALF_UP, so a stored
        // 2.675 (really slightly less) returns 2.67, and 1.005 returns 1.0.
        return new BigDecimal(CanGetAmount).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setCanGetAmount(double canGetAmount) {
        CanGetAmount = canGetAmount;
    }

    public double getTaxesFees() {
        return new BigDecimal(TaxesFees).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setTaxesFees(double taxesFees) {
        TaxesFees = taxesFees;
    }

    private double TaxesFees;


    public static FeeData getInstanceFromJsonStr(JSONObject dataOfJson) {
        Gson gson = new Gson();
        return gson.fromJson(dataOfJson.toString(),FeeData.class);
    }
}
