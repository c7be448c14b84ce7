/*
 * Six untyped fields, a through f, are shared among unrelated roles. Each role reads them with its
 * own casts, so a method works only on an instance filled for that role. The Context constructor
 * sets defaults for buildUri. The six-provider constructor feeds get. The FutureCallable
 * constructor sets up refresh and fetchForGeneration. The no-argument constructor leaves every
 * field null for the AEAD, ECIES, transport-event, tint and auth-callback roles; for these the
 * caller or the setters fill the fields. The static helpers build tint lists, filters and rating
 * bar layers from their arguments alone.
 */
package com.google.android.gms.internal.consent_sdk;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.SimplePool;
import com.google.android.gms.internal.ads.TextHelpers;
import com.google.android.gms.internal.firebase_auth_api.AeadConstant;
import com.google.android.gms.internal.firebase_auth_api.AesCtrHmacAeadParameters;
import com.google.android.gms.internal.firebase_auth_api.AuthApiClient;
import com.google.android.gms.internal.firebase_auth_api.AuthApiService;
import com.google.android.gms.internal.firebase_auth_api.AuthOperationCallback;
import com.google.android.gms.internal.firebase_auth_api.AuthResponse;
import com.google.android.gms.internal.firebase_auth_api.AuthResponseCallback;
import com.google.android.gms.internal.firebase_auth_api.Bytes;
import com.google.android.gms.internal.firebase_auth_api.ChainResponse;
import com.google.android.gms.internal.firebase_auth_api.DemParameters;
import com.google.android.gms.internal.firebase_auth_api.EciesCurveType;
import com.google.android.gms.internal.firebase_auth_api.EciesHashType;
import com.google.android.gms.internal.firebase_auth_api.EciesParameters;
import com.google.android.gms.internal.firebase_auth_api.EciesPointFormat;
import com.google.android.gms.internal.firebase_auth_api.FollowUpCallback;
import com.google.android.gms.internal.firebase_auth_api.FollowUpRequest;
import com.google.android.gms.internal.measurement.CallbackContext;
import com.google.android.gms.internal.measurement.CallbackContexts;
import com.google.android.gms.internal.measurement.ContextBoundCallable;
import com.google.android.gms.internal.measurement.ContextCallables;
import com.google.android.gms.internal.measurement.PendingFetch;
import com.google.android.gms.internal.measurement.RefreshFuture;
import com.google.android.gms.internal.measurement.RetryFallback;
import com.google.android.gms.internal.measurement.RetryFetch;
import com.google.android.gms.internal.measurement.StorageAccounts;
import com.google.android.gms.internal.measurement.StorageUriRules;
import com.google.android.gms.internal.measurement.TokenSourceHolder;
import com.google.android.gms.internal.measurement.UriFragments;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.auth.internal.zzaq;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static com.google.common.base.Preconditions.checkArgument;

/**
 * Plays one of several roles, chosen by the constructor used or the fields the caller fills: storage Uri builder,
 * AEAD and ECIES parameter builders, widget tint lists, transport event builder, token refresh, consent core
 * provider and auth response callback.
 */
public final class MultiTypeBuilder implements CoreProvider, AuthResponseCallback {
   /**
    * By role, f holds the Uri fragment's list builder, the task runner provider, the refresh
    * future, the AEAD variant, the ECIES Bytes value, the event metadata map, a tint id array, or
    * the auth service.
    */
   public Object f;
   /**
    * By role, b holds the root directory, the scoped services provider, the packed generation
    * counter, the HMAC key size, the ECIES hash type, the event code, a tint id array, or the auth
    * request's second string.
    */
   public Object b;
   /**
    * By role, c holds the module, the config map provider, the latest PendingFetch, the IV size,
    * the ECIES point format, the encoded payload, or the auth request's third string.
    */
   public Object c;
   /**
    * By role, a holds the package name used as the Uri authority, the application provider, the
    * token source holder, the AES key size, the curve type, the transport name, or the auth
    * request's first string.
    */
   public Object a;
   /**
    * By role, e holds the relative path, the common handler provider, the sequential executor, the
    * hash type, the ECIES variant, the uptime, a tint id array, or the auth callback.
    */
   public Object e;
   /**
    * By role, d holds the storage account, the vendor config provider, the newest refresh attempt,
    * the tag size, the DEM parameters, the event time, or the auth request's fourth string.
    */
   public Object d;

