// Stand-in for the JavaScript app host, which is not on these machines: the start. Under
// Robolectric it reads a file of calls (-Dcalls=FILE), one a line, and runs each through Host,
// which prints every callback payload as one JSON line.
//
// Lines: "Module.method ARGS" (ARGS: JSON values, or one bare word taken as a string),
// "lock MAC AESKEY [ti]" (starts a lock stand-in; ti: one with a TI chip),
// "push MAC unlock|addkey|deletekey|wifi", "drop MAC", "silent MAC" (that lock stops answering
// connections), "firmware FILE BYTES [ti]" (writes an update package; ti: its image starts with
// the OAD header), "close Module" (closes the page that holds that module), "wait MS"; "#"
// starts a comment.
package standin;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private final Map<String, LockStandIn> locks = new HashMap<>();

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        if (file == null) {
            throw new IllegalArgumentException("give the file of calls with -Dcalls=FILE");
        }
        Host host = new Host();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("basedir", ".")).resolve(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                perform(host, line);
            }
        }
    }

    private void perform(Host host, String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        String[] parts = rest.split("\\s+");
        switch (words[0]) {
            case "lock":
                LockStandIn lock = new LockStandIn(parts[0], parts[1]);
                lock.tiOad = parts.length > 2 && parts[2].equals("ti");
                locks.put(parts[0].toLowerCase(), lock);
                break;
            case "push":
                locks.get(parts[0].toLowerCase()).pushEvent(parts[1]);
                Host.idle(500);
                break;
            case "drop":
                locks.get(rest.toLowerCase()).dropLink();
                Host.idle(500);
                break;
            case "silent":
                locks.get(rest.toLowerCase()).silent = true;
                break;
            case "firmware":
                FirmwareZip.write(new java.io.File(parts[0]), Integer.parseInt(parts[1]),
                        parts.length > 2 && parts[2].equals("ti"));
                break;
            case "close":
                host.closePage(rest);
                break;
            case "wait":
                Host.idle(Long.parseLong(rest));
                break;
            default:
                host.call(words[0], arguments(rest));
        }
    }

    /**
     * JSON values, or the whole text as one string when it is not JSON.
     */
    private static Object[] arguments(String text) {
        if (text.isEmpty()) {
            return new Object[0];
        }
        try {
            List<Object> values = JSON.parseArray("[" + text + "]");
            return values.toArray();
        } catch (RuntimeException bareWord) {
            return new Object[]{text};
        }
    }
}
