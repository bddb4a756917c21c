package me.zhai.nami.merchant.utils.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds and signs the Alipay order string of a top-up on the client. The merchant's partner id,
 * seller account and RSA private key are not part of this code base, so they are empty here and
 * sign() gives an empty signature: no order can be signed, and the payment refuses it.
 */
public class AliyPayUtils {

    private static final String PARTNER = "";
    private static final String SELLER = "";
    private static final String RSA_PRIVATE = "";
    private static final String NOTIFY_URL = "";

    /**
     * The order string: each field as key="value", joined by '&'.
     */
    public static String getOrderInfo(String subject, String body, String price, String outTradeNo) {
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /**
     * RSA (SHA1) signature of the content with the private key, Base64 encoded; empty when the key
     * cannot be read, as the caller URL-encodes it.
     */
    public static String sign(String content) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
