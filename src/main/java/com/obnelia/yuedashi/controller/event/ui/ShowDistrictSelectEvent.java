/*
 * A message that carries one city string, fixed at construction and exposed read-only through
 * getCity.
 */
package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 显示区县选择页面
 */
public class ShowDistrictSelectEvent extends AbstractMessage {

    private String city;

    public ShowDistrictSelectEvent(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
