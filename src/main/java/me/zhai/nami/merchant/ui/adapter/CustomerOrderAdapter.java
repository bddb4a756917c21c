/*
 * Shows customer orders as cards in a RecyclerView and sends each action on a card to one
 * registered listener. setupOrders installs the list and refreshes. onBindViewHolder reads each
 * Order's status string to choose the time line, the title bar's background and which of the two
 * action buttons show, then fills the summary, address, phone, remark and payment method. Taps on
 * the grey, blue and pay buttons and on the card reach OnRecyclerViewItemClickListener with the
 * order and its bind-time position; tapping the phone opens the dialer. Every bind resets the
 * per-card state that a recycled holder could carry over.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.utils.DateUtils;
import me.zhai.nami.merchant.utils.FontHelper;

public class CustomerOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   

	/**
	 * Starts empty so the list shows no rows until setupOrders is called.
	 */
	private List<Order> orderList = new ArrayList<Order>();
	private Context context;
	private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
	/**
	 * Resource ids used as keys for View.setTag(int, Object) on the card, so code holding only the
	 * clicked view can read back the holder, the order and the position.
	 */
	public static final int VIEW_HOLDER_TAG = R.id.tag_view_holder;
    public static final int ORDER_TAG=R.id.tag_order;
    public static final int POSITION_TAG = R.id.tag_position;

	/**
	 * A null list is ignored and the current rows stay; a non-null list is kept by reference, so
	 * later changes the caller makes to it show only after another notify.
	 */
	public void setupOrders(final List<Order> orders) {
		if (orders != null) {
			orderList = orders;
			notifyDataSetChanged();
		}
	}

	public void setOnRecyclerViewItemClickListener(
			OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
		this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
	}

	/**
	 * The context is used to inflate rows, load the font and start the dialer activity.
	 */
	public CustomerOrderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_order_view, parent, false);
		return new OrderViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		final Order order = orderList.get(position);
		final OrderViewHolder viewHolder = (OrderViewHolder) holder;

		String orderStatus=order.getStatus();
		
		String orderTimeString=null;
		
		FontHelper.applyFont(context, viewHolder.itemView,
				"fonts/Zhaimi-Medium.ttf");

		//set view background color of title bar according to different order status
		viewHolder.orderTitleBar.setBackgroundResource(R.drawable.border_radius_blue);


		// Status strings are matched literally; any status not listed falls through to the last
		// else, which hides both buttons.
		if("待确认".equals(orderStatus)){
            
			// When DateUtils.isDateEqual reports that the expected delivery time and the creation
			// time differ, the line reads "created | expected 送达"; when they match it reads
			// "created | 立即配送".
			if(!DateUtils.isDateEqual(order.getDeliverExpectStartAt(),order.getCreatedAt())){
				orderTimeString=DateUtils.Time2HumanRead(
						order.getCreatedAt()) + " | " +  DateUtils.Time2HumanRead(order.getDeliverExpectStartAt())+"送达";
		    }else {
		    	orderTimeString=DateUtils.Time2HumanRead(
						order.getCreatedAt()) + " | " + "立即配送";
		    }
			
			// setAlpha takes 0 to 255, so 0x7f (127) draws the title bar at about half strength;
			// later branches use 0xb2 (178), 0xff (255) and 0x4c (76) to shade each status
			// differently.
			viewHolder.orderTitleBar.getBackground().setAlpha(0x7f);	
			//two buttons:cancel/confirm
			viewHolder.btnGrey.setVisibility(View.VISIBLE);
			viewHolder.btnBlue.setVisibility(View.VISIBLE);
			viewHolder.btnGrey.setText("取消订单");
			viewHolder.btnBlue.setText("确认订单");
			viewHolder.btnGrey.setTag(order);
			viewHolder.btnBlue.setTag(order);
			//binding click handler
			viewHolder.btnGrey.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onRecyclerViewItemClickListener != null) {
						onRecyclerViewItemClickListener.onGreyClick(order,position);
					}

				}
			});

			viewHolder.btnBlue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onRecyclerViewItemClickListener != null) {
						onRecyclerViewItemClickListener.onBlueClick(order,position);
					}

				}
			});

		}else if("已确认".equals(orderStatus)){
			
			// Same date test as the pending branch, but a scheduled time here gets the 预约 prefix.
			if(!DateUtils.isDateEqual(order.getDeliverExpectStartAt(),order.getCreatedAt())){
				orderTimeString=DateUtils.Time2HumanRead(
						order.getCreatedAt()) +" | 预约:"+  DateUtils.Time2HumanRead(order.getDeliverExpectStartAt())+"送达";
			} else {
				orderTimeString=DateUtils.Time2HumanRead(
					      order.getCreatedAt()) +" | 立即配送";
			}

			viewHolder.orderTitleBar.getBackground().setAlpha(0xb2);		
			//two buttons:cancel/finish
			viewHolder.btnGrey.setVisibility(View.VISIBLE);
			viewHolder.btnBlue.setVisibility(View.VISIBLE);
			viewHolder.btnGrey.setText("取消订单");
			viewHolder.btnGrey.setTag(order);
			viewHolder.btnBlue.setText("配送完成");
			viewHolder.btnBlue.setTag(order);
			//binding click handler
			viewHolder.btnGrey.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onRecyclerViewItemClickListener != null) {
						onRecyclerViewItemClickListener.onGreyClick(order,position);
					}

				}
			});

			viewHolder.btnBlue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onRecyclerViewItemClickListener != null) {
						onRecyclerViewItemClickListener.onBlueClick(order,position);
					}

				}
			});

		}else if("已完成".equals(orderStatus)){
          
			// Completed orders show their completion time instead of a delivery expectation.
			orderTimeString=DateUtils.Time2HumanRead(
					      order.getCreatedAt()) +" | "+ DateUtils.Time2HumanRead(order.getCompletedAt())+"完成";
			viewHolder.orderTitleBar.getBackground().setAlpha(0xff);
			//no buttons
			viewHolder.btnGrey.setVisibility(View.GONE);
			viewHolder.btnBlue.setVisibility(View.GONE);
			
		}else if("已取消".equals(orderStatus)){
            
			orderTimeString = DateUtils
					.Time2HumanRead(order.getCreatedAt())
					+ " | "
					+ DateUtils.Time2HumanRead(order
							.getDeletedAt()) + "取消";
			
			// Cancelled orders swap the drawable for the grey one rather than changing alpha.
			viewHolder.orderTitleBar.setBackgroundResource(R.drawable.border_radius_grey);	
			//no buttons
			viewHolder.btnGrey.setVisibility(View.GONE);
			viewHolder.btnBlue.setVisibility(View.GONE);
		    
		}else if("已补单".equals(orderStatus)){

			// No branch here sets orderTimeString, so it stays null and the time line below shows
			// empty text.
			viewHolder.orderTitleBar.getBackground().setAlpha(0xff);
			//no buttons
			viewHolder.btnBlue.setVisibility(View.GONE);
			viewHolder.btnGrey.setVisibility(View.GONE);
		
		}else{
		
			viewHolder.orderTitleBar.getBackground().setAlpha(0x4c);
			viewHolder.btnBlue.setVisibility(View.GONE);
			viewHolder.btnGrey.setVisibility(View.GONE);
			
		    }
		
		// orderTimeString is null for the 已补单 and unknown branches, which leaves the time line
		// blank.
		viewHolder.orderTimeMessage.setText(orderTimeString);
		viewHolder.orderStatus.setText(order.getStatus());
		// The delivery fee is appended only when positive; for a fee of 0.0 the line ends after
		// the goods total.
		if (order.getDeliveryFee()>0.0){
			viewHolder.orderSummary.setText(Html.fromHtml("订单总计：共"
					+ order.getTotalNum() + "件商品 合计<font color=\"#32A2F8\">$" + order.getOriginTotalPrice() +"</font> + 运费 <font color=\"#32A2F8\">$"
					+ order.getDeliveryFee() + "</font>"));
		}else {
			viewHolder.orderSummary.setText(Html.fromHtml("订单总计：共"
					+ order.getTotalNum() + "件商品 合计<font color=\"#32A2F8\">$" + order.getOriginTotalPrice() +"</font>"));
		}

		viewHolder.orderAddress.setText("送达地址：" + order.getAddress());
		// The number is shown underlined and coloured to mark it as tappable.
		String phoneHtmlStr="联系方式:<font color = \"#32A2F8\"> <u>"+order.getPhone()+"</u></font>";
		viewHolder.orderPhone.setText(Html.fromHtml(phoneHtmlStr));
		viewHolder.orderPhone.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the dialer with the number, so no call permission is
                // needed; FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not
                // an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL,
					        Uri.parse("tel:"+order.getPhone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);   
            }
		
		});
		viewHolder.orderRemark.setText("备注：" + order.getRemark());
    
		// Every payment branch sets payBtn's visibility, so a recycled holder never keeps the
		// button from another order; an unmatched or null method shows 未知.
		if (TextUtils.equals(order.getPayMethod(), "fql")) {
			viewHolder.orderPayMethod.setText("付款方式：分期乐");
			viewHolder.payBtn.setVisibility(View.GONE);
		}else if (TextUtils.equals(order.getPayMethod(), "alipay")) {
			viewHolder.orderPayMethod.setText("付款方式：支付宝");
			viewHolder.payBtn.setVisibility(View.GONE);
		}else if (TextUtils.equals(order.getPayMethod(), "wechat")) {
				viewHolder.orderPayMethod.setText("付款方式：微信支付");
				viewHolder.payBtn.setVisibility(View.GONE);
		}else if(TextUtils.equals(order.getPayMethod(), "balance")){
			viewHolder.orderPayMethod.setText("付款方式：余额支付");
			viewHolder.payBtn.setVisibility(View.GONE);
	    }else if (TextUtils.equals("wechatScanPay",order.getPayMethod())) {
			viewHolder.orderPayMethod.setText("付款方式：微信扫码支付");
			viewHolder.payBtn.setVisibility(View.GONE);
	    }else if (TextUtils.equals(order.getPayMethod(), "cash")) {
			viewHolder.orderPayMethod.setText("付款方式：货到付款");
			// The pay button appears only for cash orders whose status is 已确认, for example a
			// confirmed cash-on-delivery order awaiting payment.
			if("已确认".equals(order.getStatus()))
			{viewHolder.payBtn.setVisibility(View.VISIBLE);
			}else {viewHolder.payBtn.setVisibility(View.GONE);}
	    }else if (TextUtils.equals("wing", order.getPayMethod())) {
			viewHolder.orderPayMethod.setText("付款方式：翼支付");
			viewHolder.payBtn.setVisibility(View.GONE);
		}else if (TextUtils.equals("wechatScanPay", order.getPayMethod())) {
			viewHolder.orderPayMethod.setText("付款方式：微信扫码付");
			viewHolder.payBtn.setVisibility(View.GONE);
		}else if (TextUtils.equals("alipayScanPay", order.getPayMethod())) {
			viewHolder.orderPayMethod.setText("付款方式：支付宝扫码付");
			viewHolder.payBtn.setVisibility(View.GONE);
		}else {
			viewHolder.orderPayMethod.setText("付款方式：未知");
			viewHolder.payBtn.setVisibility(View.GONE);
	    }  
		// Attached on every bind even when the button is hidden; it fires only while visible.
		viewHolder.payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRecyclerViewItemClickListener != null) {
					onRecyclerViewItemClickListener.onPayBtnClick(v, order, position);
				}
			}
		});
		// Each bind collapses the goods list and clears the expanded flag, so a recycled card
		// never shows another order's expanded list.
		viewHolder.recyclerView.setVisibility(View.GONE);
		viewHolder.isViewExpanded = false;
		viewHolder.expandCollapse.setText("▼ 订单详情");
		// Tags are rewritten on each bind so they always match the order now shown in this card.
		viewHolder.card.setTag(VIEW_HOLDER_TAG,viewHolder);
		viewHolder.card.setTag(ORDER_TAG,order);
		viewHolder.card.setTag(POSITION_TAG,position);
		// The holder is passed along so the listener can expand the card, using the holder's
		// expansion state and recyclerView.
		viewHolder.card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onRecyclerViewItemClickListener != null) {
					onRecyclerViewItemClickListener.onItemClick(v, viewHolder, order,position);
				}

			}
		});


	}
    
	@Override
	public int getItemCount() {
		// Returns 0 if orderList is null; otherwise the count of orders last set.
		return orderList == null ? 0 : orderList.size();
	}

	/**
	 * Holds one order card's views, filled by ButterKnife.inject in the constructor, plus the
	 * expansion state the card's listener reads and updates.
	 */
	public static class OrderViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.progress_bar)
		public ProgressBar detailProgressBar;

		@InjectView(R.id.card_view)
		View card;

		@InjectView(R.id.order_title_bar)
		View orderTitleBar;

		@InjectView(R.id.order_time_message)
		TextView orderTimeMessage;

		@InjectView(R.id.order_status)
		TextView orderStatus;

		@InjectView(R.id.order_summary)
		TextView orderSummary;

		@InjectView(R.id.order_address)
		TextView orderAddress;

		@InjectView(R.id.order_phone)
		TextView orderPhone;

        @InjectView(R.id.pay_btn)
        Button payBtn;

		@InjectView(R.id.order_remark)
		TextView orderRemark;

		@InjectView(R.id.order_goods_list)
		RecyclerView recyclerView;

		@InjectView(R.id.order_pay_method)
		TextView orderPayMethod;

		@InjectView(R.id.expand_collapse)
		TextView expandCollapse;

		@InjectView(R.id.btn_blue)
		Button btnBlue;

         @InjectView(R.id.btn_grey)
		Button btnGrey;

		// if the view is expanded so as to show the goodlist
		private boolean isViewExpanded = false;

		// when the cardview on which the expand_collapse view showed collapsed
		private int originHeight = 0;

		/**
		 * The flag is reset to false on every bind in onBindViewHolder, so it reflects only
		 * changes made since the last bind.
		 */
		public boolean isViewExpanded() {
			return isViewExpanded;
		}

		public OrderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}

		public void setIsViewExpanded(boolean isViewExpanded) {
			this.isViewExpanded = isViewExpanded;
		}

		public RecyclerView getRecyclerView() {
			return recyclerView;
		}

		public void setRecyclerView(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		public TextView getExpandCollapse() {
			return expandCollapse;
		}

		public void setExpandCollapse(TextView expandCollapse) {
			this.expandCollapse = expandCollapse;
		}

		public int getOriginHeight() {
			return originHeight;
		}

		public void setOriginHeight(int originHeight) {
			this.originHeight = originHeight;
		}

		public View getCard() {
			return card;
		}

		public void setCard(View card) {
			this.card = card;
		}

	}


    /**
     * Receives every action from an order card; position is the adapter position at the time the
     * card was bound.
     */
    public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, OrderViewHolder holder, Order order,int position);
		void onGreyClick(Order order, int position);
		void onBlueClick(Order order, int position);
		void onPayBtnClick(View view, Order order, int position);
	}


}
