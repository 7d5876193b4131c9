package com.bun.supplier;

// Stand-in for the MSA MDID SDK's listener.
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
