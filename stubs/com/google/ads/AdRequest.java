/*
 * Stand-in for the AdMob SDK's ad request (an ad service, not rebuilt here): carries nothing
 * and is never sent.
 */
package com.google.ads;

public class AdRequest {
}
