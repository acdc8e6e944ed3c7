/*
 * Stateless singleton value encoder that writes a Boolean by passing it straight to the context's
 * addBoolean. JsonEncoderBuilder registers it for Boolean.class by default.
 */
package encoders.json;

import lib.platform.services.encoders.ValueEncoder;
import lib.platform.services.encoders.ValueEncoderContext;

import java.io.IOException;

final class BooleanEncoder implements ValueEncoder<Boolean> {

    private static final BooleanEncoder INSTANCE = new BooleanEncoder();

    private BooleanEncoder() { }

    public static ValueEncoder<Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public void encode(final Boolean object, final ValueEncoderContext valueEncoderContext)
            throws IOException {
        valueEncoderContext.addBoolean(object);
    }

}
