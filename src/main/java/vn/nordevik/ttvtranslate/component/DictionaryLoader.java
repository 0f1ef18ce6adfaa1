/*
 * Prepares the translation dictionaries. It fills the punctuation replacement tables and copies
 * bundled data files to the TTV folder in external storage. It then parses the name, phonetic and
 * phrase files into shared maps on AppConstants, using one background task per file. Completions
 * are counted in loadedCount on the main thread. After all three files are loaded, a second loader
 * instance runs one more task that builds a first-meaning-only copy of the phrase map and then
 * calls the listener's onLoaded.
 */
package vn.nordevik.ttvtranslate.component;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.FileHelper;

public class DictionaryLoader {
    public LoadListener listener;
    /**
     * Incremented only in onPostExecute, which runs on the main thread, so the three completions
     * never race on it.
     */
    int loadedCount = 0;
    /**
     * True only for the instance created after the three files finish; it selects the
     * short-meaning step in loadDictionary and the listener call in onLoadFinished.
     */
    boolean secondPass;

    /**
     * This constructor skips the punctuation tables and file copying, so it depends on the first
     * pass having run. The task name matches none of the names checked in loadDictionary, so it
     * falls through to buildShortMeanings.
     */
    public DictionaryLoader(LoadListener listener, boolean secondPass) {
        this.listener = listener;
        this.secondPass = secondPass;
        new DictionaryLoadTask().execute("VpToVpOneMeaning");
    }

    /**
     * Everything before the tasks runs on the calling thread, so the files are already in /TTV/
     * when the tasks open them.
     */
    public DictionaryLoader(LoadListener listener) {
        initPunctuationSpacing();
        initPunctuationTrim();

        this.listener = listener;
        copyAssetsToStorage();

        //update file kho cũ
        if (!(AppPreferences.getInstance().getBoolean(AppConstants.keyUpdatePhienam, false))) {
            // The asset is written out as ChinesePhienAmWords2.txt, overwriting any earlier copy.
            // The preference flag limits this to once, and the copy is later merged over the main
            // phonetic file.
            copyChinesePhienAmAsset("ChinesePhienAmWords.txt");
            AppPreferences.getInstance().putBoolean(AppConstants.keyUpdatePhienam, true);
        }

        // Three separate tasks; onLoadFinished counts completions and, when the third one
        // finishes, starts the second pass, which fires the listener.
        new DictionaryLoadTask().execute("Names.txt");
        new DictionaryLoadTask().execute("ChinesePhienAmWords.txt");
        new DictionaryLoadTask().execute("VietPhrase.txt");
    }

    /**
     * Maps full-width and CJK punctuation to ASCII with spacing, for example "，" to ", ". Each
     * full load replaces the map with a fresh one.
     */
    private void initPunctuationSpacing() {
        AppConstants.punctuationSpacing = new HashMap<>();
        ///Spacing for punctuation
         AppConstants.punctuationSpacing.put("？","? ");
         AppConstants.punctuationSpacing.put("“"," \"");
         AppConstants.punctuationSpacing.put("”","\" ");
         AppConstants.punctuationSpacing.put("，",", ");
         AppConstants.punctuationSpacing.put("！","! ");
         AppConstants.punctuationSpacing.put("、",", ");
         AppConstants.punctuationSpacing.put("。",". ");
         AppConstants.punctuationSpacing.put("※","X ");
         AppConstants.punctuationSpacing.put("ｏ",". ");
         AppConstants.punctuationSpacing.put("「"," \"");
         AppConstants.punctuationSpacing.put("」","\" ");
         AppConstants.punctuationSpacing.put("…","...");
         AppConstants.punctuationSpacing.put("：",":");
    }

    /**
     * Uses the same marks with different spacing. "，" becomes "," and "！" becomes "!" with no
     * trailing space, while "：" gains a space that the spacing table omits.
     */
    private void initPunctuationTrim() {
        AppConstants.punctuationTrim = new HashMap<>();
        AppConstants.punctuationTrim.put("，",",");
        AppConstants.punctuationTrim.put("',","' ,");
        AppConstants.punctuationTrim.put("！","!");
        AppConstants.punctuationTrim.put("、",",");
        AppConstants.punctuationTrim.put("※","X");
        AppConstants.punctuationTrim.put("ｏ",".");
        AppConstants.punctuationTrim.put("「","\"");
        AppConstants.punctuationTrim.put("」","\" ");
        AppConstants.punctuationTrim.put("…","...");
        AppConstants.punctuationTrim.put("：",": ");
        AppConstants.punctuationTrim.put("。",". ");
    }

