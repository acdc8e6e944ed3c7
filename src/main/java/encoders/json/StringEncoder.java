/*
 * Stateless singleton value encoder that writes a String by passing it straight to the context's
 * addString. JsonEncoderBuilder registers it for String.class by default.
 */
package encoders.json;

import lib.platform.services.encoders.ValueEncoder;
import lib.platform.services.encoders.ValueEncoderContext;

import java.io.IOException;

final class StringEncoder implements ValueEncoder<String> {

    private static final StringEncoder INSTANCE = new StringEncoder();

    private StringEncoder() { }

    public static ValueEncoder<String> getInstance() {
        return INSTANCE;
    }

    @Override
    public void encode(final String object, final ValueEncoderContext valueEncoderContext)
            throws IOException {
        valueEncoderContext.addString(object);
    }

}
