/*
 * Tests MultiTypeBuilder as several builders and callbacks, each chosen by how it is constructed
 * or which fields the test sets. The cases cover AES-CTR-HMAC AEAD parameters, ECIES parameters,
 * transport events, a refresher that shares one fetch among callers and cancels by generation, and
 * an auth callback that sends a follow-up request. The refresher tests use the fetches field to
 * see every fetch the builder starts, and each test method gets its own list.
 */
package com.google.android.gms.internal.consent_sdk;

import static org.junit.Assert.*;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.*;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;
import concurrent.MutableFuture;
import concurrent.ObservableFuture;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.junit.Test;

public class MultiTypeBuilderTest {
    private static void fails(Class<? extends Throwable> type, String message, org.junit.function.ThrowingRunnable run) {
        assertEquals(message, assertThrows(type, run).getMessage());
    }

    @Test
    public void aeadParametersCheckSizesAndTagPerHash() throws Exception {
        MultiTypeBuilder x = new MultiTypeBuilder();
        // Build checks fields in a fixed order: the AES key size first, then field f, which the
        // message calls the variant.
        fails(GeneralSecurityException.class, "AES key size is not set", x::buildAeadParameters);
        x.setAesKeySizeBytes(32);
        x.setHmacKeySizeBytes(16);
        x.setIvSizeBytes(16);
        x.setTagSizeBytes(10);
        x.e = AeadConstant.SHA256;
        fails(GeneralSecurityException.class, "variant is not set", x::buildAeadParameters);
        x.f = AeadConstant.SHA1;
        // The parameters take f as the fifth argument and e as the sixth.
        assertEquals(new AesCtrHmacAeadParameters(32, 16, 16, 10, AeadConstant.SHA1, AeadConstant.SHA256), x.buildAeadParameters());
        fails(InvalidAlgorithmParameterException.class,
                "Invalid key size 20; only 16-byte, 24-byte and 32-byte AES keys are supported", () -> x.setAesKeySizeBytes(20));
        assertThrows(InvalidAlgorithmParameterException.class, () -> x.setHmacKeySizeBytes(15));
        assertThrows(GeneralSecurityException.class, () -> x.setIvSizeBytes(11));
        assertThrows(GeneralSecurityException.class, () -> x.setIvSizeBytes(17));
        assertThrows(GeneralSecurityException.class, () -> x.setTagSizeBytes(9));
        Object[][] limits = {{AeadConstant.SHA1, 20, "SHA1"}, {AeadConstant.SHA224, 28, "SHA224"}, {AeadConstant.SHA256, 32, "SHA256"},
                {AeadConstant.SHA384, 48, "SHA384"}, {AeadConstant.SHA512, 64, "SHA512"}};
        for (Object[] limit : limits) {
            x.e = limit[0];
            int max = (Integer) limit[1];
            // The upper limit on the tag depends on the hash in e and is checked only at build, so
            // for SHA1 a 20-byte tag builds and 21 fails.
            x.setTagSizeBytes(max);
            x.buildAeadParameters();
            x.setTagSizeBytes(max + 1);
            fails(GeneralSecurityException.class, "Invalid tag size in bytes " + (max + 1) + "; can be at most " + max
                    + " bytes for " + limit[2], x::buildAeadParameters);
        }
    }

    @Test
    public void eciesParametersKeepCurve25519WithoutPointFormat() throws Exception {
        MultiTypeBuilder x = new MultiTypeBuilder();
        x.a = EciesCurveType.CURVE25519;
        x.b = EciesHashType.SHA256;
        x.e = AeadConstant.SHA1;
        fails(GeneralSecurityException.class, "DEM parameters are not set", x::buildEciesParameters);
        // Only some DEM templates are accepted, and the check happens at set time.
        assertThrows(GeneralSecurityException.class, () -> x.setDemParameters(new DemParameters("AES192_GCM_RAW")));
        x.setDemParameters(new DemParameters("XCHACHA20_POLY1305_RAW"));
        x.buildEciesParameters();
        x.c = EciesPointFormat.COMPRESSED;
        // Curve25519 must have no point format, while NIST P-256 requires one.
        fails(GeneralSecurityException.class, "For Curve25519 point format must not be set", x::buildEciesParameters);
        x.a = EciesCurveType.NIST_P256;
        x.buildEciesParameters();
        x.c = null;
        fails(GeneralSecurityException.class, "Point format is not set", x::buildEciesParameters);
    }

