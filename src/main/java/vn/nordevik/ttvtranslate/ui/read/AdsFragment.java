/*
 * A page that shows a single banner ad, with a new ad requested each time its view is created.
 */
package vn.nordevik.ttvtranslate.ui.read;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vn.nordevik.ttvtranslate.R;

/**
 * The ad page after the last text page in page mode.
 */
public class AdsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_ads, container, false);
        AdView adView = (AdView) view.findViewById(R.id.adPage);
        // A default request with no targeting is built, and loading starts as soon as the view is
        // inflated.
        adView.loadAd(new AdRequest.Builder().build());
        return view;
    }
}
