/*
 * Hosts a contacts export that starts an external screen from an intent and records an analytics
 * event. It also defines small function objects that produce a view model store, creation extras
 * and a factory. One group takes these from the host activity. Another takes them from an owner
 * held in a Lazy and falls back to the fragment's own factory when that owner has none. Each
 * supplier looks up its value only when invoked, and the activity-based ones throw through
 * requireActivity if the fragment is detached at that moment.
 */
package app.home

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import analytics.Analytics
import analytics.AnalyticsEvent
import contacts.ContactsExportProvider
import kotlin.jvm.internal.FunctionAdapter
import Q1.Y_2

class HomeFragment : Fragment() {
    // Forwards observed values to a function; instances are equal when they wrap the same function.
    internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

        override val functionDelegate: Function<*>
            get() = function

        override fun onChanged(value: Any?) {
            function(value)
        }

        /**
         * Any observer that is also a FunctionAdapter with an equal delegate counts as equal, and
         * hashCode uses the same delegate, so two wrappers of one function behave alike as map or
         * set keys.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }

    /**
     * Scopes view models to the host activity's store, so they are shared with other fragments of
     * that activity.
     */
    private class ViewModelStoreSupplier(fragment: Fragment) : () -> ViewModelStore {

        private val fragment = fragment

        override fun invoke(): ViewModelStore {
            return fragment.requireActivity().viewModelStore
        }
    }

    private class CreationExtrasSupplier(extrasProducer: (() -> CreationExtras)?, fragment: Fragment) : () -> CreationExtras {

        private val extrasProducer = extrasProducer
        private val fragment = fragment

        override fun invoke(): CreationExtras {
            // A supplied producer wins; otherwise the activity's default extras are used.
            return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
        }
    }

    private class ViewModelFactorySupplier(fragment: Fragment) : () -> ViewModelProvider.Factory {

        private val fragment = fragment

        override fun invoke(): ViewModelProvider.Factory {
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    private class FragmentSupplier(fragment: Fragment) : () -> Fragment {

        private val fragment = fragment

        override fun invoke(): Fragment {
            return fragment
        }
    }

    private class ViewModelStoreOwnerSupplier(ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {

        private val ownerProducer = ownerProducer

        override fun invoke(): ViewModelStoreOwner {
            // A producer result that is not a ViewModelStoreOwner fails here with a
            // ClassCastException.
            return ownerProducer() as ViewModelStoreOwner
        }
    }

    // The suppliers below resolve their view model owner through the lazily created owner.
    private class NavBackStackStoreSupplier(lazy: Lazy<*>) : () -> ViewModelStore {

        private val lazy = lazy

        override fun invoke(): ViewModelStore {
            return Y_2.a(lazy as Lazy<ViewModelStoreOwner>).viewModelStore
        }
    }

    private class NavBackStackExtrasSupplier(
        extrasProducer: (() -> CreationExtras)?,
        lazy: Lazy<*>
    ) : () -> CreationExtras {

        private val extrasProducer = extrasProducer
        private val lazy = lazy

        override fun invoke(): CreationExtras {
            // The order is: the given producer first, then the owner's default extras when it
            // provides a default factory, and CreationExtras.Empty when it does not.
            return extrasProducer?.invoke() ?: Y_2.a(lazy as Lazy<ViewModelStoreOwner>).let {
                return@let if (it is HasDefaultViewModelProviderFactory)
                    it.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
        }
    }

    private class NavBackStackFactorySupplier(
        fragment: Fragment,
        lazy: Lazy<*>
    ) : () -> ViewModelProvider.Factory {

        private val fragment = fragment
        private val lazy = lazy

        override fun invoke(): ViewModelProvider.Factory {
            val backStackEntry = Y_2.a(lazy as Lazy<ViewModelStoreOwner>)
            return (backStackEntry as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }

    // Starts the contact insert screen; registered at construction, and nothing runs when it returns.
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    /**
     * Returns quietly when the fragment has no context; the analytics event is recorded whether or
     * not an export intent was available and a screen started.
     */
    private suspend fun exportContacts() {
        val context = context ?: return
        val contactsIntent = ContactsExportProvider.getExportContactsIntent(context)
        if (contactsIntent != null) {
            launcher.launch(contactsIntent)
        }
        Analytics.trackEvent(AnalyticsEvent.NumberExportEvent)
    }
}
