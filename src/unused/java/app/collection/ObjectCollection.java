package app.collection;

import java.util.Collection;

/**
 * Implements both Collection types, so code typed against either accepts instances of its subclasses.
 */
public abstract class ObjectCollection implements Collection<Object>, markers.CollectionMarker, j$.util.Collection {
}
