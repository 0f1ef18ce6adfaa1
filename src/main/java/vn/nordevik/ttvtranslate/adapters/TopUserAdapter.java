/*
 * Lists users in the given order as a ranking, with name, nomination count and avatar on each row.
 * The first three positions show a medal image in place of the rank number. Every other row shows
 * its 1-based rank as text.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.api.User;

public class TopUserAdapter extends BaseRecyclerAdapter<User> {

    public TopUserAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_decu);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, User item) {
        holder.setText(R.id.tvUserName, item.getFullName());
        holder.setText(R.id.tvNumber, item.getNominated_number() + "");

        // Every bind first resets to the numbered look, because a recycled holder may still show a
        // medal from an earlier top-three row. Position 4, for example, shows the text "5".
        holder.getView(R.id.ivTop).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tvTop).setVisibility(View.VISIBLE);
        holder.setText(R.id.tvTop, (position + 1) + "");

        // Positions 0, 1 and 2 then swap the number for ic_top1, ic_top2 or ic_top3, in that
        // order.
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
        // The avatar loads without a fade animation, with the chibi avatar as placeholder.
        Glide.with(context)
                .load(item.getAvatar_link())
                .placeholder(R.drawable.ic_avatar_chibis)
                .dontAnimate()
                .into((CircleImageView) holder.getView(R.id.ivAvatar));
    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {

    }

}
