/*
 * A pager bar that shows a one-based page number in an editable field and reports navigation to a
 * PageNavigationListener. The first, previous, next and last buttons are wired through ButterKnife
 * and forward to the listener, passing the zero-based current page where the method takes one.
 * Pressing Go on the keyboard reports the typed page converted to zero-based. The view never
 * changes currentPage on its own, so the owner must call setPage after navigating for the field
 * and later callbacks to use the new page. Every callback is skipped while no listener is set.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vn.nordevik.ttvtranslate.R;

public class ActionForumView extends LinearLayout {

    @BindView(R.id.et_page)
    EditText etPage;

    /**
     * Zero-based; the field displays it plus one, so page 0 shows as 1.
     */
    private int currentPage = 0;
    private PageNavigationListener callback;

    /**
     * Inflating with attachToRoot true must come before ButterKnife.bind, because binding looks up
     * et_page and the buttons among the inflated children. The attribute and style arguments are
     * not read.
     */
    private void initView(AttributeSet attrs, int defStyleAttr, int defStyle) {
        // Inflate layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_forum_action, this, true);
        ButterKnife.bind(this);
        etPage.clearFocus();
        etPage.setText(String.valueOf(currentPage + 1));
        etPage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Go action is consumed; other editor actions return false so their
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if(callback!=null){
                        int page = currentPage;
                        try {
                            // Converts the one-based text to zero-based, so typing 5 reports page
                            // 4. If the text is not a number, the field is reset to the current
                            // page and that page is reported unchanged.
                            page = Integer.valueOf(etPage.getText().toString()) - 1;

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            etPage.setText(String.valueOf(page + 1));
                        }
                        callback.onPageEntered(page);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Updates both the stored page and the displayed number. Until this is called after a
     * navigation, next and previous keep reporting the old page.
     */
    public void setPage(int currentPage) {
        this.currentPage = currentPage;
        etPage.setText(String.valueOf(currentPage + 1));
    }

    public ActionForumView(Context context) {
        super(context);
        initView(null, 0, 0);
    }

    public ActionForumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0, 0);

    }

    public ActionForumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle, 0);
    }


    @OnClick(R.id.btn_next)
    public void nextPage() {
        if (callback != null) {
            callback.onNextPage(currentPage);
        }
    }

    @OnClick(R.id.btn_prev)
    public void prevPage() {
        if (callback != null) {
            callback.onPrevPage(currentPage);
        }
    }


    @OnClick(R.id.btn_first)
    public void goFirstPage() {
        if (callback != null) {
            callback.onFirstPage();
        }
    }

    @OnClick(R.id.btn_last)
    public void goLastPage() {
        if (callback != null) {
            callback.onLastPage();
        }
    }


    /**
     * onNextPage and onPrevPage receive the zero-based page currently shown, and the listener
     * computes the target. onPageEntered receives the zero-based page the user typed, unchecked
     * against any range, so typing 0 gives -1.
     */
    public interface PageNavigationListener {
        void onNextPage(int currentPage);

        void onPrevPage(int currentPage);

        void onFirstPage();

        void onLastPage();

        void onPageEntered(int currentpage);

    }


    public void setCallBack(PageNavigationListener callBack) {
        this.callback = callBack;
    }
}
