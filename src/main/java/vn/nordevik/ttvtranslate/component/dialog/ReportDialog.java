/*
 * Lets the user send a problem report about one chapter of a story. The reason id is fixed at
 * construction and the free text is typed into the dialog. Pressing send notifies the listener,
 * posts the report through the API and closes the dialog immediately. The outcome reaches the
 * listener later through onReportSuccess or onReportFailed, while a shared loading dialog covers
 * the request.
 */
package vn.nordevik.ttvtranslate.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.dialog.base.BaseAlertDialog;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.LoadingDialog;
import vn.nordevik.ttvtranslate.util.LogWrapper;

public class ReportDialog extends BaseAlertDialog implements View.OnClickListener {

    private final String tag = ReportDialog.class.getSimpleName();

    private int reasonId, storyId, chapterId;

    private EditText contentInput;

    /**
     * Holds the constructor's context, which is used to show the loading dialog and to look up the
     * failure string after this dialog has already closed.
     */
    private Context context2;

    private ReportListener listener;

    public ReportDialog(Context context, int reasonId, int storyId, int chapterId) {
        super(context, null, R.layout.view_dialog_report);
        this.reasonId = reasonId;
        this.storyId = storyId;
        this.chapterId = chapterId;
        context2 = context;
    }

    @Override
    protected void bindViews(View view) {
        View btClose = view.findViewById(R.id.btClose);
        View btSend = view.findViewById(R.id.btSend);
        contentInput = (EditText) view.findViewById(R.id.etContent);
        AppUtils.setClickListener(btClose, this);
        AppUtils.setClickListener(btSend, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btClose:
                dismiss();
                break;
            case R.id.btSend:
                if (listener != null) {
                    listener.onSendClicked();
                }
                // sendReport reads contentInput synchronously, before dismiss runs on the next
                // line, so the typed text is captured while the view is still there.
                sendReport();
                dismiss();
                break;
        }
    }

    private void sendReport() {
        // The loading dialog is shown here and hidden by either callback.
        LoadingDialog.getInstance().show(context2);
        String params = RequestBodies.buildChapterCommentBody(contentInput.getText().toString(),
                String.valueOf(storyId), String.valueOf(chapterId), String.valueOf(reasonId));
        LogWrapper.debug(tag, "Report params: " + params);
        ApplicationTVV.getInstance().getApiService().postFail(params).enqueue(new ApiCallback<BaseOPO>() {
            @Override
            public void onSuccess(String msg, Call<BaseOPO> call, Response<BaseOPO> response) {
                LogWrapper.debug(tag, "Report success");
                LoadingDialog.getInstance().dismiss();
                if (listener != null) {
                    listener.onReportSuccess(response.body().getMessage());
                }
            }

            @Override
            public void onError(Call<BaseOPO> call, Throwable t) {
                LogWrapper.debug(tag, "Report fail");
                LoadingDialog.getInstance().dismiss();
                // Needs both a listener and a context, because the failure message is read from a
                // string resource.
                if (listener != null && context2 != null) {
                    listener.onReportFailed(context2.getString(R.string.report_fail));
                }
            }
        });
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public interface ReportListener {
        /**
         * Called on the click itself, before the request is sent.
         */
        void onSendClicked();
        void onReportSuccess(String message);
        void onReportFailed(String message);
    }
}
