// Stand-in for Expo FileSystem's expo.modules.filesystem.FileSystemDownloadTask (minified members:
// j = the shared download client, c = the call in flight).
package expo.modules.filesystem;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class FileSystemDownloadTask {
    public static OkHttpClient j = new OkHttpClient(new OkHttpClient.Builder());

    public Call c;
}
