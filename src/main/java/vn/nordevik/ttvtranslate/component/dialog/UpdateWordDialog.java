/*
 * Edits one entry of the shared name or VietPhrase maps held in AppConstants and persists the
 * change under the TTV folder of external storage. setData fills the fields and picks the mode.
 * Edits to the Chinese field then re-derive the hanViet text and the current meaning, and toggle
 * the delete button. Update and Delete change the in-memory maps first. Then they either append
 * one line to a dictionary file on the UI thread, or start a SaveDictionaryTask that rewrites a
 * whole file from a map on a worker thread.
 */
package vn.nordevik.ttvtranslate.component.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import org.apache.commons.lang3.text.WordUtils;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.TextTranslator;
import vn.nordevik.ttvtranslate.component.dialog.base.BaseAlertDialog;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.util.FileHelper;

public class UpdateWordDialog extends BaseAlertDialog implements View.OnClickListener {
    private final String tag = UpdateWordDialog.class.getSimpleName();
    private EditText chineseEdit, vpEdit;
    private TextView vpLabel, hanVietLabel;
    private Button updateButton, deleteButton;
    /**
     * Only read in bindViews, which runs from the superclass constructor before any of these is
     * assigned, so the views start empty; afterwards the watcher uses hanViet and vietPhrase as
     * scratch values.
     */
    String chineseText, hanViet, vietPhrase;

    /**
     * Set by setData; chooses between the names maps and the vietPhrase map in the watcher,
     * onClick and setData.
     */
    private boolean nameMode;
    /**
     * Length of the Chinese text last handled by the watcher; an edit that leaves the trimmed
     * length equal to it is ignored.
     */
    int lastLength;

    private CheckBox duplicateCheck, notSaveCheck;

    /**
     * Type codes passed to SaveDictionaryTask: 1 selects namesPrimary and Names.txt, 2 selects
     * namesSecondary and Names2.txt, and any other value, such as 9, falls through to vietPhrase
     * and VietPhrase.txt.
     */
    public static int typeNames = 1, typeNamesAlt = 2, typeVietPhrase = 9;
    /**
     * Temp files written by exportDictionary before the rename; both name types share
     * namesTmpFile.
     */
    public static String namesTmpFile = "Name_tmp.txt", vpTmpFile = "VP_tmp.txt";

    private Context context3;

    /**
     * The super constructor inflates the layout and calls bindViews, so every view exists once
     * this returns; the title is null.
     */
    public UpdateWordDialog(Context context) {
        super(context, null, R.layout.dialog_update_name);
        this.context3 = context;
    }

    /**
     * chineseText must be non-null because its length is read. Setting chineseEdit fires the
     * watcher with the previous nameMode and lastLength, and the next two lines overwrite the
     * label and meaning it wrote. The parameter shadows the field, which stays unchanged.
     */
    public void setData(String chineseText, String hanviet, String vp, boolean nameMode) {
        chineseEdit.setText(chineseText);

        hanVietLabel.setText(hanviet);

        vpEdit.setText(vp);
        this.nameMode = nameMode;
        // Set after the setText above, so the next edit is compared against this text's length.
        lastLength = chineseText.length();

        // Delete is enabled only when the Chinese text is already a key of the map for the chosen
        // mode.
        if (vpLabel != null && nameMode) {
            vpLabel.setText("Name");

            // enable/disable deleteButton
            if (AppConstants.names.get(chineseText) != null)
                deleteButton.setEnabled(true);
            else
                deleteButton.setEnabled(false);
        } else {
            vpLabel.setText("Vietphrase");

            // enable, disable deleteButton
            if (AppConstants.vietPhrase.get(chineseText) != null)
                deleteButton.setEnabled(true);
            else
                deleteButton.setEnabled(false);
        }

        // The duplicate box is cleared for every new entry, so it never carries over between
        // words.
        duplicateCheck.setChecked(false);
    }


