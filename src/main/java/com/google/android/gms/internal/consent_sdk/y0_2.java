/*
 * Message type with one int and two long fields whose dynamicMethod answers numeric operation
 * requests with a marker byte, a MessageInfo schema, a new instance, an x0_2 builder or the shared
 * default instance.
 */
package com.google.android.gms.internal.consent_sdk;

public final class y0_2 extends LiteMessage {
   private static final y0_2 DEFAULT_INSTANCE;
   private int zzd;
   private long zze;
   private long zzf;

   static {
      DEFAULT_INSTANCE = new y0_2();
      LiteMessage.registerDefaultInstance(y0_2.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method) {
      // Shifting by one means input 1 yields byte 1, 3 the MessageInfo, 4 a new y0_2, 5 an x0_2
      // and 6 the default.
      method = method - 1;
      if (method != 0) {
         Object[] objects;
         if (method != 2) {
            if (method != 3) {
               if (method != 4) {
                  if (method != 5) {
                     throw null;
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               } else {
                  return new x0_2(DEFAULT_INSTANCE);
               }
            } else {
               return new y0_2();
            }
         } else {
            objects = new Object[3];
            objects[0] = "";
            objects[1] = "";
            objects[2] = "";
            return new MessageInfo(DEFAULT_INSTANCE, "", objects);
         }
      } else {
         return (byte) 1;
      }
   }
}
