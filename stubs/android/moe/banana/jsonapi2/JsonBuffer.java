// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi), which no registry here serves: a JSON value
// (meta, an error's source) kept as raw text until a caller reads it with an adapter of its choice.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;
import java.io.Serializable;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;

public class JsonBuffer<T> implements Serializable {
    private final String json;

    private JsonBuffer(String json) {
        this.json = json;
    }

    /** Reads the adapter's value from the start of the buffered JSON; the rest may stay unread. */
    public <R extends T> R get(JsonAdapter<R> adapter) {
        try {
            return adapter.fromJson(new Buffer().writeUtf8(json));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> JsonBuffer<T> read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();
        try (BufferedSource source = reader.nextSource()) {
            return new JsonBuffer<>(source.readUtf8());
        }
    }

    void write(JsonWriter writer) throws IOException {
        try (BufferedSink sink = writer.valueSink()) {
            sink.writeUtf8(json);
        }
    }
}
