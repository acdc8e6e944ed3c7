/*
 * Collects encoders keyed by class and produces DataEncoder instances that write JSON through
 * JsonObjectWriter. Each class maps to either an object encoder or a value encoder, never both:
 * registering one kind removes the other, so the latest registration wins. String, Boolean and
 * Date value encoders are preset, and the failing encoder is the default fallback. The
 * ignoreNullValues flag, false by default, is handed to every writer.
 */
package encoders.json;

import lib.platform.services.encoders.DataEncoder;
import lib.platform.services.encoders.ObjectEncoder;
import lib.platform.services.encoders.ValueEncoder;
import lib.platform.services.encoders.ValueEncoderContext;
import lib.platform.services.encoders.config.EncoderConfig;
import lib.platform.services.encoders.config.EncoderConfigurator;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements EncoderConfig {

    private static final ObjectEncoder<Object> OBJECT_ENCODER = FailingObjectEncoder.getInstance();

    private static final ValueEncoder<String> STRING_ENCODER = StringEncoder.getInstance();

    private static final ValueEncoder<Boolean> BOOLEAN_ENCODER = BooleanEncoder.getInstance();

    private static final DateEncoder DATE_ENCODER = new DateEncoder();

    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;

    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    private ObjectEncoder<Object> fallbackEncoder;

    private boolean ignoreNullValues;

    public JsonEncoderBuilder() {
        objectEncoders = new HashMap<>();
        valueEncoders = new HashMap<>();
        fallbackEncoder = OBJECT_ENCODER;
        ignoreNullValues = false;

        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    /**
     * EncoderConfig's raw-typed entry point; it simply delegates to registerObjectEncoder.
     */
    @Override
    public EncoderConfig registerEncoder(final Class type,
            final ObjectEncoder encoder) {
        return registerObjectEncoder(type, encoder);
    }

    public DataEncoder createEncoder() {
        // Each encode call builds a new JsonObjectWriter from the builder's current maps, fallback
        // and null setting, so registrations made later still affect encoders already returned.
        return new DataEncoder() {
            @Override
            public String encode(final Object object) {
                final StringWriter stringWriter = new StringWriter();
                // An IOException is swallowed and the text written up to that point is returned.
                try {
                    encodeTo(object, stringWriter);
                } catch (final IOException ignored) {
                }
                return stringWriter.toString();
            }

            @Override
            public void encodeTo(final Object obj, final Writer writer)
                    throws IOException {
                final JsonObjectWriter objectWriter = new JsonObjectWriter(writer,
                        objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
                objectWriter.encodeObject(obj, false);
                // finish runs only if encodeObject returned normally; an exception skips it.
                objectWriter.finish();
            }
        };
    }

    public JsonEncoderBuilder configure(final EncoderConfigurator configurator) {
        configurator.configure(this);
        return this;
    }

    public JsonEncoderBuilder setIgnoreNullValues(final boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
        return this;
    }

    public <T> JsonEncoderBuilder registerObjectEncoder(final Class<T> clazz,
            final ObjectEncoder<? super T> objectEncoder) {
        objectEncoders.put(clazz, objectEncoder);
        // Removing the class from the other map keeps each class in one map only; for example,
        // registering an object encoder for Date drops the preset DateEncoder.
        valueEncoders.remove(clazz);
        return this;
    }

    public <T> JsonEncoderBuilder registerValueEncoder(final Class<T> clazz,
            final ValueEncoder<? super T> valueEncoder) {
        valueEncoders.put(clazz, valueEncoder);
        objectEncoders.remove(clazz);
        return this;
    }

    /**
     * Writes a Date as a UTC timestamp with milliseconds; for example, epoch 0 becomes
     * 1970-01-01T00:00:00.000Z.
     */
    private static final class DateEncoder implements ValueEncoder<Date> {

        private static final DateFormat dateFormat;

        static {
            // The Z is quoted literal text, so the UTC zone set on the next line is what makes
            // that suffix accurate.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(final Date obj, final ValueEncoderContext valueEncoderContext)
                throws IOException {
            // One formatter is shared by every encoder built here, so one date is formatted at a time.
            synchronized (dateFormat) {
                valueEncoderContext.addString(dateFormat.format(obj));
            }
        }
    }

}
