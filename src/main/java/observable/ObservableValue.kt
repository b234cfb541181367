package observable

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

typealias ObservableValue<T> = LiveData<T>

/** A value its owner may set from any thread: off the main thread the value is posted to it. */
open class MutableObservableValue<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    // Several background sets before the main thread runs keep only the last one; a set on the
    // main thread is immediate.
    override fun setValue(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else super.postValue(value)
    }
}
