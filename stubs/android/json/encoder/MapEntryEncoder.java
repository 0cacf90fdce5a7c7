// Stand-in for Firebase encoders' map-entry ObjectEncoder (renamed json.encoder.MapEntryEncoder); compile only.
package json.encoder;

import encoding.ObjectContext;
import encoding.StructEncoder;

public final class MapEntryEncoder implements StructEncoder<Object> {

    public MapEntryEncoder(int kind) {
    }

    @Override
    public void encode(Object value, ObjectContext context) {
    }
}
