/*
 * Wraps a UserMetadata value so it can be passed as a MetadataProvider.
 */
package app.crash

import metadata.UserMetadata
import provider.MetadataProvider

class UserMetadataHolder(val userMetadata:UserMetadata):MetadataProvider
