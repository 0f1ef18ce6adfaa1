/*
 * Searches the story catalogue by name or by author. Stories are read from stories_convert.json in
 * the storage directory on a background thread. When that cache is empty, or the network status is
 * 1, a zip is downloaded from the server and unzipped into the same directory, and it is read
 * again only if nothing was loaded before. Each read stores a normalized lowercase name in
 * introduce and author in author_lowcase, which the buildFilter predicate checks against the
 * normalized query. The two mode buttons set filterByAuthor and clear the query, and a tapped
 * result goes to StoryDetailAct through the application's data map.
 */
package vn.nordevik.ttvtranslate.ui.search;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.listener.ItemClickListener;
import vn.nordevik.ttvtranslate.adapters.StorySearchAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.FileHelper;
import vn.nordevik.ttvtranslate.util.FileUtils;
import vn.nordevik.ttvtranslate.util.TextUtils;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.Wrapper;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;

public class SearchStoryFrag extends BaseFragment implements SearchView.OnQueryTextListener,
        ItemClickListener {

    RxPermissions permissions;
    private SearchView searchView;
    @BindView(R.id.btAuthor)
    Button btAuthor;
    @BindView(R.id.btName)
    Button btName;
    private StorySearchAdapter adapter;
    /**
     * When false, story names are searched; when true, authors are. It starts false, so name
     * search is the default mode.
     */
    private boolean filterByAuthor;
    private RecyclerView recyclerView;
    /**
     * This is the full catalogue, replaced as a whole by each successful read; both query
     * callbacks filter this list.
     */
    List<Story> allStories = new ArrayList<>();
    private List<Story> stories = new ArrayList<>();
    /**
     * Holds the last filtered result, the same list that is handed to the adapter.
     */
    List<Story> filteredStories = new ArrayList<>();
    @OnClick(R.id.btName)
    public void onName() {
        filterByAuthor = false;

        btName.setTextColor(getActivity().getResources().getColor(R.color.white));
        btName.setBackgroundColor(getActivity().getResources().getColor(R.color.search_mode_active));

        btAuthor.setBackgroundColor(Color.WHITE);
        btAuthor.setTextColor(getActivity().getResources().getColor(R.color.default_color));

        // Clearing the query starts the search over in the newly chosen mode.
        searchView.setQuery("", true);
    }
    @OnClick(R.id.btAuthor)
    public void onAuthor(){
        filterByAuthor = true;

        btAuthor.setTextColor(getActivity().getResources().getColor(R.color.white));
        btAuthor.setBackgroundColor(getActivity().getResources().getColor(R.color.search_mode_active));

        btName.setBackgroundColor(Color.WHITE);
        btName.setTextColor(getActivity().getResources().getColor(R.color.default_color));

        searchView.setQuery("", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_searchstory;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        //hide soft keyboard by default
        AppUtils.hideKeyboard(getBaseActivity());

        //Header
        setTitleText(getString(R.string.tim_kiem));

        searchView = (SearchView) view.findViewById(R.id.searchView);
        // Expands the search view at once, so the field is open without a tap on the icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(this);

        // recyclerview
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new StorySearchAdapter(recyclerView);
        adapter.setOnItemClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        permissions = new RxPermissions(this);

        // Loading starts after the adapter and search view exist. Queries typed while it runs
        // filter whatever allStories holds at that moment.
        loadStories();
    }

    private void loadStories() {
        // The cache is read off the main thread, while onPreExecute and onPostExecute run on the
        // main thread, where the loading indicator is shown and hidden.
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                readStoriesFromFile();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // status 1: refresh the story list from the server
                if (allStories.size() == 0 || AppUtils.getNetworkStatus(getActivity()) == 1){
                    downloadStories();
                }
                // With an empty cache the loading indicator stays up until the download fails,
                // brings no valid file, or reloadStories has read the downloaded file.
                if (allStories.size() > 0) hideLoading();
            }
        }.execute();
    }
    /**
     * Fetches the zipped catalogue into the storage directory at high priority, using the
     * library's default retry policy. On completion the zip is checked and unzipped into that same
     * directory, and reloadStories then reads stories_convert.json from there.
     */
    private void downloadStories() {
        final String fileName = "story_search_convert.zip";
        final String destinationFile = FileUtils.getStorageDir() + "/" + fileName;
        Uri downloadUri = Uri.parse(RequestBodies.baseUrl + "/ttv/ttv_apiv2/public/get_json_story_convert");
        Uri destinationUri = Uri.parse(destinationFile);
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri).setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        Log.d(SearchStoryAct.class.getSimpleName(), destinationFile);
                        // If the download is not a valid file, the old cache stays as it is and
                        // the loading indicator goes.
                        if (!FileHelper.isValidFile(destinationFile)) {
                            hideLoading();
                            return;
                        }
                        FileHelper.unzip(destinationFile, FileUtils.getStorageDir() + "/");

                        //read again file downloaded
                        if (allStories.size() > 0) return;
                        reloadStories();
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        Log.d(SearchStoryAct.class.getSimpleName(), "onDownloadFailed");
                        hideLoading();
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                        Log.d(SearchStoryAct.class.getSimpleName(), progress + "");
                    }
                });
        ThinDownloadManager downloadManager = new ThinDownloadManager();
        downloadManager.add(downloadRequest);
    }

    /**
     * Rereads the cache off the main thread and hides the loading indicator afterwards, even when
     * the read found nothing.
     */
    public void reloadStories() {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                readStoriesFromFile();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                hideLoading();
            }
        }.execute();
    }

    private void readStoriesFromFile() {
        // Missing, invalid or malformed file: allStories stays unchanged.
        final String filePath = FileUtils.getStorageDir() + "/stories_convert.json";
        if (!FileHelper.isValidFile(filePath)) return;

        // Lenient mode lets Gson accept JSON that strict parsing would reject, such as unquoted
        // names.
        Gson gson = new GsonBuilder().setLenient().create();
        try {
            BufferedReader br = new BufferedReader(new FileReader(filePath));
            // The anonymous TypeToken subclass keeps the generic Story argument, so Gson builds
            // Story objects inside the Wrapper.
            Type type = new TypeToken<Wrapper<Story>>(){}.getType();
            final Wrapper<Story> wrapper = gson.fromJson(br, type);

            // Replaces the whole list rather than appending, so repeated reads do not duplicate
            // stories. An empty file or one without a story list leaves allStories unchanged.
            if (wrapper != null && wrapper.getStory() != null) {
                allStories = wrapper.getStory();
            }

        } catch (FileNotFoundException | JsonParseException ex) {
            ex.printStackTrace();
        }

        // This runs even when the read failed, so it normalizes again the stories already held.
        // introduce is overwritten with the normalized lowercase name, which is the field the name
        // filter checks.
        for (Story story : allStories) {
            story.setIntroduce(TextUtils.normalize(story.getName().toLowerCase()));
            if (story.getAuthor() != null) {
                // A story with no author keeps author_lowcase unset and never matches an author
                // search.
                story.setAuthor_lowcase(TextUtils.normalize(story.getAuthor().toLowerCase()));
            }
        }
    }

    /**
     * filterByAuthor is read when apply runs. Each query filters at once, so the mode in effect at
     * that query decides which field is checked. The query is normalized again for every story
     * tested.
     */
    Predicate<Story> buildFilter(final String query) {
        return new Predicate<Story>() {
            @Override
            public boolean apply(Story input) {
                if (filterByAuthor){
                    if(input.getAuthor() != null) {
                        return (input.getAuthor_lowcase().contains(TextUtils.normalize(query)));
                    }else{
                        return false;
                    }
                }else{
                    if (input.getIntroduce() != null){
                        return (input.getIntroduce().contains(TextUtils.normalize(query)));
                    }
                    return false;
                }
            }
        };
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        //hide soft keyboard
        AppUtils.hideKeyboard(getBaseActivity());

        // Collections2.filter returns a live view, so it is copied into a new list before the
        // adapter gets it.
        filteredStories = Lists.newArrayList(Collections2.filter(allStories, buildFilter(query.toLowerCase())));

        adapter.setItems(filteredStories);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Reads the text from the search view instead of newText and lowercases it before
        // matching.
        final String queriedText = searchView.getQuery().toString().toLowerCase();

        filteredStories = Lists.newArrayList(Collections2.filter(allStories, buildFilter(queriedText)));

        adapter.setItems(filteredStories);

        return true;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // The position indexes the adapter's current items, which are the last filtered list that
        // was set.
        final Story rowStory = adapter.getItems().get(position);
        if (rowStory != null){
            // StoryDetailAct picks the story up from the application's data map under "STORY".
            ApplicationTVV.getInstance().putData("STORY", rowStory);
            StoryDetailAct.start(getActivity());
        }
    }
}
