package content;

import holders.TypedHolder;

/** Content being inserted (clip, source, flags, link and extras), backed by the platform's ContentInfo. */
public final class ContentPayload {
    public final TypedHolder compat;

    public ContentPayload(TypedHolder compat) {
        this.compat = compat;
    }
}
