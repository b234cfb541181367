/*
 * Returns the ViewModel stored under a key when it is an instance of the requested class, and
 * otherwise builds one through the factory, passing the key as an extra, and stores it under that
 * key.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.internal.ViewModelProviders
import kotlin.reflect.KClass

    internal class ViewModelResolver(
        private val store: ViewModelStore,
        private val factory: ViewModelProvider.Factory,
        private val extras: CreationExtras
    ) {
        fun <T : ViewModel> getOrCreate(modelClass: KClass<T>, key: String = ViewModelProviders.getDefaultKey(modelClass)): T {
            val vm = store[key]
            // isInstance is false for null, so a missing key leads to creation, and so does a
            // stored model of another class, which put then replaces.
            return if (modelClass.isInstance(vm)) {
                (factory as? ViewModelProvider.OnRequeryFactory)?.onRequery(vm!!)
                @Suppress("UNCHECKED_CAST")
                vm as T
            } else {
                // The copy gets its own map from putAll, so setting the key leaves extras
                // unchanged.
                val newCreationExtras = MutableCreationExtras(extras).apply {
                    set(ViewModelProvider.VIEW_MODEL_KEY, key)
                }

                // If creation throws an Error, it is retried once with empty extras.
                val newVm = try {
                    factory.create(modelClass, newCreationExtras)
                } catch (e: Error) {
                    // Exceptions other than Error, and a second failure, reach the caller.
                    factory.create(modelClass, CreationExtras.Empty)
                }
                store.put(key, newVm)
                @Suppress("UNCHECKED_CAST")
                (newVm as T)
            }
        }
    }
