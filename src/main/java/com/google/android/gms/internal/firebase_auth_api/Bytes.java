package com.google.android.gms.internal.firebase_auth_api;

/** Stands for a byte string; nothing reads its bytes, so none are kept. */
public final class Bytes {}
