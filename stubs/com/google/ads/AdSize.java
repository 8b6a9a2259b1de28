/*
 * Stand-in for the AdMob SDK's banner size (an ad service, not rebuilt here): only the size
 * that the app asks for.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
