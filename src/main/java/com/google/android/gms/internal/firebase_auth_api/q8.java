package com.google.android.gms.internal.firebase_auth_api;

import java.util.Set;

/** ECIES parameters; salt may be null. */
public record q8(o8 curveType, n8 hashType, p8 pointFormat, a6_2 demParameters, t5_2 variant, d_2 salt) {
    /** The supported DEM parameters. */
    public static final Set<a6_2> g = Set.of(new a6_2("AES128_GCM_RAW"), new a6_2("AES256_GCM_RAW"),
            new a6_2("AES128_CTR_HMAC_SHA256_RAW"), new a6_2("AES256_CTR_HMAC_SHA256_RAW"),
            new a6_2("XCHACHA20_POLY1305_RAW"), new a6_2("AES256_SIV_RAW"));
}
