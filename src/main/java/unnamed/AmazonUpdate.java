/*
 * Offers and installs newer versions of the app outside the store. fetch reads JSON with
 * versionCode, versionName and apkUrl on a background thread and, for a higher code, shows
 * showUpdate's dialog. Its install button opens the unknown-sources setting or calls startInstall,
 * which downloads the APK into a PackageInstaller session and commits it; commit's receiver and
 * endInstall then clear that state. Background threads hand results back through handler, and a
 * result is used only while activityRef still holds the activity that started the work.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.codingbyjerez.seeclap.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Direct updates for copies not installed by the Amazon Appstore: reads the update information
 * from the URL setting, offers a newer version, and installs it through a PackageInstaller session
 * whose id is kept in the amazon_direct_updates preferences.
 */
public final class AmazonUpdate {
    private static final String PREFS = "amazon_direct_updates";
    private static final String SESSION_KEY = "install_session";
    private static final String STATUS_ACTION = "unnamed.AmazonUpdate.STATUS";

    /**
     * Compared by identity in fetch and startInstall; a result whose activity is no longer the
     * referenced one is not shown or is abandoned.
     */
    public static WeakReference<Activity> activityRef = new WeakReference<>(null);
    public static Runnable pendingCheck;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Dialog updateDialog;
    public static InstallDialog installDialog;
    public static final Session session = new Session();
    // Set when the user was sent to the "install unknown apps" setting.
    public static boolean updateRequested;
    // Set when a download was cut short by the activity leaving; the next resume starts it again.
    public static boolean pendingInstall;
    /**
     * Set by fetch on the main thread and read by startInstall; it stays after the dialog is
     * dismissed.
     */
    public static Info updateInfo;
    // Where the update information is read; null means the amazon_update_info_url setting.
    public static String infoUrl;

    /** The offered version, as read from the update information. */
    public static final class Info {
        public final long versionCode;
        public final String versionName;
        public final String apkUrl;

