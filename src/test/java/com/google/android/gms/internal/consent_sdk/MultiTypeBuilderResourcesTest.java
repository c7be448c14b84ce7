/*
 * Tests three MultiTypeBuilder roles under Robolectric: building a file URI from module, relative
 * path and account, looking up theme tint lists by drawable id, and assembling a ConsentCore from
 * providers. The first two set builder fields directly before calling the method under test.
 */
package com.google.android.gms.internal.consent_sdk;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeBuilderResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fileUriCarriesModuleAndAccount() {
        MultiTypeBuilder x = new MultiTypeBuilder(app);
        x.setModule("offline_cache");
        x.setRelativePath("/dir/a.txt");
        // With no account set, the account segment of the path is "shared".
        assertEquals("android://in.zalvalia.onedsa/files/offline_cache/shared/dir/a.txt", x.buildUri().toString());
        x.d = new Account("me@example.org", "com.example");
        // With an account, the segment becomes type and name joined by a colon.
        assertEquals("/files/offline_cache/com.example:me@example.org/dir/a.txt", x.buildUri().getPath());
        for (String bad : new String[]{"a1", "shared"}) {
            // A module name containing a digit, or the name "shared", is rejected.
            assertThrows(bad, IllegalArgumentException.class, () -> x.setModule(bad));
        }
        // The account type may contain neither ':' nor '/', and the name may not contain '/'; each
        // case fails when the URI is built, not when the account is set.
        x.d = new Account("me", "com:example");
        assertEquals("Account type contains ':'.", assertThrows(IllegalArgumentException.class, x::buildUri).getMessage());
        x.d = new Account("me", "com/example");
        assertThrows(IllegalArgumentException.class, x::buildUri);
        x.d = new Account("me/you", "com.example");
        assertEquals("Account name contains '/'.", assertThrows(IllegalArgumentException.class, x::buildUri).getMessage());
    }

    @Test
    public void tintListsComeFromTheTheme() {
        // The theme is looked up by name at run time, so tint colours follow the app's AppTheme.
        Context ctx = new ContextThemeWrapper(app, app.getResources().getIdentifier("AppTheme", "style", app.getPackageName()));
        MultiTypeBuilder x = new MultiTypeBuilder();
        // Ids placed in these arrays get tint lists: 1 gives a list that does not vary by state, 3
        // one with a checked colour, and 4, which is in none of them, gives null.
        x.b = new int[]{1};
        x.e = new int[]{2};
        x.f = new int[]{3};
        int on = android.R.attr.state_enabled;
        int[] disabled = {}, checked = {on, android.R.attr.state_checked}, pressed = {on, android.R.attr.state_pressed};
        ColorStateList edit = x.getTintListForDrawableRes(ctx, 0x7f080015);
        assertEquals(0x8a000000, edit.getDefaultColor());
        assertEquals(0xfff4a20b, edit.getColorForState(new int[]{on, android.R.attr.state_focused}, 0));
        assertFalse(x.getTintListForDrawableRes(ctx, 1).isStateful());
        assertEquals(0xfff4a20b, x.getTintListForDrawableRes(ctx, 3).getColorForState(checked, 0));
        assertNull(x.getTintListForDrawableRes(ctx, 4));
        ColorStateList thumb = x.getTintListForDrawableRes(ctx, 0x7f080042);
        assertEquals(0xffbdbdbd, thumb.getColorForState(disabled, 0));
        assertEquals(0xfff4a20b, thumb.getColorForState(checked, 0));
        assertEquals(0xfff1f1f1, thumb.getColorForState(new int[]{on}, 0));
        ColorStateList button = x.getTintListForDrawableRes(ctx, 0x7f080009);
        assertEquals(0xd6d7d7, button.getColorForState(disabled, 0) & 0xffffff);
        // The disabled button colour keeps the default's RGB but has an alpha below fully opaque.
        assertTrue((button.getColorForState(disabled, 0) >>> 24) < 0xff);
        assertEquals(0xffbbbcbc, button.getColorForState(pressed, 0));
        assertEquals(0xffd6d7d7, button.getDefaultColor());
    }

    @Test
    public void providerBuildsCoreFromItsProviders() {
        CommonHandler handler = new CommonHandler();
        ScopedServices services = new ScopedServices();
        ExternalTaskRunner runner = new ExternalTaskRunner();
        VendorConfig vendor = new VendorConfig();
        // A config map provider that yields null leads to a null config in the core, and the UI
        // handler and background executor come from ConsentThreads rather than from a provider.
        ConsentCore core = new MultiTypeBuilder(new BoundProvider(app), () -> handler, () -> services, new CachedConfigMapProvider(() -> null), new BoundProvider(runner), () -> vendor).get();
        assertEquals(new ConsentCore(app, handler, ConsentThreads.UI_HANDLER, ConsentThreads.BACKGROUND_EXECUTOR, services, null, runner, vendor), core);
    }
}
