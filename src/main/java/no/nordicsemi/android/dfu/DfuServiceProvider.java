/*
 * getServiceImpl must run first, because it sets mImpl, which getGattCallback and
 * onBondStateChanged forward to; until then they return null or do nothing. pause and resume only
 * record a flag, while abort records one and also reaches any implementation already set.
 * getServiceImpl replays these flags on the implementation it picks.
 */
package no.nordicsemi.android.dfu;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import no.nordicsemi.android.dfu.internal.exception.DeviceDisconnectedException;
import no.nordicsemi.android.dfu.internal.exception.DfuException;
import no.nordicsemi.android.dfu.internal.exception.UploadAbortedException;

/**
 * Picks the implementation that runs the update on the connected lock, for DfuBaseService, which
 * creates this class by name in place of the DFU library's own copy (the build leaves that one
 * out). A lock with TI's OAD service gets TiDfuImpl; any other lock the library's implementations,
 * tried in the library's order.
 */
class DfuServiceProvider implements DfuCallback {
    private BaseDfuImpl mImpl;
    private boolean mPaused;
    private boolean mAborted;

    DfuService getServiceImpl(final Intent intent, final DfuBaseService service, final BluetoothGatt gatt)
            throws DfuException, DeviceDisconnectedException, UploadAbortedException {
        try {
            // Each candidate is built and asked isClientCompatible in turn; the first that says
            // yes is returned, and the later ones are never built.
            mImpl = new TiDfuImpl(intent, service);
            if (mImpl.isClientCompatible(intent, gatt))
                return mImpl;
            mImpl = new ButtonlessDfuWithBondSharingImpl(intent, service);
            if (mImpl.isClientCompatible(intent, gatt))
                return mImpl;
            mImpl = new ButtonlessDfuWithoutBondSharingImpl(intent, service);
            if (mImpl.isClientCompatible(intent, gatt))
                return mImpl;
            mImpl = new SecureDfuImpl(intent, service);
            if (mImpl.isClientCompatible(intent, gatt))
                return mImpl;
            mImpl = new LegacyButtonlessDfuImpl(intent, service);
            if (mImpl.isClientCompatible(intent, gatt))
                return mImpl;
            mImpl = new LegacyDfuImpl(intent, service);
            if (mImpl.isClientCompatible(intent, gatt))
                return mImpl;
            // The experimental buttonless implementation is tried last, and only when the intent
            // carries that extra set to true.
            if (intent.getBooleanExtra(DfuBaseService.EXTRA_UNSAFE_EXPERIMENTAL_BUTTONLESS_DFU, false)) {
                mImpl = new ExperimentalButtonlessDfuImpl(intent, service);
                if (mImpl.isClientCompatible(intent, gatt))
                    return mImpl;
            }
            // Clearing mImpl makes the finally block do nothing and leaves getGattCallback
            // returning null when no implementation fits.
            mImpl = null;
            return null;
        } finally {
            // Runs on every exit, including when a constructor or a compatibility check throws; a
            // pause or abort requested while choosing is applied to whatever mImpl holds at that
            // point.
            if (mImpl != null) {
                if (mPaused) {
                    mImpl.pause();
                }
                if (mAborted) {
                    mImpl.abort();
                }
            }
        }
    }

    @Override
    public DfuGattCallback getGattCallback() {
        return mImpl != null ? mImpl.getGattCallback() : null;
    }

    @Override
    public void onBondStateChanged(final int state) {
        if (mImpl != null) {
            mImpl.onBondStateChanged(state);
        }
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void resume() {
        mPaused = false;
    }

    @Override
    public void abort() {
        // The flag covers an abort that comes before or during selection; the direct call reaches
        // an implementation that is already set.
        mAborted = true;
        if (mImpl != null) {
            mImpl.abort();
        }
    }
}
