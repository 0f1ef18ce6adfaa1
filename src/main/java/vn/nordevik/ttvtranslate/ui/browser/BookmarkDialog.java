/*
 * Dialog that saves a tab as a bookmark, and bind must be called before show. onStart reads the
 * bound tab and onClick writes through the bound BookmarkDb. onCreate inflates the layout and
 * sends both buttons to onClick. Save stores the edited, trimmed text with the tab's image bytes
 * and then notifies the optional listener.
 */
package vn.nordevik.ttvtranslate.ui.browser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.models.TabModel;
import vn.nordevik.ttvtranslate.storage.BookmarkDb;

/**
 * Saves the current tab as a bookmark: shows its title and address for editing, stores them with
 * the tab's favicon, then tells the listener.
 */
public class BookmarkDialog extends Dialog implements View.OnClickListener {

    private BookmarkListener listener;
    private TabModel tab;
    private BookmarkDb bookmarkDb;
    private EditText edTitle;
    private EditText edLink;

    public BookmarkDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bookmark);
        edTitle = (EditText) findViewById(R.id.edTitle);
        edLink = (EditText) findViewById(R.id.edLink);
        findViewById(R.id.btSave).setOnClickListener(this);
        findViewById(R.id.btCancel).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so showing the dialog again after a new bind refills the
        // fields and drops any earlier edits.
        edTitle.setText(tab.getTitle());
        edLink.setText(tab.getUrl());
    }

    public void setListener(BookmarkListener listener) {
        this.listener = listener;
    }

    public void bind(TabModel tab, BookmarkDb bookmarkDb) {
        this.tab = tab;
        this.bookmarkDb = bookmarkDb;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btSave) {
            // Trimming removes spaces typed around the title or pasted around the address.
            bookmarkDb.addBookmark(edTitle.getText().toString().trim(), edLink.getText().toString().trim(), tab.getImage());
            if (listener != null) {
                listener.onBookmarkSaved();
            }
        }
        // Any click other than Save, such as Cancel, only closes the dialog.
        dismiss();
    }

    public interface BookmarkListener {
        void onBookmarkSaved();
    }
}
