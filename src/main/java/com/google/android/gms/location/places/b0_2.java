package com.google.android.gms.location.places;

/**
 * Empty final class with package access. It declares no members.
 */
final class b0_2 {}
