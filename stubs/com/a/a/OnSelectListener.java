/*
 * Stand-in for the minified text selection helper (not served by any registry): the selection
 * listener. a = a word was selected, b = the "Name" action, c = the "VietPhrase" action, each with
 * the selected text.
 */
package com.a.a;

public interface a {
    void a(CharSequence textSelection);

    void b(CharSequence textSelection);

    void c(CharSequence textSelection);
}
