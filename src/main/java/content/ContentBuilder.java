/*
 * Call the setters before build, which produces the ContentPayload.
 */
package content;

import android.net.Uri;
import android.os.Bundle;

/** Builder of a {@link ContentPayload}. */
public interface ContentBuilder {
    ContentPayload build();

    void setExtras(Bundle extras);

    void setLinkUri(Uri uri);

    void setFlags(int flags);
}
