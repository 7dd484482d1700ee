// Stand-in for a helper of an ad SDK: gives the crypto pattern kept beside a CryptoInfo.
package com.startapp.sdk.internal;

import android.media.MediaCodec;

public final class O_2 {
    private O_2() {
    }

    public static MediaCodec.CryptoInfo.Pattern h() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
