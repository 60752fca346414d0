// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi), which no registry here serves: a JSON:API
// document with its included resources, errors and meta (ObjectDocument/ArrayDocument add data).
package moe.banana.jsonapi2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Document implements Serializable {
    final List<Resource> included = new ArrayList<>();
    final List<Error> errors = new ArrayList<>();
    JsonBuffer<Object> meta;

    /** The primary data, one resource or many. */
    List<? extends Resource> data() {
        return Collections.emptyList();
    }

    public void addInclude(Resource resource) {
        resource.setDocument(this);
        included.add(resource);
    }

    /** Never null; empty when the document has no errors. */
    public List<Error> getErrors() { return errors; }

    public boolean hasError() { return !errors.isEmpty(); }

    public JsonBuffer<Object> getMeta() { return meta; }

    /** The resource with this id (and type, when given) among the data, then the included ones. */
    Resource find(String type, String id) {
        for (Resource resource : data()) if (matches(resource, type, id)) return resource;
        for (Resource resource : included) if (matches(resource, type, id)) return resource;
        return null;
    }

    private static boolean matches(Resource resource, String type, String id) {
        return resource != null && id.equals(resource.getId())
                && (type == null || type.equals(resource.getType()));
    }
}
