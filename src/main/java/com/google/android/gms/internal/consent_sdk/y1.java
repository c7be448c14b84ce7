package com.google.android.gms.internal.consent_sdk;

public final class y1 extends s5_2 {
   public y1(t5_2 message) {
      super(message);
   }
}
