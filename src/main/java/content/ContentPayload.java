/*
 * Its only state is compat, which is set once at construction.
 */
package content;

import holders.TypedProvider;

/** Content being inserted (clip, source, flags, link and extras), backed by the platform's ContentInfo. */
public final class ContentPayload {
    public final TypedProvider compat;

    public ContentPayload(TypedProvider compat) {
        this.compat = compat;
    }
}
