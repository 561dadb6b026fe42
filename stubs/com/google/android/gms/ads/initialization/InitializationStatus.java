// Plain stand-in for Google Mobile Ads; ad services are not rebuilt here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
