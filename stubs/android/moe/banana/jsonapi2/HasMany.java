// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi), which no registry here serves: a to-many
// relationship, kept as the linked resources' types and ids and resolved against a document.
package moe.banana.jsonapi2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HasMany<T extends Resource> implements Serializable {
    final List<HasOne<T>> linkage;

    HasMany(List<HasOne<T>> linkage) {
        this.linkage = linkage;
    }

    /** The linked resources in linkage order; one the document lacks is null. */
    public List<T> get(Document document) {
        List<T> resources = new ArrayList<>(linkage.size());
        for (HasOne<T> link : linkage) resources.add(link.get(document));
        return resources;
    }
}
