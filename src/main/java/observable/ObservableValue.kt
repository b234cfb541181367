package observable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

typealias ObservableValue<T> = LiveData<T>

typealias MutableObservableValue<T> = MutableLiveData<T>
