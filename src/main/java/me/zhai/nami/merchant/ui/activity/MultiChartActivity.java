/*
 * Shows a shop's daily order counts, sales and new-customer numbers for a date range as a bar
 * chart, a smoothed line chart and a plain line chart, each with a summed total beside it.
 * onCreate finds the views, sets the range to the last seven days and styles the three empty
 * charts once. onResume calls loadData, which sends the range as "begin" and "end" to the analysis
 * endpoint and, on success, passes the day-by-day list to refreshChart. refreshChart builds new
 * chart data with the three generate methods and fills in the totals. The change-period button
 * opens a full-screen popup whose two date labels open pickers; the pickers write startDate and
 * endDate directly, and confirming reloads the data with the new range.
 */
package me.zhai.nami.merchant.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.RedPacketsAPI;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.datamodel.AnalysisDataWrap;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is the single click listener for the period button, the popup's confirm label and
 * both date labels, and onClick tells them apart by view id.
 */
public class MultiChartActivity extends BaseActivity implements View.OnClickListener {
    //转换按钮
    private android.widget.TextView changePeriod;
    //日期选择框弹出窗
    private android.widget.PopupWindow popupWindow;
    //整个布局
    private android.view.View view;
    //起始时间textview, 和制指定的时间格式对应
    private android.widget.TextView startDateTV;
    //截至时间textview, 和制指定的时间格式对应
    private TextView endDateTV;
    //确定按钮
    private TextView confirmTV;
    //起始日期
    private java.util.Date startDate;
    //截至日期
    private java.util.Date endDate;
    //日期选择器tag标识符
    private final String DATETAG = "DATETAG";
    //起始日期tag
    private final String STARTTAG = "STARTTAG";
    //截至日期tag
    private final String ENDTAG = "ENDTAG";
    //数值字体大小
    private final static float VALUETEXTSIZE = 16f;
    //查询条件map
    private Map<String, Object> queryMap = new HashMap<String, Object>();
    //日期格式
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    //统计分析数据
    List<AnalysisDataWrap.AnalysisData> analysisDataList = new ArrayList<AnalysisDataWrap.AnalysisData>();

    /**
     * Holds the summed order count, which refreshChart takes from index 0 of
     * generateTotalNumString.
     */
    private android.widget.TextView ordersNum;

    /**
     * Draws one bar per day of the loaded list, with each bar's height set to that day's order
     * number.
     */
    private com.github.mikephil.charting.charts.BarChart orderBarChart;

