// Stand-in for AndroidPdfViewer.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    /**
     * Builds no view, unlike the library's scroll handle.
     */
    public DefaultScrollHandle(Context context) {}
}
