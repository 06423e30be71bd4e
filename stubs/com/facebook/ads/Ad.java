/*
 * Stand-in for Facebook Audience Network's ad type, which the listener's callbacks name.
 */
package com.facebook.ads;

public interface Ad {
}