    /**
     * Labels the order chart with the range that was queried, in the form begin至end订单数.
     */
    private android.widget.TextView orderDes;
    //销售总数
    private android.widget.TextView salesNum;
    //趋势图
    private com.github.mikephil.charting.charts.LineChart salesCubicChart;
    //销售额描述
    private android.widget.TextView salesDes;
    //用户总数
    private android.widget.TextView customerNum;
    //用户增长折线图
    private com.github.mikephil.charting.charts.LineChart customerLineChart;
    //用户数描述
    private android.widget.TextView customerDes;
    //请求接口
    private RedPacketsAPI redPacketsAPI;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand and kept in the view field so that showDateChoice can
        // anchor the popup on this root.
        view = android.view.LayoutInflater.from(MultiChartActivity.this)
                .inflate(R.layout.activity_multi_chart, null);
        setContentView(view);
        changePeriod = (TextView) findViewById(R.id.change_period);
        changePeriod.setOnClickListener(this);
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar)
                findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ordersNum = (TextView) findViewById(R.id.order_num);
        orderBarChart = (BarChart) findViewById(R.id.order_chart);
        orderDes = (TextView) findViewById(R.id.order_num_des);

        salesNum = (TextView) findViewById(R.id.sales_num);
        salesCubicChart = (LineChart) findViewById(R.id.sales_chart);
        salesDes = (TextView) findViewById(R.id.sales_num_des);

        customerNum = (TextView) findViewById(R.id.customer_num);
        customerLineChart = (LineChart) findViewById(R.id.customer_chart);
        customerDes = (TextView) findViewById(R.id.customer_num_des);

        // The API client is built once here and reused by every loadData call.
        redPacketsAPI = APIServiceGenerator.generate(RedPacketsAPI.class, this);


        //设置默认的开始时间和结束时间，最近一周
        Calendar calendar = Calendar.getInstance();
        // The end of the default range is the current moment; only its yyyy-MM-dd part is ever
        // sent.
        endDate = calendar.getTime();
        // Calendar is lenient, so a day number below 1 rolls back into the previous month. For
        // example, on the 3rd, DATE becomes -4, which normalises to seven days earlier in the
        // prior month.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
        startDate = calendar.getTime();

        //初始化BarChart
        initOrderBarChart(orderBarChart);
        //初始化曲线
        initCubicLineChart(salesCubicChart);
        //初始化用户增长折线图
        initLineChart(customerLineChart);
    }

    /**
     * 初始化柱状图
     *
     * @param barChart 订单柱状图
     */
    private void initOrderBarChart(BarChart barChart) {
        //取消描述信息
        barChart.setDescription("");
        barChart.setDescriptionColor(Color.GRAY);
        //不显示网格绘制
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        //设置背景边框颜色；
        barChart.setBorderColor(Color.WHITE);
        // With tap and drag highlighting turned off, touching a bar does not mark it.
        barChart.setHighlightPerTapEnabled(false);
        barChart.setHighlightPerDragEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.WHITE);

        YAxis leftAxis = barChart.getAxisLeft();
        // Asks for about five y labels without forcing that exact count. spaceTop keeps 20 percent
        // of the axis range free above the tallest bar, which leaves room for the value text.
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20F);
        leftAxis.setTextColor(Color.WHITE);//设置y轴上面标签的字体颜色
        leftAxis.setGridColor(Color.WHITE);//设置网格竖线的颜色
        leftAxis.setAxisLineColor(Color.WHITE);//设置轴的颜色

        YAxis rightAxis = barChart.getAxisRight();
        //不显示右边的数字
        rightAxis.setEnabled(false);

        barChart.getXAxis().setAxisLineColor(Color.WHITE);
        barChart.getLegend().setEnabled(false);//取消角标
        barChart.animateXY(700, 700);
        // Both callbacks are empty, so selecting a value does nothing in this activity.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * 趋势图
     */
    private void initCubicLineChart(LineChart chart) {
        chart.getLegend().setEnabled(false);

        chart.setDescription("");
        chart.setDescriptionColor(Color.GRAY);
        // Highlighting is turned off here as well, even though dragging and scaling stay enabled,
        // so the user can pan and zoom without marking points.
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);

        //是否可点击
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        // if disabled, scaling can be done on x- and y-axis separately

        chart.setDrawGridBackground(false);

        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setDrawAxisLine(true);
        x.setTextColor(Color.WHITE);


        x.setAxisLineColor(Color.WHITE);//底部轴线颜色
        x.setGridColor(Color.WHITE);//设置网格竖线的颜色

        YAxis y = chart.getAxisLeft();
        y.setLabelCount(6, false);
        // The left axis does not have to start at zero, so its minimum follows the lowest sales
        // value and the curve can use the full height. Its labels are drawn inside the chart area.
        y.setStartAtZero(false);
        y.setTextColor(Color.WHITE);//设置y轴上面标签的字体颜色
        y.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        y.setDrawGridLines(false);
        y.setAxisLineColor(Color.WHITE);//设置轴的颜色

        YAxis yRight = chart.getAxisRight();
        yRight.setEnabled(false);

        // At this point no data has been set, because setData happens only in refreshChart. The
        // entrance animation that the user actually sees is replayed there after a reply arrives.
        chart.animateXY(750, 750);
    }

    /**
     * 初始化用户曲线
     */
    private void initLineChart(LineChart lineChart) {
        lineChart.setDescription("");
        lineChart.setDescriptionColor(Color.GRAY);
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setBorderColor(Color.WHITE);
        // Matches the other two charts: touching the customer line does not highlight a point.
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);


        XAxis xAxis = lineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.WHITE);//底部线颜色
        xAxis.setGridColor(Color.WHITE);//设置网格竖线的颜色

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setGridColor(Color.WHITE);//设置网格横线的颜色
        leftAxis.setTextColor(Color.WHITE);//设置y轴上面标签的字体颜色
        leftAxis.setAxisLineColor(Color.WHITE);//设置轴的颜色

        YAxis yAxis = lineChart.getAxisRight();
        //不显示右边的数字
        yAxis.setEnabled(false);

        // draw points over time
        lineChart.animateXY(750, 750);

    }

    @Override
    public String getPageTitle() {
        return "数据统计";
    }

    @Override
    public int getPageId() {
        return 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, using whatever startDate and endDate hold at that
        // moment. Dates picked in the popup but never confirmed therefore still take effect on the
        // next resume.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The range is formatted once and captured by the callback, so the chart descriptions show
        // the range that was actually requested even if the fields change before the reply
        // arrives.
        final String startString = simpleDateFormat.format(startDate);
        final String endString = simpleDateFormat.format(endDate);
        // queryMap is a field that is reused across calls. put overwrites the previous begin and
        // end, so repeated loads do not pile up keys from this method.
        queryMap.put("begin", startString);
        queryMap.put("end", endString);
        redPacketsAPI.listAnalysisData(queryMap, new retrofit.Callback<AnalysisDataWrap>() {
            @Override
            public void success(AnalysisDataWrap analysisDataWrap, Response response) {
                // A reply that arrives but is flagged unsuccessful only shows a toast; the charts,
                // the totals and analysisDataList keep their previous contents.
                if (!analysisDataWrap.isSuccess()) {
                    ShowUtils.show("出现错误");
                } else {
                    // The field is replaced rather than merged, so after each successful reply it
                    // mirrors that reply's list.
                    analysisDataList = analysisDataWrap.getData();
                    refreshChart(analysisDataList, startString, endString);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure the screen keeps showing the last successfully loaded data.
                ShowUtils.show("网络出错，请稍后重试");
            }
        });
    }


    /**
     * @param analysisDataList 数据
     */
    private void refreshChart(List<AnalysisDataWrap.AnalysisData> analysisDataList, String startDate, String endDate) {
        //修改条形图
        orderBarChart.setData(generateDataBar(analysisDataList));
        //修改销售额曲线图
        salesCubicChart.setData(generateDataCubicLine(analysisDataList));
        //修改用户曲线图表
        customerLineChart.setData(generateDataLine(analysisDataList));
        //重新绘制
        orderBarChart.animateXY(1000, 1000);
        // Each chart replays its animation with the new data. The durations grow from orders to
        // sales to customers, so the three charts finish one after another.
        orderBarChart.invalidate();
        // The two strings are joined with 至 in the same form for all three descriptions, differing
        // only in the trailing word.
        orderDes.setText(startDate + "至" + endDate + "订单数");
        //销售额
        salesCubicChart.animateXY(1500, 1500);
        salesCubicChart.invalidate();
        salesDes.setText(startDate + "至" + endDate + "销售额");
        //新的顾客
        customerLineChart.animateXY(1700, 1700);
        customerLineChart.invalidate();
        customerDes.setText(startDate + "至" + endDate + "新顾客数");

        //总量
        List<String> totalNumList = generateTotalNumString(analysisDataList);
        // generateTotalNumString always returns exactly three strings, even for an empty list, so
        // these three reads always find a value.
        ordersNum.setText(totalNumList.get(0));
        salesNum.setText(totalNumList.get(1));
        customerNum.setText(totalNumList.get(2));
    }

    /**
     * 计算要显示的数字
     *
     * @param analysisDataList 统计数据
     * @return 0为orderNum,1为sales 2为newConsumer
     */
    private List<String> generateTotalNumString(List<AnalysisDataWrap.AnalysisData> analysisDataList) {
        List<String> totalStrList = new ArrayList<String>();
        // Walks every day of the list once and adds up the three measures. An empty list yields
        // "0", "0.0" and "0".
        int orderTotal = 0;
        int customerTotal = 0;
        float salesTotal = 0f;
        for (AnalysisDataWrap.AnalysisData analysisData : analysisDataList) {
            orderTotal += analysisData.getOrderNum();
            customerTotal += analysisData.getNewConsumer();
            salesTotal += analysisData.getSales();
        }
        totalStrList.add(String.valueOf(orderTotal));
        // salesTotal is a float, so String.valueOf gives a decimal form. For example, days of 10.5
        // and 2 give "12.5", and a whole sum such as 12 is shown as "12.0".
        totalStrList.add(String.valueOf(salesTotal));
        totalStrList.add(String.valueOf(customerTotal));
        return totalStrList;
    }

    /**
     * 根据传过来的集合生成柱状图数据
     *
     * @param analysisDataList 待渲染数据集合
     * @return 可渲染的数据集
     */
    private BarData generateDataBar(List<AnalysisDataWrap.AnalysisData> analysisDataList) {
        int size = analysisDataList.size();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        ArrayList<String> dateList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            AnalysisDataWrap.AnalysisData analysisData = analysisDataList.get(i);
            // The x index is the list position, so entry i lines up with label i in dateList. Two
            // days that share a time string still get separate bars.
            entries.add(new BarEntry(analysisData.getOrderNum(), i));
            dateList.add(analysisData.getTime());
        }

        BarDataSet barDataSet = new BarDataSet(entries, "新用户数");
        //设置剩余空间的占比
        barDataSet.setBarSpacePercent(20f);
        // White bars and white value text match the white axes set in initOrderBarChart.
        barDataSet.setColor(Color.WHITE);
        barDataSet.setValueTextColor(Color.WHITE);
        barDataSet.setValueTextSize(VALUETEXTSIZE);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(true);
        // The labels and the entries have the same length because both are filled in the same
        // loop, which BarData needs to place one label under each bar.
        BarData barData = new BarData(
                dateList, barDataSet);
        barData.setValueTextColor(Color.WHITE);
        return barData;
    }

    /**
     * 根据传过来的集合生成曲线数据
     *
     * @param analysisDataList 待渲染数据集
     * @return 可渲染的数据集
     */
    private LineData generateDataCubicLine(List<AnalysisDataWrap.AnalysisData> analysisDataList) {
        int count = analysisDataList.size();

        ArrayList<Entry> saleValues = new ArrayList<Entry>();
        ArrayList<String> dateValues = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Sales become the y value and the list position becomes the x index, the same pairing
            // that generateDataBar uses for orders.
            saleValues.add(new Entry(analysisDataList.get(i).getSales(), i));
            dateValues.add(analysisDataList.get(i).getTime());
        }

        // create a dataset and give it a type
        LineDataSet lineDataSet = new LineDataSet(saleValues, "销量");
        // Cubic drawing smooths the line between the daily points, and an intensity of 0.2 gives a
        // gentle curve.
        lineDataSet.setDrawCubic(true);
        lineDataSet.setCubicIntensity(0.2f);

        lineDataSet.setDrawCircles(true);

        lineDataSet.setLineWidth(2.8f);
        lineDataSet.setCircleSize(4f);
        lineDataSet.setValueTextColor(Color.WHITE);
        lineDataSet.setValueTextSize(VALUETEXTSIZE);
        lineDataSet.setCircleColor(Color.WHITE);
        // Highlight lines are drawn in a reddish tone, although the chart has tap and drag
        // highlighting turned off in initCubicLineChart.
        lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
        lineDataSet.setColor(Color.WHITE);
        lineDataSet.setFillColor(Color.WHITE);
        lineDataSet.setFillAlpha(100);
        lineDataSet.setValueTextColor(Color.WHITE);
        lineDataSet.setDrawHorizontalHighlightIndicator(true);
        LineData data = new LineData(dateValues, lineDataSet);
        // Each point's value is drawn in white next to it, at VALUETEXTSIZE.
        data.setDrawValues(true);
        return data;

    }

    /**
     * 根据传过来的集合生成顾客曲线数据
     *
     * @param analysisDataList 待渲染数据集
     * @return 可渲染的数据集
     */
    private LineData generateDataLine(List<AnalysisDataWrap.AnalysisData> analysisDataList) {
        int size = analysisDataList.size();
        ArrayList<Entry> orderNumEntries = new ArrayList<Entry>();
        ArrayList<String> dateList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {

            AnalysisDataWrap.AnalysisData analysisData = analysisDataList.get(i);
            // Each entry holds that day's new-customer count at x index i, following the same
            // position-based pairing as the other two charts.
            orderNumEntries.add(new Entry(analysisData.getNewConsumer(), i));
            dateList.add(analysisData.getTime());
        }

        LineDataSet lineDataSet = new LineDataSet(orderNumEntries, "新用户数");
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setCircleSize(4.5f);
        lineDataSet.setHighLightColor(Color.WHITE);
        lineDataSet.setDrawValues(true);
        lineDataSet.setColor(Color.WHITE);
        lineDataSet.setValueTextColor(Color.WHITE);
        lineDataSet.setValueTextSize(VALUETEXTSIZE);

        // The labels come from the same getTime values, so all three charts share one x-axis of
        // dates.
        LineData cd = new LineData(dateList, lineDataSet);
        cd.setValueTextColor(Color.WHITE);
        return cd;
    }


    /**
     * 显示日期选择器
     */
    private void showDateChoice() {
        //实例化PopupWindow布局
        android.view.View popupView = android.view.LayoutInflater.from(MultiChartActivity.this).inflate(R.layout.popupwindow_datepicker_choice, null);
        //宽，高
        popupWindow = new android.widget.PopupWindow(popupView, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, true);
        //设置字体
        FontHelper.applyFont(MultiChartActivity.this, popupView, "fonts/Zhaimi-Medium.ttf");
        // popup_parent is the full-screen backdrop. Clicking it dismisses the popup without
        // reloading, but any dates already picked stay in the fields.
        android.view.View bgView = popupView.findViewById(R.id.popup_parent);
        // This is a local view that is separate from the confirmTV field; its click reaches
        // onClick through its id.
        TextView confirmTV = (TextView) popupView.findViewById(R.id.confirm_date_choice);
        startDateTV = (TextView) popupView.findViewById(R.id.start_date);
        // Both labels start from the current fields, so reopening the popup shows the last dates
        // that were picked.
        startDateTV.setText("起始日期：" + simpleDateFormat.format(startDate));
        endDateTV = (TextView) popupView.findViewById(R.id.end_date);
        endDateTV.setText("截止日期：" + simpleDateFormat.format(endDate));
        popupWindow.setOutsideTouchable(false);
        //显示窗口
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        //去掉PopupWindow的遮罩
        ColorDrawable dw = new ColorDrawable(0);
        // A colour of 0 is fully transparent, so the screen behind the popup stays visible.
        popupWindow.setBackgroundDrawable(dw);

        //设置监听
        confirmTV.setOnClickListener(this);
        startDateTV.setOnClickListener(this);
        endDateTV.setOnClickListener(this);
        // This anonymous listener handles only the backdrop; the other three views in the popup go
        // through the activity's onClick.
        bgView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.change_period:
                showDateChoice();
                break;
            //选择日期逻辑(选择日期，并dismess掉当前pop)
            case R.id.confirm_date_choice:
                // The popup's label references are cleared before reloading. The next
                // showDateChoice looks them up again from a newly inflated popup view.
                startDateTV = null;
                endDateTV = null;
                confirmTV = null;
                // No dates are passed here, because loadData reads startDate and endDate, which
                // the picker listeners have already updated.
                loadData();
                if (popupWindow != null) {
                    // dismiss is called only while the popup is still on screen.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                break;
            //日期选择需要传递tag，成功后改变起始日期
            case R.id.start_date:
                // The picker opens on the current start date. Calendar.MONTH is zero-based, and
                // the same value comes back in monthOfYear and goes straight into Calendar.set, so
                // the month round-trips unchanged.
                Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(startDate);
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog startDpd =
                        com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                                new StartDateListener(), calendar.get(java.util.Calendar.YEAR),
                                calendar.get(java.util.Calendar.MONTH),
                                calendar.get(java.util.Calendar.DATE)
                        );
                android.os.Bundle startBundle = new android.os.Bundle();
                startBundle.putString(DATETAG, STARTTAG);
                startDpd.setArguments(new android.os.Bundle());
                startDpd.show(getFragmentManager(), "StartDatePickerDialog");
                break;
            case R.id.end_date:
                Calendar endCalendar = java.util.Calendar.getInstance();
                // The end picker opens on the current endDate, built the same way as the start
                // picker above.
                endCalendar.setTime(endDate);
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog endDpd =
                        com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                                new EndDateListener(), endCalendar.get(java.util.Calendar.YEAR),
                                endCalendar.get(java.util.Calendar.MONTH),
                                endCalendar.get(java.util.Calendar.DATE)
                        );
                endDpd.show(getFragmentManager(), "EndDatePickerDialog");
                break;
        }
    }

    /**
     * 将该类放入作用域，方便使用startDate
     */
    private class StartDateListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Calendar.set(year, month, day) keeps the current time of day from getInstance. Only
            // the date part matters, because loadData formats with yyyy-MM-dd.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            startDate = calendar.getTime();
            // Only the popup label changes here; the charts update on confirm or on the next
            // onResume.
            startDateTV.setText("起始日期：" + simpleDateFormat.format(startDate));
        }
    }

    /**
     * 将该类放入作用域，方便使用endDate
     */
    private class EndDateListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            // endDate is set independently of startDate, so the range that is sent is whatever
            // pair the two pickers last produced.
            endDate = calendar.getTime();
            // Uses the same label format that showDateChoice writes when the popup opens.
            endDateTV.setText("截止日期：" + simpleDateFormat.format(endDate));
        }
    }
}
