/*
 * Connects a DetailForumAdapter.ViewHolder to the views of one inflated row. The constructor finds
 * each required view by id, stores it in the holder's fields and attaches click listeners to the
 * wine and quote buttons that call the holder's clickWine and quote methods. unbind reverses all
 * of this, and it may only run once per binding.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

public class DetailForumAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. It is set to null in unbind, and that marks the binding as cleared.
     */
    private DetailForumAdapter.ViewHolder target;

    /**
     * The two button views are kept here so that unbind can detach their listeners after the
     * holder's fields are cleared.
     */
    private View viewBtnWine;
    private View viewBtnQuote;

    @UiThread
    public DetailForumAdapter$ViewHolder_ViewBinding(final DetailForumAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the row layout has no view with this id or if the view
        // is of another type. A layout change therefore fails when the row is bound, not later.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
        // The button is looked up once as a plain View so the same object can both be cast into
        // the field and receive the click listener.
        view = Utils.findRequiredView(source, R.id.btn_wine, "field 'btnWine' and method 'clickWine'");
        target.btnWine = Utils.castView(view, R.id.btn_wine, "field 'btnWine'", TextView.class);
        viewBtnWine = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a double
        // tap sends one wine action, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWine();
            }
        });
        // Same pattern as the wine button: one lookup, a typed field and a debounced listener that
        // calls the holder's quote().
        view = Utils.findRequiredView(source, R.id.btn_quote, "field 'btnQuote' and method 'quote'");
        target.btnQuote = Utils.castView(view, R.id.btn_quote, "field 'btnQuote'", TextView.class);
        viewBtnQuote = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quote();
            }
        });
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.tvCountWine = Utils.findRequiredViewAsType(source, R.id.tv_count_wine, "field 'tvCountWine'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailForumAdapter.ViewHolder target = this.target;
        // A second unbind is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvUserName = null;
        target.tvUserLevel = null;
        target.tvContent = null;
        target.tvDateTime = null;
        target.btnWine = null;
        target.btnQuote = null;
        target.tvPosition = null;
        target.tvCountWine = null;

        // Listeners are detached so the row views no longer hold a reference back to the holder.
        viewBtnWine.setOnClickListener(null);
        viewBtnWine = null;
        viewBtnQuote.setOnClickListener(null);
        viewBtnQuote = null;
    }
}
