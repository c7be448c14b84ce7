/*
 * Builds a platform InputContentInfo once, in the constructor, from a content URI, its description
 * and a link URI, and exposes it through a public final field.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Input content backed by the platform's InputContentInfo (API 25+). */
public final class PlatformInputContent {
    public final InputContentInfo info;

    public PlatformInputContent(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }
}
