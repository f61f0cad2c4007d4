/*
 * A callback with two outcomes: one method receives a Bundle on success, the other on failure.
 */
package com.obnelia.yuedashi.listener;

import android.os.Bundle;

public interface Ucallback {

	public void onSuccess(Bundle bundle);

	public void onFailed(Bundle bundle);

}
