/*
 * Builds a Retrofit client whose requests carry the member's credentials and token as headers.
 */
package com.jalvizo.etx;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

public class ApiClient_new {

    /** Like ApiClient, with the member's Basic credentials and tokenOth sent as headers. */
    public static Retrofit getClient(final String email, final String password, final String tokenOth) {
        // The interceptor runs on every request sent through this client; header() replaces any
        // header of the same name rather than adding a second one.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            // The Authorization header is added only when both values are present, so a null email
            // or password sends the request without it.
            if (email != null && password != null) {
                request.header("Authorization", Credentials.basic(email, password));
            }
            if (tokenOth != null) {
                request.header("tokenOth", tokenOth);
            }
            return chain.proceed(request.build());
        }).build();
        // Reuses ApiClient's builder, so the converters and main-thread callbacks stay the same
        // and only the HTTP client differs.
        return ApiClient.builder().client(client).build();
    }
}
