// Stand-in for com.google.firebase.FirebaseApp: a holds the application context, b is the
// minified not-deleted check.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public final Context a;
    private volatile boolean deleted;

    public FirebaseApp(Context context) {
        this.a = context.getApplicationContext();
    }

    public void b() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }

    public void delete() {
        deleted = true;
    }
}
