// Stand-in for the JavaScript app host's API, which is not on these machines: a JS callback. The
// host hands one to a module method; invoke answers once and releases it, invokeAndKeepAlive
// answers and keeps it for more answers.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
