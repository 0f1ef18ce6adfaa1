/*
 * Checks and submits a new forum thread. saveThread validates both fields locally and, only if
 * both pass, enqueues createThread and keeps the call so stop() can cancel it. Results reach the
 * view as messages, and a success also calls back() to leave the screen.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.new_thread;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.api.CreateThreadOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.util.StringUtils;

public class NewThreadPresenter implements NewThreadContract.Presenter {

    private Call<CreateThreadOPO> createCall;
    private NewThreadContract.NewThreadView view;

    public NewThreadPresenter(NewThreadContract.NewThreadView view) {
        this.view = view;
    }

    @Override
    public void stop() {
        if (createCall != null) {
            createCall.cancel();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void saveThread(String subject, String content) {
        if (validateInput(subject, content)) {
            // Subject and content are sent untrimmed; the middle argument is the fixed value 2.
            createCall = ApplicationTVV.getInstance().getApiService().createThread(subject, 2, content);
            createCall.enqueue(new ApiCallback<CreateThreadOPO>() {
                @Override
                public void onSuccess(String string, Call<CreateThreadOPO> call, Response<CreateThreadOPO> response) {
                    CreateThreadOPO temp = response.body();
                    if (temp.getStatus() == 1) {
                        view.showMessage("Tạo chủ đề thành công");
                        view.back();
                    } else {
                        view.showMessage(temp.getMessage());
                    }
                }

                @Override
                public void onError(Call<CreateThreadOPO> call, Throwable throwable) {
                    view.showMessage("Xảy ra lỗi khi tạo chủ đề");
                }
            });
        }
    }

    /**
     * Checks the subject before the content and reports only the first failure. The trimmed length
     * must be at least 10: "  abcdefghi " trims to 9 characters and fails, while exactly 10
     * passes.
     */
    private boolean validateInput(String subject, String content) {
        if (StringUtils.isEmpty(subject) || subject.trim().length() < 10) {
            view.showMessage("Vui lòng nhập tiêu đề lớn hơn 10 ký tự");
            return false;
        }
        if (StringUtils.isEmpty(content) || content.trim().length() < 10) {
            view.showMessage("Vui lòng nhập nội dung lớn hơn 10 ký tự");
            return false;
        }
        return true;
    }
}
