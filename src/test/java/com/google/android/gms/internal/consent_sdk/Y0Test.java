package com.google.android.gms.internal.consent_sdk;

import static org.junit.Assert.*;

import org.junit.Test;

public class Y0Test {
    @Test
    public void dispatchByMethodCode() {
        y0_2 message = new y0_2();
        assertEquals((byte) 1, message.f(1));
        assertTrue(message.f(3) instanceof m6_2);
        Object fresh = message.f(4);
        assertTrue(fresh instanceof y0_2);
        Object defaults = message.f(6);
        assertNotSame(defaults, fresh);
        assertSame(defaults, message.f(6));
        assertSame(defaults, ((x0_2) message.f(5)).a);
        assertThrows(NullPointerException.class, () -> message.f(2));
    }
}
