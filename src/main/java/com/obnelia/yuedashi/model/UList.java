/*
 * An ArrayList limited to UBean subtypes that adds only a serialVersionUID and a TAG constant.
 */
package com.obnelia.yuedashi.model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class UList<T extends UBean> extends ArrayList<T> implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final String TAG = "UList";
	public UList(){
		
	}
}
