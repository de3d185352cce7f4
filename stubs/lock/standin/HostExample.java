// Stand-in for the JavaScript app host, which is not on these machines: it does the host's part
// and no more. Under Robolectric it reads a file of calls (-Dcalls=FILE), one a line, creates each
// module class once with an instance over the application context, calls the named @UniJSMethod
// with the line's arguments and callbacks that print each payload as one JSON line, and runs the
// main looper until the call's callbacks have answered or a time limit passes.
//
// Lines: "Module.method ARGS" (ARGS: JSON values, or one bare word taken as a string),
// "lock MAC AESKEY" (starts a lock stand-in), "push MAC unlock|addkey|deletekey|wifi",
// "drop MAC", "silent MAC" (that lock stops answering connections), "wait MS"; "#" starts a comment.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private static final Duration STEP = Duration.ofMillis(10);
    private static final long LIMIT_MS = 90_000;

    private final Map<String, UniModule> modules = new HashMap<>();
    private final Map<String, LockStandIn> locks = new HashMap<>();
    private final PrintStream out = System.out;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        if (file == null) {
            throw new IllegalArgumentException("give the file of calls with -Dcalls=FILE");
        }
        Phone.prepare(RuntimeEnvironment.getApplication());
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                perform(line);
            }
        }
    }

    private void perform(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "lock": {
                String[] parts = rest.split("\\s+");
                locks.put(parts[0].toLowerCase(), new LockStandIn(parts[0], parts[1]));
                return;
            }
            case "push": {
                String[] parts = rest.split("\\s+");
                locks.get(parts[0].toLowerCase()).pushEvent(parts[1]);
                idle(500);
                return;
            }
            case "drop":
                locks.get(rest.toLowerCase()).dropLink();
                idle(500);
                return;
            case "silent":
                locks.get(rest.toLowerCase()).silent = true;
                return;
            case "wait":
                idle(Long.parseLong(rest));
                return;
            default:
                call(words[0], rest);
        }
    }

    /**
     * Calls one module method as the host does and waits for its callbacks.
     */
    public List<JSONObject> call(String name, String arguments) throws Exception {
        int dot = name.lastIndexOf('.');
        UniModule module = module(name.substring(0, dot));
        Method method = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(name.substring(dot + 1)) && m.isAnnotationPresent(UniJSMethod.class)) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no @UniJSMethod " + name);
        }
        JSONArray values = parse(arguments);
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        List<PrintingCallback> callbacks = new ArrayList<>();
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == UniJSCallback.class) {
                PrintingCallback callback = new PrintingCallback(name, callbacks.size() + 1);
                callbacks.add(callback);
                args[i] = callback;
            } else if (types[i] == JSONObject.class) {
                args[i] = next < values.size() ? values.getJSONObject(next++) : new JSONObject();
            } else {
                args[i] = next < values.size() ? values.getString(next++) : null;
            }
        }
        method.invoke(module, args);
        long waited = 0;
        if (callbacks.isEmpty()) {
            idle(500);
        }
        while (!callbacks.isEmpty() && !allReleased(callbacks) && waited < LIMIT_MS) {
            idle(STEP.toMillis());
            waited += STEP.toMillis();
        }
        List<JSONObject> printed = new ArrayList<>();
        for (PrintingCallback callback : callbacks) {
            printed.addAll(callback.lines);
        }
        return printed;
    }

    private UniModule module(String simpleName) throws Exception {
        UniModule module = modules.get(simpleName);
        if (module == null) {
            Application application = RuntimeEnvironment.getApplication();
            module = (UniModule) Class.forName("com.talnevik.bleuniplugin." + simpleName)
                    .getDeclaredConstructor().newInstance();
            module.mUniSDKInstance = new UniSDKInstance(application);
            modules.put(simpleName, module);
        }
        return module;
    }

    private static JSONArray parse(String arguments) {
        if (arguments.isEmpty()) {
            return new JSONArray();
        }
        try {
            return JSON.parseArray("[" + arguments + "]");
        } catch (RuntimeException bareWord) {
            JSONArray single = new JSONArray();
            single.add(arguments);
            return single;
        }
    }

    private static boolean allReleased(List<PrintingCallback> callbacks) {
        for (PrintingCallback callback : callbacks) {
            if (!callback.released) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the main looper for this long, in step with the clock: the BLE library also times
     * some steps with real-time timers.
     */
    public static void idle(long millis) {
        for (long done = 0; done < millis; done += STEP.toMillis()) {
            try {
                Thread.sleep(STEP.toMillis());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
        }
    }

    /**
     * A JS callback that prints what it is given; once released by invoke it takes no more, as
     * the host drops a released callback.
     */
    private class PrintingCallback implements UniJSCallback {
        private final String call;
        private final int index;
        private final List<JSONObject> lines = new ArrayList<>();
        private boolean released;

        PrintingCallback(String call, int index) {
            this.call = call;
            this.index = index;
        }

        @Override
        public void invoke(Object data) {
            print(data, false);
            released = true;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            print(data, true);
        }

        private void print(Object data, boolean keepAlive) {
            if (released) {
                return;
            }
            JSONObject line = new JSONObject(true);
            line.put("call", call);
            line.put("callback", index);
            line.put("keepAlive", keepAlive);
            line.put("data", JSON.toJSON(data));
            lines.add(line);
            out.println(line.toJSONString());
        }
    }
}
