/*
 * Callback for a popup menu: a clicked item's position, and dismissal.
 */
package com.obnelia.framework.widget;

public interface PopupMenuClickListener {

	/**
	 * 点击菜单的某条item
	 * 
	 * @param position
	 */
	void onPopupMenuItemClick(int position);

	void onPopupMenuDismiss();
}
