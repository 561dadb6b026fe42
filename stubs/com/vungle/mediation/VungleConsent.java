// Plain stand-in for the Vungle adapter; ad services are not rebuilt here.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {
    private static Vungle.Consent consent;
    private static String consentVersion;

    public static void updateConsentStatus(Vungle.Consent status, String version) {
        consent = status;
        consentVersion = version;
    }
}
