package kotlinx.coroutines.time

import android.bluetooth.BluetoothGatt
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`
import no.nordicsemi.android.dfu.DfuCallback

object TimeKtApiModelOutline0 {
    @JvmStatic
    fun getCachedValue(classValueCtorCacheCache1: `ClassValueCtorCache$cache$1`?, cls: Class<*>?): Any? {
        // Throws NullPointerException when the cache is null; a null class is passed through
        // unchanged.
        return classValueCtorCacheCache1!!.get(cls)
    }

    @JvmStatic
    fun newCompletableFuture(): CompletableFuture<Any> {
        return CompletableFuture()
    }

    @JvmStatic
    fun notifyPhyUpdate(dfuGattCallback: DfuCallback.DfuGattCallback?, bluetoothGatt: BluetoothGatt?, i: Int, i2: Int, i3: Int) {
        // The GATT handle and the three PHY values go unchanged to the callback; a null callback
        // throws NullPointerException.
        dfuGattCallback!!.onPhyUpdate(bluetoothGatt, i, i2, i3)
    }
}
