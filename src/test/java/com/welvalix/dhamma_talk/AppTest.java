/*
 * Robolectric tests that drive MainActivity through its method channel and ReaderActivity through
 * the stubbed PDF viewer and banner. The test class is itself the channel Result, so every reply,
 * error code or notImplemented marker is appended to replies in call order, and tests assert on
 * that list. Reader tests write a small four-page PDF to a temp file and ask MainActivity to open
 * it. They then build ReaderActivity from the intent MainActivity started. JUnit makes a new
 * instance for each test, so replies always starts empty.
 */
package com.welvalix.dhamma_talk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.github.barteksc.pdfviewer.PDFView;
import com.naing.dhammatalk.R;
import io.flutter.plugin.common.*;
import java.io.File;
import java.util.*;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest implements MethodChannel.Result {
    private final List<Object> replies = new ArrayList<>();

    public void success(Object result) { replies.add(result); }
    /**
     * Only the error code is kept, so assertions compare codes such as UNAVAILABLE, never
     * messages.
     */
    public void error(String code, String message, Object details) { replies.add(code); }
    public void notImplemented() { replies.add("notImplemented"); }

    private MainActivity call(ActivityController<MainActivity> main, String method, Map<String, Object> arguments) {
        // The activity registers its handler on this channel while it is created, so the
        // controller must already be set up; the stub messenger runs the handler at once, so
        // replies is filled before send returns.
        main.get().getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send("com.example.dhammatalks/main", new MethodCall(method, arguments), this);
        return main.get();
    }

    private void check(ActivityController<MainActivity> main) {
        call(main, "checkNotificationActivity", null);
    }

    private static ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Only the first page gets contents, compressed with the named filter; an unknown filter name
     * makes that page fail to decode while pages 1 to 3 stay readable.
     */
    private ActivityController<ReaderActivity> open(String firstPageFilter, int bookId) throws Exception {
        var file = File.createTempFile("book", ".pdf");
        file.deleteOnExit();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 4; i++) document.addPage(new PDPage());
            var contents = new PDStream(document);
            contents.setFilters(List.of(COSName.getPDFName(firstPageFilter)));
            document.getPage(0).setContents(contents);
            document.save(file);
        }
        var main = call(start(null), "openBookReader", Map.of("path", file.getPath(), "bookId", bookId));
        // The reader is built but not created, so each caller chooses how far to drive its
        // lifecycle.
        return Robolectric.buildActivity(ReaderActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static PDFView pdfView(ActivityController<ReaderActivity> reader) {
        return reader.get().findViewById(R.id.pdfViewer);
    }

    @Test
    public void startHandlesTheChannel() {
        check(start(new Intent(Intent.ACTION_MAIN)));
        // With no notification extra, checkNotificationActivity answers with the UNAVAILABLE error
        // code.
        assertEquals(List.of("UNAVAILABLE"), replies);
    }

    @Test
    public void notificationTargetIsGivenOnceAndReplacedByNewIntents() {
        var main = start(new Intent().putExtra("NotificationActivity", "BOOK"));
        var click = new Intent("com.ryanheise.audioservice.NOTIFICATION_CLICK");
        check(main);
        check(main);
        check(main.newIntent(click));
        check(main.newIntent(click).newIntent(new Intent()));
        // The first check returns the BOOK extra and consumes it, so the second finds nothing; the
        // notification-click action then gives PLAYER, and a plain new intent clears the target
        // again.
        assertEquals(List.of("BOOK", "UNAVAILABLE", "PLAYER", "UNAVAILABLE"), replies);
    }

    @Test
    public void openBookReaderStartsTheReaderWithPathAndId() {
        var started = shadowOf(call(start(null), "openBookReader", Map.of("path", "/a.pdf", "bookId", 7)))
                .getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/a.pdf", started.getStringExtra("extra.PATH"));
        // The default -1 makes a missing extra fail instead of matching.
        assertEquals(7, started.getIntExtra("extra.BOOK_ID", -1));
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        call(start(null), "playTalk", null);
        // Any method name MainActivity does not handle answers notImplemented.
        assertEquals(List.of("notImplemented"), replies);
    }

    @Test
    public void readerReopensEachBookAtItsSavedPage() throws Exception {
        var reader = open("FlateDecode", 7).setup();
        // Page 2 of a four-page book is kept as is by the clamp in jumpTo.
        pdfView(reader).jumpTo(2);
        assertEquals(2, pdfView(reader.recreate()).getCurrentPage());
        reader.pause().stop().destroy();
        // After destroy, a fresh open of book 7 still starts at 2, so the page is stored per book
        // id; book 8 has nothing saved and starts at 0.
        assertEquals(2, pdfView(open("FlateDecode", 7).setup()).getCurrentPage());
        assertEquals(0, pdfView(open("FlateDecode", 8).setup()).getCurrentPage());
    }

    @Test
    public void backImageAndSystemBackCloseTheReader() throws Exception {
        var clicked = open("FlateDecode", 1).setup().get();
        var backed = open("FlateDecode", 1).setup().get();
        clicked.findViewById(R.id.ivBack).performClick();
        backed.onBackPressed();
        assertTrue(clicked.isFinishing() && backed.isFinishing());
    }

    @Test
    public void unreadablePageShowsErrorAndReaderStaysOpen() throws Exception {
        // The reader jumps to page 0 while loading, and that page's stream cannot be decoded, so
        // the page-error path runs during setup.
        var reader = open("NoSuchDecode", 3).setup().get();
        var dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Error", dialog.getTitle());
        assertEquals("Unable to open this page", dialog.getMessage());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void bannerShowsOnlyOnceTheAdHasLoaded() throws Exception {
        var reader = open("FlateDecode", 1).create();
        View container = reader.get().findViewById(R.id.adContainer);
        // The stub AdView reports its load only through a posted task, so right after create the
        // container is still hidden.
        assertEquals(View.GONE, container.getVisibility());
        reader.start().resume().visible();
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}
