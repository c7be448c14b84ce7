// Stand-in for Play services' ClientSettings: the settings handed to client builders (none are read here).
package com.google.android.gms.common.internal;

public final class ClientSettings {}
