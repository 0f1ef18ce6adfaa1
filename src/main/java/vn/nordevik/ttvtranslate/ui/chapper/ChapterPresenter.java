/*
 * Fetches a story's chapter list from the API for a ChapterView and builds the list that view
 * displays. loadChapters sends a hashed request asynchronously and reports back through
 * showLoading, showChapters, showError or showMessage. A flag makes only the first call use the
 * loading and error states, while later calls report failures as messages. buildChapterList marks
 * read chapters and lays out a read section followed by all chapters, each under a header entry.
 */
package vn.nordevik.ttvtranslate.ui.chapper;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.api.ChapterOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.HashUtils;

public class ChapterPresenter implements ChapterContract.ChapterPresenter {
    private ChapterContract.ChapterView view;

    public ChapterPresenter(ChapterContract.ChapterView homeView) {
        this.view = homeView;
    }

    @Override
    public void stop() {

    }

    /**
     * Becomes true on the first loadChapters call and stays true, which tells a first load from a
     * reload.
     */
    boolean requested;

    @Override
    public void start() {
        Log.d("getData", "getData Chapter");
    }

    //get data from server
    public void loadChapters(String storyId) {
        // Read before the flag is set, so the callbacks can tell the first load from a reload.
        final boolean firstLoad = !requested;
        if (!requested)
            view.showLoading();
        requested = true;
        // The body carries the story id, "0" and "all", plus a SHA-256 hash of the remember token
        // joined with those same values and a salt.
        String body = RequestBodies.buildDeltaAllBody(storyId, "0", "all", HashUtils.sha256(AppConstants.keyRememberToken + storyId + "0" + "all" + "API_SALT_PLACEHOLDER"));
        ApplicationTVV.getInstance().getApiService().getChapterList(body).enqueue(new ApiCallback<ChapterOPO>() {
            @Override
            public void onSuccess(String token, Call<ChapterOPO> apiCall, Response<ChapterOPO> response) {
                if (view == null)
                    return;
                // A null body returns before hideLoading. A first load shows the error state,
                // while a reload keeps the current content and shows a message.
                if (response.body() == null) {
                    if (firstLoad) {
                        view.showError();
                    } else {
                        view.hideError();
                        view.showMessage("Lỗi tải dữ liệu, bạn hãy tải lại: response null");
                    }
                    return;
                } else if (response.body().getStatus() == 1) {
                    view.showChapters(response.body());
                } else {
                    view.hideError();
                    view.showMessage(response.body().getMessage());
                }
                view.hideLoading();
            }

            @Override
            public void onError(Call<ChapterOPO> apiCall, Throwable t) {
                if (view == null)
                    return;
                if (firstLoad)
                    view.showError();
                else {
                    view.hideError();
                    view.showMessage("Lỗi tải dữ liệu, bạn hãy tải lại: onMyFailure");
                }
            }
        });
    }

    /**
     * Returns a new list: a header, up to three read chapters in allChapter order, a second
     * header, then all of allChapter. For example, 10 chapters with ids 7 and 12 read give 2 + 2 +
     * 10 = 14 entries. Each id goes through Integer.valueOf, so a non-numeric entry throws
     * NumberFormatException.
     */
    public List<Chapter> buildChapterList(List<Chapter> allChapter, List<Chapter> chapterNews, String[] readIdArray) {
        // read chapters
        List<Chapter> readHistCurrentStoryArr = new ArrayList<>();
        if (readIdArray != null && readIdArray.length > 0) {
            for (int i = 0; i < allChapter.size(); i++) {
                Chapter chapter = allChapter.get(i);
                for (String aReadIdArray : readIdArray) {
                    int id = Integer.valueOf(aReadIdArray);
                    if (chapter.getId() == id) {
                        // This changes the Chapter objects the caller holds, and nothing here sets
                        // read back to false.
                        chapter.setRead(true);
                        // Matches after the first three are still marked read but not added to the
                        // read section.
                        if (readHistCurrentStoryArr.size() < 3)
                            readHistCurrentStoryArr.add(chapter);
                    }
                }
            }
        }

        // add to list displayedChapters
        List<Chapter> chapters = new ArrayList<>();

        // Header entries use -100 values and carry the section title.
        chapters.add(new Chapter(-100, null, null, -100, "CHƯƠNG MỚI NHẤT ĐÃ ĐỌC"));
        for (Chapter chap : readHistCurrentStoryArr) {
            chapters.add(chap);
        }

        chapters.add(new Chapter(-100, null, null, -100, "TOÀN BỘ CHƯƠNG"));
        for (Chapter chap : allChapter) {
            chapters.add(chap);
        }

        return chapters;
    }
}
