// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi-retrofit-converter), which no registry here
// serves: Retrofit bodies of JSON:API documents. A Document, a Resource or a List of Resources is
// read from (and written as) a document through the Moshi instance's ResourceAdapterFactory;
// other types are left to the next converter.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Picks a converter by the declared type: a Document is read or written whole, a Resource is taken
 * from or wrapped in a single-data document, and a List or Collection of Resources goes through an
 * array document; other types get null, leaving them to the next converter. Reading casts the
 * Moshi instance's Document adapter to DocumentAdapter, so that Moshi needs a
 * ResourceAdapterFactory, and an empty body reads as null.
 */
public final class JsonApiConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.get("application/vnd.api+json");
    private final Moshi moshi;

    private JsonApiConverterFactory(Moshi moshi) {
        this.moshi = moshi;
    }

    public static JsonApiConverterFactory create(Moshi moshi) {
        return new JsonApiConverterFactory(moshi);
    }

    /** The Resource class of a List<X> type, or null. */
    private static Class<?> listElement(Type type) {
        Class<?> raw = Types.getRawType(type);
        if (!Collection.class.isAssignableFrom(raw) || !raw.isAssignableFrom(ArrayList.class)) return null;
        Class<?> element = Types.getRawType(Types.collectionElementType(type, Collection.class));
        return Resource.class.isAssignableFrom(element) ? element : null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = Types.getRawType(type);
        Class<?> element = listElement(type);
        if (Document.class.isAssignableFrom(raw)) return body -> read(body, null);
        if (Resource.class.isAssignableFrom(raw)) {
            return body -> {
                Document document = read(body, raw);
                return document == null || document.data().isEmpty() ? null : document.data().get(0);
            };
        }
        if (element != null) {
            return body -> {
                Document document = read(body, element);
                return document == null ? null : new ArrayList<>(document.data());
            };
        }
        return null;
    }

    /** The document in the body (data of hint's type read as hint), or null for an empty body. */
    private Document read(ResponseBody body, Class<?> hint) throws IOException {
        try (ResponseBody b = body) {
            BufferedSource source = b.source();
            if (source.exhausted()) return null;
            return ((ResourceAdapterFactory.DocumentAdapter) moshi.adapter(Document.class))
                    .read(JsonReader.of(source), hint == Resource.class ? null : hint);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        Class<?> raw = Types.getRawType(type);
        if (Document.class.isAssignableFrom(raw)) return value -> write((Document) value);
        if (Resource.class.isAssignableFrom(raw)) {
            return value -> {
                ObjectDocument<Resource> document = new ObjectDocument<>();
                document.data = (Resource) value;
                return write(document);
            };
        }
        if (listElement(type) != null) {
            return value -> {
                ArrayDocument<Resource> document = new ArrayDocument<>();
                document.data.addAll((Collection<Resource>) value);
                return write(document);
            };
        }
        return null;
    }

    private RequestBody write(Document document) throws IOException {
        Buffer buffer = new Buffer();
        JsonAdapter<Document> adapter = moshi.adapter(Document.class);
        adapter.toJson(JsonWriter.of(buffer), document);
        return RequestBody.create(buffer.readByteString(), MEDIA_TYPE);
    }
}
