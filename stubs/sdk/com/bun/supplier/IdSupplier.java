package com.bun.supplier;

// Stand-in for the MSA MDID SDK's ID supplier.
public interface IdSupplier {

    /**
     * The real interface also offers getVAID, getAAID and isSupported.
     */
    String getOAID();
}
