package com.google.android.gms.internal.measurement;

import android.accounts.Account;
import java.util.Set;
import java.util.regex.Pattern;

/** Rules of the storage Uri android://package/files/module/account/path. */
public final class je {
    private je() {}

    public static final Pattern a = Pattern.compile("[a-z]+(_[a-z]+)*");
    public static final Account b = ge.a;
    /** Names the layout gives a meaning of its own: the default module, the root and the shared account. */
    public static final Set<String> c = Set.of("common", "files", "shared");
}
