/*
 * Shows a local PDF file with a banner ad and remembers the last page read for each book. onCreate
 * takes the path and book id from the saved state or from the starting intent, builds a preference
 * key from the id, and opens the viewer at the page stored under that key. onPageChanged tracks
 * the current page in savedPage. onPause and onDestroy write that page under the same key, so
 * reopening the same book resumes where the reader left off.
 */
package com.welvalix.dhamma_talk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.naing.dhammatalk.R;

import java.io.File;

public class ReaderActivity extends Activity implements OnPageChangeListener, OnPageErrorListener{

    private String filePath;
    private PDFView pdfView;
    /**
     * Used only to build prefKey and to be saved across restarts; it is -1 when the intent carries
     * no id.
     */
    private Integer bookId;
    private String prefKey;
    private SharedPreferences prefs;
    private int savedPage = 0;
    private ImageView backButton;
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * The ad container is made visible only after an ad has loaded, but the ad view is added to it
     * whether or not loading succeeds.
     */
    private void setupAd(){
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adContainer.addView(adView);

    }

    /**
     * Both the back key and the on-screen back arrow close the reader through this method.
     */
    public void closeReader(){
        this.finish();
    }

    @Override
    public void onBackPressed() {
        closeReader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        getActionBar().hide();
        pdfView = findViewById(R.id.pdfViewer);
        backButton = findViewById(R.id.ivBack);
        adContainer = findViewById(R.id.adContainer);

        // Must run after adContainer is looked up, because setupAd adds the ad view into it.
        setupAd();

        // After a restart, the bundle written by onSaveInstanceState is used instead of the
        // intent; it uses the same keys.
        if(savedInstanceState != null){
           filePath = savedInstanceState.getString("extra.PATH");
           bookId = savedInstanceState.getInt("extra.BOOK_ID");
        }else{
            Intent intent = getIntent();
            filePath = intent.getStringExtra("extra.PATH");
            bookId = intent.getIntExtra("extra.BOOK_ID",-1);
        }

        File file = new File(filePath);

        // For example, book id 42 gives "dm_book_42", while every book opened without an id shares
        // "dm_book_-1".
        prefKey = "dm_book_"+bookId;


        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Restore the last read page for this book
        savedPage = prefs.getInt(prefKey,0);

        // defaultPage(savedPage) opens the file at the stored page, and registering this activity
        // as the page listener keeps savedPage in step with scrolling.
        pdfView.fromFile(file)
                .enableAnnotationRendering(true)
                .enableAntialiasing(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .defaultPage(savedPage)
                .onPageChange(this)
                .onPageError(this)
                .load();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeReader();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Skips saving if onCreate never reached the point where prefs is assigned.
        if(prefs != null){
            // apply() stores the page asynchronously.
            prefs.edit().putInt(prefKey, savedPage).apply();
        }

        if(adView != null)
            adView.destroy();

        super.onDestroy();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

        // This only updates memory; onPause and onDestroy persist the value.
        savedPage = page;

    }

    @Override
    public void onPageError(int page, Throwable t) {

        // Page errors are reported one at a time in a dialog, and the reader stays open.
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Unable to open this page")
                .setPositiveButton(android.R.string.ok,null)
                .show();
    }

    @Override
    protected void onPause() {
        if(adView != null)
            adView.pause();
        // Saving on pause as well keeps the page if the process ends without onDestroy running.
        prefs.edit().putInt(prefKey, savedPage).apply();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is resumed after super.onResume and paused before super.onPause, mirroring the
        // activity's own lifecycle.
        if(adView != null)
            adView.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The same keys as the intent extras, so onCreate can read either source with one set of
        // names.
        outState.putString("extra.PATH",filePath);
        outState.putInt("extra.BOOK_ID", bookId);
        super.onSaveInstanceState(outState);
    }
}
