// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi), which no registry here serves: a document
// whose data is an array of resources.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;

public class ArrayDocument<T extends Resource> extends Document {
    final List<T> data = new ArrayList<>();

    @Override
    List<? extends Resource> data() {
        return data;
    }
}
