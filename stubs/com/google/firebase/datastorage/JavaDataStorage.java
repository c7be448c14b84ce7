// Stand-in for Firebase's JavaDataStorage: the store's migrations producer that its closure forwards to.
package com.google.firebase.datastorage;

import android.content.Context;
import java.util.Collections;
import storage.StoreContext;

public final class JavaDataStorage {
    public final String name;

    public JavaDataStorage(String name) {
        this.name = name;
    }

    /** The migrations for a new store: the shared preferences of the same name it takes over. */
    public static Object b(JavaDataStorage storage, StoreContext context) {
        return Collections.singletonList(context.context.getSharedPreferences(storage.name, Context.MODE_PRIVATE));
    }
}
