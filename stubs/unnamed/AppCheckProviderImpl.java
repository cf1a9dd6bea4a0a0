// Stand-in for Firebase App Check's token provider (the App Check token service is not rebuilt):
// it has no token unless a test sets one, and records each request's forceRefresh flag.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppCheckProviderImpl implements AppCheckProvider {
    public volatile String token;
    public final List<Boolean> requests = new CopyOnWriteArrayList<>();

    public Task getToken(boolean forceRefresh) {
        requests.add(forceRefresh);
        return token != null ? Tasks.forResult(token) : Tasks.forException(new AppCheckException("No App Check token"));
    }
}
