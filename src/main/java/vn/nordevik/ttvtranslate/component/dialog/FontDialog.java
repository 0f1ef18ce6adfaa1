/*
 * Presents a list of font names from a string array resource and reports the chosen entry to a
 * FontSelectListener. setupDialog wires the close button and fills the list. setupFontList loads
 * the parallel name and key arrays, and onItemClick uses the tapped row position to index both, so
 * the two arrays must line up entry for entry. A selection closes the dialog only when a listener
 * is set.
 */
package vn.nordevik.ttvtranslate.component.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.dialog.base.BaseDialogFrag;
import vn.nordevik.ttvtranslate.util.AppUtils;

public class FontDialog extends BaseDialogFrag implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FontSelectListener listener;
    /**
     * These are parallel arrays filled in setupFontList: the key at index i of fontKeys belongs to
     * the name at index i of fontNames, because the list rows show fontNames in order.
     */
    private String[] fontNames, fontKeys;

    public void setListener(FontSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setupDialog(Dialog dialog, View view) {
        ListView list = (ListView) view.findViewById(R.id.list);
        AppUtils.setClickListener(view.findViewById(R.id.btClose), this);
        setupFontList(list);
    }

    private void setupFontList(ListView list) {
        fontNames = getResources().getStringArray(R.array.fonts_name);
        fontKeys = getResources().getStringArray(R.array.fonts_key);
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, fontNames);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_read_setting_font;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btClose:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fontNames!= null && fontNames.length > 0) {
            if (listener != null) {
                // position is the row index in the adapter built from fontNames, so tapping the
                // third row passes fontNames[2] and fontKeys[2]. The display name goes into the
                // parameter called key, and the key goes into value.
                listener.onFontSelected(fontNames[position], fontKeys[position]);
                dismiss();
            }
        }
    }

    public interface FontSelectListener {
        /**
         * The first argument is the display name and the second is the matching entry from
         * fonts_key.
         */
        void onFontSelected(String key, String value);
    }
}
