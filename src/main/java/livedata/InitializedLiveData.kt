package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** A LiveData that holds a value from the start, so its value is of type [T], never unset. */
open class InitializedLiveData<T>(value: T) : LiveData<T>(value) {
    /**
     * The constructor always sets a value, so the cast holds; a nullable T can still yield null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T = super.getValue() as T
}

open class MutableInitializedLiveData<T>(value: T) : InitializedLiveData<T>(value) {
    /**
     * Makes setValue and postValue public; LiveData keeps them protected.
     */
    public override fun setValue(value: T) {
        super.setValue(value)
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }
}

typealias NonNullLiveData<T> = MutableInitializedLiveData<T>

typealias NonNullMutableLiveData<T> = MutableInitializedLiveData<T>

typealias EditableLiveData<T> = MutableLiveData<T>
