package unnamed;

import java.util.concurrent.ThreadFactory;

public final class PlayerThreadFactory implements ThreadFactory {
    public PlayerThreadFactory(int kind) {
    }

    @Override
    public Thread newThread(Runnable task) {
        // Daemon, so a pending release never keeps the process alive.
        Thread thread = new Thread(task, "vlc-release");
        thread.setDaemon(true);
        return thread;
    }
}
