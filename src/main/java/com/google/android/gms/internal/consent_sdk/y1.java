/*
 * Builder that hands its wrapped message directly to the MessageBuilder constructor.
 */
package com.google.android.gms.internal.consent_sdk;

public final class y1 extends MessageBuilder {
   public y1(LiteMessage message) {
      super(message);
   }
}
