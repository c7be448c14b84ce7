/*
 * Robolectric tests of the page's share bridge. The OneDsaShare JavaScript interface takes a
 * base64 data URL and a file name, writes the file in the background, and starts a chooser holding
 * a content URI from the app's file provider. The first test waits for that chooser, reads the
 * file back through the URI, then checks that a failing share leaves the earlier file of the same
 * name intact. The second test checks the static type and file-name helpers directly.
 */
package in.zalvalia.onedsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.google.common.io.ByteStreams;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void theShareCallWritesTheFileAndOpensTheChooserWithAReadableUri() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.ShareJs js = (MainActivity.ShareJs) shadowOf(activity.getBridge().getWebView())
                .getJavascriptInterface("OneDsaShare");
        // Drains every activity already started, so the next one read can only be the chooser.
        while (shadowOf(activity).getNextStartedActivity() != null) {} // the notification prompt
        js.share("data:application/pdf;base64," + Base64.encodeToString("hello".getBytes(), Base64.NO_WRAP),
                "my report.pdf", null);
        Intent chooser = null;
        // Polls for up to five seconds, idling the main looper so the chooser start posted from
        // the background work can run.
        for (long end = System.currentTimeMillis() + 5000; chooser == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The receiving app is granted read access to the URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the name becomes an underscore in the shared path.
        assertEquals("content://in.zalvalia.onedsa.fileprovider/shared/my_report.pdf", uri.toString());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals("hello", new String(ByteStreams.toByteArray(in)));
        }
        // A share that fails leaves the earlier file of that name whole.
        js.share("aGVsb", "my report.pdf", null);
        // Waits up to five seconds for the share failed log line from this call before rereading
        // the file.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && ShadowLog.getLogsForTag("OneDsaMain").stream().noneMatch(l -> l.msg.equals("share failed")); ) {
            Thread.sleep(10);
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals("hello", new String(ByteStreams.toByteArray(in)));
        }
    }

    @Test
    public void typesComeFromTheGivenTypeOrTheNameAndNamesAreMadeSafe() {
        // A given type wins over the extension, trimmed and lowercased; pdf without a slash is not
        // taken as a type, so the extension decides; with neither, the result is the generic
        // binary type.
        assertEquals("image/png", MainActivity.ShareJs.mimeFor("x.pdf", " Image/PNG"));
        assertEquals("application/pdf", MainActivity.ShareJs.mimeFor("dir/My Report.PDF", "pdf"));
        assertEquals("application/octet-stream", MainActivity.ShareJs.mimeFor(null, null));
        // Directory parts and leading dots are dropped and spaces become underscores. An extension
        // from the type is added only when the name has none, and a name left empty becomes share.
        assertEquals("pass_wd.txt", MainActivity.ShareJs.safeFileName("../../etc/pass wd", "text/plain"));
        assertEquals("hidden.pdf", MainActivity.ShareJs.safeFileName("..hidden.pdf", "image/png"));
        assertEquals("share.png", MainActivity.ShareJs.safeFileName("a/", "image/png"));
        assertEquals("share", MainActivity.ShareJs.safeFileName(null, "application/x-unknown"));
    }
}
