/*
 * Renders leaderboard rows in a RecyclerView. refreshItems supplies the item list together with
 * the range, board type, sort key and the viewer's own rank, then triggers a full rebind.
 * onBindViewHolder reads those fields to choose the row background, the crown or number badge,
 * which name fields to fill, and which metric to show. The settings are shared by all rows, so
 * they are replaced together through refreshItems before the list redraws.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.BoardDataWrap;
import me.zhai.nami.merchant.utils.DateUtils;
import me.zhai.nami.merchant.utils.FontHelper;

public class BoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * These defaults apply until the first refreshItems call. The strings must match the case labels
   * in onBindViewHolder; an unmatched value leaves the name or metric text as it was.
   */
  private String mType = "nightcat";
  private String mOrderBy = "saleQuantity";
  private List<BoardDataWrap.DataEntity.ItemEntity> mBoardItemList;
  private int mRangeId = 3;
  /**
   * The viewer's one-based rank; the row at position mMyRank - 1 is highlighted.
   */
  private int mMyRank = 1;

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View rootView = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_board, parent, false);
    // The font is applied once per inflated row here, not on each bind.
    FontHelper.applyFont(parent.getContext(), rootView, "fonts/Zhaimi-Medium.ttf");

    BoardViewHolder viewHolder = new BoardViewHolder(rootView);
    return viewHolder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BoardViewHolder viewHolder = (BoardViewHolder) holder;

    BoardDataWrap.DataEntity.ItemEntity boardItem = mBoardItemList.get(position);

    Context context = holder.itemView.getContext();

    // set background
    if (position % 2 == 0) {
      // Even positions get the normal background and odd positions the grey one, giving
      // alternating stripes.
      viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
    } else {
      viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
    }
    // This runs after the stripe, so it overrides it. Example: with mMyRank 5, the row at position
    // 4 gets the accent color. Every bind sets the background again, so a recycled row does not
    // keep a stale highlight.
    if (position + 1 == mMyRank) {
      viewHolder.itemView.setBackgroundColor(
          context.getResources().getColor(R.color.style_color_accent));
    }

    // set rank badge
    switch (position) {
      // The top three positions show a crown image and hide the number badge. Both visibilities
      // are set on every bind because rows are recycled.
      case 0:
        viewHolder.crownText.setVisibility(View.GONE);
        viewHolder.crownImageView.setVisibility(View.VISIBLE);
        viewHolder.crownImageView.setImageResource(R.drawable.crown_no_1);
        break;
      case 1:
        viewHolder.crownText.setVisibility(View.GONE);
        viewHolder.crownImageView.setVisibility(View.VISIBLE);
        viewHolder.crownImageView.setImageResource(R.drawable.crown_no_2);
        break;
      case 2:
        viewHolder.crownText.setVisibility(View.GONE);
        viewHolder.crownImageView.setVisibility(View.VISIBLE);
        viewHolder.crownImageView.setImageResource(R.drawable.crown_no_3);
        break;
      default:
        viewHolder.crownText.setVisibility(View.VISIBLE);
        viewHolder.crownImageView.setVisibility(View.GONE);

        // Example: position 7 shows "8", the one-based rank.
        viewHolder.crownText.setText(String.valueOf(position + 1));
        viewHolder.crownText.setBackgroundResource(R.drawable.circle_blue);

        break;
    }

    // If the logo fails to load, R.drawable.logo is shown instead.
    Picasso.with(context)
           .load(boardItem.getLogo())
           .error(R.drawable.logo)
           .into(viewHolder.titleCircleImg);

    // set leader name and store name
    switch (mType) {
      case "nightcat":
        // Only nightcat boards use the range to pick the upper label: 1 uses genTitle, 2 the
        // section name and 3 the city name. Any other value leaves the label unchanged.
        switch (mRangeId) {
          case 1:
            viewHolder.cityOwnerName.setText(genTitle(context, position));
            break;
          case 2:
            viewHolder.cityOwnerName.setText(boardItem.getSectionName());
            break;
          case 3:
            viewHolder.cityOwnerName.setText(boardItem.getCityName());
            break;
          default:
            break;
        }

        viewHolder.storeSchoolName.setText(boardItem.getStoreName());
        break;
      case "school":
        // School boards show the city above the section and ignore the range.
        viewHolder.cityOwnerName.setText(boardItem.getCityName());
        viewHolder.storeSchoolName.setText(boardItem.getSectionName());
        break;
      default:
        break;
    }

    // set order num
    switch (mOrderBy) {
      case "newCustomer":
        viewHolder.orderNumText.setText(String.valueOf(boardItem.getNewCustomer()));
        break;
      case "saleQuantity":
        viewHolder.orderNumText.setText(String.valueOf(boardItem.getSaleQuantity()));
        break;
      case "salePrice":
        viewHolder.orderNumText.setText(String.valueOf(boardItem.getSalePrice()));
        break;
      case "buyQuantity":
        viewHolder.orderNumText.setText(String.valueOf(boardItem.getBuyQuantity()));
        break;
      case "responseTime":
        // Response time is formatted by DateUtils.convert2Read rather than shown as a raw number.
        viewHolder.orderNumText.setText(DateUtils.convert2Read(boardItem.getResponseTime()));
        break;
      default:
        break;
    }
  }

  /**
   * Positions up to 10 index the leader_board_title string array, so position 0 gets its first
   * entry. Above 10 the zero-based position itself is used, so position 12 gives "12".
   */
  private String genTitle(Context context, int position) {
    String title = null;
    if (position > 10) {
      title = String.valueOf(position);
    } else {
      title = context.getResources().getStringArray(R.array.leader_board_title)[position];
    }
    return title;
  }

  @Override public int getItemCount() {
    return mBoardItemList == null ? 0 : mBoardItemList.size();
  }

  /**
   * Replaces the list and every display setting in one call, then rebinds all rows. The list is
   * kept by reference, and a null list yields zero items.
   */
  public void refreshItems(List<BoardDataWrap.DataEntity.ItemEntity> boardItemEntityList,
      int rangeId, String leaderType, String orderByType, int myRank) {
    mBoardItemList = boardItemEntityList;
    mRangeId = rangeId;
    mType = leaderType;
    mOrderBy = orderByType;
    mMyRank = myRank;

    notifyDataSetChanged();
  }

  public static class BoardViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.title_circle_img) CircleImageView titleCircleImg;
    @InjectView(R.id.crown_text) TextView crownText;
    @InjectView(R.id.crown_img) ImageView crownImageView;
    @InjectView(R.id.city_owner_name) TextView cityOwnerName;
    @InjectView(R.id.store_school_name) TextView storeSchoolName;
    @InjectView(R.id.order_num) TextView orderNumText;

    public BoardViewHolder(View rootView) {
      super(rootView);
      ButterKnife.inject(this, rootView);
    }
  }
}
