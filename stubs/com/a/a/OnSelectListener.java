/*
 * Stand-in for the minified text selection helper (not served by any registry; com.a.a is the
 * package the app calls, the library's own name is not known): the selection listener. It hears
 * of a selected word and of the "Name" or "VietPhrase" action picked, each with the selected text.
 */
package com.a.a;

public interface OnSelectListener {
    void onTextSelected(CharSequence textSelection);

    void onNameClicked(CharSequence textSelection);

    void onVietPhraseClicked(CharSequence textSelection);
}
