// Stand-in for AndroidPdfViewer: reads the PDF with PDFBox, draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import com.github.barteksc.pdfviewer.listener.*;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import java.io.File;
import java.io.IOException;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

public class PDFView extends View {
    private File file;
    private PDDocument document;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;
    private OnPageErrorListener onPageErrorListener;

    public PDFView(Context context, AttributeSet set) { super(context, set); }

    public PDFView fromFile(File file) {
        this.file = file;
        return this;
    }

    public PDFView enableAnnotationRendering(boolean enable) { return this; }
    public PDFView enableAntialiasing(boolean enable) { return this; }
    public PDFView scrollHandle(DefaultScrollHandle scrollHandle) { return this; }
    public PDFView spacing(int spacing) { return this; }

    public PDFView defaultPage(int page) {
        currentPage = page;
        return this;
    }

    public PDFView onPageChange(OnPageChangeListener listener) {
        onPageChangeListener = listener;
        return this;
    }

    public PDFView onPageError(OnPageErrorListener listener) {
        onPageErrorListener = listener;
        return this;
    }

    /**
     * Loads at once on the calling thread, where AndroidPdfViewer decodes in the background; a
     * file that fails to load is only logged here.
     */
    public void load() {
        try {
            document = Loader.loadPDF(file);
            jumpTo(currentPage);
        } catch (IOException e) {
            Log.e("PDFView", "load pdf error", e);
        }
    }

    public int getCurrentPage() { return currentPage; }

    /**
     * Decodes the page's content streams in place of rendering them; a stream that cannot be
     * decoded fires the page-error listener.
     */
    public void jumpTo(int page) {
        currentPage = Math.max(0, Math.min(page, document.getNumberOfPages() - 1));
        onPageChangeListener.onPageChanged(currentPage, document.getNumberOfPages());
        try {
            var streams = document.getPage(currentPage).getContentStreams();
            while (streams.hasNext()) streams.next().createInputStream().close();
        } catch (IOException e) {
            onPageErrorListener.onPageError(currentPage, e);
        }
    }
}
