// Stand-in for the proxy core (a Go library bound with gomobile), which cannot be had here: checks
// the configuration file it is handed and 'runs' it, proxying nothing.
package renreNo;

import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Paths;

public abstract class RenreNo {
    static { go.Seq.touch(); }

    private static TestXrayRequest running;

    public static void touch() {}

    public static synchronized void startXray(TestXrayRequest request) throws Exception {
        String config = new String(Files.readAllBytes(Paths.get(request.getConfigPath())));
        if (!JsonParser.parseString(config).getAsJsonObject().has("outbounds")) throw new Exception("no outbounds in " + request);
        running = request;
    }

    public static synchronized void stopXray() { running = null; }

    public static synchronized boolean isRunning() { return running != null; }
}
