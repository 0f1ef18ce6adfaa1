/*
 * Collects a star rating and an optional comment for one story and posts them to the comment API.
 * bindViews wires the rating bar and the buttons and starts the bar at four stars, and
 * onRatePicked swaps the caption text for each star count. The rate button runs submitComment,
 * which builds a request body from the text, story id, stored user and rating, then enqueues it.
 * The dialog closes only after a response with a body arrives; a network failure is only logged
 * and the dialog stays open.
 */
package vn.nordevik.ttvtranslate.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.techery.properratingbar.ProperRatingBar;
import io.techery.properratingbar.RatingListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.dialog.base.BaseAlertDialog;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;
import vn.nordevik.ttvtranslate.models.api.CommentOPO;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.AppUtils;

public class RatingDialog extends BaseAlertDialog implements View.OnClickListener,
        RatingListener {

    private ProperRatingBar ratingBar;
    private TtvTextView ratingInfo;
    private EditText contentEdit;
    private String storyId;

    public RatingDialog(Context context, String storyId) {
        super(context, null, R.layout.view_dialog_rating);
        this.storyId = storyId;
    }

    @Override
    protected void bindViews(View view) {
        ratingInfo = (TtvTextView) view.findViewById(R.id.tvInfo);
        View btRate = view.findViewById(R.id.btRating);
        View btExit = view.findViewById(R.id.btClose);
        contentEdit = (EditText) view.findViewById(R.id.etContent);
        ratingBar = (ProperRatingBar) view.findViewById(R.id.ratingBar);
        ratingBar.setListener(this);
        // Four stars are preselected, and that is the rating sent if the user never touches the
        // bar.
        ratingBar.setRating(4);
        AppUtils.setClickListener(btExit, this);
        AppUtils.setClickListener(btRate, this);
    }

    private void submitComment() {
        String params = "" ;
        // The stored user is read on every press, so a login made after the dialog opened is
        // picked up. A null result is treated as not logged in.
        User ucTemp = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());

        // With text, a logged-out user is sent to the login screen and nothing is posted. Without
        // text, the rating is posted alone, using user id "0" when no user is stored. Text made
        // only of spaces counts as empty because of the trim.
        if (contentEdit.getText().toString().trim().length() > 0){
            if (ucTemp == null) {
                // The cast requires the dialog to have been built with an Activity as its context.
                Intent intent = new Intent(context, LoginAct.class);
                ((Activity) context).startActivity(intent);
                return;
            }
            // The text is sent as typed, without trimming; the trim above only decides whether
            // there is any text. The fixed arguments "0" and "1" are the same in all three
            // branches.
            params = RequestBodies.buildCommentBody(contentEdit.getText().toString(),
                    storyId,ucTemp.getId().toString(),"0","1",""+ratingBar.getRating());
        }else{
            if (ucTemp == null) {
                params = RequestBodies.buildCommentBody("", storyId, "0", "0", "1" , "" + ratingBar.getRating());
            }else{
                params = RequestBodies.buildCommentBody("", storyId, ucTemp.getId().toString(),
                        "0", "1" , "" + ratingBar.getRating());
            }
        }

        // enqueue returns at once and the result arrives later in these callbacks. Pressing rate
        // again before then sends a second post.
        ApplicationTVV.getInstance().getApiService().postComment(params).enqueue(new Callback<CommentOPO>() {
            @Override
            public void onResponse(Call<CommentOPO> call, Response<CommentOPO> response) {
                // The body is null on an error status, which is a failure like the one below.
                CommentOPO commentOPO = response.body();
                if (commentOPO == null) return;
                // Concatenating with "" turns a null message into the text "null" rather than
                // throwing.
                Toast.makeText(context, "" + commentOPO.getMessage(), Toast.LENGTH_SHORT).show();
                RatingDialog.this.dismiss();
            }

            @Override
            public void onFailure(Call<CommentOPO> call, Throwable t) {
                Log.d("Fail", "Fail");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btClose:
                dismiss();
                break;
            case R.id.btRating:
                submitComment();
                break;
        }
    }

    @Override
    public void onRatePicked(ProperRatingBar properRatingBar) {
        // getRating gives the star count, so 3 sets the caption to star_three. Any value outside 1
        // to 5 leaves the caption unchanged.
        switch (properRatingBar.getRating()) {
            case 1:
                this.ratingInfo.setText(R.string.star_one);
                break;
            case 2:
                this.ratingInfo.setText(R.string.star_two);
                break;
            case 3:
                this.ratingInfo.setText(R.string.star_three);
                break;
            case 4:
                this.ratingInfo.setText(R.string.star_four);
                break;
            case 5:
                this.ratingInfo.setText(R.string.star_five);
                break;
        }
    }
}