    @Test
    public void transportEventNamesMissingProperties() {
        MultiTypeBuilder x = new MultiTypeBuilder();
        // Adding metadata needs the map in f to be set first.
        fails(IllegalStateException.class, "Property \"autoMetadata\" has not been set", () -> x.addMetadata("k", "v"));
        fails(IllegalStateException.class,
                "Missing required properties: transportName encodedPayload eventMillis uptimeMillis autoMetadata", x::buildTransportEvent);
        x.a = "logs";
        x.c = new transport.EventPayload("proto", new byte[]{1});
        x.d = 5L;
        x.e = 7L;
        x.f = new HashMap<>();
        x.addMetadata("k", "v");
        transport.TransportEvent event = x.buildTransportEvent();
        assertEquals("v", event.autoMetadata().get("k"));
        assertEquals(7L, event.uptimeMillis());
    }

    /**
     * Collects each fetch the refresher starts, so a test can count them and complete them by
     * hand.
     */
    private final List<SettableFuture<Object>> fetches = new ArrayList<>();

    private MultiTypeBuilder refresher() {
        return new MultiTypeBuilder(() -> {
            SettableFuture<Object> fetch = SettableFuture.create();
            fetches.add(fetch);
            return fetch;
        });
    }

    @Test
    public void refreshSharesOneFetchAndRetriesAfterFailure() throws Exception {
        MultiTypeBuilder x = refresher();
        // A second refresh while the first is pending reuses the same fetch.
        ObservableFuture first = x.refresh();
        ObservableFuture second = x.refresh();
        assertEquals(1, fetches.size());
        fetches.get(0).setException(new IllegalStateException("offline"));
        // The first caller sees the failure, but a retry fetch starts at once, and the second
        // caller gets its result.
        assertThrows(ExecutionException.class, first::get);
        assertEquals(2, fetches.size());
        fetches.get(1).set("token");
        assertEquals("token", second.get());
        // After a fetch has finished, the next refresh starts a new one.
        x.refresh();
        assertEquals(3, fetches.size());
        ((MutableFuture) x.f).setFuture(Futures.immediateFuture("fixed"));
        assertEquals("fixed", x.refresh().get());
        assertEquals("fixed", x.fetchForGeneration(Integer.MIN_VALUE).get());
        assertEquals(3, fetches.size());
    }

    @Test
    public void newerGenerationCancelsOlder() throws Exception {
        MultiTypeBuilder x = refresher();
        ObservableFuture old = x.refresh();
        // Cancelling the caller's future cancels the underlying fetch and the first generation.
        old.cancel(true);
        assertTrue(fetches.get(0).isCancelled());
        assertTrue(x.fetchForGeneration(Integer.MIN_VALUE).isCancelled());
        ObservableFuture fresh = x.refresh();
        fetches.get(1).set("token");
        assertEquals("token", fresh.get());
        // After the new refresh completes, the test expects a request for generation MIN_VALUE + 5
        // to stay pending and one for MIN_VALUE + 4 to come back cancelled.
        assertFalse(x.fetchForGeneration(Integer.MIN_VALUE + 5).isDone());
        assertTrue(x.fetchForGeneration(Integer.MIN_VALUE + 4).isCancelled());
    }

    @Test
    public void authCallbackSendsFollowUpAndReportsFailure() {
        List<Object> seen = new ArrayList<>();
        MultiTypeBuilder x = new MultiTypeBuilder();
        x.a = "a";
        x.b = "b";
        x.c = "c";
        x.d = "d";
        x.e = new AuthOperationCallback() {
            @Override public void onFailure(Status status) { seen.add(status.statusMessage); }
            @Override public void onSuccess(AuthResponse response) { seen.add(response); }
        };
        AuthApiService service = new AuthApiService();
        service.client = (AuthApiClient) (request, callback) -> { seen.add(request); seen.add(callback); };
        x.f = service;
        ChainResponse response = new ChainResponse();
        response.b = "id";
        // A chain success sends a FollowUpRequest built from fields a to d, the response's id and
        // the constant 2.
        x.onSuccess(response);
        assertEquals(new FollowUpRequest("a", "b", "c", "d", "id", 2), seen.get(0));
        AuthResponseCallback followUp = (AuthResponseCallback) seen.get(1);
        followUp.onSuccess(response);
        // The follow-up's success and failure both go to the callback in e, and the failure text
        // reaches it unchanged as the status message.
        followUp.onFailure("TOKEN_EXPIRED : try again");
        assertEquals(List.of(response, "TOKEN_EXPIRED : try again"), seen.subList(2, 4));
    }
}
