package com.google.android.gms.internal.firebase_auth_api;

/** AES-CTR with HMAC AEAD parameters. */
public record AesCtrHmacAeadParameters(int aesKeySizeBytes, int hmacKeySizeBytes, int ivSizeBytes, int tagSizeBytes,
        AeadConstant variant, AeadConstant hashType) {
}
