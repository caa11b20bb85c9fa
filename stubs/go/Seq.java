// Stand-in for gomobile's go.Seq runtime of the proxy core's binding, which cannot be had here:
// loads the gojni library and keeps each Go object's Java wrapper by reference number.
package go;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Seq {
    static { System.loadLibrary("gojni"); }

    private static final Map<Integer, Proxy> refs = new ConcurrentHashMap<>();

    public interface Proxy { int incRefnum(); }

    public static void touch() {}

    public static void trackGoRef(int refnum, Proxy p) { refs.put(refnum, p); }

    public static void incGoRef(int refnum, Proxy p) { refs.put(refnum, p); }
}