    /**
     * Copies each file in the datasource asset folder into /TTV/ only when no file of that name
     * exists there yet, so copies already on storage are never overwritten.
     */
    private void copyAssetsToStorage() {
        Log.d("copyFileToStorage", "" + loadedCount);
        AssetManager assetManager = ApplicationTVV.getInstance().getApplicationContext().getAssets();
        String[] files = null;
        try {
            files = assetManager.list("datasource");

            File path = new File(Environment.getExternalStorageDirectory() + "/TTV/");
            path.mkdirs();

            // An empty Names2.txt is created when missing, so readNamesSecondary has a file to
            // open.
            File names2 = new File(path, "Names2.txt");
            if (!FileHelper.exists(names2)) names2.createNewFile();

        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        InputStream in;
        OutputStream out;
        for (String filename : files) {
            //check if file is exists in external storage or not
            if (!FileHelper.exists(Environment.getExternalStorageDirectory().toString() + "/TTV/" + filename)) {
                //file not exists
                try {
                    in = assetManager.open("datasource/" + filename);
                    out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/TTV/" + filename);

                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                }
            }
        }
    }

    private void copyChinesePhienAmAsset(String filename) {
        {
            AssetManager assetManager = ApplicationTVV.getInstance().getApplicationContext().getAssets();
            try {
                InputStream in;
                OutputStream out;
                in = assetManager.open("datasource/" + filename);
                out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/TTV/"+"ChinesePhienAmWords2.txt");
                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It closes neither stream, so callers close
     * both.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Keeps only the text before the first '/' or '|' of each phrase value, in the same key order;
     * for example " a/b|c" gives " a". Splitter yields at least one segment even for an empty
     * string, so next() always has a value.
     */
    private void buildShortMeanings() {
        LinkedHashMap<String, String> tempMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : AppConstants.vietPhrase.entrySet()) {
            Iterable<String> segment = Splitter.on(CharMatcher.anyOf("/|")).split(entry.getValue());
            // The value's own leading space, from readDictionary, stays the only one.
            tempMap.put(entry.getKey(), segment.iterator().next());
        }
        AppConstants.vietPhraseOneMeaning = tempMap;
    }

    public interface LoadListener {
        void onLoaded();
    }

    /**
     * Loads the one file named by its single parameter in the background, then reports back to the
     * enclosing loader on the main thread.
     */
    public class DictionaryLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            return loadDictionary(params);
        }


        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

        protected Void loadDictionary(String... params) {
            String filename = params[0];
            // Names.txt is copied into namesPrimary before Names2.txt is merged. As a result,
            // namesPrimary holds only the Names.txt entries, while names ends up with Names2.txt
            // values overriding the same keys.
            if (filename.equalsIgnoreCase("Names.txt")) {
                AppConstants.names = readDictionary(filename);
                AppConstants.namesPrimary = new LinkedHashMap<>();
                AppConstants.namesPrimary.putAll(AppConstants.names);
                readNamesSecondary("Names2.txt");
                Log.d("TAG", "doInBackground: ");
            } else if (filename.equalsIgnoreCase("VietPhrase.txt")) {
                AppConstants.vietPhrase = readDictionary(filename);
            } else if (filename.equalsIgnoreCase("ChinesePhienAmWords.txt")){
                AppConstants.chinesePhienAm = readDictionary(filename);
                // Entries from ChinesePhienAmWords2.txt are put last, so they replace same-key
                // entries from the main file.
                AppConstants.chinesePhienAm.putAll(readDictionary("ChinesePhienAmWords2.txt"));
            } else if (secondPass) buildShortMeanings();
            return null;
        }

        protected void onLoadFinished(Void result) {
            super.onPostExecute(result);
            loadedCount++;

            // The count reaching 3 only happens in the three-file constructor; it then starts the
            // second pass, whose loader completes after its single task and notifies the listener.
            if (loadedCount == 3)  new DictionaryLoader(listener, true);
            else if (secondPass) listener.onLoaded();
        }
    }

    /**
     * Parses key=value lines into an insertion-ordered map and prefixes each value with a space. A
     * repeated key keeps its first position but takes the later value. A read error ends parsing
     * and returns what was read so far, so a missing file yields an empty map.
     */
    private LinkedHashMap readDictionary(String filename) {
        LinkedHashMap dictionary = new LinkedHashMap();
        BufferedReader br = null;
        try {
            FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory().toString() + "/TTV/" + filename);
            br = new BufferedReader(new InputStreamReader(fis));

            String line = null;

            while ((line = br.readLine()) != null) {
                // Only the text between the first and second '=' is kept, so "a=b=c" stores " b".
                // A line such as "a=" splits into one part and is skipped.
                String[] keyValuePair = line.split("=");
                if (keyValuePair.length > 1) {
                    dictionary.put(keyValuePair[0], " " + keyValuePair[1]);
                }
            }
        } catch (IOException e) {
            return dictionary;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return dictionary;
    }

    /**
     * Works like readDictionary, but puts each entry into both namesSecondary and names, so
     * AppConstants.names must already be set. On a read error, the entries merged so far remain.
     */
    private void readNamesSecondary(String filename) {
        AppConstants.namesSecondary = new LinkedHashMap<>();
        BufferedReader br = null;
        try {
            FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory().toString() + "/TTV/" + filename);
            br = new BufferedReader(new InputStreamReader(fis));

            String line = null;

            while ((line = br.readLine()) != null) {
                String[] keyValuePair = line.split("=");
                if (keyValuePair.length > 1) {
                    AppConstants.names.put(keyValuePair[0], " " + keyValuePair[1]);
                    AppConstants.namesSecondary.put(keyValuePair[0], " " + keyValuePair[1]);
                }
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
