/*
 * Converts between numbers and the strings shown in pickers and filters. It covers integer ranges,
 * the codes 0 (shown as 不限) and -1 (shown as empty, the initial default), and quantity steps for
 * an inventory item.
 */
package me.zhai.nami.merchant.utils;

import android.text.TextUtils;

import me.zhai.nami.merchant.datamodel.InventoryItem;

public class StringFormatUtils {

    /**
     * The range is inclusive, e.g. (3, 5) gives {"3","4","5"}; start > end gives null and start ==
     * end a single entry.
     */
    public static String[] formatIntegerString(int start, int end) {
        if (start > end) {
            return null;
        }
        int len = end - start + 1;
        String[] outPut = new String[len];
        for (int i = 0; i < len; i++) {
            outPut[i] = String.valueOf(start + i);
        }
        return outPut;
    }

    public static String convertZero(double input, boolean isIntNeed) {
        String outPut;
        if (input == 0) {
            outPut = "不限";  //0表示不限
        } else if (input == -1) {
            outPut = ""; //-1表示初始默认
        } else {
            if (isIntNeed) {
                // The cast truncates, e.g. 2.7 gives "2"; without isIntNeed, 2.0 gives "2.0".
                outPut = String.valueOf((int) input);
            } else {
                outPut = String.valueOf(input);
            }
        }
        return outPut;
    }

    public static String convertZero(double input) {
        return convertZero(input, false);
    }

    /**
     * Reverses convertZero: 不限 becomes 0, null or empty becomes -1, and anything else must parse
     * as a double or NumberFormatException is thrown.
     */
    public static double convertString(String input) {
        double outPut;
        if (TextUtils.equals(input, "不限")) {
            outPut = 0; //0表示不限
        } else if (TextUtils.isEmpty(input)) {
            outPut = -1d; //-1表示初始默认
        } else {
            outPut = Double.parseDouble(input);
        }
        return outPut;
    }

    /**
     * 按每次加的量显示
     * 有库存限制则以库存为最大量
     */
    public static String[] generalDisplayNums(InventoryItem item) {
        String[] displayedArray;
        int eachPlus = item.getMinOrderAmount();
        eachPlus = (eachPlus > 0) ? eachPlus : 1;
        int displayNumber;
        // Example: step 5 with a stock-limited stock of 23 gives 23/5+1 = 5 entries 0,5,10,15,20;
        // without the limit it gives 300/5+1 = 61 entries from 0 to 300.
        if (item.isStockSales() && item.getStock() < 300) {
//  有库存限制且总库存小于300的,按库存显示
            displayNumber = item.getStock() / eachPlus + 1;
        } else {
//    其余情况最多只显示300份
            displayNumber = 300 / eachPlus + 1;
        }

        displayedArray = new String[displayNumber];
        for (int i = 0; i < displayNumber; i++) {
            displayedArray[i] = String.valueOf(i * eachPlus);
        }

        return displayedArray;
    }
}
