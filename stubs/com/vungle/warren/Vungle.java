// Plain stand-in for the Vungle SDK; ad services are not rebuilt here.
package com.vungle.warren;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }
}
