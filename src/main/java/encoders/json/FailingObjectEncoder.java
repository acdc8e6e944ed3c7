/*
 * Fallback object encoder that always throws an EncodingException naming the object's canonical
 * class name. A type with no registered encoder therefore fails to encode rather than producing
 * output. JsonEncoderBuilder installs it as the default fallback.
 */
package encoders.json;

import lib.platform.services.encoders.EncodingException;
import lib.platform.services.encoders.ObjectEncoder;
import lib.platform.services.encoders.ObjectEncoderContext;

final class FailingObjectEncoder implements ObjectEncoder<Object> {

    private static final FailingObjectEncoder INSTANCE = new FailingObjectEncoder();

    private FailingObjectEncoder() { }

    public static ObjectEncoder<Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public void encode(final Object object, final ObjectEncoderContext objectEncoderContext) {
        throw new EncodingException("Couldn't find encoder for type "
                + object.getClass().getCanonicalName());
    }

}
