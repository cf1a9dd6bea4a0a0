// Stand-in for com.google.firebase.FirebaseApp: a holds the application context, b is the
// minified not-deleted check (nothing here deletes an app, so it always passes).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public final Context a;

    public FirebaseApp(Context context) {
        this.a = context.getApplicationContext();
    }

    public void b() {
    }
}
