package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;

public final class HostNames {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}\\.?");
    private static final Pattern NAME = Pattern.compile(
            "([A-Za-z0-9_]([A-Za-z0-9_-]{0,61}[A-Za-z0-9_])?\\.)*[A-Za-z0-9_]([A-Za-z0-9_-]{0,61}[A-Za-z0-9_])?\\.?");

    private HostNames() {
    }

    /** A DNS name; IP literals (IPv6 ones hold ':') are not. */
    public static boolean isHostname(String name) {
        return name.length() <= 253 && !IPV4.matcher(name).matches() && NAME.matcher(name).matches();
    }

    /** Lower case without the trailing dot, so "Example.COM." and "example.com" share a cache entry. */
    public static String normalize(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".") ? lower.substring(0, lower.length() - 1) : lower;
    }
}
