/*
 * Holds the database file path, encryption key and single-user flag that FidoSdk hands to
 * UserDatabase.
 */
package fido.access

class DatabaseConfig(
	val filePath: String,
	val key: String,
	val singleUserMode: Boolean
)