        public Info(long versionCode, String versionName, String apkUrl) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.apkUrl = apkUrl;
        }
    }

    public static final class Session {
        public boolean active;
    }

    public static final class InstallDialog {
        public Dialog dialog;

        public InstallDialog(Dialog dialog) {
            this.dialog = dialog;
        }
    }

    /** Store installs are updated by the store. */
    @SuppressWarnings("deprecation")
    public static boolean shouldCheck(Activity activity) {
        String installer;
        try {
            // getInstallerPackageName throws IllegalArgumentException for an unknown package; that
            // counts as no installer, so the check still runs.
            installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        } catch (IllegalArgumentException e) {
            installer = null;
        }
        // Only one installer package turns checking off; a null installer counts as a non-store
        // install.
        return !"com.amazon.venezia".equals(installer);
    }

    public static boolean canInstall(Activity activity) {
        return Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls();
    }

    /** Reads the update information off the main thread; a newer version is then offered. */
    public static void fetch(Activity activity) {
        String url = infoUrl != null ? infoUrl : activity.getString(R.string.amazon_update_info_url);
        if (url.isEmpty()) return;
        // 0 when the package info cannot be read, so any positive offered code counts as newer.
        long installed = installedVersion(activity);
        new Thread(() -> {
            Info info;
            try (InputStream in = new URL(url).openStream()) {
                // Any failure here, from the network to a missing versionCode or apkUrl, ends the
                // thread without an offer; versionName falls back to an empty string.
                JSONObject json = new JSONObject(new String(readAll(in), "UTF-8"));
                info = new Info(json.getLong("versionCode"), json.optString("versionName"), json.getString("apkUrl"));
            } catch (Exception e) {
                return;
            }
            // Only a strictly higher code is offered: offered 42 against installed 42 ends here.
            if (info.versionCode <= installed) return;
            handler.post(() -> {
                updateInfo = info;
                // updateInfo is kept even when the activity has changed or is finishing, so
                // startInstall can still use it; the dialog shows only on the unfinished activity
                // that fetched.
                if (activityRef.get() == activity && !activity.isFinishing()) showUpdate(activity, info);
            });
        }).start();
    }

    public static void showUpdate(Activity activity, Info info) {
        if (updateDialog != null) updateDialog.dismiss();
        updateDialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.amazon_update_message, info.versionName))
                .setPositiveButton(R.string.amazon_update_install, (d, which) -> {
                    updateDialog = null;
                    if (canInstall(activity)) {
                        startInstall(activity);
                    } else {
                        // Without the install permission the user goes to this app's
                        // unknown-sources setting, and updateRequested records that.
                        updateRequested = true;
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.amazon_update_later, (d, which) -> updateDialog = null)
                .show();
    }

    /** Opens an install session, downloads the APK into it off the main thread, then commits it. */
    public static void startInstall(Activity activity) {
        Info info = updateInfo;
        // A second tap while a session is active, or with no offer read, does nothing, so two
        // sessions are never opened.
        if (info == null || session.active) return;
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        int id;
        try {
            id = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        } catch (Exception e) {
            return;
        }
        // The session id is stored before the download starts and removed only by endInstall.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(SESSION_KEY, id).apply();
        session.active = true;
        installDialog = new InstallDialog(new AlertDialog.Builder(activity)
                .setMessage(R.string.amazon_update_downloading)
                .setCancelable(false)
                .show());
        new Thread(() -> {
            boolean written;
            try (PackageInstaller.Session s = installer.openSession(id);
                 InputStream in = new URL(info.apkUrl).openStream()) {
                // Offset 0 with length -1 declares no size; readAll holds the whole APK in memory
                // before it is written.
                try (OutputStream out = s.openWrite("base.apk", 0, -1)) {
                    out.write(readAll(in));
                    s.fsync(out);
                }
                written = true;
            } catch (Exception e) {
                written = false;
            }
            // written is assigned in two branches, so it is not effectively final; this copy lets
            // the posted lambda capture it.
            boolean ok = written;
            handler.post(() -> {
                // Commits only when the write succeeded and the same activity is still current;
                // otherwise the session is abandoned, and pendingInstall is true only for a
                // finished download whose activity changed.
                if (ok && activityRef.get() == activity) {
                    commit(activity, installer, id);
                } else {
                    // Left or failed: the session goes; a cut-short download restarts on resume.
                    pendingInstall = ok;
                    endInstall(activity, installer, id);
                }
            });
        }).start();
    }

    private static void commit(Activity activity, PackageInstaller installer, int id) {
        Context app = activity.getApplicationContext();
        // Registered on the application context and unregistered only when a final status arrives.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                // The installer asks for confirmation: its intent is started in a new task, since
                // the receiving context is not an activity, and the receiver stays for the final
                // status.
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (confirm != null) context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                app.unregisterReceiver(this);
                // -1 marks success so endInstall clears state without abandoning the committed
                // session; any other status abandons it.
                endInstall(activity, installer, status == PackageInstaller.STATUS_SUCCESS ? -1 : id);
            }
        };
        IntentFilter filter = new IntentFilter(STATUS_ACTION);
        // setPackage limits the status broadcast to this package, so the receiver is registered as
        // not exported where the flag exists.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        Intent status = new Intent(STATUS_ACTION).setPackage(activity.getPackageName());
        // The session id as request code keeps intents of different sessions apart; FLAG_MUTABLE
        // lets the installer add EXTRA_STATUS and the confirmation intent.
        PendingIntent pi = PendingIntent.getBroadcast(app, id, status,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        try (PackageInstaller.Session s = installer.openSession(id)) {
            s.commit(pi.getIntentSender());
        } catch (Exception e) {
            endInstall(activity, installer, id);
        }
    }

    /** Clears the install state; a session id ≥ 0 is abandoned first. */
    private static void endInstall(Activity activity, PackageInstaller installer, int abandonId) {
        if (abandonId >= 0) {
            try {
                installer.abandonSession(abandonId);
            } catch (Exception ignored) {
                // already gone
            }
        }
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(SESSION_KEY).apply();
        session.active = false;
        if (installDialog != null && installDialog.dialog != null) installDialog.dialog.dismiss();
        installDialog = null;
    }

    @SuppressWarnings("deprecation")
    private static long installedVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads 8 KB at a time until read returns no more bytes.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private AmazonUpdate() {
    }
}
