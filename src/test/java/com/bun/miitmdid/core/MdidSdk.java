// MSA-like SDK for OaidProvider's reflection: InitSdk answers OnSupport with an OAID.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    /**
     * Answers synchronously, before InitSdk returns, always with the same OAID.
     */
    public void InitSdk(Context context, IIdentifierListener listener) {
        listener.OnSupport(true, () -> "oaid-1");
    }
}

interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}

interface IdSupplier {
    String getOAID();
}
