package com.google.android.gms.internal.firebase_auth_api;

/** AES-CTR with HMAC AEAD parameters. */
public record p6_2(int aesKeySizeBytes, int hmacKeySizeBytes, int ivSizeBytes, int tagSizeBytes, t5_2 variant,
        t5_2 hashType) {
}
