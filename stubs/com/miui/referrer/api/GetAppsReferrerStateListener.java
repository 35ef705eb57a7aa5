package com.miui.referrer.api;

/**
 * Stand-in for a type of an install-referrer library that no registry serves. AppsFlyer's classes
 * name it, and Java's verifier needs it to exist when AppsFlyer starts; nothing implements it here.
 */
public interface GetAppsReferrerStateListener {
}
