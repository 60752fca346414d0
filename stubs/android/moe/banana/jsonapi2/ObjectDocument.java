// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi), which no registry here serves: a document
// whose data is a single resource (or null).
package moe.banana.jsonapi2;

import java.util.Collections;
import java.util.List;

public class ObjectDocument<T extends Resource> extends Document {
    T data;

    public void set(T data) {
        if (data != null) data.setDocument(this);
        this.data = data;
    }

    @Override
    List<? extends Resource> data() {
        return data == null ? Collections.emptyList() : Collections.singletonList(data);
    }
}
