package com.google.android.gms.internal.firebase_auth_api;

import java.util.Set;

/** ECIES parameters; salt may be null. */
public record EciesParameters(EciesCurveType curveType, EciesHashType hashType, EciesPointFormat pointFormat,
        DemParameters demParameters, AeadConstant variant, Bytes salt) {
    /** The supported DEM parameters. */
    public static final Set<DemParameters> SUPPORTED_DEM_PARAMETERS = Set.of(new DemParameters("AES128_GCM_RAW"),
            new DemParameters("AES256_GCM_RAW"), new DemParameters("AES128_CTR_HMAC_SHA256_RAW"),
            new DemParameters("AES256_CTR_HMAC_SHA256_RAW"), new DemParameters("XCHACHA20_POLY1305_RAW"),
            new DemParameters("AES256_SIV_RAW"));
}