   public MultiTypeBuilder(Context context) {
      this.b = "files";
      this.c = "common";
      this.d = StorageUriRules.DEFAULT_ACCOUNT;
      this.e = "";
      this.f = new collect.ListBuilder(4);
      // checkArgument throws IllegalArgumentException for a null context before getPackageName is
      // reached.
      checkArgument(context != null, "Context cannot be null");
      this.a = context.getPackageName();
   }

   /**
    * Only stores the providers; none is called until get, and each get asks all of them again.
    */
   public MultiTypeBuilder(BoundProvider applicationProvider, CollaboratorProvider commonHandlerProvider, CollaboratorProvider scopedServicesSource, CachedConfigMapProvider configMapProvider, BoundProvider taskRunnerProvider, CollaboratorProvider vendorConfigProvider) {
      this.a = applicationProvider;
      this.e = commonHandlerProvider;
      this.b = scopedServicesSource;
      this.c = configMapProvider;
      this.f = taskRunnerProvider;
      this.d = vendorConfigProvider;
   }

   public MultiTypeBuilder(concurrent.FutureCallable trustedIdAttestationTokenFuture) {
      // Upper 32 bits hold the current generation, lower 32 bits the next one to hand out.
      this.b = new AtomicLong((long) Integer.MIN_VALUE & 4294967295L | (long) Integer.MIN_VALUE << 32);
      // c holds the latest PendingFetch handed out by fetchForGeneration.
      this.c = new AtomicReference<>(null);
      // d holds the future of the newest refresh attempt, swapped in by refresh.
      this.d = new AtomicReference<>(null);
      concurrent.DirectExecutor executor = concurrent.DirectExecutor.INSTANCE;
      // e runs the fallback steps that refresh chains onto earlier attempts.
      this.e = new concurrent.SequentialExecutor(executor);
      concurrent.ObservableFuture attestationTokenRefreshFuture = new concurrent.MutableFuture();
      // f is the refresh future. While it is not done, refresh starts new attempts, and
      // fetchForGeneration falls back to it when the holder lacks a source or executor.
      this.f = attestationTokenRefreshFuture;
      TokenSourceHolder tokenSourceHolder = new TokenSourceHolder();
      tokenSourceHolder.source = trustedIdAttestationTokenFuture;
      tokenSourceHolder.executor = executor;
      this.a = tokenSourceHolder;
      // The holder is registered as a listener on the refresh future and runs on the direct
      // executor once that future completes.
      attestationTokenRefreshFuture.addListener(tokenSourceHolder, executor);
   }

   public MultiTypeBuilder() {
   }

   public static boolean contains(int[] array, int toFind) {
      // This is a linear scan; an empty array returns false.
      for (int value : array) {
         if (value == toFind) {
            return true;
         }
      }

      return false;
   }

