/*
 * Global holders that MIDlet.onCreate fills with the activity and its package name.
 */
package com.dorbeno.j2me.lib.sys;

import javax.microedition.midlet.MIDlet;

public class Application
{
	public static MIDlet instance;
	public static String strResourcePackage;
}
