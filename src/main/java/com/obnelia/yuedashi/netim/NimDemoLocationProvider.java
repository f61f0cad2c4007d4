/*
 * Declares a class in the netim package with no members.
 */
package com.obnelia.yuedashi.netim;

public class NimDemoLocationProvider {

}
