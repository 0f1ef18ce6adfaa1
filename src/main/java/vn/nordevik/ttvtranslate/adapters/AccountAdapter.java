/*
 * Builds the account screen as a fixed list of rows: a profile header, section titles and menu
 * items, each carrying its own view type. The constructor fills the list, and setUser rebuilds it
 * and re-renders every row. Whether a user is set decides both the logout row and how the header
 * is drawn. onCreateViewHolder picks one of three holder classes by type, onBindViewHolder fills
 * it, and item and header taps are forwarded to the registered OnItemClickListener as a section
 * and row pair.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.models.Account;
import vn.nordevik.ttvtranslate.models.api.User;

public class AccountAdapter extends RecyclerView.Adapter {
    private static final String TAG = "AccountAdapter";
    /**
     * View types are read straight from each Account, so these values must match the types given
     * in populateAccounts; any other value is treated like ITEM.
     */
    private static final int ITEM_TITLE_CUSTOM = -2;
    private static final int ITEM_TITLE = -1;
    private static final int ITEM = -3;
    private List<Account> accounts = new ArrayList<>();
    private Context context;
    /**
     * Item and header clicks call this without a null check, so it must be set before rows can be
     * tapped.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Null means nobody is signed in: the header keeps its default avatar and texts, and there is
     * no logout row.
     */
    private User user;

    public AccountAdapter(Context context, User user) {
        this.context = context;
        this.user = user;
        populateAccounts();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Appends rows in display order, so a row's adapter position is its index here. Without a user
     * there is one row fewer, and every position after the logout slot shifts by one. Clicks
     * report section and row rather than position, so that shift does not change what the other
     * rows report.
     */
    private void populateAccounts() {
        this.accounts.add(new Account("Tài khoản", R.drawable.default_avatar, ITEM_TITLE_CUSTOM, "Đăng nhập", 0, 0));
        this.accounts.add(new Account("TÀI KHOẢN", 0, ITEM_TITLE, "", 1, 0));
        this.accounts.add(new Account("Cài đặt", R.drawable.ic_setting, ITEM, "", 1, 1));
        this.accounts.add(new Account("Đổi danh hiệu", R.drawable.ic_title, ITEM, "", 1, 2));
        this.accounts.add(new Account("Truyện đã đăng", R.drawable.ic_book_upload, ITEM, "", 1, 3));
        this.accounts.add(new Account("Truyện đã bình luận", R.drawable.ic_book_comment, ITEM, "", 1, 4));
        this.accounts.add(new Account("QUẢN LÝ VÀNG", 0, ITEM_TITLE, "", 2, 0));
        this.accounts.add(new Account("Nạp vàng", R.drawable.ic_coins, ITEM, "", 2, 1));
        this.accounts.add(new Account("Vàng của bạn", R.drawable.ic_history_coin, ITEM, "", 2, 2));
        this.accounts.add(new Account("Lịch sử mua hàng", R.drawable.ic_history, ITEM, "", 2, 3));
        this.accounts.add(new Account("LIÊN HỆ", 0, ITEM_TITLE, "", 3, 0));
        this.accounts.add(new Account("Chính sách", R.drawable.ic_privacy, ITEM, "", 3, 1));
        this.accounts.add(new Account("Rate cho Kho Truyện Mẫu", R.drawable.ic_rate, ITEM, "", 3, 2));
        this.accounts.add(new Account("Tác giả", R.drawable.ic_contacts, ITEM, "", 3, 3));
        this.accounts.add(new Account("Email góp ý", R.drawable.ic_email_black, ITEM, "", 3, 4));
        // Header rows with empty text sit on both sides of the logout item.
        this.accounts.add(new Account("", 0, ITEM_TITLE, "", 4, 0));
        // The logout row exists only while a user is present; setUser rebuilds this list.
        if (user != null) {
            this.accounts.add(new Account("Đăng xuất", R.drawable.ic_export, ITEM, "", 4, 1));
        }
        this.accounts.add(new Account("", 0, ITEM_TITLE, "", 4, 2));
    }

    /**
     * Rebuilds the whole list rather than inserting or removing the logout row. clear is required
     * because populateAccounts only appends; without it every row would appear twice. The final
     * notify rebinds all rows, header included.
     */
    public void setUser(User user) {
        this.user = user;
        accounts.clear();
        populateAccounts();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored type, one of the negative constants; both onCreateViewHolder and
        // onBindViewHolder switch on it.
        return accounts.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM_TITLE_CUSTOM:
                return new HeaderCustomViewHolder(inflater.inflate(R.layout.item_view_header_custom, parent, false));
            case ITEM_TITLE:
                return new HeaderViewHolder(inflater.inflate(R.layout.item_view_header, parent, false));
            case ITEM:
            default:
                return new ItemViewHolder(inflater.inflate(R.layout.item_tab_account, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Account item = accounts.get(position);
        // Switches on the holder's own type, which RecyclerView took from getItemViewType when it
        // created the holder, so each cast below matches the holder class.
        switch (holder.getItemViewType()) {
            case ITEM_TITLE_CUSTOM:
                HeaderCustomViewHolder headerCustomViewHolder = (HeaderCustomViewHolder) holder;
                // Defaults are set first from the row's texts and image, which is the signed-out
                // look. After setUser(null) these lines also wipe the user data drawn before.
                headerCustomViewHolder.tvTitle.setText(item.getOther());
                headerCustomViewHolder.tvUserName.setText(item.getTitle());

                headerCustomViewHolder.avatar.setImageResource(item.getImage());

                if (user != null) {
                    headerCustomViewHolder.tvUserName.setText(user.getFullName());

                    // The title line prefers the rank, rendered as HTML, then the plain user
                    // title, then a fixed fallback text. Null and empty both count as missing.
                    if (user.getRank() != null && !user.getRank().equalsIgnoreCase("")) {
                        headerCustomViewHolder.tvTitle.setText(Html.fromHtml(user.getRank()));
                    } else if (user.getUsertitle() != null && !user.getUsertitle().equalsIgnoreCase("")) {
                        headerCustomViewHolder.tvTitle.setText(user.getUsertitle());
                    } else {
                        headerCustomViewHolder.tvTitle.setText("Bá Tánh Bình Dân");
                    }
                    // When an open tag is set, the name is built as opentag + fullName + closetag
                    // and rendered as HTML. For example, tags "<b>" and "</b>" around "An" show a
                    // bold "An". Otherwise the plain name set above stays.
                    if (user.getOpentag() != null && !user.getOpentag().equalsIgnoreCase("")) {
                        String fullImageName = String.format("%s%s%s", user.getOpentag(), user.getFullName(), user.getClosetag());
                        headerCustomViewHolder.tvUserName.setText(Html.fromHtml(fullImageName));
                    }

                    // Loads the avatar from the user's link, with the row's default image as
                    // placeholder and no fade animation.
                    Glide.with(context).load(user.getAvatar_link()).placeholder(item.getImage()).dontAnimate().into(headerCustomViewHolder.avatar);
                }
                break;
            case ITEM_TITLE:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.tvTitle.setText(item.getTitle());
                break;
            case ITEM:

            default:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.img.setImageResource(item.getImage());
                itemViewHolder.tvTitle.setText(item.getTitle());
                // Row and section are copied onto the holder, so its click listener, set once at
                // creation, reports whichever item is currently bound.
                itemViewHolder.row = item.getRow();
                itemViewHolder.section = item.getSection();
                break;
        }

    }


    /**
     * Section title rows; no click listener is attached.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView tvTitle;

        public HeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView tvTitle;
        @BindView(R.id.img)
        ImageView img;
        public int row;
        public int section;

        public ItemViewHolder(final View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("ItemViewHolder", section + "-" + row);
                    itemClickListener.onItemClick(section, row);
                }
            });
        }
    }

    public class HeaderCustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.ivAvatar)
        CircleImageView avatar;

        public HeaderCustomViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile header always reports section 0 and row 0, whether or not a user
                    // is set.
                    itemClickListener.onItemClick(0, 0);
                }
            });
        }
    }

    public interface OnItemClickListener {
        /**
         * Section and row come from the bound Account, not from the adapter position.
         */
        void onItemClick(int section, int row);
    }
}
