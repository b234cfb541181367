/*
 * Pairs a buddy's share link with the display name read from that link.
 */
package app.ebs

data class Buddy(
		val shareUrl: String,
		val displayName: String,
)
