/*
 * Shows the options menu for a long-pressed link. The caller sets the link with setLink either
 * before or after the dialog is shown, and each of the three buttons passes the current link to
 * the LinkListener.
 */
package vn.nordevik.ttvtranslate.ui.browser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import vn.nordevik.ttvtranslate.R;

/**
 * Menu for a long-pressed link: open it in a new tab, open it in the background, or copy it.
 */
public class LinkDialog extends Dialog implements View.OnClickListener {

    private final LinkListener listener;
    /**
     * Remembers the link even before the views exist. onStart shows it once tvLink has been found.
     */
    private String link;
    private TextView tvLink;

    public LinkDialog(Context context, LinkListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because the window rejects
        // feature requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_link);
        tvLink = (TextView) findViewById(R.id.tvLink);
        findViewById(R.id.btNewTab).setOnClickListener(this);
        findViewById(R.id.btBackground).setOnClickListener(this);
        findViewById(R.id.btCopy).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the dialog is shown, so a link set before onCreate still appears.
        tvLink.setText(link);
    }

    public void setLink(String link) {
        this.link = link;
        // tvLink stays null until onCreate has run. Before that, only the field is stored.
        if (tvLink != null) {
            tvLink.setText(link);
        }
    }

    @Override
    public void onClick(View v) {
        // Each id calls one listener method with the link as it is at the moment of the click. Any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.btNewTab:
                listener.onOpenNewTab(link);
                break;
            case R.id.btBackground:
                listener.onOpenBackground(link);
                break;
            case R.id.btCopy:
                listener.onCopyLink(link);
                break;
        }
    }

    public interface LinkListener {
        void onOpenNewTab(String link);

        void onOpenBackground(String link);

        void onCopyLink(String link);
    }
}
