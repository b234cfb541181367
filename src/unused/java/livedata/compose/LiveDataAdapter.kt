/*
 * Exposes a LiveData as Compose State that is updated by an observer tied to the current lifecycle
 * owner while the composable stays in composition. observeAsState seeds it with the LiveData's
 * current value, which may be null.
 */
package livedata.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@Composable
fun <T> LiveData<T>.observeAsState(): State<T?> {
	return observeAsStateWithValue(this.value)
}

@Composable
fun <R, T : R> LiveData<T>.observeAsStateWithValue(initialValue: R): State<R> {
	val lifecycleOwner = LocalLifecycleOwner.current
	// isInitialized is true once any value, even null, has been set, and that value then takes
	// precedence over initialValue.
	val state = remember { mutableStateOf(if (this.isInitialized) value else initialValue) }
	// Changing the LiveData or lifecycle owner disposes the old observer before registering a new
	// one.
	DisposableEffect(this, lifecycleOwner) {
		val observer = Observer<T> { state.value = it }
		observe(lifecycleOwner, observer)
		onDispose { removeObserver(observer) }
	}
	return state
}
