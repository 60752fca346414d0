// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi), which no registry here serves: base of every
// JSON:API resource, with its identity, meta and the document it was read from or belongs to.
package moe.banana.jsonapi2;

import java.io.Serializable;

public class Resource implements Serializable {
    private String type;
    private String id;
    private JsonBuffer<Object> meta;
    private Document document;

    public Resource() {
        JsonApi jsonApi = getClass().getAnnotation(JsonApi.class);
        type = jsonApi != null ? jsonApi.type() : null;
    }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public JsonBuffer<Object> getMeta() { return meta; }

    public void setMeta(JsonBuffer<Object> meta) { this.meta = meta; }

    public Document getDocument() { return document; }

    public void setDocument(Document document) { this.document = document; }
}
