/*
 * Constants for the storage Uri layout: the pattern a module name must match, the account used
 * when none is named, and names with reserved meaning.
 */
package com.google.android.gms.internal.measurement;

import android.accounts.Account;
import java.util.Set;
import java.util.regex.Pattern;

/** Rules of the storage Uri android://package/files/module/account/path. */
public final class StorageUriRules {
    private StorageUriRules() {}

    /**
     * Lowercase words joined by single underscores: "ab_cd" matches, while "ab__cd", "_ab" and
     * "Ab" do not.
     */
    public static final Pattern MODULE_PATTERN = Pattern.compile("[a-z]+(_[a-z]+)*");
    /**
     * The same Account object as StorageAccounts.SHARED, so identity comparison with either works.
     */
    public static final Account DEFAULT_ACCOUNT = StorageAccounts.SHARED;
    /** Names the layout gives a meaning of its own: the default module, the root and the shared account. */
    public static final Set<String> RESERVED_NAMES = Set.of("common", "files", "shared");
}
