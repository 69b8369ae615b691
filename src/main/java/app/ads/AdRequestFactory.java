package app.ads;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import adconfig.AdRequestConfig;

/**
 * Builds AdMob ad requests that all share the request option and network extras taken from one
 * AdRequestConfig.
 */
public class AdRequestFactory {
    private AdRequestConfig config;

    /**
     * Constructor that initializes the factory with a given AdRequestConfig.
     *
     * @param config The AdRequestConfig instance containing necessary configuration.
     */
    public AdRequestFactory(AdRequestConfig config) {
        this.config = config;
    }

    /**
     * Builds an AdRequest with basic configuration.
     *
     * @return An AdRequest with basic configuration.
     */
    public AdRequest buildRequest() {
        return createBuilder().build();
    }

    /**
     * Builds an AdRequest with an extra string value set on the builder.
     *
     * @param contentUrl The string value to set on the builder.
     * @return An AdRequest with the specified value.
     */
    public AdRequest buildRequestWithQuery(String contentUrl) {
        // Same shared settings as buildRequest, plus contentUrl passed through the builder's d
        // method.
        return createBuilder()
                .d(contentUrl)
                .build();
    }

    /**
     * Creates and configures the AdRequest.Builder with common settings.
     *
     * @return An AdRequest.Builder with common settings.
     */
    public AdRequest.Builder createBuilder() {
        // Config is read on every call and is never null-checked, so it must be set before the
        // first build. The extras bundle is keyed to AdMobAdapter only.
        return new AdRequest.Builder()
                .e(config.getRequestOption())
                .addNetworkExtrasBundle(AdMobAdapter.class, config.getNetworkExtras());
    }

}
