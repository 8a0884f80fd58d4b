// Stand-in for Flutter's messenger: send plays the Dart side.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        // Hands the call straight to the handler, unencoded and synchronous.
        handlers.get(channel).onMethodCall(call, result);
    }
}
