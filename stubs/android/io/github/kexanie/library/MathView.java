// Stand-in for the MathView library, which no registry here serves: a WebView that keeps the TeX
// text as given and shows it in a page; MathJax is not loaded, so the TeX is not typeset.
package io.github.kexanie.library;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    private String config = "";

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void config(String config) {
        this.config = config;
    }

    public void setText(String text) {
        loadDataWithBaseURL(null, "<html><head><script type=\"text/x-mathjax-config\">" + config
                + "</script></head><body>" + Html.escapeHtml(text) + "</body></html>", "text/html", "utf-8", null);
    }
}
