// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi), which no registry here serves: a to-one
// relationship, kept as the linked resource's type and id and resolved against a document.
package moe.banana.jsonapi2;

import java.io.Serializable;

public class HasOne<T extends Resource> implements Serializable {
    final String type;
    final String id;

    HasOne(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public HasOne(T resource) {
        this(resource.getType(), resource.getId());
    }

    /** The linked resource from the document's data or included resources, or null. */
    @SuppressWarnings("unchecked")
    public T get(Document document) {
        return document == null || id == null ? null : (T) document.find(type, id);
    }
}
