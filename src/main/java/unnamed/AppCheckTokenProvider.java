/*
 * Hands out tokens as Tasks: with no provider it returns a task already failed with
 * AppCheckException, otherwise it asks the provider for a token and continues the result on the
 * background executor.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * App Check token provider.
 */
public final class AppCheckTokenProvider extends TokenProviderBase {

  public boolean forceRefresh;

  public AppCheckProvider provider;
  public AppCheckListener listener;

  public final InternalCallback internalCallback = new InternalCallback(this);

  public AppCheckTokenProvider(Registrar registrar) {
    registrar.register(new ListenerAdapter(this, 13));
  }

  public final synchronized Task fetchToken() {
    if (provider == null)
      return Tasks.forException(new AppCheckException("AppCheck is not available"));

    Task task = ((AppCheckProviderImpl) provider).getToken(forceRefresh);
    // Clearing the flag right after the request makes a forced refresh apply to the next fetch
    // only.
    forceRefresh = false;
    return task.continueWithTask(TaskExecutors.backgroundExecutor, new TokenContinuation(29));
  }
}
