/*
 * Checks that dynamicMethod on y0_2 answers by integer code: 1 gives the byte 1, 3 a MessageInfo,
 * 4 a new y0_2, 6 one shared default instance that the result of 5 also holds, and 2 throws
 * NullPointerException.
 */
package com.google.android.gms.internal.consent_sdk;

import static org.junit.Assert.*;

import org.junit.Test;

public class Y0Test {
    @Test
    public void dispatchByMethodCode() {
        y0_2 message = new y0_2();
        assertEquals((byte) 1, message.dynamicMethod(1));
        assertTrue(message.dynamicMethod(3) instanceof MessageInfo);
        Object fresh = message.dynamicMethod(4);
        assertTrue(fresh instanceof y0_2);
        Object defaults = message.dynamicMethod(6);
        assertNotSame(defaults, fresh);
        assertSame(defaults, message.dynamicMethod(6));
        assertSame(defaults, ((x0_2) message.dynamicMethod(5)).defaultInstance);
        assertThrows(NullPointerException.class, () -> message.dynamicMethod(2));
    }
}
