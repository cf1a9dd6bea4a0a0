/*
 * Reacts to a failed task in one of three ways chosen by kind. Kind 0 reschedules a token refresh
 * with a growing back-off, kind 1 completes a pending result with a failure status, and any other
 * value logs the failure through the owner's event logger. owner is cast to the type that each
 * kind expects.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {
    public final int kind;
    public final Object owner;

    public FailureHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            case 0: {
                // For this kind, only token refresh failures reschedule; other exceptions are
                // ignored.
                if (!(exception instanceof TokenRefreshException)) {
                    return;
                }

                TagLogger log = TokenRefresher.LOG;
                log.log("Failure to refresh token; scheduling refresh after failure");
                TokenRefresher refresher = (TokenRefresher) ((ObjectHolder) this.owner).target;
                int current = (int) refresher.backoffSeconds;
                // Double the back-off up to 960 seconds; unknown values restart at 30.
                refresher.backoffSeconds = current != 30 && current != 60 && current != 120 && current != 240 && current != 480
                        ? (current != 960 ? 30L : 960L)
                        : 2L * refresher.backoffSeconds;
                // Example: 480 seconds becomes 960, which then stays 960, while a value such as 45
                // resets to 30. The next attempt is due at now plus the back-off in milliseconds
                // and is posted with the same delay.
                long now = System.currentTimeMillis();
                refresher.nextRefreshAt = now + refresher.backoffSeconds * 1000L;
                log.log(StringConcat.join(refresher.nextRefreshAt, "Scheduling refresh for "));
                refresher.handler.postDelayed(refresher.refreshTask, refresher.backoffSeconds * 1000L);
                return;
            }
            case 1: {
                // Falls back to status code 8 with a generic message when the exception carries no
                // status code.
                Status status = new Status(8, "unknown error");
                if (exception instanceof StatusException) {
                    StatusException statusException = (StatusException) exception;
                    status = new Status(statusException.getStatusCode(), statusException.getMessage());
                }

                BasePendingResult result = (StatusPendingResult) this.owner;
                result.setResult(status);
                return;
            }
            default: {
                ReporterHolder holder = (ReporterHolder) this.owner;
                // The interrupt flag is restored before logging so code further up this thread can
                // still see the interruption.
                if (exception instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }

                ((EventLogger) holder.logger).logFailure(2025, -1L, exception);
                return;
            }
        }
    }
}
