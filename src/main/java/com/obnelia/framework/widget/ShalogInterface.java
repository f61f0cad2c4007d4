package com.obnelia.framework.widget;

/**
 * Dialog button ids and the listener types a dialog reports to.
 */
public interface ShalogInterface {

	/**
	 * The identifier for the positive button.
	 */
	public static final int BUTTON_POSITIVE = -1;

	/**
	 * The identifier for the negative button.
	 */
	public static final int BUTTON_NEGATIVE = -2;

	/**
	 * The identifier for the neutral button.
	 */
	public static final int BUTTON_NEUTRAL = -3;


	public interface OnCancelListener {

		/**
		 * This method will be invoked when the dialog is canceled.
		 *
		 * @param dialog
		 * 		The dialog that was canceled will be passed into the
		 * 		method.
		 */
		public void onCancel(ShalogInterface dialog);

	}


	public interface OnDismissListener {

		/**
		 * This method will be invoked when the dialog is dismissed.
		 *
		 * @param dialog
		 * 		The dialog that was dismissed will be passed into the
		 * 		method.
		 */
		public void onDismiss(ShalogInterface dialog);

	}


	public interface OnClickListener {

		/**
		 * This method will be invoked when a button in the dialog is clicked.
		 *
		 * @param dialog
		 * 		The dialog that the button is clicked on.
		 * @param which
		 * 		The button that was clicked (e.g.
		 * 		{@link #BUTTON_POSITIVE}) or the position
		 * 		of the item clicked.
		 */
		public void onClick(ShalogInterface dialog, int which, boolean isChecked);

	}

}
