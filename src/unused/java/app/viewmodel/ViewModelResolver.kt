package app.viewmodel

import W1.g_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.f0_2
import androidx.lifecycle.h0_2
import kotlin.reflect.KClass

    internal class ViewModelResolver(
        private val store: h0_2,
        private val factory: f0_2.c_2,
        private val extras: CreationExtras
    ) {
        /**
         * The key defaults to one derived from modelClass, so two calls for the same class share
         * one stored instance.
         */
        fun <T : c0_2> getOrCreate(modelClass: KClass<T>, key: String = g_2.a.c(modelClass)): T {
            val vm = store.b(key)
            return if (modelClass.isInstance(vm)) {
                (factory as? f0_2.e_2)?.d(vm!!)
                @Suppress("UNCHECKED_CAST")
                vm as T
            } else {
                // The store key is added to a copy of extras, so the caller's extras stay
                // unchanged.
                val newCreationExtras = MutableCreationExtras(extras).apply {
                    set(g_2.a_2.a, key)
                }

                // If creation throws an Error, it is retried once with empty extras.
                val newVm = try {
                    factory.b(modelClass, newCreationExtras)
                } catch (e: Error) {
                    // Only an Error triggers the retry; an Exception from the first attempt
                    // propagates, and one from the retry propagates too.
                    factory.b(modelClass, CreationExtras.Empty)
                }
                // Saved under the same key, so the next call with this key takes the reuse branch.
                store.d(key, newVm)
                @Suppress("UNCHECKED_CAST")
                (newVm as T)
            }
        }
    }
