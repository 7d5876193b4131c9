/*
 * Receives the identifier result from the com.bun.supplier callback and logs whether it is
 * supported. When the supplier and its OAID are non-null, it stores the OAID in MdidHelper's
 * shared static field; any exception from the supplier is caught and only logged.
 */
package com.zeus.core.oaid;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.zeus.core.utils.LogUtils;

final class OaidListener implements IIdentifierListener {

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        LogUtils.d(MdidHelper.TAG, "[MdidSdk OnSupport] isSupport=" + isSupport);
        try {
            // A null supplier or OAID returns early and leaves any earlier MdidHelper.oaid value
            // untouched.
            if (idSupplier == null || idSupplier.getOAID() == null) {
                LogUtils.w(MdidHelper.TAG, "[MdidSdk OnSupport failed] idSupplier or oaid is null.");
                return;
            }
            MdidHelper.oaid = idSupplier.getOAID();
            LogUtils.d(MdidHelper.TAG, "[MdidSdk OnSupport success] oaid=" + idSupplier.getOAID());
        } catch (Exception e) {
            LogUtils.w(MdidHelper.TAG, "[MdidSdk OnSupport exception] " + e.getMessage());
        }
    }
}
