package kotlinx.coroutines.time

import android.bluetooth.BluetoothGatt
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`
import no.nordicsemi.android.dfu.DfuCallback

object TimeKtApiModelOutline0 {
    @JvmStatic
    fun getCachedValue(cache: `ClassValueCtorCache$cache$1`?, cls: Class<*>?): Any? {
        // Throws NullPointerException when the cache is null; a null class is passed through
        // unchanged.
        return cache!!.get(cls)
    }

    @JvmStatic
    fun newCompletableFuture(): CompletableFuture<Any> {
        return CompletableFuture()
    }

    @JvmStatic
    fun notifyPhyUpdate(dfuGattCallback: DfuCallback.DfuGattCallback?, bluetoothGatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
        // The GATT handle, both PHY values and the status go unchanged to the callback; a null
        // callback throws NullPointerException.
        dfuGattCallback!!.onPhyUpdate(bluetoothGatt, txPhy, rxPhy, status)
    }
}
