/*
 * Pairs the new-thread screen with its presenter: the presenter saves a subject and content, and
 * the view shows messages and can navigate back.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.new_thread;

import vn.nordevik.ttvtranslate.base.StateView;

public class NewThreadContract {
    public interface Presenter extends vn.nordevik.ttvtranslate.base.Presenter {
        void saveThread(String subject, String content);

    }

    public interface NewThreadView extends StateView {
        @Override
        void showMessage(String message);

        void back();
    }
}