   /**
    * States are matched in order: disabled, pressed, focused, then the empty set, which matches
    * anything, so baseColor is the default.
    */
   public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
      int[] colors = new int[4];
      int highlightColor = widget.ThemeColors.getThemeAttrColor(context, 2130968673);
      colors[0] = widget.ThemeColors.getDisabledThemeAttrColor(context, 2130968671);
      int[][] states = new int[4][];
      states[0] = widget.ThemeColors.DISABLED_STATE_SET;
      states[1] = widget.ThemeColors.PRESSED_STATE_SET;
      // Pressed and focused both composite the same highlight over baseColor, so the two entries
      // get the same color.
      int pressedColor = graphics.ColorBlend.composite(highlightColor, baseColor);
      states[2] = widget.ThemeColors.FOCUSED_STATE_SET;
      int focusedColor = graphics.ColorBlend.composite(highlightColor, baseColor);
      states[3] = widget.ThemeColors.EMPTY_STATE_SET;
      colors[1] = pressedColor;
      colors[2] = focusedColor;
      colors[3] = baseColor;
      return new ColorStateList(states, colors);
   }

   public static LayerDrawable getRatingBarLayerDrawable(widget.ResourceDrawables drawables, Context context, int dimenRes) {
      int size = context.getResources().getDimensionPixelSize(dimenRes);
      Drawable background = drawables.getDrawable(context, 2131230784);
      Drawable secondary = drawables.getDrawable(context, 2131230785);
      BitmapDrawable backgroundLayer;
      BitmapDrawable progressLayer;
      // A bitmap drawable already size by size is reused; any other drawable is drawn into a new
      // ARGB_8888 bitmap of that size.
      if (background instanceof BitmapDrawable && background.getIntrinsicWidth() == size && background.getIntrinsicHeight() == size) {
         backgroundLayer = (BitmapDrawable) background;
         // The progress layer gets its own BitmapDrawable over the same bitmap, so its tiling
         // setting leaves the background layer's drawable untouched.
         progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
      } else {
         Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         background.setBounds(0, 0, size, size);
         background.draw(canvas);
         backgroundLayer = new BitmapDrawable(bitmap);
         progressLayer = new BitmapDrawable(bitmap);
      }

      // Horizontal repeat tiles the single image across the progress layer's width.
      progressLayer.setTileModeX(Shader.TileMode.REPEAT);
      BitmapDrawable secondaryLayer;
      if (secondary instanceof BitmapDrawable && secondary.getIntrinsicWidth() == size && secondary.getIntrinsicHeight() == size) {
         secondaryLayer = (BitmapDrawable) secondary;
      } else {
         Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         secondary.setBounds(0, 0, size, size);
         secondary.draw(canvas);
         secondaryLayer = new BitmapDrawable(bitmap);
      }

      // Layer order and ids are what a progress drawable looks up: background, secondaryProgress,
      // then progress drawn on top.
      LayerDrawable layers = new LayerDrawable(new Drawable[]{backgroundLayer, secondaryLayer, progressLayer});
      layers.setId(0, android.R.id.background);
      layers.setId(1, android.R.id.secondaryProgress);
      layers.setId(2, android.R.id.progress);
      return layers;
   }

   public static void setPorterDuffColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
      // mutate gives the drawable its own state, so the filter does not reach other drawables
      // loaded from the same resource.
      Drawable mutated = drawable.mutate();
      if (mode == null) {
         mode = widget.DrawableTinting.DEFAULT_MODE;
      }

      PorterDuffColorFilter filter;
      // getColorFilter runs under the DrawableTinting class lock, which every caller of this
      // method shares.
      synchronized (widget.DrawableTinting.class) {
         filter = widget.ResourceDrawables.getColorFilter(color, mode);
      }

      mutated.setColorFilter(filter);
   }

   public transport.TransportEvent buildTransportEvent() {
      // The name of every missing required field is collected, so one exception lists them all. b
      // is not required and may be null. Example: with only a and b set, the message ends "
      // encodedPayload eventMillis uptimeMillis autoMetadata".
      String missing;
      if (this.a == null) {
         missing = " transportName";
      } else {
         missing = "";
      }

      if (this.c == null) {
         missing = missing.concat(" encodedPayload");
      }

      if (this.d == null) {
         missing = missing.concat(" eventMillis");
      }

      if (this.e == null) {
         missing = missing.concat(" uptimeMillis");
      }

      if (this.f == null) {
         missing = missing.concat(" autoMetadata");
      }

      if (missing.isEmpty()) {
         // The casts fix each field's type: a is a String, b an Integer, c an EventPayload, d and
         // e are Long, and f is a HashMap.
         return new transport.TransportEvent((String) this.a, (Integer) this.b, (transport.EventPayload) this.c, (Long) this.d, (Long) this.e, (HashMap) this.f);
      } else {
         // illegalState always throws, so the return below is never reached.
         androidx.credentials.provider.Failures.illegalState("Missing required properties:".concat(missing));
         return null;
      }
   }

   public void addMetadata(String key, String value) {
      HashMap metadata = (HashMap) this.f;
      // The map must be set first, or this throws IllegalStateException; putting an existing key
      // replaces its earlier value.
      if (metadata != null) {
         metadata.put(key, value);
      } else {
         androidx.credentials.provider.Failures.illegalState("Property \"autoMetadata\" has not been set");
      }
   }

   public ColorStateList getTintListForDrawableRes(Context context, int resId) {
      // Specific drawable ids are checked first, then the id arrays in b, e and f in that order,
      // so an id found in several arrays takes the first match. Unknown ids return null.
      if (resId == 2131230741) {
         return content.ColorResources.getColorStateList(context, 2131099669);
      } else if (resId == 2131230787) {
         return content.ColorResources.getColorStateList(context, 2131099672);
      } else if (resId == 2131230786) {
         int[][] states = new int[3][];
         int[] colors = new int[3];
         ColorStateList colorError = widget.ThemeColors.getThemeAttrColorStateList(context, 2130968679);
         // A stateful theme list supplies its own disabled and default colors. Otherwise the
         // disabled color comes from the disabled variant of the same attribute.
         if (colorError != null && colorError.isStateful()) {
            states[0] = widget.ThemeColors.DISABLED_STATE_SET;
            colors[0] = colorError.getColorForState(states[0], 0);
            states[1] = widget.ThemeColors.CHECKED_STATE_SET;
            colors[1] = widget.ThemeColors.getThemeAttrColor(context, 2130968672);
            states[2] = widget.ThemeColors.EMPTY_STATE_SET;
            colors[2] = colorError.getDefaultColor();
         } else {
            states[0] = widget.ThemeColors.DISABLED_STATE_SET;
            colors[0] = widget.ThemeColors.getDisabledThemeAttrColor(context, 2130968679);
            states[1] = widget.ThemeColors.CHECKED_STATE_SET;
            colors[1] = widget.ThemeColors.getThemeAttrColor(context, 2130968672);
            states[2] = widget.ThemeColors.EMPTY_STATE_SET;
            colors[2] = widget.ThemeColors.getThemeAttrColor(context, 2130968679);
         }

         return new ColorStateList(states, colors);
      } else if (resId == 2131230729) {
         return createButtonColorStateList(context, widget.ThemeColors.getThemeAttrColor(context, 2130968671));
      } else if (resId == 2131230723) {
         // Base color 0 is passed, so the default state's entry is 0.
         return createButtonColorStateList(context, 0);
      } else if (resId == 2131230728) {
         return createButtonColorStateList(context, widget.ThemeColors.getThemeAttrColor(context, 2130968669));
      } else if (resId != 2131230782 && resId != 2131230783) {
         // These arrays must be set before the call; a null array makes contains throw
         // NullPointerException.
         if (contains((int[]) this.b, resId)) {
            return widget.ThemeColors.getThemeAttrColorStateList(context, 2130968674);
         } else if (contains((int[]) this.e, resId)) {
            return content.ColorResources.getColorStateList(context, 2131099668);
         } else if (contains((int[]) this.f, resId)) {
            return content.ColorResources.getColorStateList(context, 2131099667);
         } else {
            return resId == 2131230779 ? content.ColorResources.getColorStateList(context, 2131099670) : null;
         }
      } else {
         return content.ColorResources.getColorStateList(context, 2131099671);
      }
   }

   @Override
   public ConsentCore get() {
      // Every call asks each provider again and builds a new ConsentCore from the answers.
      Application app = (Application) ((ObjectProvider) this.a).get();
      CommonHandler commonHandler = (CommonHandler) ((CollaboratorProvider) this.e).get();
      // The handler and executor come straight from ConsentThreads rather than from a provider,
      // but get the same null check.
      Handler uiHandler = ConsentThreads.UI_HANDLER;
      ProvidesChecks.checkNotNullFromProvides(uiHandler);
      BackgroundExecutor backgroundExecutor = ConsentThreads.BACKGROUND_EXECUTOR;
      ProvidesChecks.checkNotNullFromProvides(backgroundExecutor);
      ScopedServices scopedServices = (ScopedServices) ((ObjectProvider) this.b).get();
      androidx.emoji2.text.WorkInitializerProvider configMap = ((CachedConfigMapProvider) this.c).get();
      ExternalTaskRunner externalTaskRunner = (ExternalTaskRunner) ((BoundProvider) this.f).get();
      VendorConfig vendorConfig = (VendorConfig) ((ObjectProvider) this.d).get();
      return new ConsentCore(app, commonHandler, uiHandler, backgroundExecutor, scopedServices, configMap, externalTaskRunner, vendorConfig);
   }

   @Override
   public void onSuccess(AuthResponse response) {
      ChainResponse result = (ChainResponse) response;
      // The four strings in a through d are joined by the chain response's b to form the follow-up
      // request.
      FollowUpRequest request = new FollowUpRequest((String) this.a,
            (String) this.b, (String) this.c, (String) this.d, result.b, 2);
      AuthApiService service = (AuthApiService) this.f;
      AuthOperationCallback callback = (AuthOperationCallback) this.e;
      // checkNotNull throws before anything is sent if the callback or request is null.
      Preconditions.checkNotNull(callback);
      Preconditions.checkNotNull(request);
      Preconditions.checkNotNull(this);
      ((AuthApiClient) service.client).send(request, new FollowUpCallback(service, callback, this));
   }

   public AesCtrHmacAeadParameters buildAeadParameters() throws GeneralSecurityException {
      // Fields are checked in the order a, b, c, d, e, f, so the error names the first one unset.
      if (this.a == null) {
         // raise throws GeneralSecurityException, so these returns are never reached.
         com.facebook.appevents.SecurityFailures.raise("AES key size is not set");
         return null;
      } else if (this.b == null) {
         com.facebook.appevents.SecurityFailures.raise("HMAC key size is not set");
         return null;
      } else if (this.c == null) {
         com.facebook.appevents.SecurityFailures.raise("iv size is not set");
         return null;
      } else if (this.d == null) {
         com.facebook.appevents.SecurityFailures.raise("tag size is not set");
         return null;
      } else if (this.e == null) {
         com.facebook.appevents.SecurityFailures.raise("hash type is not set");
         return null;
      } else if (this.f == null) {
         com.facebook.appevents.SecurityFailures.raise("variant is not set");
         return null;
      } else {
         AeadConstant hash = (AeadConstant) this.e;
         int tagSizeBytes = (Integer) this.d;
         // The tag may not exceed the hash's output size of 20, 28, 32, 48 or 64 bytes; e.g.
         // SHA256 with tag 33 throws, and tag 32 passes.
         if (hash == AeadConstant.SHA1) {
            if (tagSizeBytes > 20) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", (Integer) this.d));
            }
         } else if (hash == AeadConstant.SHA224) {
            if (tagSizeBytes > 28) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", (Integer) this.d));
            }
         } else if (hash == AeadConstant.SHA256) {
            if (tagSizeBytes > 32) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", (Integer) this.d));
            }
         } else if (hash == AeadConstant.SHA384) {
            if (tagSizeBytes > 48) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", (Integer) this.d));
            }
         } else {
            if (hash != AeadConstant.SHA512) {
               com.facebook.appevents.SecurityFailures.raise("unknown hash type; must be SHA1, SHA224, SHA256, SHA384 or SHA512");
               return null;
            }

            if (tagSizeBytes > 64) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", (Integer) this.d));
            }
         }

         // The arguments are the AES key size, HMAC key size, IV size and tag size, then the
         // variant in f before the hash type in e.
         return new AesCtrHmacAeadParameters((Integer) this.a, (Integer) this.b, (Integer) this.c, (Integer) this.d, (AeadConstant) this.f, (AeadConstant) this.e);
      }
   }

   public EciesParameters buildEciesParameters() {
      // c and f are not required up front; c is then checked against the curve.
      EciesCurveType curveType = (EciesCurveType) this.a;
      if (curveType == null) {
         com.facebook.appevents.SecurityFailures.raise("Elliptic curve type is not set");
         return null;
      } else if (this.b == null) {
         com.facebook.appevents.SecurityFailures.raise("Hash type is not set");
         return null;
      } else if (this.d == null) {
         com.facebook.appevents.SecurityFailures.raise("DEM parameters are not set");
         return null;
      } else if (this.e == null) {
         com.facebook.appevents.SecurityFailures.raise("Variant is not set");
         return null;
      } else {
         EciesCurveType curve25519 = EciesCurveType.CURVE25519;
         // A point format is required for every curve except Curve25519, and must be absent for
         // Curve25519.
         if (curveType != curve25519 && this.c == null) {
            com.facebook.appevents.SecurityFailures.raise("Point format is not set");
            return null;
         } else if (curveType == curve25519 && this.c != null) {
            com.facebook.appevents.SecurityFailures.raise("For Curve25519 point format must not be set");
            return null;
         } else {
            return new EciesParameters((EciesCurveType) this.a, (EciesHashType) this.b, (EciesPointFormat) this.c, (DemParameters) this.d, (AeadConstant) this.e, (Bytes) this.f);
         }
      }
   }

   public concurrent.ObservableFuture refresh() {
      concurrent.DirectExecutor executor = concurrent.DirectExecutor.INSTANCE;
      concurrent.ObservableFuture result = (concurrent.MutableFuture) this.f;
      // Once the refresh future is done it is returned as it is, and no new attempt starts.
      if (!result.isDone()) {
         AtomicLong counter;
         long packed;
         int generation;
         // This CAS loop bumps only the low half, wrapping within 32 bits, and keeps the high half
         // that generation is read from. Example: 0x8000000080000000 becomes 0x8000000080000001,
         // and generation is Integer.MIN_VALUE.
         do {
            counter = (AtomicLong) this.b;
            packed = counter.get();
            generation = (int) (packed >>> 32);
         } while (!counter.compareAndSet(packed, (int) packed + 1 & 4294967295L | (long) generation << 32));

         AtomicReference pending = (AtomicReference) this.d;
         concurrent.ObservableFuture next = new concurrent.MutableFuture();
         // getAndSet publishes the new attempt before it is wired, so a concurrent refresh chains
         // onto it rather than onto the older attempt.
         ListenableFuture previous = (ListenableFuture) pending.getAndSet(next);
         concurrent.ChainedFuture source;
         // With no earlier attempt, the token is fetched directly. The owner-form SimplePool calls
         // fetchForGeneration for this generation, and the task runs at once on the direct
         // executor.
         if (previous == null) {
            ContextBoundCallable supplier = ContextCallables.wrap(new SimplePool(generation, 13, this));
            concurrent.TaskFuture task = new concurrent.TaskFuture();
            source = task;
            task.task = new concurrent.TaskRunnable(task, supplier);
            executor.execute(task);
         } else {
            // Otherwise the new attempt is a fallback to the previous one. It is run on the
            // sequential executor in e if the previous attempt fails with any Throwable, and it
            // carries the caller's callback context and a RetryFetch for this generation.
            RetryFetch function = new RetryFetch(this, generation);
            CallbackContext callbackContext = CallbackContexts.current();
            source = concurrent.Catching.catchingAsync(previous, Throwable.class, new RetryFallback(4, callbackContext, function), (concurrent.SequentialExecutor) this.e);
         }

         // next now follows source, so listeners on next see this attempt's outcome.
         next.setFuture(source);
         // The caller gets a RefreshFuture for this generation. RefreshHandoff, given next and
         // that future, runs on the direct executor once next completes.
         result = new RefreshFuture(this, generation);
         next.addListener(new RefreshHandoff(2, this, next, result), executor);
      }

      return result;
   }

   public concurrent.ObservableFuture fetchForGeneration(int num) {
      AtomicLong counter = (AtomicLong) this.b;
      // A generation older than the current one, the high half, gets a cancelled future, the
      // shared cached one when it is set.
      if ((int) (counter.get() >>> 32) > num) {
         concurrent.CancelledFuture cancelled = concurrent.CancelledFuture.cached;
         if (cancelled != null) {
            return cancelled;
         }
         return new concurrent.CancelledFuture();
      }

      // pending is created once, before the loop, so the same future is offered on every retry.
      concurrent.ObservableFuture pending = new PendingFetch(num);

      while (true) {
         AtomicReference current = (AtomicReference) this.c;
         PendingFetch existing = (PendingFetch) current.get();
         // A newer fetch already published wins, and this older one is answered as cancelled.
         if (existing != null && existing.generation > num) {
            concurrent.CancelledFuture cancelled = concurrent.CancelledFuture.cached;
            if (cancelled != null) {
               return cancelled;
            }
            return new concurrent.CancelledFuture();
         }

         do {
            // pending replaces the latest fetch only if c still holds what was read. If c changed,
            // the outer loop rereads it; if not, the CAS is retried.
            if (current.compareAndSet(existing, pending)) {
               // Rechecking after publishing catches a generation advance made in between. In that
               // case pending is cancelled and removed from c, unless something else already
               // replaced it.
               if ((int) (counter.get() >>> 32) > num) {
                  pending.cancel(true);
                  // The CAS is retried only while c still holds pending, so the loop stops once
                  // this entry has been cleared or replaced.
                  while (!current.compareAndSet(pending, null) && current.get() == pending) {
                  }
                  return pending;
               }

               TokenSourceHolder holder = (TokenSourceHolder) this.a;
               concurrent.FutureCallable tokenSource = (concurrent.FutureCallable) holder.source;
               // With both a token source and an executor in the holder, a fresh fetch task runs
               // on that executor and feeds pending.
               if (tokenSource != null) {
                  concurrent.DirectExecutor executor = (concurrent.DirectExecutor) holder.executor;
                  if (executor != null) {
                     ContextBoundCallable supplier = ContextCallables.wrap(tokenSource);
                     concurrent.TaskFuture task = new concurrent.TaskFuture();
                     task.task = new concurrent.TaskRunnable(task, supplier);
                     executor.execute(task);
                     pending.setFuture(task);
                     return pending;
                  }
               }

               // Otherwise pending follows the refresh future in f.
               pending.setFuture((concurrent.MutableFuture) this.f);
               return pending;
            }
         } while (current.get() == existing);
      }
   }

   public Uri buildUri() {
      String rootDir = (String) this.b;
      String module = (String) this.c;
      Account account = (Account) this.d;
      // The account type may hold no ':' and neither part may hold '/', since ':' joins type and
      // name and '/' separates path segments.
      checkArgument(account.type.indexOf(':') == -1, "Account type contains ':'.");
      checkArgument(account.type.indexOf('/') == -1, "Account type contains '/'.");
      checkArgument(account.name.indexOf('/') == -1, "Account name contains '/'.");
      String accountPart;
      // Example: type "t" with name "n" gives the segment "t:n"; the shared account gives
      // "shared".
      if (StorageAccounts.SHARED.equals(account)) {
         accountPart = "shared";
      } else {
         String type = account.type;
         String name = account.name;
         // These lengths only size the builder; the text itself comes from the appends below.
         int typeSize = text.TextUtil.lengthWith(1, type);
         int nameLength = String.valueOf(name).length();
         accountPart = util.Concat.build(new StringBuilder(typeSize + nameLength), type, ":", name);
      }

      String relativePath = (String) this.e;
      // Example: root "files", module "common", account "shared" and path "a/b" give
      // "/files/common/shared/a/b".
      int prefixSize = text.TextUtil.addLength(text.TextUtil.addLength(rootDir.length() + 2, 1, module), 1, accountPart);
      int pathLength = String.valueOf(relativePath).length();
      StringBuilder builder = new StringBuilder(prefixSize + pathLength);
      text.TextUtil.appendAll(builder, "/", rootDir, "/", module);
      String fullPath = TextHelpers.appendAllToString(builder, "/", accountPart, "/", relativePath);
      // The fragment encodes the list built from the builder in f.
      String fragment = UriFragments.encode(((collect.ListBuilder) this.f).build());
      // The authority is a, the package name set by the Context constructor, under the android
      // scheme.
      return new Uri.Builder().scheme("android").authority((String) this.a).path(fullPath).encodedFragment(fragment).build();
   }

   @Override
   public void onFailure(String message) {
      // The Status that zzaq.zza returns for the message is handed to the callback in e.
      Status status = zzaq.zza(message);
      ((AuthOperationCallback) this.e).onFailure(status);
   }

   public void setModule(String module) {
      // Both checks throw IllegalArgumentException before c changes, so a rejected module leaves
      // the previous one in place.
      checkArgument(StorageUriRules.MODULE_PATTERN.matcher(module).matches(), "Module must match [a-z]+(_[a-z]+)*: %s", module);
      checkArgument(!StorageUriRules.RESERVED_NAMES.contains(module), "Module name is reserved and cannot be used: %s", module);
      this.c = module;
   }

   public void setRelativePath(String path) {
      // Only one leading slash is removed, so "//a" becomes "/a"; buildUri adds its own separator
      // before the path.
      String relativePath = path.startsWith("/") ? path.substring(1) : path;
      this.e = relativePath;
   }

   public void setAesKeySizeBytes(int keySize) throws InvalidAlgorithmParameterException {
      // Only 16, 24 or 32 are accepted, and a rejected size leaves a unchanged.
      if (keySize != 16 && keySize != 24 && keySize != 32) {
         throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
               Integer.valueOf(keySize)));
      }
      this.a = keySize;
   }

   public void setDemParameters(DemParameters demParameters) throws GeneralSecurityException {
      // Membership in SUPPORTED_DEM_PARAMETERS alone decides; the names in the message are only
      // text.
      if (!EciesParameters.SUPPORTED_DEM_PARAMETERS.contains(demParameters)) {
         throw new GeneralSecurityException(util.Concat.join("Invalid DEM parameters ", String.valueOf(demParameters),
               "; only AES128_GCM_RAW, AES256_GCM_RAW, AES128_CTR_HMAC_SHA256_RAW, AES256_CTR_HMAC_SHA256_RAW XCHACHA20_POLY1305_RAW and AES256_SIV_RAW are currently supported."));
      }
      this.d = demParameters;
   }

   public void setHmacKeySizeBytes(int keySize) throws InvalidAlgorithmParameterException {
      // Any size of 16 or more is accepted; this setter checks no upper limit.
      if (keySize < 16) {
         throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; HMAC key must be at least 16 bytes",
               Integer.valueOf(keySize)));
      }
      this.b = keySize;
   }

   public void setIvSizeBytes(int ivSize) throws GeneralSecurityException {
      // e.g. 12 and 16 pass, while 11 and 17 throw.
      if (ivSize < 12 || ivSize > 16) {
         throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; IV size must be between 12 and 16 bytes",
               Integer.valueOf(ivSize)));
      }
      this.c = ivSize;
   }

   public void setTagSizeBytes(int tagSize) throws GeneralSecurityException {
      // Only the lower bound is checked here. The upper bound depends on the hash and is checked
      // in buildAeadParameters.
      if (tagSize < 10) {
         throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes",
               Integer.valueOf(tagSize)));
      }
      this.d = tagSize;
   }

}
