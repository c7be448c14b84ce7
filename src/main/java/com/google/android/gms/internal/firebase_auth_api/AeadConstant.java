/*
 * Identity-only markers: each static field is a distinct instance, and the private constructor
 * blocks any others, so comparison with == tells them apart.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** Constants compared by identity: the hash types. */
public final class AeadConstant {
    public static final AeadConstant SHA1 = new AeadConstant();
    public static final AeadConstant SHA224 = new AeadConstant();
    public static final AeadConstant SHA256 = new AeadConstant();
    public static final AeadConstant SHA384 = new AeadConstant();
    public static final AeadConstant SHA512 = new AeadConstant();

    private AeadConstant() {}
}
