/*
 * Checks that the activity's content view takes the system window insets as padding and hands them
 * on. Insets of 1, 2, 3 and 4 must become the left, top, right and bottom padding, and dispatch
 * must return the same insets object.
 */
package in.zalvalia.onedsa;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemBarsTest {
    @Test
    public void systemBarInsetsPadTheContentAndPassOn() {
        View content = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build();
        // assertSame shows the insets are returned as they came, rather than consumed or rebuilt.
        assertSame(insets, content.dispatchApplyWindowInsets(insets));
        assertEquals(asList(1, 2, 3, 4), asList(content.getPaddingLeft(), content.getPaddingTop(),
                content.getPaddingRight(), content.getPaddingBottom()));
    }
}
