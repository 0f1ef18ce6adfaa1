/*
 * Contract between the follow screen and its presenter: the presenter fetches the followed list
 * from a request body and uploads ids with an imei, and the view receives the loaded stories.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.follow;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Story;

public class FollowContract {

    public interface FollowPresenter extends Presenter {
        void fetchFollowList(String body);

        void sendFollowList(String imei, ArrayList<String> ids);
    }

    public interface FollowView extends StateView {
        void onFollowListLoaded(List<Story> stories);
    }
}
