/*
 * Shows a ranked list of users with their name, a numeric value, an avatar and a rank badge. The
 * badge is a medal for the first three rows and a number for the rest.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.api.User;

public class UserRankAdapter extends BaseRecyclerAdapter<User> {

    public UserRankAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_decu);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, User item) {

        holder.setText(R.id.tvUserName, item.getFullName());
        holder.setText(R.id.tvNumber, item.getVal() + "");

        // Each bind first resets the row to the numbered badge, so a recycled holder that last
        // showed a top-three row does not keep its medal. INVISIBLE keeps both views' space so all
        // rows line up.
        holder.getView(R.id.ivTop).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tvTop).setVisibility(View.VISIBLE);
        holder.setText(R.id.tvTop, "" + (position + 1));

        // The first three positions swap the number for medal icons: position 1 shows the second
        // medal, while position 7 keeps the text 8.
        if (position == 0) {
            holder.getImageView(R.id.ivTop).setImageResource(R.drawable.ic_top1);
            holder.getView(R.id.ivTop).setVisibility(View.VISIBLE);
            holder.getView(R.id.tvTop).setVisibility(View.INVISIBLE);
        }

        if (position == 1) {
            holder.getImageView(R.id.ivTop).setImageResource(R.drawable.ic_top2);
            holder.getView(R.id.ivTop).setVisibility(View.VISIBLE);
            holder.getView(R.id.tvTop).setVisibility(View.INVISIBLE);
        }

        if (position == 2) {
            holder.getImageView(R.id.ivTop).setImageResource(R.drawable.ic_top3);
            holder.getView(R.id.ivTop).setVisibility(View.VISIBLE);
            holder.getView(R.id.tvTop).setVisibility(View.INVISIBLE);
        }

        // Glide shows the placeholder avatar until the link loads, and dontAnimate skips the fade
        // when the image arrives.
        Glide.with(context)
                .load(item.getAvatar_link())
                .placeholder(R.drawable.ic_avatar_chibis)
                .dontAnimate().into(holder.getImageView(R.id.ivAvatar));

    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {

    }

}
