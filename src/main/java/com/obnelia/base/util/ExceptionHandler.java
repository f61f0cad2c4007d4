package com.obnelia.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obnelia.framework.HandlEx;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * <pre>
 * exceptions could be separated into three types:
 * 
 * 1. silence exceptions   including all exception which can be neglected by users,
 *                         in this case, app no need to notify the user about some error occours.
 *                         but developers should do their best to register them.
 *                         
 * 2. harmless exceptions  which ran into an error status, but app run continually.
 *                         (some function of this app could not be used.)
 *                         in this case, app should notify the user about the error.
 * 
 * 3. fatal exceptions     which ran into a fatal state.
 *                         
 * </pre>
 */
public final class ExceptionHandler {

    private static final boolean IS_4_UI_TEST = true;

    private static final Handler sHandler;
    
	static {
		// Bound to the main looper so toasts requested from background threads are posted to the
		// UI thread.
		sHandler = new HandlEx("ExceptionHandler", Looper.getMainLooper());
	}
	
	/**
	 * 
	 * for this exceptions, neither should notify users, nor exit the app.
	 * we just print them to logcat in this case.
	 * 
	 */
	public static final void processSilentException(final Throwable t) {
		// For a RuntimeException that wraps a cause, only the cause's trace is printed, not the
		// wrapper's.
		if (t instanceof RuntimeException) {
            Throwable ta = t.getCause();
            if (ta != null) {
                ta.printStackTrace();
                return;
            }
        }
		t.printStackTrace();
	}
	

	/**
	 * 
	 * for this exceptions, it is a functional exception during runtime,
	 * but no need to exit the app. so we just notify this funtional error to user,
	 * meanwhile print it to logcat.
	 * 
	 */
	public static final void processHarmlessException(final Throwable t) {
		
		// The toast appears only when shouldhandle() is true; logging below happens either way.
		if (shouldhandle()) {
			if (Looper.getMainLooper() == Looper.myLooper()) {
				showExceptionToast(t);
			} else {
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						showExceptionToast(t);
					}
				});
			}
		}

		processSilentException(t);
	}


	/*
	 * if we should handle users exceptions:
	 * CI server doesn't need to notify.
	 */
	private static boolean shouldhandle() {
		// True only in a debug build that is not a test build.
		return !DebugUtil.ISTEST && DebugUtil.DEBUG;
	}
	
	
	/**
	 * 
	 * this method deal with the conditions that more seriously, which make app be instable.
	 * when handled, runtime exceptions are rethrown and others are shown in detail;
	 * otherwise they are treated as harmless exceptions.
	 * 
	 */	
	public static final void processFatalException(final Throwable t) {
		
		if (shouldhandle()) {
		
			if (t instanceof RuntimeException) {
	            Throwable ta = t.getCause();
	            if (ta != null) {
	                processSilentException(ta);
	            }
	            
	            // Rethrown to the caller after its cause is logged, so a debug build stops at the
	            // call site.
	            throw (RuntimeException) t;
	        }
			
			if (Looper.getMainLooper() == Looper.myLooper()) {
				showExceptionDetailedInfoDialog(t);
			} else {
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						showExceptionDetailedInfoDialog(t);
					}
				});
			}
			
			processSilentException(t);
		} else {
			// Outside debug, a fatal exception is downgraded: a toast is shown only if
			// shouldhandle() allows it, and it is logged.
			processHarmlessException(t);
		}
	}
	

	private static final void showExceptionToast(Throwable t) {
		ToastHelper.showToast(extractTitleFromException(t), Toast.LENGTH_LONG);
	}
	
	
	private static final void showExceptionDetailedInfoDialog(Throwable t) {
	}
	
	
	/* 
	 * ATTENTION: Just for debug when err occours.
	 *            In general cases, MUST never show details for Users.
	 */
	private static final String extractInfoFromException(Throwable t) {
		String msg = t.getMessage();
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			t.printStackTrace(pw);
			msg = sw.toString();
		} catch (Throwable te) {}
		// Falls back to the plain message if writing the stack trace fails.
		return msg;
	}

	/*
	 * eg, extract "NullPointerException" from t.toString().
	 */
	public static final String extractTitleFromException(Throwable t) {
		String title = t.toString();
		try {
			int index1 = title.indexOf(':');
			if (index1 > 0) {
				// "java.lang.NullPointerException: x" becomes "java.lang.NullPointerException"; a
				// colon at index 0 is ignored.
				title = title.substring(0, index1);
			}
			
			int index2 = title.lastIndexOf('.') + 1;
			// Then becomes "NullPointerException"; a title ending in '.' is kept whole.
			if ((index2 > 0) && (index2 < title.length())) {
				title = title.substring(index2, title.length());
			}
		} catch (Throwable te) {}
		return title;
	}
}
