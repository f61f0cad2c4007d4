/*
 * Holds the build flags DEBUG and ISTEST, both false. ExceptionHandler.shouldhandle is true only
 * when DEBUG is true and ISTEST is false. With these values, harmless and fatal exceptions are
 * only printed, never toasted, shown in a dialog or rethrown.
 */
package com.obnelia.base.util;

public final class DebugUtil {
	public static final boolean DEBUG = false;

	public static final boolean ISTEST = false;	

	private static final String TAG = "DebugUtil";
	
	public static final void mustOk(boolean aOk){
	}
	
	public static final void mustOk(boolean aOk, String aErrMsg){
	}
	
	public static void mustNotNull(Object aObj){
	}
	
	public static void mustNotNull(Object aObj, String aErrMsg){
	}
	
	public static void fail(String aMsg){
	}
	
	public static void fail(String aMsg, byte[] dataWillGzipAndBase64){
	}
	
	public static void fail(){
	}
	
	private static String stackTraceToString(Throwable ex) {
        // Builds the exception's toString, followed by one stack frame per line, each ending in a
        // newline.
        String result = ex.toString() + "\n";
        StackTraceElement[] trace = ex.getStackTrace();
        for (int i=0; i < trace.length; i++)
            result += trace[i].toString() + "\n";
        return result;
    }
	
	public static void mustInUiThread(){
	}
	
	public static void mustInUiThread(String aErrMsg){
	}
	
	public static void printThreadStack(){
	}
	
	public static void printCurrentMethod(){
	}
	
	public static void mustNotEmpty(String aStr){
	}
	
	private static void assertDie(){
	}
	
	private static void assertDie(String msg){
	}
}
