// Stand-in for Play services' com.google.android.gms.common.api.internal.BasePendingResult
// (play-services-base, left out); f is the minified setResult. Keeps the status it is given.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

public class BasePendingResult {
    private Status result;

    public BasePendingResult() {
    }

    public void f(Status status) {
        result = status;
    }

    /** The status set by f, or null while pending. */
    public Status getResult() {
        return result;
    }
}
