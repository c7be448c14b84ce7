/*
 * Checks that SignIn.api holds the same builder instance as SignIn.clientBuilder, and that
 * SignInInternalClientBuilder.buildClient fails on its fourth argument: null gives
 * NullPointerException and a plain Object gives ClassCastException.
 */
package signin;

import static org.junit.Assert.*;

import org.junit.Test;

public class SignInTest {
    @Test
    public void apiUsesThePublicBuilder() {
        assertSame(SignIn.clientBuilder, SignIn.api.clientBuilder);
    }

    @Test
    public void internalBuilderRefusesAnyOptions() {
        SignInInternalClientBuilder builder = new SignInInternalClientBuilder();
        assertThrows(NullPointerException.class, () -> builder.buildClient(null, null, null, null, null, null));
        assertThrows(ClassCastException.class, () -> builder.buildClient(null, null, null, new Object(), null, null));
    }
}
