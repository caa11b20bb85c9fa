/*
 * Exposes native calls that start a service from a config path and descriptor, stop it, and fetch
 * statistics.
 */
package hev.sockstun;

public class TProxyService {
    public static native void TProxyStartService(String config_path, int fd);

    public static native void TProxyStopService();
    public static native long[] TProxyGetStats();
}
