// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi), which no registry here serves: the Moshi
// factory that reads and writes JSON:API documents and the registered Resource classes.
// A resource's fields are its attributes (through the Moshi instance, under their @Json names,
// whether the annotation sits on the field, the Kotlin property or the constructor parameter);
// HasOne/HasMany fields are its relationships. Resources of unregistered types are read as plain
// Resource (id, type, meta).
package moe.banana.jsonapi2;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import kotlin.reflect.KFunction;
import kotlin.reflect.KParameter;
import kotlin.reflect.KProperty1;
import kotlin.reflect.full.KClasses;
import kotlin.reflect.jvm.ReflectJvmMapping;

public final class ResourceAdapterFactory implements JsonAdapter.Factory {
    private final Map<String, Class<? extends Resource>> types;

    private ResourceAdapterFactory(Map<String, Class<? extends Resource>> types) {
        this.types = types;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<String, Class<? extends Resource>> types = new HashMap<>();

        @SafeVarargs
        public final Builder add(Class<? extends Resource>... classes) {
            for (Class<? extends Resource> c : classes) types.put(typeOf(c), c);
            return this;
        }

        public ResourceAdapterFactory build() {
            return new ResourceAdapterFactory(new HashMap<>(types));
        }
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty()) return null;
        Class<?> raw = Types.getRawType(type);
        if (Document.class.isAssignableFrom(raw)) return new DocumentAdapter(this, moshi);
        if (Resource.class.isAssignableFrom(raw)) {
            return new ResourceAdapter<>(raw.asSubclass(Resource.class), this, moshi, raw == Resource.class);
        }
        return null;
    }

    static String typeOf(Class<?> c) {
        JsonApi jsonApi = c.getAnnotation(JsonApi.class);
        return jsonApi != null ? jsonApi.type() : null;
    }

    /** Reads one resource object as the class registered for its "type" (or hint, if that type is hint's). */
    static Resource readAny(JsonReader reader, ResourceAdapterFactory factory, Moshi moshi, Class<?> hint)
            throws IOException {
        String type = null;
        JsonReader peek = reader.peekJson();
        peek.beginObject();
        while (type == null && peek.hasNext()) {
            if (peek.nextName().equals("type")) type = peek.nextString(); else peek.skipValue();
        }
        Class<? extends Resource> c = hint != null && type != null && type.equals(typeOf(hint))
                ? hint.asSubclass(Resource.class) : factory.types.get(type);
        JsonAdapter<? extends Resource> adapter = c != null ? moshi.adapter(c)
                : new ResourceAdapter<>(Resource.class, factory, moshi, false);
        return adapter.fromJson(reader);
    }

    private static String nextStringOrNull(JsonReader reader) throws IOException {
        return reader.peek() == JsonReader.Token.NULL ? reader.<String>nextNull() : reader.nextString();
    }

    static final class DocumentAdapter extends JsonAdapter<Document> {
        private final ResourceAdapterFactory factory;
        private final Moshi moshi;

        DocumentAdapter(ResourceAdapterFactory factory, Moshi moshi) {
            this.factory = factory;
            this.moshi = moshi;
        }

        @Override
        public Document fromJson(JsonReader reader) throws IOException {
            return read(reader, null);
        }

        /** Reads a document; its data resources of hint's type are read as hint. */
        Document read(JsonReader reader, Class<?> hint) throws IOException {
            Document document = null;
            List<Resource> included = new ArrayList<>();
            List<Error> errors = new ArrayList<>();
            JsonBuffer<Object> meta = null;
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "data":
                        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                            ArrayDocument<Resource> array = new ArrayDocument<>();
                            reader.beginArray();
                            while (reader.hasNext()) array.data.add(readAny(reader, factory, moshi, hint));
                            reader.endArray();
                            document = array;
                        } else {
                            ObjectDocument<Resource> object = new ObjectDocument<>();
                            if (reader.peek() == JsonReader.Token.NULL) reader.nextNull();
                            else object.data = readAny(reader, factory, moshi, hint);
                            document = object;
                        }
                        break;
                    case "included":
                        reader.beginArray();
                        while (reader.hasNext()) included.add(readAny(reader, factory, moshi, null));
                        reader.endArray();
                        break;
                    case "errors":
                        reader.beginArray();
                        while (reader.hasNext()) errors.add(readError(reader));
                        reader.endArray();
                        break;
                    case "meta":
                        meta = JsonBuffer.read(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            if (document == null) document = new Document();
            document.included.addAll(included);
            document.errors.addAll(errors);
            document.meta = meta;
            for (Resource resource : document.data()) resource.setDocument(document);
            for (Resource resource : included) resource.setDocument(document);
            return document;
        }

        private static Error readError(JsonReader reader) throws IOException {
            Error error = new Error();
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "code": error.setCode(nextStringOrNull(reader)); break;
                    case "title": error.setTitle(nextStringOrNull(reader)); break;
                    case "detail": error.setDetail(nextStringOrNull(reader)); break;
                    case "source": error.setSource(JsonBuffer.read(reader)); break;
                    default: reader.skipValue();
                }
            }
            reader.endObject();
            return error;
        }

        @Override
        public void toJson(JsonWriter writer, Document document) throws IOException {
            if (document == null) {
                writer.nullValue();
                return;
            }
            JsonAdapter<Resource> resources = moshi.adapter(Resource.class);
            writer.beginObject();
            if (document instanceof ObjectDocument) {
                resources.toJson(writer.name("data"), ((ObjectDocument<?>) document).data);
            } else if (document instanceof ArrayDocument) {
                writer.name("data").beginArray();
                for (Resource resource : document.data()) resources.toJson(writer, resource);
                writer.endArray();
            }
            if (!document.included.isEmpty()) {
                writer.name("included").beginArray();
                for (Resource resource : document.included) resources.toJson(writer, resource);
                writer.endArray();
            }
            if (document.meta != null) document.meta.write(writer.name("meta"));
            writer.endObject();
        }
    }

    static final class ResourceAdapter<T extends Resource> extends JsonAdapter<T> {
        private static final int ATTRIBUTE = 0, HAS_ONE = 1, HAS_MANY = 2;
        private final Class<T> cls;
        private final ResourceAdapterFactory factory;
        private final Moshi moshi;
        /** For Resource itself: read as the class the "type" names, write as the runtime class. */
        private final boolean polymorphic;
        private final Map<String, Field> fields = new LinkedHashMap<>();
        private final Map<String, Integer> kinds = new HashMap<>();
        private final Map<String, JsonAdapter<Object>> adapters = new HashMap<>();

        ResourceAdapter(Class<T> cls, ResourceAdapterFactory factory, Moshi moshi, boolean polymorphic) {
            this.cls = cls;
            this.factory = factory;
            this.moshi = moshi;
            this.polymorphic = polymorphic;
            for (Class<?> c = cls; c != Resource.class; c = c.getSuperclass()) {
                Map<String, String> kotlinNames = kotlinJsonNames(c);
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                    // a final field outside the constructor is computed, not an attribute
                    if (Modifier.isFinal(modifiers) && !kotlinNames.containsKey(field.getName())) continue;
                    Json json = field.getAnnotation(Json.class);
                    String name = json != null ? json.name() : kotlinNames.getOrDefault(field.getName(), field.getName());
                    if (fields.containsKey(name)) continue;
                    field.setAccessible(true);
                    int kind = field.getType() == HasOne.class ? HAS_ONE : field.getType() == HasMany.class ? HAS_MANY : ATTRIBUTE;
                    fields.put(name, field);
                    kinds.put(name, kind);
                    if (kind == ATTRIBUTE) adapters.put(name, moshi.adapter(field.getGenericType()));
                }
            }
        }

        /** Field name to JSON name from Kotlin metadata: primary-constructor parameters and @Json on properties. */
        private static Map<String, String> kotlinJsonNames(Class<?> c) {
            Map<String, String> names = new HashMap<>();
            try {
                KClass<?> k = JvmClassMappingKt.getKotlinClass(c);
                KFunction<?> constructor = KClasses.getPrimaryConstructor(k);
                if (constructor != null) {
                    for (KParameter p : constructor.getParameters()) {
                        Json json = findJson(p.getAnnotations());
                        names.put(p.getName(), json != null ? json.name() : p.getName());
                    }
                }
                for (KProperty1<?, ?> p : KClasses.getDeclaredMemberProperties(k)) {
                    Json json = findJson(p.getAnnotations());
                    Field field = ReflectJvmMapping.getJavaField(p);
                    if (json != null && field != null) names.put(field.getName(), json.name());
                }
            } catch (RuntimeException | java.lang.Error e) {
                // not a Kotlin class: field annotations and names only
            }
            return names;
        }

        private static Json findJson(List<Annotation> annotations) {
            for (Annotation a : annotations) if (a instanceof Json) return (Json) a;
            return null;
        }

        @Override
        public T fromJson(JsonReader reader) throws IOException {
            if (polymorphic) return cls.cast(readAny(reader, factory, moshi, null));
            T resource = newInstance();
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "type": resource.setType(nextStringOrNull(reader)); break;
                    case "id": resource.setId(nextStringOrNull(reader)); break;
                    case "meta": resource.setMeta(JsonBuffer.read(reader)); break;
                    case "attributes":
                    case "relationships": readFields(reader, resource); break;
                    default: reader.skipValue();
                }
            }
            reader.endObject();
            return resource;
        }

        private void readFields(JsonReader reader, T resource) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                Field field = fields.get(name);
                if (field == null || reader.peek() == JsonReader.Token.NULL && field.getType().isPrimitive()) {
                    reader.skipValue();
                    continue;
                }
                int kind = kinds.get(name);
                Object value = kind == ATTRIBUTE ? adapters.get(name).fromJson(reader) : readRelationship(reader, kind);
                try {
                    field.set(resource, value);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
            reader.endObject();
        }

        /** {"data": {"type", "id"} | [...] | null, ...} as a HasOne or HasMany. */
        private static Object readRelationship(JsonReader reader, int kind) throws IOException {
            List<HasOne<Resource>> linkage = new ArrayList<>();
            reader.beginObject();
            while (reader.hasNext()) {
                if (!reader.nextName().equals("data") || reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue();
                } else if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext()) linkage.add(readIdentifier(reader));
                    reader.endArray();
                } else {
                    linkage.add(readIdentifier(reader));
                }
            }
            reader.endObject();
            if (kind == HAS_MANY) return new HasMany<>(linkage);
            return linkage.isEmpty() ? new HasOne<>(null, null) : linkage.get(0);
        }

        private static HasOne<Resource> readIdentifier(JsonReader reader) throws IOException {
            String type = null, id = null;
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "type": type = nextStringOrNull(reader); break;
                    case "id": id = nextStringOrNull(reader); break;
                    default: reader.skipValue();
                }
            }
            reader.endObject();
            return new HasOne<>(type, id);
        }

        private T newInstance() {
            try {
                java.lang.reflect.Constructor<T> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (NoSuchMethodException e) {
                try { // no no-argument constructor: allocate without one, as Moshi does
                    Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                    Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                    theUnsafe.setAccessible(true);
                    return cls.cast(unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), cls));
                } catch (ReflectiveOperationException e2) {
                    throw new IllegalArgumentException("Cannot create " + cls, e2);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + cls, e);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void toJson(JsonWriter writer, T resource) throws IOException {
            if (resource == null) {
                writer.nullValue();
                return;
            }
            if (polymorphic && resource.getClass() != Resource.class) {
                ((JsonAdapter<Resource>) moshi.adapter(resource.getClass())).toJson(writer, resource);
                return;
            }
            writer.beginObject();
            writer.name("type").value(resource.getType());
            writer.name("id").value(resource.getId());
            writer.name("attributes").beginObject();
            boolean hasRelationships = false;
            for (Map.Entry<String, Field> entry : fields.entrySet()) {
                if (kinds.get(entry.getKey()) != ATTRIBUTE) {
                    hasRelationships |= value(entry.getValue(), resource) != null;
                    continue;
                }
                Object value = value(entry.getValue(), resource);
                writer.name(entry.getKey());
                if (value == null) writer.nullValue(); else adapters.get(entry.getKey()).toJson(writer, value);
            }
            writer.endObject();
            if (hasRelationships) {
                writer.name("relationships").beginObject();
                for (Map.Entry<String, Field> entry : fields.entrySet()) {
                    Object value = kinds.get(entry.getKey()) == ATTRIBUTE ? null : value(entry.getValue(), resource);
                    if (value == null) continue;
                    writer.name(entry.getKey()).beginObject().name("data");
                    if (value instanceof HasOne) {
                        writeIdentifier(writer, (HasOne<?>) value);
                    } else {
                        writer.beginArray();
                        for (HasOne<?> link : ((HasMany<?>) value).linkage) writeIdentifier(writer, link);
                        writer.endArray();
                    }
                    writer.endObject();
                }
                writer.endObject();
            }
            if (resource.getMeta() != null) resource.getMeta().write(writer.name("meta"));
            writer.endObject();
        }

        private static void writeIdentifier(JsonWriter writer, HasOne<?> link) throws IOException {
            if (link.id == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject().name("type").value(link.type).name("id").value(link.id).endObject();
        }

        private static Object value(Field field, Object resource) {
            try {
                return field.get(resource);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }
}
