/*
 * Builds an OkHttpClient whose TLS connections trust the certificate stored in the raw resource
 * R.raw.server. getInstance keeps the latest Context in a static field and creates the single
 * instance on first use, and the constructor opens the resource stream with that Context. SSLUtil
 * then reads that stream into a one-entry key store, derives trust managers from it, and installs
 * them in the client along with a hostname check. Failures are logged rather than thrown, and the
 * returned client field stays null if it was never created.
 */
package me.zhai.nami.merchant.utils;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import me.zhai.nami.merchant.R;

public class HttpsUtil {
    private OkHttpClient okHttpClient;
    private TrustManagerFactory trustManagerFactory;
    private static Context mContext;
    private InputStream inputStream;
    private static HttpsUtil mHttpsUtil = null;
    /**
     * Reads mContext, so getInstance must assign it before construction; the stream opened here is
     * the one SSLUtil later parses.
     */
    private HttpsUtil() {
        inputStream = mContext.getResources().openRawResource(R.raw.server);
    }

    public static HttpsUtil getInstance(Context context) {
        // Assigned on every call, but only the context present when the instance is first created
        // is used to open the resource.
        mContext = context;
        if (null == mHttpsUtil) {
            synchronized (HttpsUtil.class) {
                if (null == mHttpsUtil) {
                    mHttpsUtil = new HttpsUtil();
                }
            }
        }
        return mHttpsUtil;
    }

    public void setCertificates() {}
    public OkHttpClient SSLUtil() {
        // failures while loading the certificate are logged here; without a trust manager, the
        // client below is not built
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = certificateFactory.generateCertificate(inputStream);
            try {
                KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
                try {
                    // Loading with a null stream initializes an empty key store;
                    // setCertificateEntry throws if the store was never loaded.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("trust", certificate);
                    trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(keyStore);
                } catch (IOException | NoSuchAlgorithmException e) {
                    Log.e(getClass().getName(), String.valueOf(e.getMessage()), e);
                }
            } catch (NoSuchProviderException | KeyStoreException e) {
                Log.e(getClass().getName(), String.valueOf(e.getMessage()), e);
            }
        } catch (CertificateException e) {
            Log.e(getClass().getName(), String.valueOf(e.getMessage()), e);
        }
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            sc.init(null, trustManagerFactory.getTrustManagers(),
                    null);
            okHttpClient = new OkHttpClient();
            okHttpClient.setSslSocketFactory(sc.getSocketFactory());
            okHttpClient.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Hostnames are still checked against the server certificate by the platform
                    // default verifier.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            Log.e(getClass().getName(), String.valueOf(e.getMessage()), e);
        }
        return okHttpClient;
    }
}
