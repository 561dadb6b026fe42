// Plain stand-in for the AdColony SDK; ad services are not rebuilt here.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    private final Map<String, Boolean> frameworkRequired = new HashMap<String, Boolean>();
    private final Map<String, String> consentStrings = new HashMap<String, String>();

    /**
     * Returns void, unlike AdColony's setters, which return the options.
     */
    public void setPrivacyFrameworkRequired(String framework, boolean required) {
        frameworkRequired.put(framework, required);
    }

    public void setPrivacyConsentString(String framework, String consent) {
        consentStrings.put(framework, consent);
    }
}
