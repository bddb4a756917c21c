/*
 * Shows three line charts (daily sales, order counts and new customers) for a date range fetched
 * from the server. onCreate binds the views, sets the default range to the last seven days,
 * configures the charts and starts the first load. generateValues writes startDate and endDate
 * into the shared queryMap. Its success callback stores the result in analysisDataList, then
 * generateData builds the chart data and resetViewport sizes the axes from the same list. A
 * full-screen popup lets the user pick new start and end dates through two picker dialogs; the
 * charts reload on confirm or on a swipe refresh.
 */
package me.zhai.nami.merchant.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.RedPacketsAPI;
import me.zhai.nami.merchant.datamodel.AnalysisDataWrap;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.ExSwipeRefreshLayout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnalysisActivity extends AppCompatActivity implements View.OnClickListener{

    private final String DATETAG = "DATETAG";
    private final String STARTTAG = "STARTTAG";
    private final String ENDTAG = "ENDTAG";

    @InjectView(R.id.toolbar)                       Toolbar toolbar;        //toolbar
    @InjectView(R.id.sales_chart)                   LineChartView salesChart;
    @InjectView(R.id.order_chart)                   LineChartView orderChart;
    @InjectView(R.id.customer_chart)                LineChartView customerChart;
    @InjectView(R.id.refresh_chart)                 ExSwipeRefreshLayout refreshChart;
    @InjectView(R.id.choice)                        TextView choice;
    @InjectView(R.id.dateSelected)                  TextView dateSelected;

    /**
     * Latest server result, replaced whole on each successful load. Index i in this list becomes x
     * = i on every chart.
     */
    List<AnalysisDataWrap.AnalysisData> analysisDataList = new ArrayList<>();
    /**
     * Year-month-day format used for both the query parameters and the on-screen labels.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private LineChartData customerData;
    private LineChartData orderData;
    private LineChartData saleData;

    private RedPacketsAPI redPacketsAPI;

    /**
     * The picker listeners overwrite these bounds at once, but the new values reach the server
     * only when generateValues next runs.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Reused across requests; each load overwrites the begin and end keys.
     */
    private Map<String, Object> queryMap = new HashMap<>();

    private ValueShape shape = ValueShape.CIRCLE;

    private PopupWindow popupWindow;//弹窗

    /**
     * Set while the popup is built and nulled on confirm, so the date listeners update labels only
     * while these are non-null.
     */
    private TextView startDateTV;
    private TextView endDateTV;
    private TextView confirmTV;

    /**
     * Root content view, kept as the anchor the popup is shown against.
     */
    private View view;

    /**
     * Bound by the view injector to taps on the choice view.
     */
    @OnClick(R.id.choice)
    void chooseDate(){
        showDateChoice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating by hand keeps a reference to the root, which showDateChoice needs as the popup
        // anchor.
        view = LayoutInflater.from(this).inflate(R.layout.activity_analysis, null);
        setContentView(view);
        // Must follow setContentView so the injector finds the ids in the inflated layout.
        ButterKnife.inject(this);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        redPacketsAPI = APIServiceGenerator.generate(RedPacketsAPI.class, this);

        // The default range ends now and starts seven days earlier. The lenient Calendar rolls a
        // day-of-month below 1 into the previous month. For example, on the 3rd after a 31-day
        // month it sets day -4, which resolves to the 27th of that month.
        Calendar calendar = Calendar.getInstance();
        endDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
        startDate = calendar.getTime();


        refreshChart.setColorSchemeResources(R.color.style_color_accent);
        // A swipe reloads the current range without changing the dates.
        refreshChart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                generateValues();
            }
        });

        // Chart setup comes before the first load, so the touch and zoom settings are in place
        // when data arrives.
        initCharts();
        generateValues();

    }

    /**
     * init操作
     */
    private void initCharts(){
        //Sales
        salesChart.setOnValueTouchListener(new ValueTouchListener());
        // Automatic viewport calculation is off because resetViewport sets the bounds itself after
        // every load. Zoom is limited to the horizontal date axis.
        salesChart.setViewportCalculationEnabled(false);
        salesChart.setZoomType(ZoomType.HORIZONTAL);
        salesChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        //Order
        orderChart.setOnValueTouchListener(new ValueTouchListener());
        orderChart.setViewportCalculationEnabled(false);
        orderChart.setZoomType(ZoomType.HORIZONTAL);
        orderChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        //Customer
        customerChart.setOnValueTouchListener(new ValueTouchListener());
        customerChart.setViewportCalculationEnabled(false);
        customerChart.setZoomType(ZoomType.HORIZONTAL);
        customerChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
    }

    /**
     * 从网络请求统计数据
     */
    private void generateValues() {

        // The same two strings feed the label and the query, so the shown range is the requested
        // one.
        String startString = simpleDateFormat.format(startDate);
        String endString = simpleDateFormat.format(endDate);
        dateSelected.setText("显示日期：" + startString + " 至 " + endString);

        queryMap.put("begin", startString);
        queryMap.put("end", endString);

        // The spinner is shown for every load, including the first, and both callback paths switch
        // it off before anything else.
        refreshChart.setRefreshing(true);
        redPacketsAPI.listAnalysisData(queryMap, new Callback<AnalysisDataWrap>() {
            @Override
            public void success(AnalysisDataWrap analysisDataWrap, Response response) {
                refreshChart.setRefreshing(false);
                // A response flagged as unsuccessful leaves the previous list and charts as they
                // were.
                if (!analysisDataWrap.isSuccess()){
                    ShowUtils.show("出现错误");
                    return;
                }

                // The list must be replaced before the charts are rebuilt, because resetViewport
                // reads it again for the maxima.
                analysisDataList = analysisDataWrap.getData();
                generateData();
                resetViewport();

            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or conversion failure the previous charts also stay.
                refreshChart.setRefreshing(false);
                ShowUtils.show("网络出错，请稍后重试");
            }
        });

    }

    /**
     * Each series is one line built from the list, with point i at x = i. For example, three days
     * of sales 12.5, 0 and 30 give points (0,12.5), (1,0) and (2,30). Line colors come from
     * ChartUtils.COLORS at indices 0, 1 and 2. Each point color is one index past its line color,
     * wrapped by the array length.
     */
    private void generateData() {
        List<Line> saleLines = new ArrayList<>();
        List<Line> orderLines = new ArrayList<>();
        List<Line> customerLines = new ArrayList<>();

        List<PointValue> salesValues = new ArrayList<>();
        List<PointValue> customerValues = new ArrayList<>();
        List<PointValue> orderValues = new ArrayList<>();

        for (int i=0; i<analysisDataList.size(); i++){
            AnalysisDataWrap.AnalysisData analysisData = analysisDataList.get(i);
            salesValues.add(new PointValue(i, analysisData.getSales()));
            // Counts are cast to float because PointValue takes float coordinates.
            customerValues.add(new PointValue(i, (float)analysisData.getNewConsumer()));
            orderValues.add(new PointValue(i, (float)analysisData.getOrderNum()));
        }

        Line saleLine = new Line(salesValues);
        saleLine.setColor(ChartUtils.COLORS[0]);
        saleLine.setPointColor(ChartUtils.COLORS[(0 + 1) % ChartUtils.COLORS.length]);
        saleLine.setShape(shape);
        saleLine.setPointRadius(4);
        saleLine.setFilled(true);
        saleLine.setHasLabels(true);
        saleLine.setCubic(false);
        saleLines.add(saleLine);
        saleData = new LineChartData(saleLines);

        Line customerLine = new Line(customerValues);
        customerLine.setColor(ChartUtils.COLORS[(1)]);
        customerLine.setPointColor(ChartUtils.COLORS[(2) % ChartUtils.COLORS.length]);
        customerLine.setShape(shape);
        customerLine.setPointRadius(4);
        customerLine.setFilled(true);
        customerLine.setHasLabels(true);
        customerLine.setCubic(false);
        customerLines.add(customerLine);
        customerData = new LineChartData(customerLines);

        Line orderLine = new Line(orderValues);
        orderLine.setColor(ChartUtils.COLORS[(2)]);
        orderLine.setPointColor(ChartUtils.COLORS[(3) % ChartUtils.COLORS.length]);
        orderLine.setShape(shape);
        orderLine.setPointRadius(4);
        orderLine.setFilled(true);
        orderLine.setHasLabels(true);
        orderLine.setCubic(false);
        orderLines.add(orderLine);
        orderData = new LineChartData(orderLines);


        // Each index is labelled with the day string from the server. One list drives both the
        // labels and the points, so they line up.
        List<AxisValue> axisValueX = new ArrayList<>();
        for (int i=0; i<analysisDataList.size(); i++){
            String dateTime = analysisDataList.get(i).getTime();
            axisValueX.add(new AxisValue(i, dateTime.toCharArray()));
        }

        // Each chart gets its own Axis objects, but all three share the label list.
        Axis axisXSale = new Axis().setValues(axisValueX).setHasLines(true);
        Axis axisYSale = new Axis().setHasLines(true);
        axisYSale.setName("销售金额");
        saleData.setAxisXBottom(axisXSale);
        saleData.setAxisYLeft(axisYSale);

        Axis axisXOrder = new Axis().setValues(axisValueX).setHasLines(true);
        Axis axisYOrder = new Axis().setHasLines(true);
        axisYOrder.setName("订单数");
        orderData.setAxisXBottom(axisXOrder);
        orderData.setAxisYLeft(axisYOrder);

        Axis axisX = new Axis().setValues(axisValueX).setHasLines(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName("新用户数");
        customerData.setAxisXBottom(axisX);
        customerData.setAxisYLeft(axisY);



        // Only the sales data gets this base value; the order and customer data keep the library
        // default.
        saleData.setBaseValue(Float.NEGATIVE_INFINITY);

        // Assigning new data replaces whatever each chart showed before.
        salesChart.setLineChartData(saleData);
        orderChart.setLineChartData(orderData);
        customerChart.setLineChartData(customerData);

    }

    /**
     * 重设相应数据图标坐标系
     */
    private void resetViewport() {
        // Each top starts at a floor (20 for sales, 10 for orders, 5 for customers) and rises to
        // the largest value in the list, so small or empty data still gets a readable axis. For
        // example, orders of 3, 14 and 7 give a top of 14, while 3, 4 and 2 keep 10.
        float saleTop = 20;
        int orderTop = 10;
        int customerTop = 5;
        for (int i=0; i<analysisDataList.size(); i++){
            AnalysisDataWrap.AnalysisData analysisData = analysisDataList.get(i);
            if (analysisData.getSales() > saleTop) saleTop = analysisData.getSales();
            if (analysisData.getOrderNum() > orderTop) orderTop = analysisData.getOrderNum();
            if (analysisData.getNewConsumer() > customerTop) customerTop = analysisData.getNewConsumer();
        }

        //Sale
        Viewport saleViewport = new Viewport(salesChart.getMaximumViewport());
        // The bottom and left edges are pinned at 0. The right edge is the point count, one past
        // the last index, so 7 points give an x range of 0 to 7.
        saleViewport.bottom = 0;
        saleViewport.left = 0;
        saleViewport.right = analysisDataList.size();
        saleViewport.top = saleTop;

        // Setting the same rectangle as both maximum and current shows the whole range, and
        // zooming out cannot go beyond it.
        salesChart.setMaximumViewport(saleViewport);
        salesChart.setCurrentViewport(saleViewport);

        //Order
        Viewport orderViewport = new Viewport(orderChart.getMaximumViewport());
        orderViewport.bottom = 0;
        orderViewport.left = 0;
        orderViewport.right = analysisDataList.size();
        orderViewport.top = orderTop;

        orderChart.setMaximumViewport(orderViewport);
        orderChart.setCurrentViewport(orderViewport);


        //Customer
        Viewport customerViewport = new Viewport(customerChart.getMaximumViewport());
        customerViewport.bottom = 0;
        customerViewport.left = 0;
        customerViewport.right = analysisDataList.size();
        customerViewport.top = customerTop;

        customerChart.setMaximumViewport(customerViewport);
        customerChart.setCurrentViewport(customerViewport);


    }

    /**
     * 展示日期选择
     */
    private void showDateChoice() {
        // A new full-screen popup is built on every tap, and its labels start from the current
        // startDate and endDate.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_datepicker_choice, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        FontHelper.applyFont(this, popupView, "fonts/Zhaimi-Medium.ttf");
        View bgView = popupView.findViewById(R.id.popup_parent);
        confirmTV = (TextView) popupView.findViewById(R.id.confirm_date_choice);
        startDateTV = (TextView) popupView.findViewById(R.id.start_date);
        startDateTV.setText("起始日期："
                + simpleDateFormat.format(startDate));
        endDateTV = (TextView) popupView.findViewById(R.id.end_date);
        endDateTV.setText("截止日期："
                + simpleDateFormat.format(endDate));
        // Outside touches do not close the popup. A tap on its own background view dismisses it
        // without reloading.
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);


        // The three labels route to the activity's onClick, which dispatches by view id.
        confirmTV.setOnClickListener(this);
        startDateTV.setOnClickListener(this);
        endDateTV.setOnClickListener(this);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Confirm drops the label references so later picker callbacks stop writing to the
            // closed popup. It then reloads with whatever dates the listeners stored.
            case R.id.confirm_date_choice:
                startDateTV = null;
                endDateTV = null;
                confirmTV = null;
                generateValues();
                // The popup may already be gone, so it is dismissed only while it still exists.
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
            case R.id.start_date:
                /**
                 *定义Calendar实例，用于存储用户选择日期
                 */
                Calendar calendar = Calendar.getInstance();

                // The picker opens on the current start date. Calendar.MONTH is zero-based and
                // round-trips through the picker into Calendar.set in the listener.
                calendar.setTime(startDate);
                /**
                 *设定年月日组件将Calendar实例的值作为初始值
                 */
                DatePickerDialog startDpd = DatePickerDialog.newInstance(new StartDateListener(),calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                Bundle startdateTag = new Bundle();
                startdateTag.putString(DATETAG,STARTTAG);
                startDpd.setArguments(new Bundle());
                startDpd.show(getFragmentManager(), "StartDatePickerDialog");
                break;
            case R.id.end_date:
                /**
                 *定义Calendar实例，用于存储用户选择日期
                 */
                Calendar endCalendar = Calendar.getInstance();
                // Same steps as the start case, but seeded from endDate and answered by the end
                // listener.
                endCalendar.setTime(endDate);
                /**
                 *设定年月日组件将Calendar实例的值作为初始值
                 */
                DatePickerDialog endDpd = DatePickerDialog.newInstance(new EndDateListener(),endCalendar.get(Calendar.YEAR),endCalendar.get(Calendar.MONTH),endCalendar.get(Calendar.DAY_OF_MONTH));
                endDpd.show(getFragmentManager(), "EndDatePickerDialog");
                break;
        }
    }

    /*******************
     * 用于监听用户对日期的设置
     *****************/
    private class StartDateListener implements DatePickerDialog.OnDateSetListener{

        /**
         * Stores the picked day in startDate at once. The time of day stays the current one,
         * because the Calendar starts from now and set changes only the date fields.
         */
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            //处理DatePickerDialog返回的日期
            Calendar calendar =Calendar.getInstance();
            calendar.set(year,monthOfYear,dayOfMonth);
            startDate = calendar.getTime();
            if (startDateTV != null){
                startDateTV.setText("起始日期："
                        + simpleDateFormat.format(startDate));
            }
        }
    }

    /*******************
     * 用于监听用户对日期的设置
     *****************/
    private class EndDateListener implements DatePickerDialog.OnDateSetListener{

        /**
         * Mirrors the start listener, writing endDate and the end label.
         */
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            //处理DatePickerDialog返回的日期
            Calendar calendar =Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            endDate = calendar.getTime();
            if (endDateTV != null){
                endDateTV.setText("截止日期："
                        + simpleDateFormat.format(endDate));
            }
        }
    }

    /**
     * 点击回调处理
     */
    private class ValueTouchListener implements LineChartOnValueSelectListener {

        /**
         * Touching a point shows its y value as text, for example "30.0" for a sales point of 30.
         */
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            ShowUtils.show(String.valueOf(value.getY()));
        }

        @Override
        public void onValueDeselected() {

        }
    }

}
