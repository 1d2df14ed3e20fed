/*
 * Help screen that shows the page address returned by url() and only closes itself on back.
 */
package com.cyvavex.robyte;

public class FAQActivity extends HelpActivity {

    @Override
    protected String url() {
        return "https://faq-pages.example";
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
}
