/*
 * Splits the Alipay SDK's raw result string into its status and result entries; both stay null for
 * a null string or an absent key.
 */
package me.zhai.nami.merchant.utils.alipay;

/**
 * The Alipay SDK pay result, parsed from "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * Returns the text between "key={" and the "}" that ends the entry, or null if the key is
     * absent.
     */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = -1;
        int from = 0;
        while (from <= content.length()) {
            int index = content.indexOf(prefix, from);
            if (index < 0) {
                break;
            }
            // A key counts only at the start or right after ';', so in "memo={see
            // result={x}};result={9000}" the "result={" inside memo's value is skipped.
            if (index == 0 || content.charAt(index - 1) == ';') {
                start = index + prefix.length();
                break;
            }
            from = index + 1;
        }
        if (start < 0) {
            return null;
        }
        // The value ends at the first "};" after it, else at the last '}':
        // "resultStatus={9000};memo={}" gives 9000. With no brace at or after start, the rest of
        // the string is returned.
        int end = content.indexOf("};", start);
        if (end < 0) {
            end = content.lastIndexOf("}");
        }
        if (end < start) {
            return content.substring(start);
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
