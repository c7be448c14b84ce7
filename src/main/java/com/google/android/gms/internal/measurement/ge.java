package com.google.android.gms.internal.measurement;

import android.accounts.Account;

public final class ge {
    private ge() {}

    /** Stands for data shared by all accounts; a storage Uri names it "shared". */
    public static final Account a = new Account("shared", "sentinel");
}