    /**
     * Runs inside the BaseAlertDialog constructor, before this class's constructor body.
     */
    @Override
    protected void bindViews(View v) {
        updateButton = (Button) v.findViewById(R.id.btUpdate);
        duplicateCheck = (CheckBox) v.findViewById(R.id.ckDuplicate);

        notSaveCheck = (CheckBox) v.findViewById(R.id.ckNotSave);

        deleteButton = (Button) v.findViewById(R.id.btDelete);

        chineseEdit = (EditText) v.findViewById(R.id.edChinese);
        hanVietLabel = (TextView) v.findViewById(R.id.tvHanViet);
        vpEdit = (EditText) v.findViewById(R.id.edVP);
        vpLabel = (TextView) v.findViewById(R.id.tvVP);

        chineseEdit.setText(chineseText);
        hanVietLabel.setText(hanViet);
        vpEdit.setText(vietPhrase);

        updateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Added after the initial setText calls, so those calls do not trigger it.
        chineseEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with lastLength 3, changing "abc" to "abc " gives a trimmed length of
                // 3, so nothing is recomputed.
                if (s.toString().trim().length() == lastLength) {
                    lastLength = s.toString().trim().length();
                    return;
                }


                hanViet = TextTranslator.replaceLongestMatch(s.toString(), AppConstants.chinesePhienAm);

                // Stores the untrimmed length, while the check above compares the trimmed one.
                lastLength = s.toString().length();

                if (nameMode) {
                    // Lookups use the untrimmed text; the delete-button checks below use the
                    // trimmed text.
                    vietPhrase = AppConstants.names.get(s.toString());
                    // capitalizeFully returns null for null input, so a missing name still reaches
                    // the fallback below.
                    vietPhrase = WordUtils.capitalizeFully(vietPhrase);
                } else
                    vietPhrase = AppConstants.vietPhrase.get(s.toString());

                // With no stored meaning, the hanViet text is offered as the meaning.
                if (vietPhrase == null || vietPhrase.isEmpty()) {
                    vietPhrase = hanViet;
                }

                hanVietLabel.setText(hanViet);

                // This changes vpEdit, not chineseEdit, so the watcher is not re-entered.
                vpEdit.setText(vietPhrase);

                // In name mode, the shown meaning is read back and re-capitalized so it matches
                // how names are stored.
                String inputWords = vpEdit.getText().toString().trim();

                if (nameMode) {
                    inputWords = WordUtils.capitalizeFully(inputWords);
                    vpEdit.setText(inputWords);
                    // disable/enable deleteButton
                    if (AppConstants.names.get(chineseEdit.getText().toString().trim()) != null)
                        deleteButton.setEnabled(true);
                    else
                        deleteButton.setEnabled(false);
                } else {
                    // disable/enable deleteButton
                    if (AppConstants.vietPhrase.get(chineseEdit.getText().toString().trim()) != null)
                        deleteButton.setEnabled(true);
                    else
                        deleteButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The trimmed Chinese text is the map key for every update and delete.
        String inputText = chineseEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btUpdate:
                if (nameMode)
                    updateName(inputText);
                else
                    updateVietPhrase(inputText);
                // Dismisses even when updateName or updateVietPhrase returned early on an empty
                // meaning.
                dismiss();
                break;
            case R.id.btDelete:
                if (nameMode)
                    deleteName(inputText);
                else
                    deleteVietPhrase(inputText);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * Each instance rewrites one dictionary file from its map off the UI thread; execute must be
     * called on the UI thread, because onPreExecute reads a view.
     */
    public class SaveDictionaryTask extends AsyncTask<Integer, Void, Void> {
        // The "not save" box is read and cleared on the UI thread as the task starts, so the
        // worker never touches the view.
        private boolean notSave;

        protected void onPreExecute() {
            notSave = notSaveCheck.isChecked();
            notSaveCheck.setChecked(false);
        }

        // Do the long-running work in here
        protected Void doInBackground(Integer... i) {
            // Runs on a worker thread.
            return saveInBackground(i);
        }

        // This is called when doInBackground() is finished
        protected void onPostExecute(Void result) {
            // Runs even when the write was skipped, so "Done" is shown either way.
            notifyDone(result);
        }

        protected Void saveInBackground(Integer... i) {
            if (notSave)
                return null; // do not save
            // Only the first argument is used; every execute call in this class passes exactly one
            // type.
            int type = i[0];
            if (type == typeNames) {
                exportDictionary(type, AppConstants.namesPrimary);
            } else if (type == typeNamesAlt) {
                exportDictionary(type, AppConstants.namesSecondary);
            } else {
                exportDictionary(type, AppConstants.vietPhrase);
            }

            return null;
        }

        protected void notifyDone(Void result) {
            super.onPostExecute(result);
            Toast.makeText(ApplicationTVV.getInstance().getApplicationContext(), "Done", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entries already in names are rewritten through a full export. New entries are appended
     * to Names2.txt, and a checked duplicate box also exports Names.
     */
    private void updateName(String inputText) {
        // An empty meaning leaves memory and files untouched.
        String inputWords = vpEdit.getText().toString().trim();
        if (inputWords.length() < 1)
            return;

        // Membership is captured before the puts below, which would make both lookups non-null.
        boolean inNames = AppConstants.names.get(inputText) != null;
        boolean inNames2 = AppConstants.namesSecondary.get(inputText) != null;

        //region update to memory, before any export reads the maps
        AppConstants.namesSecondary.put(inputText, " " + inputWords);
        AppConstants.names.put(inputText, " " + inputWords);
        //endregion

        // already in Name dict, check if it appears in Names2
        if (inNames) {
            // yes => change it (exists in Names2, need to save to Names2)
            if (inNames2) {
                // save to file
                new SaveDictionaryTask().execute(typeNamesAlt);
            } else {
                // save as new Names
                AppConstants.namesPrimary.put(inputText, " " + inputWords);
                // Rewrites all of Names.txt from namesPrimary.
                new SaveDictionaryTask().execute(typeNames);
            }
        } else {
            // no => new translate => add to file Names2
            saveToFile("Names2.txt", inputText + "=" + inputWords);

            // if checked, also re-export Names
            if (duplicateCheck.isChecked()) {
                AppConstants.namesPrimary.put(inputText, " " + inputWords);
                new SaveDictionaryTask().execute(typeNames);

                duplicateCheck.setChecked(false);
            }
        }
    }

    /**
     * Same flow as updateName for the single vietPhrase map, which also keeps vietPhraseOneMeaning
     * in step.
     */
    private void updateVietPhrase(String inputText) {
        String inputWords = vpEdit.getText().toString().trim();
        if (inputWords.length() < 1)
            return;

        // Captured before the put, which would make the lookup non-null.
        boolean existed = AppConstants.vietPhrase.get(inputText) != null;

        //region update to memory, before any export reads the map
        // update to memory
        AppConstants.vietPhrase.put(inputText, " " + inputWords);

        // Update to vietPhraseOneMeaning with the first meaning
        String pattern = "/|";
        // Splits the stored value on any '/' or '|' character and keeps the first piece. Example:
        // input "a/b" is stored as " a/b", so " a" goes to vietPhraseOneMeaning.
        String words = AppConstants.vietPhrase.get(inputText);
        Splitter splitter = Splitter.on(CharMatcher.anyOf(pattern));
        AppConstants.vietPhraseOneMeaning.put(inputText, splitter.split(words).iterator().next());
        //endregion

        // existed => change it
        if (existed) {
            // save to file
            new SaveDictionaryTask().execute(typeVietPhrase);
        } else { // new translate
            // checked this => save as new Vietphrase
            if (duplicateCheck.isChecked()) {
                // With the duplicate box checked, a new phrase triggers a full export instead of a
                // one-line append.
                new SaveDictionaryTask().execute(typeVietPhrase);
                duplicateCheck.setChecked(false);
            } else
                saveToFile("VietPhrase.txt", inputText + "=" + inputWords);
        }
    }

    /**
     * Removes the name from the index and from whichever of namesSecondary and namesPrimary holds it, then
     * re-exports each affected file.
     */
    private void deleteName(String inputText) {
        // Only the names index decides whether anything is removed.
        if (AppConstants.names.get(inputText) != null) {
            //region update in memory
            AppConstants.names.remove(inputText);

            // this translate is in Names2, so update in namesSecondary also
            if (AppConstants.namesSecondary.get(inputText) != null) {
                // Each map holding the entry is re-exported by its own task, so an entry in both
                // starts two tasks.
                AppConstants.namesSecondary.remove(inputText);

                // save to file
                new SaveDictionaryTask().execute(typeNamesAlt);
            }

            if (AppConstants.namesPrimary.get(inputText) != null) {
                AppConstants.namesPrimary.remove(inputText);

                // save to file
                new SaveDictionaryTask().execute(typeNames);
            }
            //endregion
        }
    }

    private void deleteVietPhrase(String inputText) {
        if (AppConstants.vietPhrase.get(inputText) != null) {
            //region update to memory
            AppConstants.vietPhrase.remove(inputText);
            // Both maps drop the entry, so vietPhraseOneMeaning never outlives its vietPhrase key.
            AppConstants.vietPhraseOneMeaning.remove(inputText);

            // save to file
            new SaveDictionaryTask().execute(typeVietPhrase);
            //endregion
        }
    }

    /*region write to file*/
    private void saveToFile(String fileName, String newLine) {
        // The flag holds for one write only and is reset here. Because exports check it too, the
        // first save to start consumes it.
        if (notSaveCheck.isChecked()) {
            notSaveCheck.setChecked(false);

            return; // do not save
        }

        // Writes go to the TTV folder on external storage, which this method does not create.
        File extStore = Environment.getExternalStorageDirectory();
        File myFile = new File(extStore + "/TTV/", fileName);
        FileOutputStream fOut;
        try {
            // Append mode adds one line per update. If the folder is missing, this throws and the
            // error is only printed.
            fOut = new FileOutputStream(myFile, true);

            PrintWriter writer = new PrintWriter(fOut);
            writer.append(newLine);
            writer.append("\n");
            writer.flush();

            writer.close();
            fOut.close();

            // The toast appears only after the write succeeded.
            Toast.makeText(ApplicationTVV.getInstance().getApplicationContext(), "Update thành công", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from saveInBackground, so it runs on the worker thread and rewrites the whole
     * file from dict.
     */
    private void exportDictionary(int dicType, HashMap<String, String> dict) {
        String dictFile = "VietPhrase.txt";
        String dictTmpFile = UpdateWordDialog.vpTmpFile;

        // Both name types use the same temp file.
        if (dicType == typeNames)
            dictTmpFile = UpdateWordDialog.namesTmpFile;
        else if (dicType == typeNamesAlt)
            dictTmpFile = UpdateWordDialog.namesTmpFile;

        File extStore = Environment.getExternalStorageDirectory();
        File path = new File(extStore + "/TTV/");
        // Creates TTV if needed, unlike saveToFile.
        path.mkdirs();

        File myFile = new File(path, dictTmpFile);

        try {
            // if tmp file exists, delete
            if (FileHelper.exists(myFile))
                FileHelper.deleteFile(myFile);

            // Recreated empty, so the file never keeps entries from an earlier export.
            myFile.createNewFile();

            FileOutputStream fOut = new FileOutputStream(myFile);
            PrintWriter writer = new PrintWriter(fOut);

            for (String s : dict.keySet()) {
                // One key=value line per entry, in HashMap iteration order; trimming drops the
                // leading space kept in memory.
                writer.println(s.trim() + "=" + dict.get(s).trim());
            }

            // 1 targets Names.txt, 2 targets Names2.txt, and any other type keeps VietPhrase.txt.
            if (dicType == typeNames)
                dictFile = "Names.txt";
            else if (dicType == typeNamesAlt)
                dictFile = "Names2.txt";

            File tmpFile = new File(path, dictTmpFile);
            File realFile = new File(path, dictFile);

            // The temp file is renamed onto the dictionary file, replacing it.
            if (tmpFile.exists())
                tmpFile.renameTo(realFile);

            writer.flush();

            writer.close();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /*endregion*/
}
