/*
 * Builds a contacts-app insert intent prefilled with a bundled photo and phone numbers parsed from
 * a JSON asset. loadContacts decodes the asset on the IO dispatcher, and getExportContactsIntent
 * turns the result into one Photo row plus one Phone row per entry, set with the contact name as
 * intent extras. When loading fails the intent is null. Both functions suspend and must be called
 * from a coroutine.
 */
package contacts

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.ContactsContract
import android.util.Log

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

import app.R

import ch.rega.regacontacts.RegaPhoneNumberCollection
import ch.rega.regacontacts.RegaPhoneNumberCollectionJsonAdapter

import com.squareup.moshi.Moshi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okio.buffer
import okio.source

import java.io.ByteArrayOutputStream
import java.io.IOException

object ContactsExportProvider {
    /**
     * Path inside the app's assets folder, opened through the AssetManager in loadContacts.
     */
    private val CONTACTS_ASSET_PATH = "contact/contact.json"

    /**
     * Returns null when loadContacts yields null, since all the building runs inside ?.let.
     */
    suspend fun getExportContactsIntent(context: Context): Intent? {
        return loadContacts(context)?.let { contacts ->
            val intent = Intent(Intent.ACTION_INSERT).apply {
                type = ContactsContract.Contacts.CONTENT_TYPE
            }

            // Each ContentValues is one data row, passed to the editor in list order with the
            // photo first.
            val data = arrayListOf<ContentValues>().apply {
                // insert contact image
                add(
                    ContentValues().apply {
                        put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                        )
                        // The drawable is rendered to a fixed 300x300 bitmap and stored as PNG
                        // bytes; the !! throws if the resource cannot be loaded.
                        put(
                            ContactsContract.CommonDataKinds.Photo.PHOTO,
                            ResourcesCompat.getDrawable(context.resources, R.drawable.il_contacts_image, null)!!
                                .toBitmap(300, 300).toPngBytes()
                        )
                    }
                )

                // insert contact phone numbers
                contacts.phoneNumbers.forEachIndexed { index, contact ->
                    add(
                        ContentValues().apply {
                            put(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                            )

                            // equal numbers are made distinct by trailing spaces
                            val duplicateCount = contacts.phoneNumbers.subList(0, index)
                                .count { it.value == contact.value }

                            // Example: numbers [A, B, A, A] become "A", "B", "A " and "A  ",
                            // because only earlier entries are counted.
                            put(
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                contact.value + " ".repeat(duplicateCount)
                            )
                            // TYPE_CUSTOM makes the editor show the LABEL value set below instead
                            // of a built-in type name.
                            put(
                                ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM
                            )

                            // getIdentifier returns 0 when no string resource has this name, so
                            // the key must match a resource name exactly.
                            val identifier = context.resources.getIdentifier(
                                contact.key,
                                "string",
                                context.packageName
                            )

                            val nameString = if (identifier != 0) {
                                context.getString(identifier)
                            } else {
                                null
                            }

                            // A missing name throws IllegalArgumentException out of
                            // getExportContactsIntent instead of adding an unlabelled number.
                            requireNotNull(nameString) {
                                "Invalid strings key '${contact.key}' for Acme contact name"
                            }

                            put(
                                ContactsContract.CommonDataKinds.Phone.LABEL,
                                nameString
                            )

                        }
                    )
                }
            }

            intent.apply {
                putExtra(
                    ContactsContract.Intents.Insert.NAME,
                    context.getString(R.string.common_app_name) + " " + context.getString(R.string.common_app_name)
                )
                // The intent returned by apply is also the result of the let block.
                putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data)
            }
        }
    }

    /**
     * Returns the parsed collection, or null if opening or reading the asset throws IOException.
     */
    suspend fun loadContacts(context: Context): RegaPhoneNumberCollection? =
        withContext(Dispatchers.IO) {
            try {
                val inputStream = context.getAssets().open(CONTACTS_ASSET_PATH)
                val bufferedSource = inputStream.source().buffer()
                val jsonAdapter = RegaPhoneNumberCollectionJsonAdapter(Moshi.Builder().build())
                val regaPhoneNumberCollection = jsonAdapter.fromJson(bufferedSource)
                // Closing the buffered source also closes the asset stream it wraps.
                bufferedSource.close()
                regaPhoneNumberCollection
            } catch (ex: IOException) {
                Log.e(
                    "RegaContactsProvider",
                    "loadAcmeContacts failed",
                    ex
                )
                null
            }
        }

    /**
     * Encodes the bitmap as PNG; the quality argument has no effect on this lossless format.
     */
    fun Bitmap.toPngBytes(): ByteArray {
        val outputStream = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        // The bitmap is recycled after encoding and must not be used again.
        return outputStream.toByteArray().also { recycle() }
    }
}
