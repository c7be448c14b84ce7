// Stand-in for the Google Mobile Ads SDK's AdChoicesView: the container of the AdChoices badge.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only the layout constructor exists here; the SDK's also takes a Context alone.
 */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
