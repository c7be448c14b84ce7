// Stand-in for Play services' GoogleApi: the API entry point a call is made through (type only here).
package com.google.android.gms.common.api;

public abstract class GoogleApi<O> {}
