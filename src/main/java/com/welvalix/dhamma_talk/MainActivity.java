/*
 * Bridges the Flutter side to native Android over one method channel: it records which screen a
 * launching or new intent asks for, and it offers a command that opens the PDF reader.
 * handleIntent fills pendingNotification. The Dart side pulls that value once with
 * checkNotificationActivity, which then clears it.
 */
package com.welvalix.dhamma_talk;

import android.content.Intent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.Serializable;

public final class MainActivity extends FlutterActivity implements MethodChannel.MethodCallHandler{

    private final String channelName = "com.example.dhammatalks/main";
    private String pendingNotification;

    private void handleIntent(Intent intent){

        if(intent != null){
            // A click on the audio player's notification maps to "PLAYER". Any other intent
            // overwrites the value with its "NotificationActivity" extra, which is null when that
            // extra is absent.
            if(intent.getAction()!= null && "com.ryanheise.audioservice.NOTIFICATION_CLICK".equals(intent.getAction())){
                pendingNotification = "PLAYER";
            }else{
                pendingNotification = intent.getStringExtra("NotificationActivity");
            }

        }

    }


    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // The launch intent is read before the channel is registered, so the first query from Dart
        // already sees it.
        handleIntent(getIntent());

        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName).setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("checkNotificationActivity".equals(call.method)) {
            if (pendingNotification != null) {
                result.success(pendingNotification);
                // The value is cleared after delivery, so a second query gets the UNAVAILABLE
                // error until a new intent arrives.
                this.pendingNotification = null;
            } else {
                result.error("UNAVAILABLE", "", null);
            }
        } else if ("openBookReader".equals(call.method)) {
            Intent intent = new Intent(this, ReaderActivity.class);
            // These keys must match the ones ReaderActivity reads in onCreate.
            intent.putExtra("extra.PATH", (String) call.argument("path"));
            intent.putExtra("extra.BOOK_ID", (Serializable) call.argument("bookId"));
            this.startActivity(intent);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the pending screen current when the running activity receives another intent.
        handleIntent(intent);



    }
}
