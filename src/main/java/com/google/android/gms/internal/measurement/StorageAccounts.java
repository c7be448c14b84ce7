/*
 * Holds one constant Account; the private constructor means the class is never instantiated.
 */
package com.google.android.gms.internal.measurement;

import android.accounts.Account;

public final class StorageAccounts {
    private StorageAccounts() {}

    /** Stands for data shared by all accounts; a storage Uri names it "shared". */
    public static final Account SHARED = new Account("shared", "sentinel");
}
