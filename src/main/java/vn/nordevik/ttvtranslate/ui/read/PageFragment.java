/*
 * Renders one page of text from its arguments, applying the text size, colour and font passed by
 * the caller. When a user has been set, it also shows a tappable poster line. Tapping that line
 * sends a local broadcast that carries no data, so the receiver must already know the poster.
 */
package vn.nordevik.ttvtranslate.ui.read;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.FontManager;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;
import vn.nordevik.ttvtranslate.models.api.User;

/**
 * One page of the chapter in page mode, drawn with the reader's size, font and colour. The last
 * text page also shows the poster; tapping it sends "BROADCAST_CLICK_CONVERTER", which ReadFrag
 * answers by listing the poster's stories.
 */
public class PageFragment extends Fragment implements View.OnClickListener {

    /**
     * This is not stored in the arguments, so it has to be set before the view is created. A null
     * value leaves the poster line in its layout state.
     */
    private User user;

    public static PageFragment newInstance(String pageText, int textSize, String font, String textColor) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString("PAGE_TEXT", pageText);
        args.putInt("TEXT_SIZE", textSize);
        args.putString("FONT", font);
        args.putString("TEXT_COLOR", textColor);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_page, container, false);
        TtvTextView pageText = (TtvTextView) view.findViewById(R.id.tvPage);
        Bundle args = getArguments();
        pageText.setText(args.getString("PAGE_TEXT"));
        pageText.setTextSize(args.getInt("TEXT_SIZE"));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // null or an empty one. A value like "#333333" is accepted.
        pageText.setTextColor(Color.parseColor(args.getString("TEXT_COLOR")));
        pageText.setTypeface(FontManager.getInstance().loadTypeface(getResources(), args.getString("FONT")));

        TextView converterView = (TextView) view.findViewById(R.id.tvConverter);
        // Only when a user is set does the poster line become visible and clickable.
        if (user != null) {
            converterView.setText("Người đăng: " + user.getFullName());
            converterView.setVisibility(View.VISIBLE);
            converterView.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // A local broadcast reaches only receivers inside this app's process.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("BROADCAST_CLICK_CONVERTER"));
    }
}
