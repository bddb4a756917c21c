/*
 * Backs a list of stock items whose rows show name, sales and count, with row height and name
 * width sized from how many lines the name needs at the given screen width in dp. getView reuses
 * rows through a holder kept in the row's tag. It recomputes both layout params on every call,
 * because a recycled row may have held a name of a different length.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Stock;
import me.zhai.nami.merchant.utils.DensityUtil;

/**
 * 库存管理Adapter
 */
public class StockListAdapter extends BaseAdapter
{
    /**
     * 数据内容
     */
    private List<Stock>     stockList;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 屏幕宽度（dp）
     */
    private int screen;
    /**
     *
     * 库存管理Adapter构造函数
     *
     */
    public StockListAdapter(Context c, List<Stock> l,int screen){
        // screen is the display width in dp, used in getView to derive the name area width.
        this.mContext = c;
        this.stockList = l;
        this.screen = screen;
    }

    public int getCount() {
        return stockList.size();
    }

    public Object getItem(int position) {
        return stockList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      ViewHolder viewHoder = null;
      Stock stock = stockList.get(position);
      if (convertView == null) {
        // No parent is passed to inflate; the row's layout params are set explicitly further down.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_list_item, null);
        viewHoder = new ViewHolder();
        viewHoder.stockAdd = (TextView) convertView.findViewById(R.id.stock_item_add);
        viewHoder.stockCount = (EditText) convertView.findViewById(R.id.stock_item_count);
        viewHoder.stockLogo = (ImageView) convertView.findViewById(R.id.stock_item_image);
        viewHoder.stockName = (TextView) convertView.findViewById(R.id.stock_item_name);
        viewHoder.stockSub = (TextView) convertView.findViewById(R.id.stock_item_sub);
        viewHoder.stockSales = (TextView) convertView.findViewById(R.id.stock_item_sales);
        convertView.setTag(viewHoder);
      } else {
        viewHoder = (ViewHolder) convertView.getTag();
      }
      float scale = mContext.getResources().getDisplayMetrics().density;
      Rect rect = new Rect();
      String str = stockList.get(position).getName();
      TextPaint paint  = viewHoder.stockName.getPaint();
      // Measures the name's pixel width as if drawn on a single line.
      paint.getTextBounds(str, 0, str.length(), rect);
      int width = rect.width();
      // 按名称所占行数计算名称区域高度（每行20dp）
      width =(width/DensityUtil.dip2px(mContext, screen-160)+1)*20;
      // width now holds the name height in dp, so the row is 60dp plus 20dp per extra line.
      // Example: screen 360dp, density 2, gives a 400px line; a 900px name gives 900/400+1 = 3
      // lines, 60dp, row 100dp, 200px.
      int height = width-20+60;
      AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,(int) (height*scale+0.5f));
      convertView.setLayoutParams(params);
      // The name box is screen minus 194dp wide and as tall as the computed name height, with
      // margins of 64dp left, 12dp top and 130dp right.
      RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, screen-194)
              ,DensityUtil.dip2px(mContext, width));
      params2.setMargins(DensityUtil.dip2px(mContext, 64), DensityUtil.dip2px(mContext, 12), DensityUtil.dip2px(mContext, 130), 0);
      viewHoder.stockName.setText(stock.getName());
      viewHoder.stockName.setLayoutParams(params2);
      viewHoder.stockSales.setText("销量：" + stock.getSales());
      // Appending "" turns the numeric count into text.
      viewHoder.stockCount.setText(stock.getCount() + "");

      return convertView;
    }

    /**
     * Views of one row, looked up once at inflation and reused while the row is recycled.
     */
    class ViewHolder {
      /**
       * 商品库存缩略图
       */
        ImageView stockLogo;
      /**
       * 商品名称
       */
        TextView stockName;
      /**
       * 商品副名称
       */
        TextView stockSub;
      /**
       * 商品库存销量
       */
        TextView stockSales;
      /**
       * 商品库存增加按钮
       */
        TextView stockAdd;
      /**
       * 商品库存数量
       */
        EditText stockCount;
    }
}
