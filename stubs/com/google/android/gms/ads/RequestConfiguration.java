// Stand-in for the Google Mobile Ads SDK (not served here): what MainActivity calls.
package com.google.android.gms.ads;

public final class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;

    String maxAdContentRating = "";
    int tagForChildDirectedTreatment = -1;
    int tagForUnderAgeOfConsent = -1;

    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(maxAdContentRating)
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent);
    }

    public static final class Builder {
        private final RequestConfiguration configuration = new RequestConfiguration();

        public Builder setMaxAdContentRating(String rating) {
            configuration.maxAdContentRating = rating;
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            configuration.tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            configuration.tagForUnderAgeOfConsent = tag;
            return this;
        }

        /**
         * Returns the builder's single instance, so later setter calls change a configuration
         * already built; the SDK's builder makes a new object.
         */
        public RequestConfiguration build() {
            return configuration;
        }
    }
}
