// Stand-in for the JavaScript app host, which is not on these machines: it does the host's part
// and no more. It starts the app as a fresh process would (no module, SDK, auth cache or event
// bus left from before), creates each module class once with an instance over the application
// context, calls a named @UniJSMethod with its arguments and callbacks that print each payload as
// one JSON line, and runs the main looper (starting the services the app starts) until the call's callbacks have answered (released, or
// quiet for two seconds after their last answer or with the link idle) or a time limit passes.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.scanner.HxjScanner;
import com.talnevik.bleuniplugin.HXBLESDK;
import com.talnevik.bleuniplugin.HXLockBaseAuthManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Host {

    private static final Duration STEP = Duration.ofMillis(10);
    private static final long QUIET_MS = 2000;

    /** How long a call may wait for its callbacks. */
    public long limitMillis = 90_000;

    private final Application application = RuntimeEnvironment.getApplication();
    private final Map<String, UniModule> modules = new HashMap<>();
    /** The services started for the app. */
    private static final List<Service> services = new ArrayList<>();

    public Host() throws ReflectiveOperationException {
        clearStatic(HXBLESDK.class, "sdk");
        clearStatic(EventBus.class, "defaultInstance");
        HXLockBaseAuthManager.getInstance().clearAll();
        services.clear();
        Phone.prepare(application);
        HxjScanner.getInstance().stopScan();
        // An app process starts with the framework loaded. Robolectric loads the code of
        // BluetoothDevice.toString on first use, some 60 ms that would otherwise fall inside
        // BluetoothGatt.disconnect() on the BLE library's timer thread after a connect timeout,
        // while the next call's connect request is queued and then cleared by that teardown.
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:00").toString();
    }

    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Calls Module.method with these JSON objects or strings, in the order of the method's
     * parameters; each UniJSCallback parameter gets a printing callback. Returns what the
     * callbacks are given, also after the call has returned.
     */
    public List<JSONObject> call(String name, Object... values) throws ReflectiveOperationException {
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
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        List<PrintingCallback> callbacks = new ArrayList<>();
        List<JSONObject> printed = new ArrayList<>();
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == UniJSCallback.class) {
                PrintingCallback callback = new PrintingCallback(name, callbacks.size() + 1, printed);
                callbacks.add(callback);
                args[i] = callback;
            } else {
                args[i] = next < values.length ? values[next++] : (types[i] == JSONObject.class ? new JSONObject() : null);
            }
        }
        method.invoke(module, args);
        if (callbacks.isEmpty()) {
            idle(500);
        }
        // Kept-alive answers may go on, and a listener answers only when something happens: a
        // quiet spell after the last answer, or with the link idle, also ends the wait.
        long quiet = 0;
        for (long waited = 0; !callbacks.isEmpty() && !allReleased(callbacks) && waited < limitMillis
                && quiet < QUIET_MS; waited += STEP.toMillis()) {
            int before = printed.size();
            idle(STEP.toMillis());
            boolean settled = !printed.isEmpty() || !linkBusy();
            quiet = printed.size() == before && settled ? quiet + STEP.toMillis() : 0;
        }
        return printed;
    }

    @SuppressWarnings("unchecked")
    public <T extends UniModule> T module(String simpleName) throws ReflectiveOperationException {
        UniModule module = modules.get(simpleName);
        if (module == null) {
            module = (UniModule) Class.forName("com.talnevik.bleuniplugin." + simpleName)
                    .getDeclaredConstructor().newInstance();
            module.mUniSDKInstance = new UniSDKInstance(application);
            modules.put(simpleName, module);
        }
        return (T) module;
    }

    /**
     * Closes the page that holds this module, as the host does: the module is destroyed, and the
     * next call makes a new one.
     */
    public void closePage(String simpleName) {
        UniModule module = modules.remove(simpleName);
        if (module != null) {
            module.onActivityDestroy();
        }
    }

    /**
     * Whether the SDK is still scanning for or connecting to a lock, or has work queued, or a
     * service the app started (the firmware update) is still at work.
     */
    private boolean linkBusy() {
        HXBLESDK sdk = HXBLESDK.getInstance(application);
        return sdk.scanning || sdk.bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTING
                || !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()
                || services.stream().anyMatch(service -> !shadowOf(service).isStoppedBySelf());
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
            startServices();
        }
    }

    /**
     * Builds and starts each service the app asked to start, as Android would.
     */
    @SuppressWarnings("unchecked")
    private static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // Each started intent builds a new service instance with start ID 1. Android
                // instead creates a running service once and hands it each later start with a
                // rising start ID.
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A JS callback that prints what it is given; once released by invoke it takes no more, as
     * the host drops a released callback.
     */
    private static class PrintingCallback implements UniJSCallback {
        private final String call;
        private final int index;
        private final List<JSONObject> lines;
        private boolean released;

        PrintingCallback(String call, int index, List<JSONObject> lines) {
            this.call = call;
            this.index = index;
            this.lines = lines;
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
            System.out.println(line.toJSONString());
        }
    }
}
