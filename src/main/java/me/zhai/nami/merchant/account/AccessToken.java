/*
 * Gson model of the sign-in reply; AccountUtils.saveAccount stores its access token, refresh token
 * and owner id.
 */
package me.zhai.nami.merchant.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The token that POST /auth/token returns. Later calls carry access_token as a bearer token.
 */
public class AccessToken {

    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("token_type")
    private String tokenType;
    @Expose
    @SerializedName("expires_in")
    private long expiresIn;
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Zero when the reply lacks owner_id, since Gson leaves the int at its default.
     */
    @Expose
    @SerializedName("owner_id")
    private int ownerId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getOwnerId() {
        return ownerId;
    }
}
